package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;

import javax.jms.JMSException;
import javax.resource.ResourceException;

import progress.message.jclient.xa.XAConnectionFactory;

/**
 * Managed connection factory for XA: its managed connections hold XA sessions, so the sessions
 * handed out can join a global transaction.
 */
public class SonicManagedXAConnectionFactory extends SonicManagedConnectionFactory
{
    /**
     * Every call builds a new native factory, configured from this holder's properties.
     */
    protected Object createConnectionFactoryInternal()
        throws ResourceException
    {
        try
        {
            XAConnectionFactory factory = new XAConnectionFactory();
            copyProperties(factory);
            return new SonicXAConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
            throw new ResourceException(e);
        }
    }

    public int getType(){
        return JMSConstants.JMS_XA_UNIFIED;
    }
}
