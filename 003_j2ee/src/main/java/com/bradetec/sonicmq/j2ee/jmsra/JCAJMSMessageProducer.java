package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.MessageProducer;

/**
 * The JCA API MessageProducer enables a JCA RA client to send messages to 
 * a destination.  JCAJMSMessageProducers are created via the 
 * JCAJMSQueueSession or JCAJMSTopicSession.  For more information on JCA RA 
 * refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSMessageProducer extends MessageProducer
{
}
