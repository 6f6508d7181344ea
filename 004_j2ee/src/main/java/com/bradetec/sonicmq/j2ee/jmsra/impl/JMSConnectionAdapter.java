/*
 * Gives an application one handle on a pooled physical JMS connection described by a
 * ConnectionTracking, and acts as the ISessionCreator for the managed sessions behind that handle.
 * Application session requests go to the ConnectionManager with a JMSConnectionRequestInfo that
 * points back at this handle. The four-argument createSession is the callback that creates or
 * reuses the actual JMS session. Each handle gets its own application ID, under which
 * ConnectionTracking groups its sessions so start, stop and close affect only them.
 * JMSConnectionPool's current and reference counts are raised and released as sessions are handed
 * out, cleaned up and destroyed.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSConnection;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * Application-level handle on a tracked JMS connection to the messaging
 * provider.
 */
public class JMSConnectionAdapter implements JCAJMSConnection,
                                             ISessionCreator {
	/**
	 * Advanced under s_appIDSyncObject in the constructor, so each handle created in this class
	 * loader gets a distinct application ID, starting at 0.
	 */
	private static long          s_applicationID = 0;
	private static Object 		 s_appIDSyncObject = new Object();
    private Connection           m_connection;
    protected ConnectionManager  m_cm;
    protected ManagedConnectionFactory m_mcf;
    private ConnectionTracking   m_tracking;
    private boolean              m_closed = false;
    private long                 m_appID;
    private String               m_username;
    private boolean              m_poolSessions = true;
    private ExceptionListener    m_exceptionListener;
    
    public JMSConnectionAdapter(ConnectionTracking tracking,
                                Connection         connection,
                                ConnectionManager  cm,
                                JMSManagedConnectionFactory mcf) {
        m_connection = connection;
        m_mcf = mcf;
        m_cm = cm;
        m_tracking = tracking;
        // The username comes from the factory, not from the tracking object; setUsername can
        // replace it later.
        m_username = mcf.getUsername();
        // Copied once here, so a later setPoolSessions on the tracking object does not reach this
        // handle. getPreserveSessionsMidTxn, by contrast, reads the tracking object on each call.
        m_poolSessions = tracking.getPoolSessions();
        synchronized (s_appIDSyncObject) {
        	m_appID = s_applicationID++;
		}
    }
    
    public void setUsername(String username) {
        m_username = username;
    }
    
    public String getUsername() {
        return m_username;
    }

    /**
     * Create a JMS session (or pick one up from the pool) from our
     * managed (JMS) connection
     */
    public Session createSession(boolean transacted, int ackMode) throws JMSException {
        checkClosed();
        
        // Allocate a connection from the connection manager.
        JMSConnectionRequestInfo ci = new JMSConnectionRequestInfo(false,
                                                                   transacted,
                                                                   ackMode,
                                                                   this,
                                                                   getConnectionID(),
                                                                   JMSConstants.JMS_UNIFIED,
                                                                   getPoolSessions(),
                                                                   getPreserveSessionsMidTxn());
        // The request carries this handle, the physical connection ID and the pooling flags. The
        // result is cast to JMSSessionAdapter. A ResourceException is rethrown as a JMSException
        // that has the same message and links the original as its cause.
        try {
           return (JMSSessionAdapter) m_cm.allocateConnection(m_mcf, ci);
        } catch (ResourceException e) {
           JMSException je = new JMSException(e.getMessage());
           je.setLinkedException(e);
           throw je;
        }
    }
    
    public Session createSession(int sessionMode) throws JMSException {
        // The mode doubles as the acknowledge mode. SESSION_TRANSACTED gives a transacted session,
        // and any other value is passed on unchanged, so CLIENT_ACKNOWLEDGE gives a non-transacted
        // client-acknowledge session.
        boolean transacted = (sessionMode == Session.SESSION_TRANSACTED);
        return createSession(transacted, sessionMode);
    }
    
    public Session createSession() throws JMSException {
        boolean transacted = false;
        
        return createSession(transacted, Session.AUTO_ACKNOWLEDGE);
    }
    
    public String getClientID() throws JMSException {
        checkClosed();
        return m_connection.getClientID();
    }

    public void setClientID(String clientID) throws JMSException {
        checkClosed();
        m_connection.setClientID(clientID);
    }

    public ConnectionMetaData getMetaData() throws JMSException {
        checkClosed();
        return m_connection.getMetaData();
    }

    public ExceptionListener getExceptionListener() throws JMSException {
        checkClosed();
        // Returns the listener stored on this handle; the listener set on the physical connection
        // belongs to ConnectionTracking.
        return m_exceptionListener;
    }

    /**
     * The listener is registered with the shared ConnectionTracking rather than the physical
     * connection, so each handle on one connection can keep its own. The previous listener is
     * removed first so that a replaced listener stops receiving exceptions.
     */
    public void setExceptionListener(ExceptionListener exceptionListener) throws JMSException {
        checkClosed();
        ConnectionTracking tracking = getConnectionTracking();
        if (m_exceptionListener != null) {
            tracking.removeExceptionListener(m_exceptionListener);
        }
        m_exceptionListener = exceptionListener;
        tracking.addExceptionListener(exceptionListener);
    }

    public void start() throws JMSException {
        checkClosed();
        // Sessions tracked under this handle's ID are started first, then the JMS connection
        // itself.
        m_tracking.start(m_appID);
        m_connection.start();
    }

    public void stop() throws JMSException {
        checkClosed();
        // Stops this handle's tracked sessions first, then the JMS connection, in the same order
        // as start.
        m_tracking.stop(m_appID);
        m_connection.stop();
    }

    /**
     * m_closed is set before the children are closed, so checkClosed rejects further calls
     * meanwhile. The pool counts are released even if a child's close throws.
     */
    public void close() throws JMSException {
        // This may be called multiple times
        if (!m_closed) {
	        // Unregisters this handle's listener, so exceptions on the physical connection no
	        // longer reach it once the handle is closed.
	        if (m_exceptionListener != null) {
	            getConnectionTracking().removeExceptionListener(m_exceptionListener);
	        }
	        m_closed=true;
	        try {
	            m_tracking.close(m_appID);
	        } finally {
	            JMSConnectionPool.freeCurrent(m_tracking);
	            JMSConnectionPool.freeReference(m_tracking);
	        }
        }
    }

    public ConnectionConsumer createConnectionConsumer(Destination destination,
                                                       String      messageSelector,
                                                       ServerSessionPool sessionPool,
                                                       int maxMessages)
        throws JMSException {
        checkClosed();
        // Connection consumers are created directly on the JMS connection and never added to the
        // tracking, so close, start and stop on this handle do not affect them; the same holds for
        // the three methods below.
        return m_connection.createConnectionConsumer(destination,
                                                     messageSelector,
                                                     sessionPool,
                                                     maxMessages);
    }

    public ConnectionConsumer createSharedConnectionConsumer(Topic topic, String  subscriptionName,
                                                                String      messageSelector,
                                                                ServerSessionPool sessionPool,
                                                                int maxMessages)
        throws JMSException {
        checkClosed();
        return m_connection.createSharedConnectionConsumer(topic, subscriptionName, messageSelector, sessionPool, maxMessages);
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
                                                              String subscriptionName,
                                                              String  messageSelector,
                                                              ServerSessionPool sessionPool,
                                                              int maxMessages)
        throws JMSException {
        checkClosed();
        return m_connection.createDurableConnectionConsumer(topic, subscriptionName, messageSelector, sessionPool, maxMessages);
    }
    
    public ConnectionConsumer createSharedDurableConnectionConsumer(Topic topic,
    																String subscriptionName,
                                                              		String  messageSelector,
                                                              		ServerSessionPool sessionPool,
                                                              		int maxMessages) throws JMSException {
    	checkClosed();
    	return m_connection.createSharedDurableConnectionConsumer(topic, subscriptionName, messageSelector, sessionPool, maxMessages);
    }
    
    /**
     * Create the JMS session from our managed (JMS) connection
     */
    public JMSSessionAdapter createSession(boolean isXA,
                                     boolean isTransacted,
                                     int     ackMode,
                                     JMSSessionManagedConnection mc) throws JMSException {
        // If the managed connection already holds a JMS session, that session is reused. Only a
        // newly created session adds a pool reference and joins the connection-wide child set. In
        // both cases trackSession marks the session as current and files it under this handle's
        // ID.
        Session session = mc.getJMSSession();
        if (session == null) {
            session = m_connection.createSession(isTransacted,ackMode);
            JMSConnectionPool.addReference(m_tracking);
            m_tracking.addChildObject(mc);
        }
        trackSession(mc);

        return new JMSSessionAdapter(this,
                                (progress.message.jclient.Session)session,
                                mc);
    }
    
    public void trackSession(JMSSessionManagedConnection mc) throws JMSException {
        // Adds one current count in the pool and files mc under this handle's ID. Once
        // connectionFailed has marked the tracking closed, addAppChildObject throws
        // IllegalStateException.
        JMSConnectionPool.addCurrent(m_tracking);
        getConnectionTracking().addAppChildObject(getAppID(), mc);
    }
    
    /**
     * Frees a MS for re-use, without closing the underlying session.
     */
    public void cleanupSession(JMSSessionManagedConnection mc) {
        // The session stays in the connection-wide set and keeps its pool reference, so the
        // managed connection can be handed out again with the same JMS session; destroySession
        // releases that reference.
        m_tracking.removeAppChildObject(m_appID, mc);
        JMSConnectionPool.freeCurrent(m_tracking);
    }

    /**
     * Stop tracking the managed session and release its connection reference.
     */
    public void destroySession(JMSSessionManagedConnection mc) {
        // This does not remove mc from this handle's ID list; cleanupSession is the method that
        // does that.
        m_tracking.removeChildObject(mc);
        JMSConnectionPool.freeReference(m_tracking);
    }
    
    protected void checkClosed() throws JMSException {
        // Only this handle's own flag is checked. A failed physical connection is recorded in
        // ConnectionTracking, and checkClosed does not consult it.
        if (m_closed) {
            throw new javax.jms.IllegalStateException("Connection is closed");
        }
    }
    
    public long getConnectionID() {
        return m_tracking.getConnectionID();
    }
    
    public long getAppID() {
        return m_appID;
    }
    
    public ConnectionTracking getConnectionTracking() {
        return m_tracking;
    }
    
    public String getJMSProviderName() throws JMSException {
        // Unlike the JMS methods above, these skip checkClosed, so they still answer after the
        // handle is closed, for as long as the connection returns metadata.
        return m_connection.getMetaData().getJMSProviderName();
    }

    public String getJMSProviderVersion() throws JMSException {
        return m_connection.getMetaData().getProviderVersion();
    }

    public void setPoolSessions(boolean poolSessions) {
        m_poolSessions = poolSessions;
    }

    public boolean getPoolSessions() {
        return m_poolSessions;
    }

    public boolean getPreserveSessionsMidTxn() {
        return m_tracking.getPreserveSessionsMidTxn();
    }
}
