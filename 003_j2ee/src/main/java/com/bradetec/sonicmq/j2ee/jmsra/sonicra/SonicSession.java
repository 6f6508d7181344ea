package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSSession;

import progress.message.jclient.Session;

/**
 * The SonicSession enables a client to create SonicMessageConsumer,
 * SonicMessageProducer, SonicMessages,and commit/rollback on a SonicConnection.
 * 
 * SonicSessions are created via the SonicConnection.  For more information 
 * see SonicMQ SE UF Manual.
 * 
 */
public interface SonicSession extends Session,  
        JCAJMSSession 
{

}
