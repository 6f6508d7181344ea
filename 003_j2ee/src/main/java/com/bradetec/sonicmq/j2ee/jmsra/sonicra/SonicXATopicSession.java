package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXATopicSession;

import progress.message.jclient.xa.XATopicSession;

/**
 * The SonicXATopicSession enables a client to create 
 * SonicTopicSubscribers, SonicTopicPublishers, access the javax.transaction.xa.XAResource, SonicMessages,and commit/rollback 
 * on a SonicXATopicConnection.
 * 
 * SonicXATopicSessions are created via the SonicXATopicConnection.  
 * For more information refer to SonicMQ Junction Adapter Guide.
 * 
 */
public interface SonicXATopicSession extends JCAJMSXATopicSession, 
        XATopicSession,
        SonicXASession
{
}
