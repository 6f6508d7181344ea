package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;

import javax.jms.JMSException;
import javax.resource.ResourceException;

import progress.message.jclient.xa.XATopicConnectionFactory;

/**
 * Managed connection factory whose connection factory hands out XA topic connections.
 */
public class SonicManagedXATopicConnectionFactory extends SonicManagedXAConnectionFactory
{
    /**
     * Every call builds a new native factory, configured from this holder's properties.
     */
    protected Object createConnectionFactoryInternal()
        throws ResourceException
    {
        try
        {
            XATopicConnectionFactory factory = new XATopicConnectionFactory();
            copyProperties(factory);
            return new SonicXATopicConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
            throw new ResourceException(e);
        }
    }

    public int getType(){
        return JMSConstants.JMS_XA_TOPIC;
    }
}
