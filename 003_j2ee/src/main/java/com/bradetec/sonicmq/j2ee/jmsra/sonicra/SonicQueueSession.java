package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueSession;

import progress.message.jclient.QueueSession;

/**
 * The SonicQueueSession enables a client to create SonicQueueReceiver,
 * SonicQueueSender, SonicMessages, QueueBrowser(s), TemporaryQueue(s), and
 * the ability to commit/rollback on a JMSQueueConnection.
 * 
 * SonicQueueSessions are created via the SonicQueueConnection.  For more 
 * information refer to SonicMQ SE UFManual.
 * 
 */
public interface SonicQueueSession extends QueueSession,  
        JCAJMSQueueSession, 
        SonicSession 
{
}
