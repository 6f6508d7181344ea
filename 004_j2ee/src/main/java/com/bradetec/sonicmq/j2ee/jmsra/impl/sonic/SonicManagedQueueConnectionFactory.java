package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;

import javax.jms.JMSException;
import javax.resource.ResourceException;

import progress.message.jclient.QueueConnectionFactory;

/**
 * Managed connection factory whose connection factory hands out queue connections.
 */
public class SonicManagedQueueConnectionFactory extends SonicManagedConnectionFactory
{
    /**
     * Every call builds a new native factory, configured from this holder's properties.
     */
    protected Object createConnectionFactoryInternal()
        throws ResourceException
    {
        try
        {
            QueueConnectionFactory factory = new QueueConnectionFactory();
            copyProperties(factory);
            return new SonicQueueConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
            throw new ResourceException(e);
        }
    }

    public int getType(){
        return JMSConstants.JMS_QUEUE;
    }
}
