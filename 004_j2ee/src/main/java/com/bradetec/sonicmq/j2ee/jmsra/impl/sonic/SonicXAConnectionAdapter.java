package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAConnection;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.XASession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.xa.XAConnection;

/**
 * 
 * Sonic implementation of XAConnection.
 *	
 */
public class SonicXAConnectionAdapter extends SonicConnectionAdapter implements SonicXAConnection
{
	/**
	 * Kept as the Sonic XA type so XA-only calls need no cast. The same object is also passed to
	 * the base class.
	 */
	XAConnection m_connection;

	public SonicXAConnectionAdapter(ConnectionTracking ct,
                                  XAConnection con,
	                                ConnectionManager cm,
                                  JMSManagedConnectionFactory mcf)
	{
		super(ct, con,cm,mcf);
		m_connection = con;
	}

	/* (non-Javadoc)
	 * @see javax.jms.XAConnection#createXASession()
	 */
	public XASession createXASession() throws JMSException
	{
		checkClosed();
		// XA and transacted are both true and the mode is SESSION_TRANSACTED. Type code 3 is the
		// same value SonicXAConnectionFactoryAdapter.getType returns.
		JMSConnectionRequestInfo ci = 
			new JMSConnectionRequestInfo(true,true,Session.SESSION_TRANSACTED,
			                             this,getConnectionID(),JMSConstants.JMS_XA_UNIFIED,
                                   getPoolSessions(), getPreserveSessionsMidTxn());		                             
		try
		{
			// The cast assumes the managed connection factory answers this request with a
			// SonicXASessionAdapter.
			return (SonicXASessionAdapter)m_cm.allocateConnection(m_mcf,ci);
		}
		catch(ResourceException ex)
		{
			// ResourceException becomes JMSException with the message copied and the cause linked,
			// so JMS callers see only JMS exceptions.
			JMSException je = new JMSException(ex.getMessage());
			je.setLinkedException(ex);
			throw je;
		}
	}

	/* (non-Javadoc)
	 * @see javax.jms.XAConnection#createXASession()
	 */
	public XASession createXASession(String name) throws JMSException
	{
		checkClosed();
    // The closed check runs first, so a closed connection reports closed rather than unsupported.
    throw new JMSException("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
	}

  /**
   *  Creates a Sonic Session
   * 
   *  Every request is served by an XA session from the connection manager, so the session's
   *  work joins the caller's global transaction whatever the arguments say.
   *  
   *  @see javax.jms.Connection#createSession(boolean, int)
   *  
   */
  public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
  {
    checkClosed();
    // Type code 0 here. Sessions of an XA connection are XA sessions, so transacted is set, and
    // it sets both the XA flag and the transacted flag.
    transacted = true;
    JMSConnectionRequestInfo ci = 
      new JMSConnectionRequestInfo(transacted,transacted,acknowledgeMode,
                                   this,getConnectionID(),JMSConstants.JMS_UNIFIED,
                                   getPoolSessions(), getPreserveSessionsMidTxn());                                   
    try
    {
      if (transacted)
      {
        //Acquire an XA Session from the pool. The handle the pool handed out is returned, so
        //closing it gives the session back to the pool.
        return (SonicXASessionAdapter)m_cm.allocateConnection(m_mcf,ci);
      }
      else 
      {
        //Acquire an non-XA Session from the pool
        return (SonicSessionAdapter)m_cm.allocateConnection(m_mcf,ci);
      }
    }
    catch(ResourceException ex)
    {
      JMSException je = new JMSException(ex.getMessage());
      je.setLinkedException(ex);
      throw je;
    }
  }
  

  /** @throws JMSException the JMS exception to throw
   * @see javax.jms.XAConnection#getConnection()
   */
  public Connection getConnection() throws JMSException
  {
    checkClosed();
    return m_connection.getConnection();
  }

  /**
   * @param isXA indicates XA
   * @param transacted whether a non-XA session is transacted
   * @param acknowledgeMode acknowledge mode of a non-XA session
   * @param mc the managed connection
   * @throws JMSException the JMS exception
   * @see com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter#createSession(boolean, boolean, int, JMSSessionManagedConnection)
   */
  public JMSSessionAdapter createSession(boolean isXA,
                                        boolean transacted,
                                        int acknowledgeMode, JMSSessionManagedConnection mc) throws JMSException
  {
    // Called back when a session is built for a managed connection. A session already held by mc
    // is reused. Only a newly created one adds a pool reference and registers mc as a child, so
    // each underlying session is counted once.
    JMSSessionAdapter a = null;
    if (isXA)
    {
      XASession s = (XASession)mc.getJMSSession();
      if (s == null)
      {
        s = m_connection.createXASession();
        JMSConnectionPool.addReference(getConnectionTracking());
        getConnectionTracking().addChildObject(mc);
      }

      // trackSession runs on both the reuse and the creation path.
      trackSession(mc);
      a = new SonicXASessionAdapter(this, (progress.message.jclient.xa.XASession)s, mc);
    }
    else 
    {
      Session s  = mc.getJMSSession();
      if (s == null)
      {
        // transacted and acknowledgeMode take effect only in this branch; the XA branch ignores
        // them.
        s = m_connection.createSession(transacted, acknowledgeMode);
        JMSConnectionPool.addReference(getConnectionTracking());
        getConnectionTracking().addChildObject(mc);
      }

      trackSession(mc);
      a = new SonicSessionAdapter(this, (progress.message.jclient.Session)s,mc);
    }
    
    return a;
  }
}
