/*
 * Topic-side XA connection adapter that hands out sessions through the JCA connection manager.
 * Each create call builds a request describing the session and asks the manager to allocate it
 * against the managed connection factory, converting any ResourceException into a JMSException
 * with the original linked. createSession is the other half of that path: it turns a managed
 * connection into a session adapter, reusing the managed connection's JMS session when one exists.
 * Otherwise it opens a new session on the wrapped client connection and registers it with the
 * connection tracking. Named sessions and connection consumers are refused.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXATopicConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.XATopicSession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.xa.XATopicConnection;

public class SonicXATopicConnectionAdapter 
	extends SonicXAConnectionAdapter
	implements SonicXATopicConnection
{
	/**
	 * Kept typed as the client XA topic connection for topic-view and session creation.
	 */
	XATopicConnection m_connection;
    	
    public SonicXATopicConnectionAdapter(
		ConnectionTracking connectionTracking,
		XATopicConnection connection,
		ConnectionManager cm,
		JMSManagedConnectionFactory mcf
		) 
	{
		super(connectionTracking, connection, cm, mcf);
        m_connection = connection;

	
	}

	public TopicConnection getTopicConnection()
		throws JMSException
	{
		checkClosed();
		return m_connection.getTopicConnection();
	}
	
	
	 /**
	  * Sessions of an XA connection are XA sessions, so transacted is set and the session's work
	  * joins the caller's global transaction whatever the arguments say.
	  */
	 public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
        throws JMSException
    {
       checkClosed();
       transacted = true;
       // The transacted flag fills both boolean slots of the request, and the request is typed as
       // a plain topic session, unlike the one in createXATopicSession.
       JMSConnectionRequestInfo ci =
			new JMSConnectionRequestInfo(
			  transacted, 
			  transacted,
			  acknowledgeMode,
			  this,
			  this.getConnectionID(),
			  JMSConstants.JMS_TOPIC,
			  this.getPoolSessions(),
			  this.getPreserveSessionsMidTxn()
      );

		try
		{
			// A transacted request returns the XA session adapter the pool handed out, so closing it
			// gives the session back to the pool.
			if (transacted)
			{
      
        return (SonicXATopicSessionAdapter)m_cm.allocateConnection(m_mcf, ci);

			}
      else{
			        return (SonicTopicSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
      }
		}
		catch(ResourceException e)
		{
			// The resource exception's message becomes the JMS message, and the exception itself
			// stays linked for callers that inspect the cause.
			JMSException je = new JMSException(e.getMessage());
			je.setLinkedException(e);
			throw je;
		}

    }
	 public TopicSession createTopicSession(boolean transacted, int acknowledgeMode, String sessionName)
        throws JMSException
	 {
	 	checkClosed();
	 	// Fails after the closed check, so a closed connection reports being closed rather than
	 	// the unsupported-name error.
	 	throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
	 }
	 
	 public ConnectionConsumer createConnectionConsumer(Topic topic, String messageSelector,
        ServerSessionPool sessionPool, int maxMessages)
        throws JMSException
   {
		 checkClosed();
	 	throw new JMSException("Connection Consumer is not supported");
   
   }
      

	public XATopicSession createXATopicSession()
		throws JMSException
	{
		checkClosed();
		// Same request shape as createTopicSession, with transacted fixed and SESSION_TRANSACTED
		// as the mode, but typed as an XA topic session.
		JMSConnectionRequestInfo ci =
			new JMSConnectionRequestInfo(
				true,
				true,
				Session.SESSION_TRANSACTED,
				this,
				this.getConnectionID(),
				JMSConstants.JMS_XA_TOPIC,
				this.getPoolSessions(),
				this.getPreserveSessionsMidTxn()
				);

		try
		{
			return (SonicXATopicSessionAdapter)m_cm.allocateConnection(m_mcf, ci);
		}
		catch(ResourceException e)
		{
			JMSException je = new JMSException(e.getMessage());
			je.setLinkedException(e);
			throw je;
		}

	}

	public XATopicSession createXATopicSession(String sessionName)
		throws JMSException
	{
		checkClosed();
		throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
	}

	/**
	 * Builds the session adapter for a managed connection, and in the XA case isTransacted and
	 * ackMode are not used.
	 */
	public JMSSessionAdapter createSession(
			boolean isXA,
			boolean isTransacted,
			int ackMode,
			JMSSessionManagedConnection mc
			) throws JMSException
	{
		JMSSessionAdapter session;
		if (isXA)
		{
			javax.jms.XATopicSession xts = (javax.jms.XATopicSession) mc.getJMSSession();
			// If there is no underlying session, create it.
			if (xts == null)
			{
				xts = m_connection.createXATopicSession();
				// A newly opened session adds a reference on the tracked connection and registers
				// the managed connection as its child. Reusing an existing session does neither,
				// so the count rises once per underlying session.
				JMSConnectionPool.addReference(this.getConnectionTracking());
				this.getConnectionTracking().addChildObject(mc);
			}
			// The session is tracked on every call, whether it was reused or just created, and a
			// fresh adapter wraps it each time.
			trackSession(mc);
			session = new SonicXATopicSessionAdapter(this, (progress.message.jclient.xa.XATopicSession)xts, mc);
		}
		else
		{
			javax.jms.TopicSession ts = (javax.jms.TopicSession) mc.getJMSSession();
			// If there is no underlying session, create it.
			if (ts == null)
			{
					// Non-XA sessions use the requested transacted flag and acknowledge mode.
					ts = m_connection.createTopicSession(isTransacted, ackMode);
					JMSConnectionPool.addReference(this.getConnectionTracking());
					this.getConnectionTracking().addChildObject(mc);
			}
			trackSession(mc);
			session = new SonicTopicSessionAdapter(this, (progress.message.jclient.TopicSession)ts, mc);
		}
		return session;
	}
}
