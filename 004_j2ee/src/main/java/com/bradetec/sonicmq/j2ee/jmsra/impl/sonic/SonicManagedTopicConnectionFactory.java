package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;

import javax.jms.JMSException;
import javax.resource.ResourceException;

import progress.message.jclient.TopicConnectionFactory;

/**
 * Managed connection factory whose connection factory hands out topic connections.
 */
public class SonicManagedTopicConnectionFactory extends SonicManagedConnectionFactory
{
    /**
     * Every call builds a new native factory, configured from this holder's properties.
     */
    protected Object createConnectionFactoryInternal()
        throws ResourceException
    {
        try
        {
            TopicConnectionFactory factory = new TopicConnectionFactory();
            copyProperties(factory);
            return new SonicTopicConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
            throw new ResourceException(e);
        }
    }

    public int getType(){
        return JMSConstants.JMS_TOPIC;
    }
}
