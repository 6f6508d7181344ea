/*
 * Creates XA connections and contexts for Sonic inside the resource adapter. Both createConnection
 * forms forward to the XA forms, so every connection this factory hands out is XA. Each one is
 * obtained from the shared pooled connection factory as a ConnectionTracking record. Its
 * underlying Sonic connection is wrapped in SonicXAConnectionAdapter together with this factory's
 * connection manager and managed connection factory. The context methods wrap such a connection in
 * XAJMSContextAdapter.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.XAJMSContextAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAConnectionFactory;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.JMSExceptionUtils;
import progress.message.jclient.xa.XAConnectionFactory;

/**
 * Sonic implementation of XAConnectionFactory.
 *	
 */
public class SonicXAConnectionFactoryAdapter
	extends SonicConnectionFactoryAdapter
	implements SonicXAConnectionFactory {

	private XAConnectionFactory m_factory;

	public SonicXAConnectionFactoryAdapter(XAConnectionFactory factory,
                                         ConnectionManager cm,
                                         JMSManagedConnectionFactory mcf) {
		super(factory,cm,mcf);
		m_factory = factory;
	}

  /* (non-Javadoc)
   * @see javax.jms.ConnectionFactory#createConnection()
   */
  public Connection createConnection() throws JMSException {
    // Returning the XA adapter keeps callers of the plain API on the same pooled,
    // transaction-capable path.
    return createXAConnection();
  }

  /* (non-Javadoc)
   * @see javax.jms.ConnectionFactory#createConnection(java.lang.String, java.lang.String)
   */
  public Connection createConnection(String user, String pass) throws JMSException {
    return createXAConnection(user,pass);
  }
    
	public XAConnection createXAConnection() throws JMSException {
    // get the pooled connection factory and create a connection
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);

    // The cast assumes the pooled connection for this factory is a Sonic XA connection; any other
    // type raises ClassCastException. Unlike the credentialed form, this path records no user
    // name.
    return new SonicXAConnectionAdapter(ct, 
        (progress.message.jclient.xa.XAConnection)ct.getConnection(), getCM(), getMCF());

	}
	
	/* (non-Javadoc)
	 * @see javax.jms.XAConnectionFactory#createXAConnection(java.lang.String, java.lang.String)
	 */
	public XAConnection createXAConnection(String userName, String password) throws JMSException {
    // get the pooled connection factory and create a connection
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, userName, password);

    // create the adapter
	  SonicXAConnectionAdapter ca = new SonicXAConnectionAdapter(ct, 
        (progress.message.jclient.xa.XAConnection)ct.getConnection(), getCM(), getMCF());

    // fill in the user name
    ca.setUsername(userName);

    // By this point the adapter carries the caller's user name, while the password has gone only
    // to the pool.
    return ca;
	}

    /**
     *  Creates an XA context
     *  
     * @see javax.jms.XAConnectionFactory#createXAContext()
     * @return an XAJMSContext
     */
    public XAJMSContext createXAContext()
    {
        try
        {
            return new XAJMSContextAdapter(createXAConnection());
        }
        catch (JMSException e)
        {
            // JMSContext methods declare no checked exceptions, so a failed connection surfaces as
            // the runtime exception that JMSExceptionUtils converts it into.
            throw  JMSExceptionUtils.convertToRuntimeException(e);
        }
    }
    
    /**
     *  Creates an XA context
     *  
     * @see javax.jms.XAConnectionFactory#createXAContext(String,String)
     * @return an XAJMSContext
     */
    public XAJMSContext createXAContext(String userName, String password)
    {
        try
        {
            return new XAJMSContextAdapter(createXAConnection(userName,password));
        }
        catch (JMSException e)
        {
            throw  JMSExceptionUtils.convertToRuntimeException(e);
        }
    }
    
  public short getType()
  {
    // Reports the unified XA type code, the same code SonicXAConnectionAdapter puts in its
    // requests for XA sessions.
    return JMSConstants.JMS_XA_UNIFIED;
  }
}
