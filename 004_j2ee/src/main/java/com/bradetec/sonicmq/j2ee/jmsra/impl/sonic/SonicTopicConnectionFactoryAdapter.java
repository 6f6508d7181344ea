/*
 * Hands out topic connections for the resource adapter. Each call draws a tracked physical
 * connection from the shared SonicPooledConnectionFactory and wraps it in a
 * SonicTopicConnectionAdapter, together with the connection manager and managed connection factory
 * inherited from the base class.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicTopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.TopicConnectionFactory;

public class SonicTopicConnectionFactoryAdapter extends SonicConnectionFactoryAdapter implements
        SonicTopicConnectionFactory 
{
    
    private TopicConnectionFactory m_factory;
    
    public SonicTopicConnectionFactoryAdapter(TopicConnectionFactory factory, ConnectionManager cm,
                                              JMSManagedConnectionFactory mcf)
    {
        super(factory, cm, mcf);
        
        m_factory = factory;
    }

    public TopicConnection createTopicConnection() throws JMSException 
    {
        
        // The pool is given this adapter as its factory. The physical connection inside the
        // returned tracking object is cast to the Sonic TopicConnection type.
        ConnectionTracking connectionTrack = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
        
        return new SonicTopicConnectionAdapter(connectionTrack, (progress.message.jclient.TopicConnection) connectionTrack.getConnection(), getCM(), getMCF());
    }

    public TopicConnection createTopicConnection(String name, String passwd)
    throws JMSException
    {        
        // The credentials go to the pool along with the request. Only the user name is then stored
        // on the adapter; the password is not.
        ConnectionTracking connectionTrack = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, name, passwd);
        
        SonicTopicConnectionAdapter connection = new SonicTopicConnectionAdapter(connectionTrack, (progress.message.jclient.TopicConnection) connectionTrack.getConnection(), getCM(), getMCF());
        connection.setUsername(name);
        
        return connection;
    }
    
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.sonic.SonicConnectionFactoryAdapter#getType()
     */
    public short getType()
    {
        // 1 denotes a topic connection factory
        return JMSConstants.JMS_TOPIC;
    }
}
