/*
 * Exposes a Sonic topic connection to application code inside the resource adapter.
 * createTopicSession asks the ConnectionManager for a session through a JMSConnectionRequestInfo
 * that carries this adapter and its connection ID. createSession builds the
 * SonicTopicSessionAdapter around the managed connection's JMS session, creating the physical
 * topic session only when the managed connection has none yet.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicTopicConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.TopicConnection;

public class SonicTopicConnectionAdapter extends SonicConnectionAdapter implements
        SonicTopicConnection 
{
    /**
     * Same connection that is given to the superclass, typed as a Sonic TopicConnection so that
     * topic-only calls need no cast.
     */
    TopicConnection m_connection;

    public SonicTopicConnectionAdapter(ConnectionTracking connectionTracker, 
                                       TopicConnection connection, ConnectionManager cm,
                                       JMSManagedConnectionFactory mcf) 
    {   
        super(connectionTracker, connection, cm, mcf);
        m_connection = connection;
    }

    public TopicSession createTopicSession(boolean transacted, int ackMode)
            throws JMSException 
    {
        checkClosed();        
        // connection type 1 denotes a topic connection
        JMSConnectionRequestInfo ci = new JMSConnectionRequestInfo(false, transacted, ackMode,
                this, getConnectionID(), JMSConstants.JMS_TOPIC, getPoolSessions(), getPreserveSessionsMidTxn());
        try
        {
            // The allocated handle is cast to SonicTopicSessionAdapter. A ResourceException from
            // allocation is rethrown as a JMSException with the original linked, which keeps the
            // JMS method signature.
            return (SonicTopicSessionAdapter) m_cm.allocateConnection(m_mcf, ci);
        }
        catch (ResourceException re)
        {
            JMSException je = new JMSException(re.getMessage());
            je.setLinkedException(re);
            throw je;
        }
    }
    
    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode, String sessionName) throws JMSException
    {
        checkClosed();
        // Fails on every call after the closed check, because named sessions cannot be requested
        // through this adapter.
        throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
    }
    

    public ConnectionConsumer createConnectionConsumer(Topic topic,
            String selector, ServerSessionPool serverSessionPool, int maxMessages)
            throws JMSException 
    {
        checkClosed();
        // Connection consumers are created on the raw Sonic connection and returned without a
        // wrapper.
        return m_connection.createConnectionConsumer(topic, selector, 
                serverSessionPool, maxMessages);
    }
    
    public JMSSessionAdapter createSession(boolean useXA, boolean transacted, int ackMode, JMSSessionManagedConnection mc)
    throws JMSException
    {
        // If the managed connection already holds a session, that session is reused as it is, and
        // transacted and ackMode are ignored.
        TopicSession session = (TopicSession) mc.getJMSSession();
        
        if ( session == null )
        {
            session = m_connection.createTopicSession(transacted, ackMode);
            // The pool reference and the child registration happen only when a new physical
            // session is made, so a reused session is not counted twice.
            JMSConnectionPool.addReference(getConnectionTracking());
            getConnectionTracking().addChildObject(mc);
        }
        
        // trackSession runs on both paths, for new and reused sessions alike.
        trackSession(mc);
        
        return new SonicTopicSessionAdapter(this, (progress.message.jclient.TopicSession)session, mc);
    }
}
