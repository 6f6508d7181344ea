/*
 * XA session handle that exposes the underlying XASession's plain Session view and its XAResource.
 * getSession checks for a closed handle first. getXAResource returns the resource directly, with
 * no such check.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXASession;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.XASession;
import javax.transaction.xa.XAResource;

public class JMSXASessionAdapter extends JMSSessionAdapter implements JCAJMSXASession
{
     private XASession m_session;

    public JMSXASessionAdapter(JMSConnectionAdapter adapter, XASession session, JMSSessionManagedConnection mc)
    {
        super(adapter, session, mc);
        m_session = session;
    }

    @Override
    public Session getSession()
        throws JMSException
    {
        checkClosed();
        return m_session.getSession();
    }

    @Override
    public XAResource getXAResource()
    {
        return m_session.getXAResource();
    }
}
