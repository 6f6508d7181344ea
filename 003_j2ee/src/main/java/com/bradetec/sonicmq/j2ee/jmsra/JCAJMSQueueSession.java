package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.QueueSession;

/**
 * The JCA API QueueSession enables a JCA RA client to create JCAJMSQueueReceiver,
 * JCAJMSQueueSender, JCAJMSMessages, QueueBrowser(s), TemporaryQueue(s), and
 * the ability to commit/rollback on a JCAJMSQueueConnection.
 * 
 * JCAJMSQueueSessions are created via the JCAJMSQueueConnection.  For more 
 * information on  JCA RA  refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSQueueSession extends JCAJMSSession, QueueSession
{
}
