package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import javax.jms.XAQueueConnectionFactory;

/**
 * The SonicXAQueueConnectionFactory enables a client to lookup 
 * and create SonicXAQueueConnection.  A SonicXAQueueConnectionFactory is 
 * created vial JNDI.  All the specified properties (e.g. getter/setters) 
 * must be set upon creation of this object.
 * 
 * For JMS, please refer to the SonicMQ JMS Programmer's Guide.
 * For JCA, please refer to the SonicMQ Junction Adapter Installation and 
 * Programming Guide.
 */
public interface SonicXAQueueConnectionFactory extends SonicXAConnectionFactory,
        XAQueueConnectionFactory  
{
}
