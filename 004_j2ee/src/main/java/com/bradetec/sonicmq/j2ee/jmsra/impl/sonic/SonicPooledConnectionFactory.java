/*
 * Hands out JMS connections from a process-wide pool, keyed by a Sonic factory and optional
 * credentials. Each createPooledConnection call takes the pool's shared lock and looks up an
 * existing tracked connection. Only on a miss does it build a connection of the requested
 * messaging type from the factory's JMS factory and register it. Overloads without a type use the
 * factory's own type.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

import progress.message.jclient.QueueConnectionFactory;
import progress.message.jclient.TopicConnectionFactory;
import progress.message.jclient.xa.XAConnectionFactory;
import progress.message.jclient.xa.XAQueueConnectionFactory;
import progress.message.jclient.xa.XATopicConnectionFactory;

public class SonicPooledConnectionFactory
{
	/**
	 * A single instance is created lazily; getPooledCF is synchronized so that concurrent first
	 * calls get the same object.
	 */
	private static SonicPooledConnectionFactory s_cf = null;
	public static synchronized SonicPooledConnectionFactory getPooledCF()
	{
		if ( s_cf == null)
		{
			s_cf = new SonicPooledConnectionFactory();
		}
		return s_cf;
	}
	
	
	/**
	 * Create or retrieve a connection associated with the given sonic factory.
	 * @param sf
	 * @return a connectionTracking object containing the connection
	 * @throws JMSException
	 */
	public ConnectionTracking createPooledConnection(ISonicFactory sf) throws JMSException
	{
		return createPooledConnection(sf, sf.getType());
	}
	
	public ConnectionTracking createPooledConnection(ISonicFactory sf, String username, String password) throws JMSException
	{
		return createPooledConnection(sf, username, password, sf.getType());
	}
	
	/**
	 * Create or retrieve a connection associated with the given sonic factory.
	 * @param sf
	 * @param type
	 * @return a connectionTracking object containing the connection
	 * @throws JMSException
	 */
	public ConnectionTracking createPooledConnection(ISonicFactory sf, int type) throws JMSException
	{
		// The lookup and the add stay under one lock, so two threads asking for the same factory
		// cannot both create and register a connection.
		synchronized (JMSConnectionPool.getSyncObject())
		{
			// Null username and password form the key for connections made without credentials.
			ConnectionTracking ct = JMSConnectionPool.retrieveConnection(sf, null, null);
			if ( ct == null )
			{
				ConnectionFactory cf = sf.getFactory();
				Connection conn = getConnection(cf, type);
				// The factory itself is stored as the last argument here, whereas the credentialed
				// path stores a clone.
				ct = JMSConnectionPool.addConnection( sf, conn, null, null, sf);
			}
			return ct;
		}
	}
	
	
	public ConnectionTracking createPooledConnection(ISonicFactory sf, String username, String password, int type) throws JMSException
	{
		synchronized (JMSConnectionPool.getSyncObject())
		{
			// The username and password are part of the lookup key, so each distinct credential
			// pair gets its own pooled connection.
			ConnectionTracking ct = JMSConnectionPool.retrieveConnection(sf, username, password);
			if ( ct == null )
			{
				ConnectionFactory cf = sf.getFactory();
				Connection conn = getConnection(cf, type, username, password);
				ct = JMSConnectionPool.addConnection( sf, conn, username, password, sf.clone());
			}
			return ct;
		}
	}
	
	/**
	 * Create a connection
	 * @param cf
	 * @param type
	 * @throws JMSException
	 */
	private Connection getConnection(ConnectionFactory cf, int type, String username, String password) throws JMSException
	{
		Connection conn = null;
		// Each type calls the matching create method, casting to the typed factory interface; a
		// factory that does not implement it throws ClassCastException. A type matching no case
		// returns null.
		switch (type) {
		case JMSConstants.JMS_UNIFIED:
			conn = cf.createConnection(username, password);
			break;
		case JMSConstants.JMS_TOPIC:
			conn = ((TopicConnectionFactory) cf).createTopicConnection(username, password);
			break;
		case JMSConstants.JMS_QUEUE:
			conn = ((QueueConnectionFactory) cf).createQueueConnection(username, password);
			break;
		case JMSConstants.JMS_XA_UNIFIED:
			conn = ((XAConnectionFactory) cf).createXAConnection(username, password);
			break;
		case JMSConstants.JMS_XA_TOPIC:
			conn = ((XATopicConnectionFactory) cf).createXATopicConnection(username, password);
			break;
		case JMSConstants.JMS_XA_QUEUE:
			conn = ((XAQueueConnectionFactory) cf).createXAQueueConnection(username, password);
			break;
		}
		return conn;
	}
	
	
	/**
	 * Create a connection
	 * @param cf
	 * @param type
	 * @throws JMSException
	 */
	private Connection getConnection(ConnectionFactory cf, int type) throws JMSException
	{
		Connection conn = null;
		// Same dispatch as the credentialed variant, but it uses the no-argument create methods,
		// so the factory's own settings supply any identity.
		switch (type) {
		case JMSConstants.JMS_UNIFIED:
			conn = cf.createConnection();
			break;
		case JMSConstants.JMS_TOPIC:
			conn = ((TopicConnectionFactory) cf).createTopicConnection();
			break;
		case JMSConstants.JMS_QUEUE:
			conn = ((QueueConnectionFactory) cf).createQueueConnection();
			break;
		case JMSConstants.JMS_XA_UNIFIED:
			conn = ((XAConnectionFactory) cf).createXAConnection();
			break;
		case JMSConstants.JMS_XA_TOPIC:
			conn = ((XATopicConnectionFactory) cf).createXATopicConnection();
			break;
		case JMSConstants.JMS_XA_QUEUE:
			conn = ((XAQueueConnectionFactory) cf).createXAQueueConnection();
			break;
		}
		return conn;
	}

}
