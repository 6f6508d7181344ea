/*
 * Local-transaction bridge that maps JCA commit and rollback onto a transacted JMS session. It
 * logs a debug line before each call and converts JMS failures to resource exceptions.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.LocalTransaction;

public class LocalTransactionImpl implements LocalTransaction
{
    private Session m_session;

    public LocalTransactionImpl(Session session)
    {
        m_session = session;
    }

    /**
     * Empty because a transacted JMS session always has a transaction open, and each commit or
     * rollback starts the next one.
     */
    public void begin() throws ResourceException
    {
    }

    public void commit() throws ResourceException
    {
        RAUtils.printDebug("Calling Commit");

        try
        {
            m_session.commit();
        }
        catch (JMSException ex)
        {
            throw new EISSystemException(ex);
        }

    }

    public void rollback() throws ResourceException
    {
        RAUtils.printDebug("Calling Rollback");
        try
        {
            m_session.rollback();
        }
        catch (JMSException ex)
        {
            throw new ResourceException(ex);
        }
    }
}
