package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;

/**
 * Connection event listener for non-managed use (JMSConnectionManager). With no container pool
 * behind it, this listener is what releases a managed connection: a closed handle cleans it up
 * and destroys it, and an error destroys it.
 */
public class JMSNonManagedConnectionEventListener implements ConnectionEventListener
{
    private ManagedConnection m_mc;

    private boolean m_destroyed = false;

    public JMSNonManagedConnectionEventListener(ManagedConnection mc)
    {
        m_mc = mc;
    }

    public void connectionClosed(ConnectionEvent event)
    {
        try
        {
            // cleanup may itself report an error (sessions not pooled), which destroys it first.
            m_mc.cleanup();
        }
        catch (ResourceException e)
        {
            RAUtils.printException("Failed to clean up the managed connection", e);
        }
        destroy();
    }

    public void connectionErrorOccurred(ConnectionEvent event)
    {
        destroy();
    }

    public void localTransactionStarted(ConnectionEvent event)
    {
    }

    public void localTransactionCommitted(ConnectionEvent event)
    {
    }

    public void localTransactionRolledback(ConnectionEvent event)
    {
    }

    private synchronized void destroy()
    {
        if (m_destroyed)
        {
            return;
        }
        m_destroyed = true;
        m_mc.removeConnectionEventListener(this);
        try
        {
            m_mc.destroy();
        }
        catch (ResourceException e)
        {
            RAUtils.printException("Failed to destroy the managed connection", e);
        }
    }
}
