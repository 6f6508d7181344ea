package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

/**
 * Queue-domain connection handle. m_connection is the same connection given to the superclass,
 * kept with its QueueConnection type so queue-specific calls need no cast.
 */
public class JMSQueueConnectionAdapter extends JMSConnectionAdapter implements JCAJMSQueueConnection
{

	private QueueConnection m_connection;

	public JMSQueueConnectionAdapter(ConnectionTracking tracking,
			QueueConnection connection,	ConnectionManager cm,
			JMSManagedConnectionFactory mcf)
	{
		super(tracking, connection, cm, mcf);
		m_connection = connection;
	}

	/**
	 * Create the session handle
	 * 
	 * @return Queue Session handle
	 */
	public QueueSession createQueueSession(boolean transacted, int ackMode)
			throws JMSException
	{
		checkClosed();

		// The ConnectionManager matches or creates a managed connection from this request info.
		// The handle and connection ID tie the new session to this connection. The pooling flags
		// are copied from this handle's settings.
		JMSConnectionRequestInfo ci = new JMSConnectionRequestInfo(false, // Don't
																			// want
																			// XA
																			// interface
				transacted, ackMode, this, // connection handle
				getConnectionID(), JMSConstants.JMS_QUEUE,
				getPoolSessions(), // Pool sessions,
				getPreserveSessionsMidTxn()); // Preserve sessions during a transaction

		try
		{
			// The allocateConnection method returns session handles typed as objects.
			return (JMSQueueSessionAdapter) m_cm.allocateConnection(m_mcf, ci);
		}
		catch (ResourceException e)
		{
			// The ResourceException is converted so callers only ever see JMSException. The
			// original is kept as the linked exception.
			JMSException je = new JMSException(e.getMessage());
			je.setLinkedException(e);
			throw je;
		}
	}

	/**
	 * Forwards the call to the connection that is "underneath".
	 * 
	 * @param queue
	 * @param messageSelector
	 * @param serverSessionPool
	 * @param maxMessages
	 * @return ConnectionConsumer for this queue
	 * @throws JMSException
	 */
	public ConnectionConsumer createConnectionConsumer(Queue queue, String messageSelector,
			ServerSessionPool serverSessionPool, int maxMessages) throws JMSException
	{
		// Connection consumers go straight to the underlying connection and are not registered as
		// tracked children.
		checkClosed();
		return m_connection.createConnectionConsumer(queue, messageSelector, serverSessionPool,
				maxMessages);
	}
	
	 /**
	* Creates and returns a QueueSession useful for the supplied
	* values of isXA and isTransacted.
	* 
	* @param isXA true if an XA resource is needed.
	* @param isTransacted true if a transaction is used.
	* @param ackMode the type of acknowledgement. Allowable
	* values are Session.AUTO_ACKNOWLEDGE,
	* Session.CLIENT_ACKNOWLEDGE and
	* Session.DUPS_OK_ACKNOWLEDGE.
	* @param mc the managed connection upon which the QueueSession
	* is to be based.  An important characteristic is
	* that the QueueSession is able to obtain the
	* underlying Connection.
	* @return the new JMSQueueSessionAdapter that embodies
	* the resources for the new QueueSession.
	* @throws JMSException if the underlying QueueSession
	* cannot be created for any reason.
	*/
	public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode,JMSSessionManagedConnection mc)
	throws JMSException 
	{
		// The QueueSession and the ManagedConnection cooperate.  The 
		// ManagedConnection may already have a QueueSession, in which case 
		// it is reused.
		QueueSession session = (QueueSession) mc.getJMSSession();
		// Only a newly created session adds a pool reference and registers mc with the connection
		// tracking. A session reused from mc skips this, so one session never takes a second
		// reference.
		if (session == null) 
		{
			// This comes from the underlying connection
			session = m_connection.createQueueSession(/*isTransacted=*/isTransacted, ackMode);
			// Register the new session against the tracked connection.
			JMSConnectionPool.addReference(getConnectionTracking());
			getConnectionTracking().addChildObject(mc);
		}
		// trackSession runs for both new and reused sessions.
		trackSession(mc);
		// The cast requires the provider session to be a progress.message.jclient.QueueSession.
		// Any other implementation fails here with ClassCastException.
		return new JMSQueueSessionAdapter(this, (progress.message.jclient.QueueSession)session,mc);
	}
}
