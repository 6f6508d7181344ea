package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.MessageConsumer;

/**
 * The JCA API MessageConsumer enables a JCA RA client to receive messages from 
 * a destination.  JCAJMSMessageConsumers are created via the 
 * JCAJMSQueueSession or JCAJMSTopicSession.  For more information on JCA RA 
 * refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSMessageConsumer extends MessageConsumer
{
}
