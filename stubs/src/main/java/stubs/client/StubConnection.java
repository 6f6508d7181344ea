// Stand-in for the broker's client library, handing the work to ActiveMQ: a vendor connection that is an ActiveMQ connection.
package stubs.client;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TopicSession;
import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.thread.TaskRunnerFactory;
import org.apache.activemq.transport.Transport;
import org.apache.activemq.util.IdGenerator;

/** Plain (non-XA) connection; its sessions are {@link StubSession}s. */
public class StubConnection extends ActiveMQConnection implements ConnectionSupport {
    private final State state;

    StubConnection(Transport transport, IdGenerator clientIds, IdGenerator connectionIds, JMSStatsImpl stats,
            State state) throws Exception {
        super(transport, clientIds, connectionIds, stats);
        this.state = state;
    }

    @Override
    public State state() {
        return state;
    }

    @Override
    public void setSessionTaskRunner(TaskRunnerFactory runner) {
        super.setSessionTaskRunner(runner != null ? runner : daemonSessionTasks());
    }

    @Override
    public void stop() throws JMSException {
        state.awaitDeliveries();
        super.stop();
    }

    /**
     * JMS makes maxMessages what one server session is given at a time; ActiveMQ would make it the
     * consumer's prefetch, so that only that many server sessions could work at once.
     */
    @Override
    public javax.jms.ConnectionConsumer createConnectionConsumer(javax.jms.Destination destination, String selector,
            javax.jms.ServerSessionPool pool, int maxMessages, boolean noLocal) throws JMSException {
        return super.createConnectionConsumer(destination, selector, pool,
                Math.max(maxMessages, getPrefetchPolicy().getQueuePrefetch()), noLocal);
    }

    @Override
    public javax.jms.ConnectionConsumer createDurableConnectionConsumer(javax.jms.Topic topic, String name, String selector,
            javax.jms.ServerSessionPool pool, int maxMessages, boolean noLocal) throws JMSException {
        return super.createDurableConnectionConsumer(topic, name, selector, pool,
                Math.max(maxMessages, getPrefetchPolicy().getDurableTopicPrefetch()), noLocal);
    }

    @Override
    public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
        checkClosedOrFailed();
        ensureConnectionInfoSent();
        boolean single = !transacted && acknowledgeMode == SINGLE_MESSAGE_ACKNOWLEDGE;
        // When transacted is true the requested mode is ignored, so asking for
        // SINGLE_MESSAGE_ACKNOWLEDGE on a transacted session gives a plain transacted session that
        // does not report the vendor constant.
        int mode = transacted ? Session.SESSION_TRANSACTED : single ? ActiveMQSession.INDIVIDUAL_ACKNOWLEDGE : acknowledgeMode;
        if (mode < Session.AUTO_ACKNOWLEDGE && !transacted || mode > ActiveMQSession.MAX_ACK_CONSTANT) {
            throw new JMSException("invalid acknowledgeMode: " + acknowledgeMode);
        }
        return new StubSession(this, getNextSessionId(), mode, isDispatchAsync(), isAlwaysSessionAsync(), single);
    }

    @Override
    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException {
        return (QueueSession) createSession(transacted, acknowledgeMode);
    }

    @Override
    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException {
        return (TopicSession) createSession(transacted, acknowledgeMode);
    }
}
