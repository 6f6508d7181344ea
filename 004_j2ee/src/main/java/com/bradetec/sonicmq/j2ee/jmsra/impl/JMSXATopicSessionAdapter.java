/*
 * XA topic session handle that adds getTopicSession to the XA session base. After rejecting use of
 * a closed handle, it returns the topic view straight from the stored XATopicSession without
 * wrapping it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXATopicSession;

import javax.jms.JMSException;
import javax.jms.TopicSession;
import javax.jms.XATopicSession;

public class JMSXATopicSessionAdapter extends JMSXASessionAdapter implements JCAJMSXATopicSession
{
    private XATopicSession m_session;

    public JMSXATopicSessionAdapter(JMSConnectionAdapter adapter, XATopicSession session, JMSSessionManagedConnection mc)
    {
        super(adapter, session, mc);
        m_session = session;
    }

    @Override
    public TopicSession getTopicSession()
        throws JMSException
    {
        checkClosed();
        return m_session.getTopicSession();
    }
}
