/*
 * Base XA connection handle. createXASession does not open a session itself: it asks the
 * container's ConnectionManager for a transacted XA session of the unified type. createSession
 * builds the handle for a managed connection and chooses an XA or a plain session by its isXA
 * argument. The queue and topic subclasses override createSession.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAConnection;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XASession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class JMSXAConnectionAdapter
    extends JMSConnectionAdapter
    implements JCAJMSXAConnection
{
    private XAConnection m_connection;

    public JMSXAConnectionAdapter(ConnectionTracking tracking,
                                  XAConnection connection,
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
            // Only a JMSXASessionAdapter or a subclass of it satisfies this cast. A
            // ResourceException from allocation is rethrown as a JMSException with the original
            // linked.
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
    public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc)
        throws JMSException
    {
        if (isXA)
        {
            XASession session = (XASession)mc.getJMSSession();
            // Only a managed connection without a session gets a new XA session, a pool reference
            // and registration as a child. An existing session is reused as it is and must already
            // be an XASession, or the cast fails.
            if (session == null)
            {
                // internally re-associate the managed-connection with this connection
                session = m_connection.createXASession();
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            trackSession(mc);
            return new JMSXASessionAdapter(this, session, mc);
        }
        else
        {
            Session session = mc.getJMSSession();
            if (session == null)
            {
                // isTransacted and ackMode are honoured only on this non-XA branch; the XA branch
                // ignores them.
                session = m_connection.createSession(isTransacted, ackMode);
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            trackSession(mc);
            // The plain session is cast to the provider's own Session class before wrapping, so
            // both a reused session and a new one must be of that class.
            return new JMSSessionAdapter(this,
                                         (progress.message.jclient.Session)session,
                                         mc);
        }
    }

}
