/*
 * Wraps a provider TopicSubscriber for the adapter's consumer base class. The two topic-specific
 * getters read straight from the stored subscriber and do not check whether the handle is closed.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTopicSubscriber;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

public class JMSTopicSubscriberAdapter
    extends JMSMessageConsumerAdapter
    implements JCAJMSTopicSubscriber
{
    private TopicSubscriber    m_subscriber;

    public JMSTopicSubscriberAdapter(TopicSubscriber subscriber, JMSSessionManagedConnection mc)
    {
        super(subscriber, mc);
        m_subscriber = subscriber;
    }

    @Override
    public Topic getTopic()
        throws JMSException
    {
        return m_subscriber.getTopic();
    }

    @Override
    public boolean getNoLocal()
        throws JMSException
    {
        return m_subscriber.getNoLocal();
    }
}
