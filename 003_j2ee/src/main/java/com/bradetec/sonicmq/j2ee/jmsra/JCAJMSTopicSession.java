package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TopicSession;

/**
 * The JCA API TopicSession enables a JCA RA client to create 
 * JCAJMSTopicSubscribers, JCAJMSTopicPublishers, JCAJMSMessages,and commit/rollback 
 * on a JCAJMSConnection.
 * 
 * JCAJMSTopicSessions are created via the JCAJMSTopicConnection.  
 * For more information on JCA RA refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTopicSession extends JCAJMSSession, TopicSession
{
}
