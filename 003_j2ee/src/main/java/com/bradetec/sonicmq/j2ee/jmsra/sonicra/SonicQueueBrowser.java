package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueBrowser;

import progress.message.jclient.QueueBrowser;

/**
 * The SonicQueueBrowser enables a client to browse the messages in 
 * a queue.  
 * 
 * SonicQueueBrowsers are created via the SonicSession.  
 * For more information refer to SonicMQ SE Manual.
 * 
 */
public interface SonicQueueBrowser extends
        JCAJMSQueueBrowser,
        QueueBrowser
{
}
