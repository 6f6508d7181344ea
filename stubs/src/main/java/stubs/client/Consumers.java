// Stand-in for the broker's client library, handing the work to ActiveMQ: vendor consumers and browsers that are ActiveMQ consumers.
package stubs.client;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Topic;
import org.apache.activemq.ActiveMQMessageConsumer;
import org.apache.activemq.ActiveMQMessageTransformation;
import org.apache.activemq.ActiveMQPrefetchPolicy;
import org.apache.activemq.ActiveMQQueueBrowser;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ConsumerControl;
import org.apache.activemq.command.ConsumerId;
import org.apache.activemq.command.ConsumerInfo;

/**
 * The consumers the stand-in sessions create. Changing the prefetch count of a consumer tells the broker
 * (ActiveMQ consumer control); the prefetch threshold has no ActiveMQ counterpart and is kept.
 */
public final class Consumers {
    private Consumers() {
    }

    static javax.jms.MessageConsumer consumer(ActiveMQSession s, ConsumerId id, Destination d, String selector,
            boolean noLocal, MessageListener listener) throws JMSException {
        ActiveMQPrefetchPolicy p = s.getConnection().getPrefetchPolicy();
        return new Consumer(s, id, dest(d), null, selector, d instanceof Topic ? p.getTopicPrefetch() : p.getQueuePrefetch(),
                p.getMaximumPendingMessageLimit(), noLocal, s.isAsyncDispatch(), listener);
    }

    static javax.jms.TopicSubscriber subscriber(ActiveMQSession s, ConsumerId id, Topic t, String name, String selector,
            boolean noLocal) throws JMSException {
        ActiveMQPrefetchPolicy p = s.getConnection().getPrefetchPolicy();
        int prefetch = p.getTopicPrefetch();
        if (name != null) {
            s.getConnection().checkClientIDWasManuallySpecified();
            prefetch = s.isAutoAcknowledge() && s.getConnection().isOptimizedMessageDispatch()
                    ? p.getOptimizeDurableTopicPrefetch() : p.getDurableTopicPrefetch();
        }
        return new Consumer(s, id, dest(t), name, selector, prefetch, p.getMaximumPendingMessageLimit(), noLocal,
                s.isAsyncDispatch(), null);
    }

    static javax.jms.QueueReceiver receiver(ActiveMQSession s, ConsumerId id, Queue q, String selector) throws JMSException {
        ActiveMQPrefetchPolicy p = s.getConnection().getPrefetchPolicy();
        return new Consumer(s, id, dest(q), null, selector, p.getQueuePrefetch(), p.getMaximumPendingMessageLimit(),
                false, s.isAsyncDispatch(), null);
    }

    static javax.jms.QueueBrowser browser(ActiveMQSession s, ConsumerId id, Queue q, String selector) throws JMSException {
        return new Browser(s, id, dest(q), selector, s.isAsyncDispatch(),
                s.getConnection().getPrefetchPolicy().getQueueBrowserPrefetch());
    }

    private static ActiveMQDestination dest(Destination d) throws JMSException {
        return ActiveMQMessageTransformation.transformDestination(d);
    }

    /** Asks the broker to use a new prefetch size for a consumer. */
    private static void prefetch(ActiveMQSession s, ConsumerInfo info, int count) throws JMSException {
        if (count < 0) throw new JMSException("prefetch count must not be negative: " + count);
        info.setPrefetchSize(count);
        ConsumerControl control = new ConsumerControl();
        control.setConsumerId(info.getConsumerId());
        control.setDestination(info.getDestination());
        control.setPrefetch(count);
        s.getConnection().asyncSendPacket(control);
    }

    /** One consumer class serves as message consumer, topic subscriber (durable or not) and queue receiver. */
    public static class Consumer extends ActiveMQMessageConsumer
            implements progress.message.jclient.QueueReceiver, javax.jms.TopicSubscriber {
        private volatile int threshold;

        Consumer(ActiveMQSession s, ConsumerId id, ActiveMQDestination d, String name, String selector, int prefetch,
                int maxPending, boolean noLocal, boolean async, MessageListener listener) throws JMSException {
            super(s, id, d, name, selector, prefetch, maxPending, noLocal, false, async, listener);
        }

        @Override
        public Queue getQueue() throws JMSException {
            checkClosed();
            return (Queue) getDestination();
        }

        @Override
        public Topic getTopic() throws JMSException {
            checkClosed();
            return (Topic) getDestination();
        }

        @Override
        public boolean getNoLocal() throws JMSException {
            checkClosed();
            return isNoLocal();
        }

        @Override
        public int getPrefetchCount() {
            return getPrefetchNumber();
        }

        @Override
        public void setPrefetchCount(int count) throws JMSException {
            // The broker is told first and the local size is changed second; a negative count is
            // refused inside prefetch before either happens, so both stay as they were.
            prefetch(session, info, count);
            setPrefetchSize(count);
        }

        @Override
        public int getPrefetchThreshold() {
            return threshold;
        }

        @Override
        public void setPrefetchThreshold(int threshold) throws JMSException {
            // Any int is stored, negative included, and in these classes only the getter reads it
            // back, so the threshold never changes delivery.
            this.threshold = threshold;
        }
    }

    /** The browser's prefetch is the session's browse prefetch; a changed count is kept. */
    public static class Browser extends ActiveMQQueueBrowser implements progress.message.jclient.QueueBrowser {
        private volatile int count, threshold;

        Browser(ActiveMQSession s, ConsumerId id, ActiveMQDestination d, String selector, boolean async, int prefetch)
                throws JMSException {
            super(s, id, d, selector, async);
            count = prefetch;
        }

        @Override
        public int getPrefetchCount() {
            return count;
        }

        @Override
        public void setPrefetchCount(int count) throws JMSException {
            if (count < 0) throw new JMSException("prefetch count must not be negative: " + count);
            // Only the reported count changes: unlike Consumer.setPrefetchCount, no consumer
            // control goes to the broker, and the ActiveMQ browser underneath keeps the prefetch
            // it started with.
            this.count = count;
        }

        @Override
        public int getPrefetchThreshold() {
            return threshold;
        }

        @Override
        public void setPrefetchThreshold(int threshold) throws JMSException {
            this.threshold = threshold;
        }
    }
}
