/*
 * Hands out XA connections and XA JMS contexts for queue messaging by taking a tracked connection
 * from the shared pooled factory and wrapping it in an adapter that carries this factory's
 * connection manager and managed connection factory. The plain and queue entry points are routed
 * to their XA counterparts, so callers always receive XA-capable adapters. The credentialed paths
 * pass the user name and password to the pool and also record the user name on the adapter, while
 * the no-argument paths leave it unset. For the context methods, a JMSException from connection
 * creation is turned into a runtime exception.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.XAJMSContextAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAQueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;
import javax.jms.XAQueueConnection;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.JMSExceptionUtils;
import progress.message.jclient.xa.XAQueueConnectionFactory;

public class SonicXAQueueConnectionFactoryAdapter
	extends SonicQueueConnectionFactoryAdapter
	implements SonicXAQueueConnectionFactory 
{
	
	private XAQueueConnectionFactory m_factory;
	
	public SonicXAQueueConnectionFactoryAdapter(
		XAQueueConnectionFactory factory,
		ConnectionManager cm,
		JMSManagedConnectionFactory mcf
		)
		  {
		super(factory, cm, mcf);
		m_factory = factory;
		}
		
    
    
   	  /**
   	   * A generic connection request yields a generic XA connection adapter, not a queue-specific
   	   * one.
   	   */
   	  public javax.jms.Connection  createConnection() throws JMSException{
      	 return createXAConnection();
     }

   
     public javax.jms.Connection  createConnection(String username, String password) throws JMSException{
     	
     	return createXAConnection(username, password);
    }
    
	
	/**
	 * Returned queue connections are XA queue connection adapters, built by the XA queue path
	 * below.
	 */
	public QueueConnection createQueueConnection() throws JMSException										
	{
		return createXAQueueConnection();
	}

	public QueueConnection createQueueConnection(String username, String password) throws JMSException
	{
		return createXAQueueConnection(username,password);
	}

	public javax.jms.XAQueueConnection createXAQueueConnection()
		throws JMSException										
	{
    // The tracked connection comes from the pool for this factory, and its underlying connection
    // must be a client XA queue connection or the cast throws ClassCastException.
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
		return new SonicXAQueueConnectionAdapter(ct,(progress.message.jclient.xa.XAQueueConnection)ct.getConnection(), getCM(), getMCF());
	}

	public XAQueueConnection createXAQueueConnection(String username, String password) 
		throws JMSException
	{
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, username, password);
		SonicXAQueueConnectionAdapter connection =
			new SonicXAQueueConnectionAdapter(ct, (progress.message.jclient.xa.XAQueueConnection)ct.getConnection(), getCM(), getMCF());
		connection.setUsername(username);
		return connection;
	}

	public XAConnection createXAConnection() throws JMSException										
	{
    
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
    return new SonicXAConnectionAdapter(ct, (progress.message.jclient.xa.XAConnection)ct.getConnection(), getCM(), getMCF());

	}

	public XAConnection createXAConnection(String username, String password) 
		throws JMSException
	{
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, username, password);
		SonicXAConnectionAdapter connection =
			new SonicXAConnectionAdapter(ct, (progress.message.jclient.xa.XAConnection)ct.getConnection(), getCM(), getMCF());
		connection.setUsername(username);
		return connection;
	}
    
  
  /**
   * Context creation cannot throw the checked JMSException, so failures surface as the runtime
   * exception that the client utility builds from it.
   */
  public XAJMSContext createXAContext() {
		
		try {
			return new XAJMSContextAdapter(createXAConnection());
		}
		catch (JMSException ex) {
			throw JMSExceptionUtils.convertToRuntimeException(ex);

		}		

	
  }

	public XAJMSContext createXAContext(String userName, String password) {
		
		try {
			return new XAJMSContextAdapter(createXAConnection(userName, password));
      				
		}
		catch (JMSException ex) {
			throw JMSExceptionUtils.convertToRuntimeException(ex);

		}			
	}
    

    /**
     * Reports the XA queue kind rather than the plain queue kind of the superclass.
     */
    public short getType() { return JMSConstants.JMS_XA_QUEUE;}

}
