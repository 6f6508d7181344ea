/*
 * Acts as a container's connection manager for tests. allocateConnection first asks the factory to
 * match one of the free managed connections and creates a new one only when none matches; either
 * way it hands out a handle from it. The manager registers itself as listener on every managed
 * connection it creates. When a handle is closed, connectionClosed cleans the connection and
 * returns it to the free set unless it was destroyed. An error instead removes and destroys it.
 * The methods that touch the free set are synchronized, and m_created lets a test see whether
 * connections were reused.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * A container's connection pool as JCA describes it: a closed handle returns its managed
 * connection to the pool after cleanup, an error destroys it, and each allocation first asks the
 * factory to match a pooled one.
 */
class PoolingConnectionManager implements ConnectionManager, ConnectionEventListener
{
    /**
     * Managed connections currently not lent out; a connection leaves the set when allocated and
     * returns after cleanup.
     */
    final Set m_free = new HashSet();
    /**
     * Counts creations only; it is not decremented when a connection is destroyed.
     */
    int m_created = 0;

    public synchronized Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri) throws ResourceException
    {
        // A copy of the free set is passed, so nothing the factory does to the set changes m_free;
        // the Subject is always null here.
        ManagedConnection mc = mcf.matchManagedConnections(new HashSet(m_free), null, cri);
        if (mc == null)
        {
            mc = mcf.createManagedConnection(null, cri);
            mc.addConnectionEventListener(this);
            m_created++;
        }
        m_free.remove(mc);
        return mc.getConnection(null, cri);
    }

    public synchronized void connectionClosed(ConnectionEvent event)
    {
        ManagedConnection mc = (ManagedConnection) event.getSource();
        try
        {
            mc.cleanup();
            // The cast assumes every managed connection is a JMSSessionManagedConnection; a
            // destroyed one is not pooled again.
            if (!((com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection) mc).isDestroyed())
            {
                m_free.add(mc);
            }
        }
        catch (ResourceException e)
        {
            // The listener methods cannot throw the checked ResourceException, so it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public synchronized void connectionErrorOccurred(ConnectionEvent event)
    {
        ManagedConnection mc = (ManagedConnection) event.getSource();
        m_free.remove(mc);
        try
        {
            mc.destroy();
        }
        catch (ResourceException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Local transaction events do not affect pooling, so these three callbacks do nothing.
     */
    public void localTransactionStarted(ConnectionEvent event)
    {
    }

    public void localTransactionCommitted(ConnectionEvent event)
    {
    }

    public void localTransactionRolledback(ConnectionEvent event)
    {
    }
}
