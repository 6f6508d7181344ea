package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TopicSubscriber;

/**
 * The JCA API TopicSubscriber enables a JCA RA client to subscribe to messages
 * provided by a topic.  JCAJMSTopicSubscribers are created via the 
 * JCAJMSTopicSession.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTopicSubscriber extends JCAJMSMessageConsumer, TopicSubscriber
{
}
