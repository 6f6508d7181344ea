package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueReceiver;

import progress.message.jclient.QueueReceiver;

/**
 * The SonicQueueReceiver enables a client to receive messages 
 * from a destination.  
 * 
 * SonicQueueReceivers are created via the SonicSession.  
 * For more information refer to SonicMQ SE Manual.
 * 
 */
public interface SonicQueueReceiver extends JCAJMSQueueReceiver, 
        QueueReceiver, 
        SonicMessageConsumer
{

}
