package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSSession;

import progress.message.jclient.TopicSession;

/**
 * The SonicTopicSession enables a client to create 
 * SonicTopicSubscribers, SonicTopicPublishers, SonicMessages,and commit/rollback 
 * on a SonicConnection.
 * 
 * SonicTopicSessions are created via the SonicTopicConnection.  
 * For more information refer to SonicMQ SE UF Manual.
 * 
 */
public interface SonicTopicSession extends 
        JCAJMSSession, 
        TopicSession,        
        SonicSession
{
}
