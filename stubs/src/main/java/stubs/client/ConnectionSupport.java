// Stand-in for the broker's client library, handing the work to ActiveMQ: the vendor connection members, shared by both ActiveMQ connection classes.
package stubs.client;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import javax.jms.JMSException;
import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ThreadPriorities;
import org.apache.activemq.thread.TaskRunnerFactory;
import org.apache.activemq.transport.TransportListener;
import progress.message.jclient.Channel;
import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.ConnectionStateChangeListener;
import progress.message.jclient.QueueConnection;
import progress.message.jclient.RejectionListener;
import progress.message.jclient.TopicConnection;

/** The vendor connection members, answered from the ActiveMQ connection this is mixed into. */
public interface ConnectionSupport extends QueueConnection, TopicConnection, progress.message.jimpl.Connection {
    /** Connection states as the stand-in reports them; 3 (failed) is the one the project relies on. */
    int ACTIVE = 0, RECONNECTING = 1, CLOSED = 2, FAILED = 3;
    /** The per-message client acknowledge mode. */
    int SINGLE_MESSAGE_ACKNOWLEDGE = 1004;

    State state();

    default ActiveMQConnection amq() {
        return (ActiveMQConnection) this;
    }

    /**
     * The runner of the connection's session threads, unless its factory gives one: daemon threads, as a
     * client library's are (closing the connection shuts them down).
     */
    default TaskRunnerFactory daemonSessionTasks() {
        return new TaskRunnerFactory("ActiveMQ Session Task", ThreadPriorities.INBOUND_CLIENT_SESSION, true, 1000,
                amq().isUseDedicatedTaskRunner(), amq().getMaxThreadPoolSize());
    }

    @Override
    default boolean isEnterpriseEnabled() {
        return false;
    }

    @Override
    default String getBrokerURL() {
        String remote = amq().getTransport().getRemoteAddress();
        return remote != null ? remote : state().urls[0];
    }

    @Override
    default String getRoutingNodeName() {
        return amq().getBrokerName();
    }

    @Override
    default String[] getStandbyBrokerReconnectURLs() {
        return new String[0];
    }

    @Override
    default String[] getBrokerReconnectURLs() {
        return state().urls.clone();
    }

    @Override
    default int getConnectionState() {
        return amq().isClosed() || amq().isClosing() ? CLOSED : state().current;
    }

    @Override
    default void setConnectionStateChangeListener(ConnectionStateChangeListener listener) {
        state().listener = listener;
    }

    @Override
    default boolean isFaultTolerant() {
        return amq().getTransport().isFaultTolerant();
    }

    @Override
    default boolean isSecure() {
        return getBrokerURL().matches("(?i)(ssl|https|nio\\+ssl|stomp\\+ssl).*");
    }

    @Override
    default String getConnectID() {
        return amq().getConnectionInfo().getConnectionId().getValue();
    }

    @Override
    default String getUsername() {
        return amq().getConnectionInfo().getUserName();
    }

    @Override
    default void setPingInterval(long interval) {
        state().pingInterval = interval; // the keep-alive is fixed when the transport starts; kept only
    }

    @Override
    default int getMonitorInterval() {
        Integer interval = state().factory.getMonitorInterval();
        return interval == null ? 0 : interval;
    }

    @Override
    default void setRejectionListener(RejectionListener listener) throws JMSException {
        state().rejectionListener = listener;
    }

    @Override
    default boolean hasUnfinishedChannel(String channelID) throws JMSException {
        return false;
    }

    @Override
    default boolean hasUnfinishedChannels() throws JMSException {
        return false;
    }

    @Override
    default Channel getChannel(String channelID) throws JMSException, IOException {
        throw new JMSException("not supported");
    }

    @Override
    @SuppressWarnings("rawtypes")
    default Enumeration getUnfinishedChannels() throws JMSException, IOException {
        return Collections.emptyEnumeration();
    }

    @Override
    @SuppressWarnings("rawtypes")
    default Enumeration getUnfinishedChannelIDs() throws JMSException, IOException {
        return Collections.emptyEnumeration();
    }

    /** Kept settings and listeners of one connection; follows the transport to report state changes. */
    final class State implements TransportListener {
        final ConnectionFactory factory;
        final String[] urls;
        volatile int current = ACTIVE;
        volatile long pingInterval;
        volatile ConnectionStateChangeListener listener;
        volatile RejectionListener rejectionListener;
        private final java.util.Set<Thread> delivering = new java.util.HashSet<>();

        State(ConnectionFactory factory, String[] urls) {
            this.factory = factory;
            this.urls = urls;
            Long ping = factory.getPingIntervalLong();
            pingInterval = ping == null ? 0 : ping;
        }

        /**
         * A session of this connection runs the messages a connection consumer handed it. JMS delivers them
         * only on a started connection; ActiveMQ hands them out before the start, and its session would then
         * return at once and keep them, so the run waits for the start.
         */
        void deliver(ActiveMQConnection connection, Runnable run) {
            deliveryStarted(connection);
            try {
                run.run();
            } finally {
                deliveryEnded();
            }
        }

        private synchronized void deliveryStarted(ActiveMQConnection connection) {
            while (!connection.isStarted() && !connection.isClosed()) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            delivering.add(Thread.currentThread());
        }

        private synchronized void deliveryEnded() {
            delivering.remove(Thread.currentThread());
            notifyAll();
        }

        /**
         * As JMS asks of Connection.stop(): waits until deliveries in progress on other threads have
         * completed (an ActiveMQ session stopped mid-run would wait for a restart instead of returning).
         */
        synchronized void awaitDeliveries() {
            while (!delivering.isEmpty() && !(delivering.size() == 1 && delivering.contains(Thread.currentThread()))) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        private void changed(int state) {
            current = state;
            ConnectionStateChangeListener l = listener;
            if (l != null) l.connectionStateChanged(state);
        }

        @Override
        public void onCommand(Object command) {
        }

        @Override
        public void onException(IOException error) {
            changed(FAILED);
        }

        @Override
        public void transportInterupted() {
            changed(RECONNECTING);
        }

        @Override
        public void transportResumed() {
            changed(ACTIVE);
        }
    }
}
