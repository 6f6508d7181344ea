/*
 * Connection handle for an XA queue connection that hands out three kinds of session. It requests
 * each one from the container's ConnectionManager with its own JMSConnectionRequestInfo: unified
 * XA (JMS_XA_UNIFIED), queue XA (JMS_XA_QUEUE) or plain queue (JMS_QUEUE). createSession picks its
 * branch from its own isXA argument and builds queue-typed handles only. It reuses the managed
 * connection's session or opens a new one on the physical XAQueueConnection. Connection consumers
 * are refused.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAQueueConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueSession;
import javax.jms.XASession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class JMSXAQueueConnectionAdapter
    extends JMSXAConnectionAdapter
    implements JCAJMSXAQueueConnection
{
    /**
     * The same physical connection given to the superclass, held with its queue type so
     * XAQueueSession and QueueSession can be created without casts.
     */
    private XAQueueConnection m_connection;

    public JMSXAQueueConnectionAdapter(ConnectionTracking tracking,
                                       XAQueueConnection connection,
                                       ConnectionManager cm,
                                       JMSManagedConnectionFactory mcf)
    {
        super(tracking, connection, cm, mcf);
        m_connection = connection;
    }

    @Override
    public XASession createXASession()
        throws JMSException
    {
        // Same request as the inherited version: XA, transacted, SESSION_TRANSACTED, typed
        // JMS_XA_UNIFIED.
        checkClosed();

        JMSConnectionRequestInfo ci =
                            new JMSConnectionRequestInfo(true,      // isXA=true for XASessions
                                                         true,      // transacted is always true for XASessions
                                                         Session.SESSION_TRANSACTED, // acknowledge mode will always be SESSION_TRANSACTED for XASessions
                                                         this,
                                                         getConnectionID(),
                                                         JMSConstants.JMS_XA_UNIFIED,
                                                         getPoolSessions(),
                                                         getPreserveSessionsMidTxn());
        try
        {
            // If allocation reaches this class's createSession with isXA true, the handle built is
            // a JMSXAQueueSessionAdapter. That class extends JMSXASessionAdapter, so it satisfies
            // this cast.
            return (JMSXASessionAdapter)m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException e)
        {
            JMSException je = new JMSException(e.getMessage());
            je.setLinkedException(e);
            throw je;
        }
    }

    @Override
    public XAQueueSession createXAQueueSession()
        throws JMSException
    {
        checkClosed();

        // Differs from createXASession only in the JMS_XA_QUEUE type and the narrower cast below.
        JMSConnectionRequestInfo ci =
            new JMSConnectionRequestInfo(true,      // isXA=true for XAQueueSessions
                                         true,      // transacted is always true for XAQueueSessions
                                         Session.SESSION_TRANSACTED, // acknowledge mode will always be SESSION_TRANSACTED for XAQueueSessions
                                         this,
                                         getConnectionID(),
                                         JMSConstants.JMS_XA_QUEUE,
                                         getPoolSessions(),
                                         getPreserveSessionsMidTxn());
        try
        {
            // A ResourceException from allocation is rethrown as a JMSException with the same
            // message and the original linked, so callers see only JMS exceptions.
            return (JMSXAQueueSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException e)
        {
            JMSException je = new JMSException(e.getMessage());
            je.setLinkedException(e);
            throw je;
        }
    }

    @Override
    public QueueSession createQueueSession(boolean transacted, int ackMode)
        throws JMSException
    {
        checkClosed();

        // Here transacted and ackMode come from the caller, whereas the XA requests fix them to
        // true and SESSION_TRANSACTED.
        JMSConnectionRequestInfo ci =
            new JMSConnectionRequestInfo(false,
                                         transacted,
                                         ackMode,
                                         this,
                                         getConnectionID(),
                                         JMSConstants.JMS_QUEUE,
                                         getPoolSessions(),
                                         getPreserveSessionsMidTxn());
        try
        {
            return (JMSQueueSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException e)
        {
            JMSException je = new JMSException(e.getMessage());
            je.setLinkedException(e);
            throw je;
        }
    }

    @Override
    public ConnectionConsumer createConnectionConsumer(Queue queue,
                                                       String messageSelector,
                                                       ServerSessionPool serverSessionPool,
                                                       int maxMessages)
        throws JMSException
    {
        // The closed check comes first, so a closed handle reports that before the
        // unsupported-operation error.
        checkClosed();
        throw new JMSException("Connection Consumer is not supported");
    }

    @Override
    public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc)
        throws JMSException
    {
        if (isXA)
        {
            // An existing session on the managed connection is reused and must be an
            // XAQueueSession, or this cast throws ClassCastException.
            XAQueueSession session = (XAQueueSession)mc.getJMSSession();
            if (session == null)
            {
                // internally re-associate the managed-connection with this connection
                session = m_connection.createXAQueueSession();
                // The pool reference and child registration happen only when a session is newly
                // opened; reusing a managed connection's session adds neither.
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            // trackSession runs on both the reuse path and the new-session path.
            trackSession(mc);
            return new JMSXAQueueSessionAdapter(this, session, mc);
        }
        else
        {
            // On the non-XA branch only queue sessions are built. A new one uses isTransacted and
            // ackMode exactly as given.
            QueueSession session = (QueueSession)mc.getJMSSession();
            if (session == null)
            {
                // internally re-associate the managed-connection with this connection
                session = m_connection.createQueueSession(isTransacted, ackMode);
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            trackSession(mc);
            return new JMSQueueSessionAdapter(this, session, mc);
        }
    }

}
