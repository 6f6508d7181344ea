/*
 * Topic-specific connection handle whose createTopicSession does not open a session itself. It
 * describes the wanted session in a JMSConnectionRequestInfo and asks the container's
 * ConnectionManager to allocate it through the managed connection factory. createSession builds
 * the handle for a managed connection. It reuses that connection's JMS session when one exists, or
 * else opens a new one on the physical TopicConnection.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTopicConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class JMSTopicConnectionAdapter
    extends JMSConnectionAdapter
    implements JCAJMSTopicConnection
{
    private TopicConnection m_connection;

    public JMSTopicConnectionAdapter(ConnectionTracking tracking,
                                     TopicConnection connection,
                                     ConnectionManager cm,
                                     JMSManagedConnectionFactory mcf)
    {
        super(tracking, connection, cm, mcf);
        // Same object handed to the superclass, kept here with its TopicConnection type so topic
        // sessions can be created without a cast.
        m_connection = connection;
    }

    @Override
    public TopicSession createTopicSession(boolean transacted, int ackMode)
        throws JMSException
    {
        checkClosed();

        // The request is non-XA and typed JMS_TOPIC, and passes the caller's transacted and
        // ackMode through unchanged. It also carries this handle, its connection ID and the two
        // pooling settings.
        JMSConnectionRequestInfo ci =
            new JMSConnectionRequestInfo(false,
                                         transacted,
                                         ackMode,
                                         this,
                                         getConnectionID(),
                                         JMSConstants.JMS_TOPIC,
                                         getPoolSessions(),
                                         getPreserveSessionsMidTxn());
        try
        {
            // The cast holds only if allocation returns a JMSTopicSessionAdapter. A
            // ResourceException is rethrown as a JMSException with the same message and the
            // original linked.
            return (JMSTopicSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException e)
        {
            JMSException je = new JMSException(e.getMessage());
            je.setLinkedException(e);
            throw je;
        }
    }

    @Override
    public ConnectionConsumer createConnectionConsumer(Topic topic,
                                                       String messageSelector,
                                                       ServerSessionPool serverSessionPool,
                                                       int maxMessages)
        throws JMSException
    {
        // Passes straight through to the physical connection, with no checkClosed call first.
        return m_connection.createConnectionConsumer(topic, messageSelector, serverSessionPool, maxMessages);
    }

    @Override
    public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc)
        throws JMSException
    {
        TopicSession session = (TopicSession)mc.getJMSSession();
        // A null session means the managed connection has none yet. Only then is a session opened,
        // a pool reference added and the managed connection registered as a child, so a reused
        // session adds neither. An existing session must already be a TopicSession or the cast
        // fails.
        if (session == null)
        {
            // internally re-associate the managed-connection with this connection
            session = m_connection.createTopicSession(isTransacted, ackMode);
            JMSConnectionPool.addReference(getConnectionTracking());
            getConnectionTracking().addChildObject(mc);

        }
        // Tracked on both paths, whether the session was reused or newly opened.
        trackSession(mc);

        return new JMSTopicSessionAdapter(this, session, mc);
    }

}
