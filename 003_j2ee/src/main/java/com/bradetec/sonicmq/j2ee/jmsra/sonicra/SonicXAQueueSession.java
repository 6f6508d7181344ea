package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAQueueSession;

import progress.message.jclient.xa.XAQueueSession;

/**
 * The SonicXAQueueSession enables a client to create SonicQueueReceiver,
 * SonicQueueSender, SonicMessages, QueueBrowser(s), TemporaryQueue(s), have 
 * access to the javax.transaction.xa.XAResource, and the ability to commit/rollback on 
 * a SonicQueueConnection.
 * 
 * SonicXAQueueSessions are created via the SonicXAQueueConnection.  For more 
 * information refer to SonicMQ Junction Adapter Guide.
 * 
 */
public interface SonicXAQueueSession extends JCAJMSXAQueueSession,  
        XAQueueSession,
        SonicXASession
{
}
