package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAQueueConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.XAQueueSession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.xa.XAQueueConnection;

/**
 * 
 * Adapt QueueConnection in context of XA and JMS
 * 
 *
 */
public class SonicXAQueueConnectionAdapter
	extends SonicXAConnectionAdapter
	implements SonicXAQueueConnection {
	/**
	 * This field hides the inherited m_connection. Both refer to the constructor's con, but in
	 * this class's methods m_connection means this queue-typed field.
	 */
	XAQueueConnection m_connection;

	public SonicXAQueueConnectionAdapter(ConnectionTracking ct,
                                       XAQueueConnection con,
	                                     ConnectionManager cm,
                                       JMSManagedConnectionFactory mcf) {
		super(ct, con,cm,mcf);
		m_connection = con;
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAQueueConnection#getQueueConnection()
	 */
	public QueueConnection getQueueConnection() throws JMSException {
		checkClosed();
		return m_connection.getQueueConnection();
	}
	/* (non-Javadoc)
	 * @see javax.jms.XAQueueConnection#createXAQueueSession()
	 */
	public XAQueueSession createXAQueueSession() throws JMSException {
		checkClosed();
		// Type code 5 for XA queue sessions, against 3 in the parent's createXASession. The cast
		// below expects a SonicXAQueueSessionAdapter for this code.
		JMSConnectionRequestInfo ci = 
			new JMSConnectionRequestInfo(true,true,Session.SESSION_TRANSACTED,
			                             this,getConnectionID(),JMSConstants.JMS_XA_QUEUE,
                                   getPoolSessions(), getPreserveSessionsMidTxn());		                             
		try
		{
			return (SonicXAQueueSessionAdapter)m_cm.allocateConnection(m_mcf,ci);
		}
		catch(ResourceException ex)
		{
			// ResourceException is rethrown as JMSException with the cause linked.
			JMSException je = new JMSException(ex.getMessage());
			je.setLinkedException(ex);
			throw je;
		}
	}


  /** 
   * @see javax.jms.XAQueueConnection#createXAQueueSession()
   * @throws JMSException exception if invoked
   * @return session
   */
  public XAQueueSession createXAQueueSession(String name) throws JMSException
  {
    checkClosed();
    // The closed check runs before the unsupported error, so a closed connection reports closed.
    throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
  }

  /**
   *  Creates a Sonic Q Session
   * 
   *  Every request is served by an XA queue session from the connection manager, so the session's
   *  work joins the caller's global transaction whatever the arguments say.
   *  
   *  @see javax.jms.QueueConnection#createQueueSession(boolean, int)
   *  
   */
  public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException
  {
    checkClosed();
    // Type code 2 for plain queue sessions. As in the parent, sessions of an XA connection are XA
    // sessions, so transacted is set, and it sets both flags.
    transacted = true;
    JMSConnectionRequestInfo ci = 
      new JMSConnectionRequestInfo(transacted,transacted,acknowledgeMode,
                                   this,getConnectionID(),JMSConstants.JMS_QUEUE,
                                   getPoolSessions(), getPreserveSessionsMidTxn());    
    try
    {
      if (transacted)
      {
        //Acquire an XA Session from the pool. The handle the pool handed out is returned, so
        //closing it gives the session back to the pool.
        return (SonicXAQueueSessionAdapter)m_cm.allocateConnection(m_mcf,ci);
      }
      else 
      {
        //Acquire an non-XA Session from the pool
        return (SonicQueueSessionAdapter)m_cm.allocateConnection(m_mcf,ci);
      }
    }
    catch(ResourceException ex)
    {
      JMSException je = new JMSException(ex.getMessage());
      je.setLinkedException(ex);
      throw je;
    }
  }

  /** 
   * @throws JMSException the JMS exception to throw
   * @see javax.jms.QueueConnection#createQueueSession(boolean, int)
   */
  public QueueSession createQueueSession(boolean transacted, int acknowledgeMode, String name) throws JMSException
  {
    checkClosed();
    // Named sessions are rejected after the closed check, as in createXAQueueSession(String).
    throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
  }

  /** @throws JMSException the JMS exception to throw
   * @see javax.jms.QueueConnection#createConnectionConsumer(javax.jms.Queue, String, javax.jms.ServerSessionPool, int)
   */
  public ConnectionConsumer createConnectionConsumer(Queue queue, String messageSelector,
      ServerSessionPool sessionPool, int maxMessages) throws JMSException
  {
    checkClosed();
    // Connection consumers are always rejected; only the closed check runs first.
    throw new JMSException("Connection Consumer is not supported");
  }

  /**
   * @param isXA indicates XA
   * @param transacted whether a non-XA session is transacted
   * @param acknowledgeMode acknowledge mode of a non-XA session
   * @param mc the managed connection
   * @throws JMSException the JMS exception
   * @return session adapter
   * @see com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter#createSession(boolean, boolean, int, JMSSessionManagedConnection)
   */
  public JMSSessionAdapter createSession(boolean isXA,
                                         boolean transacted, int acknowledgeMode, 
                                         JMSSessionManagedConnection mc)
      throws JMSException
  {
    // Overrides the parent so pooled requests on a queue connection build queue sessions. Reuse
    // and reference counting follow the parent: a reference is added and mc registered only when a
    // new session is created.
    JMSSessionAdapter a = null;
    if (isXA)
    {
      XAQueueSession s = (XAQueueSession)mc.getJMSSession(); 
      if (s == null)
      {
        s = m_connection.createXAQueueSession();
        JMSConnectionPool.addReference(getConnectionTracking());
        getConnectionTracking().addChildObject(mc);
      }

      trackSession(mc);
      a = new SonicXAQueueSessionAdapter(this, (progress.message.jclient.xa.XAQueueSession)s,mc);
    }
    else 
    {
      // This cast assumes any session already held by mc here is a QueueSession.
      QueueSession s = (QueueSession)mc.getJMSSession();
      if (s == null)
      {
        s = m_connection.createQueueSession(transacted, acknowledgeMode);
        JMSConnectionPool.addReference(getConnectionTracking());
        getConnectionTracking().addChildObject(mc);
      }

      // trackSession runs whether the session was reused or newly created.
      trackSession(mc); 
      a = new SonicQueueSessionAdapter(this, (progress.message.jclient.QueueSession)s,mc);
    }
    
    return a;
  }

}
