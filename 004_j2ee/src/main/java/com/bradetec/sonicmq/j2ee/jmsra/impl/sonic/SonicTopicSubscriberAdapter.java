/*
 * Exposes a Sonic message consumer as a TopicSubscriber handle on a managed connection. It also
 * keeps a Sonic-typed reference, so the four prefetch accessors pass straight through to the
 * provider.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSTopicSubscriberAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicMessageConsumer;

import javax.jms.JMSException;
import javax.jms.TopicSubscriber;

import progress.message.jclient.MessageConsumer;

/**
 *  
 * <code>TopicSubscriber</code> adapter that exposes the Sonic prefetch settings of the underlying consumer.
 *
 */
public class SonicTopicSubscriberAdapter
    extends JMSTopicSubscriberAdapter
    implements SonicMessageConsumer {
    private MessageConsumer m_consumer;

    public SonicTopicSubscriberAdapter(MessageConsumer consumer,
                                       JMSSessionManagedConnection mc) {
        // The consumer must also implement TopicSubscriber; otherwise this cast fails before the
        // field is set.
        super((TopicSubscriber)consumer,mc);
        m_consumer = consumer;
    }

    public int getPrefetchCount() {
        return m_consumer.getPrefetchCount();
    }

    public int getPrefetchThreshold() {
        return m_consumer.getPrefetchThreshold();
    }

    public void setPrefetchCount(int count) throws JMSException {
        // Any JMSException from the provider reaches the caller unchanged; the same holds for the
        // threshold setter.
        m_consumer.setPrefetchCount(count);
    }

    public void setPrefetchThreshold(int threshold) throws JMSException {
        m_consumer.setPrefetchThreshold(threshold);
    }
}
