package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TopicPublisher;

/**
 * The JCA API TopicPublisher enables a JCA RA client to send messages 
 * over a destination.  JCAJMSTopicPublishers are created via the 
 * JCAJMSTopicSession.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTopicPublisher extends JCAJMSMessageProducer, TopicPublisher
{
}
