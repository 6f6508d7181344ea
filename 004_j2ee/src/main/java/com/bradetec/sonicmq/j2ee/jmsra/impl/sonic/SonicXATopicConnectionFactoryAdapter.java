/*
 * Hands out XA topic connections and XA JMS contexts by taking a tracked connection from the
 * shared pooled factory and wrapping it with this factory's connection manager and managed
 * connection factory. The plain createConnection and createTopicConnection entry points are
 * redirected to their XA versions, so a caller asking for a non-XA connection still gets an XA
 * adapter. Generic requests give a generic XA connection adapter, and topic requests give a topic
 * adapter. Credentialed calls hand the user name and password to the pool and record the user name
 * on the adapter.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.XAJMSContextAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXATopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;
import javax.jms.XATopicConnection;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.JMSExceptionUtils;
import progress.message.jclient.xa.XATopicConnectionFactory;

public class SonicXATopicConnectionFactoryAdapter 
	extends SonicTopicConnectionFactoryAdapter
	implements SonicXATopicConnectionFactory 
{
	
	private XATopicConnectionFactory m_factory;
			  
	public SonicXATopicConnectionFactoryAdapter(
		XATopicConnectionFactory factory,
		ConnectionManager cm,
		JMSManagedConnectionFactory mcf
		)
	{
		super(factory, cm, mcf);
		m_factory = factory;
	}		

  
    
    
   	  public javax.jms.Connection  createConnection() throws JMSException{
      	 return createXAConnection();
     }

   
     public javax.jms.Connection  createConnection(String username, String password) throws JMSException{
     	
     	return createXAConnection(username, password);
    }
    
    
	
	public javax.jms.XATopicConnection createXATopicConnection()
		throws JMSException										
	{
        
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
		
    // The pooled connection must be a client XA topic connection, otherwise the cast throws
    // ClassCastException.
    return new SonicXATopicConnectionAdapter(ct,(progress.message.jclient.xa.XATopicConnection)ct.getConnection(), getCM(), getMCF());
	}

	public XATopicConnection createXATopicConnection(String username, String password) 
		throws JMSException
	{
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, username, password);
		        
		SonicXATopicConnectionAdapter connection =
			new SonicXATopicConnectionAdapter(ct, (progress.message.jclient.xa.XATopicConnection)ct.getConnection(),getCM(), getMCF());
		connection.setUsername(username);
		return connection;
	}

	public XAConnection createXAConnection() throws JMSException										
	{
    
    ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
    // Generic XA requests are wrapped as a generic XA connection, without the topic methods.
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
  
  public XAJMSContext createXAContext() {
		
		try {
			// A JMSException is rethrown in the runtime form built by the client utility, because
			// context creation declares no checked exceptions.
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
	 * Overrides the non-XA superclass so that topic connections from this factory are XA topic
	 * connections.
	 */
	@Override
	public TopicConnection createTopicConnection()
		throws JMSException										
	{
		return createXATopicConnection();
	}

	@Override
	public TopicConnection createTopicConnection(String username, String password) 
		throws JMSException
	{
		return createXATopicConnection(username,password);
	}



    /**
     * Reports the XA topic kind for this factory.
     */
    public short getType() { return JMSConstants.JMS_XA_TOPIC;}


}
