package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.QueueBrowser;

/**
 * The JCA API QueueBrowser enables a JCA RA client to browse the messages in 
 * a queue.  JCAJMSQueueBrowsers are created via the JCAJMSQueueSession.  
 * For more information on JCA RA refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSQueueBrowser extends QueueBrowser
{
}
