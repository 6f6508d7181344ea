package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;

import javax.jms.JMSException;
import javax.resource.ResourceException;

import progress.message.jclient.xa.XAQueueConnectionFactory;

/**
 * Managed connection factory whose connection factory hands out XA queue connections.
 */
public class SonicManagedXAQueueConnectionFactory extends SonicManagedXAConnectionFactory
{
    /**
     * Every call builds a new native factory, configured from this holder's properties.
     */
    protected Object createConnectionFactoryInternal()
        throws ResourceException
    {
        try
        {
            XAQueueConnectionFactory factory = new XAQueueConnectionFactory();
            copyProperties(factory);
            return new SonicXAQueueConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
            throw new ResourceException(e);
        }
    }

    public int getType(){
        return JMSConstants.JMS_XA_QUEUE;
    }
}
