package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXASession;

import progress.message.jclient.xa.XASession;

/**
 * The SonicXASession enables a client to create SonicQueueReceiver,
 * SonicQueueSender, SonicMessages, access the XAResource, 
 * and commit/rollback on a SonicQueueConnection.
 * 
 *  SonicXASessions are created via the SonicXAQueueConnection.  For more 
 * information refer to SonicMQ Junction Adapter Guide.
 * 
 */
public interface SonicXASession extends  
        XASession,  
        JCAJMSXASession,
        SonicSession 
{
}
