/*
 * Presents an XA connection as a JMSContext whose underlying context is built lazily as an
 * XAJMSContext with AUTO_ACKNOWLEDGE. getContext returns this adapter, so callers always reach the
 * overrides below. The context always reports itself as transacted, and local commit or rollback
 * throws, since completion goes through the XAResource.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAXAJMSContext;

import javax.jms.JMSContext;
import javax.jms.TransactionInProgressRuntimeException;
import javax.jms.XAConnection;
import javax.transaction.xa.XAResource;

import progress.message.jclient.xa.XAJMSContext;

public class XAJMSContextAdapter extends JMSContextAdapter implements JCAXAJMSContext
{
    private final XAConnection m_xaConnection;

    public XAJMSContextAdapter(XAConnection conn)
    {
        super(conn);
        m_xaConnection = conn;
    }    
    
    @Override
	protected void checkContext()
    {
	    // Creates the context only once, on first use, from the stored XA connection.
	    if(m_context == null)
	        m_context = new XAJMSContext(m_xaConnection, JMSContext.AUTO_ACKNOWLEDGE);
    }

    public JMSContext getContext()
    {
        return this;
    }
    
    public XAResource getXAResource()
    {
        // checkContext runs first so that a context exists before it is cast and asked for its
        // XAResource.
        checkContext();
        return ((XAJMSContext)m_context).getXAResource();
    }

    @Override
    public boolean getTransacted()
    {
        return true;
    }

    @Override
    public void commit()
    {
        throw new TransactionInProgressRuntimeException("commit should not be called on XAJMSContext object");
    }

    @Override
    public void rollback()
    {
        throw new TransactionInProgressRuntimeException("rollback should not be called on XAJMSContext object");
    }

}
