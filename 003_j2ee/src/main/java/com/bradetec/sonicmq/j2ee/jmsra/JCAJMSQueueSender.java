package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.QueueSender;

/**
 * The JCA API QueueSender enables a JCA RA client to send messages 
 * to a destination.  JCAJMSQueueSenders are created via the 
 * JCAJMSQueueSession.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSQueueSender extends JCAJMSMessageProducer, QueueSender
{
}
