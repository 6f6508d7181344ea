/*
 * Topic version of the session handle. Each factory method first rejects use after close, then
 * creates the subscriber or publisher on the underlying TopicSession. The result is wrapped with
 * this handle's managed connection, so every child it hands out shares that managed connection.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTopicSession;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JMSTopicSessionAdapter extends JMSSessionAdapter implements JCAJMSTopicSession
{
    private TopicSession m_session;

    public JMSTopicSessionAdapter(JMSConnectionAdapter adapter, TopicSession session, JMSSessionManagedConnection mc)
    {
        super(adapter, session, mc);
        m_session = session;
    }

    @Override
    public TopicSubscriber createSubscriber(Topic topic)
        throws JMSException
    {
        checkClosed();
        TopicSubscriber subscriber = m_session.createSubscriber(topic);
        return new JMSTopicSubscriberAdapter(subscriber, getManagedConnection());
    }

    @Override
    public TopicSubscriber createSubscriber(Topic topic, String selector, boolean noLocal)
        throws JMSException
    {
        checkClosed();
        // selector may be null for no filtering. noLocal set to true drops messages that were
        // published on this same connection.
        TopicSubscriber subscriber = m_session.createSubscriber(topic, selector, noLocal);
        return new JMSTopicSubscriberAdapter(subscriber, getManagedConnection());
    }

    @Override
    public TopicPublisher createPublisher(Topic topic) throws JMSException
    {
        checkClosed();
        TopicPublisher tp = m_session.createPublisher(topic);
        return new JMSTopicPublisherAdapter(tp, getManagedConnection());
    }
}
