package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAQueueConnection;

import progress.message.jclient.xa.XAQueueConnection;

/**
 * The SonicXAQueueConnection enables a client to create one or more
 * SonicXASession for a JMS point-to-point (queue) session.  
 * SonicXAQueueConnection are created via their respective ConnectionFactory.  
 * 
 * For JMS, please refer to the SonicMQ JMS Programmer's Guide.
 * For JCA, please refer to the SonicMQ Junction Adapter Installation and 
 * Programming Guide.
 * 
 */
public interface SonicXAQueueConnection extends JCAJMSXAQueueConnection, 
        SonicQueueConnection, 
        XAQueueConnection, 
        SonicXAConnection 
{
}
