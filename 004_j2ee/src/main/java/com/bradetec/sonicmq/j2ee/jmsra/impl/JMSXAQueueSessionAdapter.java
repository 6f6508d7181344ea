/*
 * XA queue session handle that adds getQueueSession to the XA session base. It first rejects use
 * after close, then returns the queue view straight from the stored XAQueueSession without
 * wrapping it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.XAQueueSession;

public class JMSXAQueueSessionAdapter extends JMSXASessionAdapter implements JCAJMSXAQueueSession
{
    private XAQueueSession m_session;

    public JMSXAQueueSessionAdapter(JMSConnectionAdapter adapter, XAQueueSession session, JMSSessionManagedConnection mc)
    {
        super(adapter, session, mc);
        m_session = session;
    }

    @Override
    public QueueSession getQueueSession()
        throws JMSException
    {
        checkClosed();
        return m_session.getQueueSession();
    }
}
