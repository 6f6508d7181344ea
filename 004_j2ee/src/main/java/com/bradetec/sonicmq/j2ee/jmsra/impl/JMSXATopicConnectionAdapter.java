/*
 * Connection handle for an XA topic connection. createTopicSession and createXATopicSession
 * describe the wanted session in a JMSConnectionRequestInfo and ask the container's
 * ConnectionManager to allocate it. createSession builds the handle for a managed connection,
 * reusing its session or opening one on the physical XATopicConnection. createXASession is
 * inherited unchanged, and connection consumers are refused.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXATopicConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicSession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class JMSXATopicConnectionAdapter
    extends JMSXAConnectionAdapter
    implements JCAJMSXATopicConnection
{
    /**
     * Same object as the superclass's connection, kept with its topic type.
     */
    private XATopicConnection m_connection;

    public JMSXATopicConnectionAdapter(ConnectionTracking tracking,
                                       XATopicConnection connection,
                                       ConnectionManager cm,
                                       JMSManagedConnectionFactory mcf)
    {
        super(tracking, connection, cm, mcf);
        m_connection = connection;
    }

    @Override
    public TopicSession createTopicSession(boolean transacted, int ackMode)
        throws JMSException
    {
        checkClosed();

        // Non-XA request typed JMS_TOPIC that passes the caller's transacted and ackMode through.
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
        // Checked first, so a closed handle reports closure rather than the unsupported-operation
        // error.
        checkClosed();
        throw new JMSException("Connection Consumer is not supported");
    }

    @Override
    public XATopicSession createXATopicSession()
        throws JMSException
    {
        checkClosed();

        // XA request typed JMS_XA_TOPIC, with transacted fixed to true and SESSION_TRANSACTED as
        // the acknowledge mode.
        JMSConnectionRequestInfo ci =
            new JMSConnectionRequestInfo(true,      // isXA=true for XATopicSessions
                                         true,      // transacted is always true for XATopicSessions
                                         Session.SESSION_TRANSACTED, // acknowledge mode will always be SESSION_TRANSACTED for XATopicSessions
                                         this,
                                         getConnectionID(),
                                         JMSConstants.JMS_XA_TOPIC,
                                         getPoolSessions(),
                                         getPreserveSessionsMidTxn());

        try
        {
            // Holds only when allocation returns a JMSXATopicSessionAdapter. A ResourceException
            // becomes a JMSException with the original linked.
            return (JMSXATopicSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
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
            // An inherited createXASession request would also land in this branch if it reaches
            // here with isXA true. It still yields a JMSXATopicSessionAdapter, which extends
            // JMSXASessionAdapter and so fits that method's cast. An existing session must already
            // be an XATopicSession.
            XATopicSession session = (XATopicSession)mc.getJMSSession();
            if (session == null)
            {
                // Only a newly opened session adds a pool reference and registers the managed
                // connection as a child; a reused session adds neither.
                session = m_connection.createXATopicSession();
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            trackSession(mc);

            return new JMSXATopicSessionAdapter(this, session, mc);
        }
        else
        {
            TopicSession session = (TopicSession)mc.getJMSSession();
            if (session == null)
            {
                // The non-XA path always opens a topic session, using isTransacted and ackMode
                // exactly as given.
                session = m_connection.createTopicSession(isTransacted, ackMode);
                JMSConnectionPool.addReference(getConnectionTracking());
                getConnectionTracking().addChildObject(mc);
            }
            trackSession(mc);

            return new JMSTopicSessionAdapter(this, session, mc);
        }
    }
}
