// Stand-in for the broker's client library, handing the work to ActiveMQ: a vendor session that is an ActiveMQ session.
package stubs.client;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;
import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQMessageProducerSupport;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.SessionId;

/** Non-XA session; acknowledge mode 1004 runs as ActiveMQ's individual acknowledge. */
public class StubSession extends ActiveMQSession implements SessionSupport {
    private final State state;

    StubSession(ActiveMQConnection connection, SessionId id, int mode, boolean async, boolean sessionAsync,
            boolean singleMessageAck) throws JMSException {
        super(connection, id, mode, async, sessionAsync);
        state = new State(id.toString(), singleMessageAck, connection.getSendTimeout());
    }

    @Override
    public State state() {
        return state;
    }

    @Override
    public void run() {
        ((ConnectionSupport) connection).state().deliver(connection, super::run);
    }

    @Override
    public int getAcknowledgeMode() throws JMSException {
        int mode = super.getAcknowledgeMode();
        // The ActiveMQ session underneath runs with individual acknowledge, but callers are shown
        // the vendor constant the session was created with.
        return state.singleMessageAck ? ConnectionSupport.SINGLE_MESSAGE_ACKNOWLEDGE : mode;
    }

    @Override
    public MessageConsumer createConsumer(Destination d, String selector, boolean noLocal, MessageListener l)
            throws JMSException {
        checkClosed();
        return Consumers.consumer(this, getNextConsumerId(), d, selector, noLocal, l);
    }

    @Override
    public TopicSubscriber createDurableSubscriber(Topic t, String name, String selector, boolean noLocal)
            throws JMSException {
        checkClosed();
        return Consumers.subscriber(this, getNextConsumerId(), t, name, selector, noLocal);
    }

    @Override
    public TopicSubscriber createSubscriber(Topic t, String selector, boolean noLocal) throws JMSException {
        checkClosed();
        return Consumers.subscriber(this, getNextConsumerId(), t, null, selector, noLocal);
    }

    @Override
    public QueueReceiver createReceiver(Queue q, String selector) throws JMSException {
        checkClosed();
        return Consumers.receiver(this, getNextConsumerId(), q, selector);
    }

    @Override
    public QueueBrowser createBrowser(Queue q, String selector) throws JMSException {
        checkClosed();
        return Consumers.browser(this, getNextConsumerId(), q, selector);
    }

    @Override
    public MessageProducer createProducer(Destination d) throws JMSException {
        return timed(super.createProducer(d));
    }

    @Override
    public QueueSender createSender(Queue q) throws JMSException {
        return timed(super.createSender(q));
    }

    @Override
    public TopicPublisher createPublisher(Topic t) throws JMSException {
        return timed(super.createPublisher(t));
    }

    private <P> P timed(P producer) {
        ((ActiveMQMessageProducerSupport) producer).setSendTimeout(state.sendTimeout);
        return producer;
    }

    @Override
    public void setSendTimeout(int milliseconds) throws JMSException {
        checkClosed();
        state.sendTimeout = milliseconds;
        // The new timeout is applied to producers that are already open, not only to the ones
        // created later through timed.
        producers.forEach(this::timed);
    }

    @Override
    public void setAckBatchingEnabled(boolean enabled) throws JMSException {
        checkClosed();
        setOptimizeAcknowledge(enabled);
    }
}
