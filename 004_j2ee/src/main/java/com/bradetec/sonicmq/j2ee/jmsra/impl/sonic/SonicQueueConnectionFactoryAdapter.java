/*
 * Hands out queue connections. Each call gets a tracked connection from the shared pooled
 * connection factory. It then wraps the Sonic queue connection held by that tracking object in an
 * adapter, which shares this factory's connection manager and managed connection factory.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueConnectionFactory;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.QueueConnectionFactory;

public class SonicQueueConnectionFactoryAdapter extends SonicConnectionFactoryAdapter
			implements SonicQueueConnectionFactory
{
    public SonicQueueConnectionFactoryAdapter( QueueConnectionFactory qcf,
					       ConnectionManager cm,
					       JMSManagedConnectionFactory mcf )
    {
	super( qcf, cm, mcf );
    }


    /**
     * Make JMS connection instance
     */
    public QueueConnection createQueueConnection()
		    throws JMSException
    {
        ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
		// The cast throws ClassCastException if the pooled connection is not a Sonic queue
		// connection.
		return new SonicQueueConnectionAdapter(ct, (progress.message.jclient.QueueConnection)ct.getConnection(), getCM(), getMCF());
    }

    /**
     * Make JMS connection instance for the given user
     */
    public QueueConnection createQueueConnection(String username, String password)
		    throws JMSException
    {
        // The credentials go to the pool, so the tracked connection it returns is opened for this
        // user.
        ConnectionTracking ct = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, username, password);

        SonicQueueConnectionAdapter ret = new SonicQueueConnectionAdapter(ct, (progress.message.jclient.QueueConnection)ct.getConnection(), getCM(), getMCF());
		// Only the user name is recorded on the adapter; the password is not kept here.
		ret.setUsername(username);
		return ret;
    }

	/**
	 * @see SonicConnectionFactoryAdapter#getType()
	 */
	public short getType()
	{
		// Reports the queue type, unlike the topic and generic factory adapters.
		return JMSConstants.JMS_QUEUE;
	}

}
