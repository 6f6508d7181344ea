package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSMessageConsumer;

import progress.message.jclient.MessageConsumer;

/**
 * The SonicMessageConsumer enables a client to receive messages 
 * from a destination. 
 * 
 * SonicMessageConsumers are created via a SonicSession via a Create 
 * Consumer function.
 * For JMS, please refer to the SonicMQ JMS Manual.
 * For JCA, please refer to the SonicMQ SE JCA Manual.
 * 
 */
public interface SonicMessageConsumer extends 
        JCAJMSMessageConsumer,
        MessageConsumer
{
}
