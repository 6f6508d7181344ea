package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueConnection;

import progress.message.jclient.QueueConnection;

/**
 * The SonicQueueConnection enables a client to create one or more
 * SonicSession for a JMS point-to-point session.  
 * SonicQueueConnection are created via their respective ConnectionFactory.  
 * For JMS, please refer to the SonicMQ JMS Manual.
 * For JCA, please refer to the SonicMQ SE JCA Manual.
 * 
 */
public interface SonicQueueConnection extends QueueConnection, JCAJMSQueueConnection, SonicConnection
{
}
