package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.QueueReceiver;

/**
 * The JCA API QueueReceiver enables a JCA RA client to receive messages 
 * from a destination.  JCAJMSQueueReceivers are created via the 
 * JCAJMSQueueSession.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSQueueReceiver extends JCAJMSMessageConsumer, QueueReceiver
{
}
