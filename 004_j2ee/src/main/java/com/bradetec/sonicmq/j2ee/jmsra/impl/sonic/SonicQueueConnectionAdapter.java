/*
 * Queue connection handle of the resource adapter over a Sonic QueueConnection. createQueueSession
 * does not open a session itself: it describes the wanted session in a JMSConnectionRequestInfo
 * and asks the JCA ConnectionManager to allocate one. createSession builds the
 * SonicQueueSessionAdapter for a given managed connection, reusing that connection's JMS session
 * when it already has one. The three application-facing create methods call checkClosed first.
 * Connection consumers are created directly on the Sonic connection, outside the connection
 * manager.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.QueueConnection;

public class SonicQueueConnectionAdapter extends SonicConnectionAdapter implements SonicQueueConnection
{

    public SonicQueueConnectionAdapter(ConnectionTracking parent, QueueConnection qc, ConnectionManager cm, JMSManagedConnectionFactory mcf)
    {
        super(parent, qc, cm, mcf);
        // Same object as passed to the superclass, kept under its queue-specific Sonic type for
        // creating sessions and consumers.
        m_connection = qc;
    }

    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        checkClosed();

        JMSConnectionRequestInfo ci;
        // The request states that the session is not XA, its transaction and acknowledge modes,
        // this adapter and its connection ID, that it is a queue session, and the pooling and
        // mid-transaction flags.
        ci = new JMSConnectionRequestInfo(
            false,  // not an XA connection
            transacted, acknowledgeMode, this, getConnectionID(),
            JMSConstants.JMS_QUEUE,
            getPoolSessions(), getPreserveSessionsMidTxn());
        try
        {
            // The cast relies on the connection manager returning a SonicQueueSessionAdapter for a
            // queue request.
            return (SonicQueueSessionAdapter) m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException re)
        {
            // Callers of the JMS API only get JMSException, so the ResourceException's message is
            // copied and the exception itself is attached as the linked exception.
            JMSException je = 
                new JMSException(re.getMessage());
            je.setLinkedException(re);
            throw je;
        }
    }
    
    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode, String sessionName) throws JMSException
    {
        checkClosed();

        // Named sessions are always refused on this adapter, whatever arguments are given.
        throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
    }    

    public ConnectionConsumer createConnectionConsumer(
        Queue queue,
        String messageSelector,
        ServerSessionPool serverSessionPool,
        int maxMessages)
        throws JMSException
    {
        checkClosed();

        return m_connection.createConnectionConsumer(
            queue, messageSelector, serverSessionPool, maxMessages);
    }

    public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc) throws JMSException
    {
        // A managed connection that already holds a JMS session is reused, so no second Sonic
        // session is opened for it.
        QueueSession session = (QueueSession)mc.getJMSSession();
        if (session == null)
        {
            // Only a newly created session adds a pool reference and registers the managed
            // connection as a child of the tracker, so reuse does not count the same managed
            // connection twice.
            session = m_connection.createQueueSession(isTransacted, ackMode);

            // add a managed connection reference to this connection tracker
            JMSConnectionPool.addReference(getConnectionTracking());
            getConnectionTracking().addChildObject(mc);
        }

        // Runs on both paths, so each returned adapter's managed connection is tracked by this
        // connection.
        trackSession(mc);
        return new SonicQueueSessionAdapter(
            this, (progress.message.jclient.QueueSession)session, mc);
    }

    private QueueConnection m_connection;
}
