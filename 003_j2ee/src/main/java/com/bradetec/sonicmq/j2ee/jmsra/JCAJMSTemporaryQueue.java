package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TemporaryQueue;

/**
 * The JCA API TemporaryQueue enable a JCA RA client to create a temporary 
 * queue valid for the life of the JCAJMSConnection. JCAJMSTemporaryQueue 
 * are created via the JCAJMSConnection.  For more information on JCA RA 
 * refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTemporaryQueue extends TemporaryQueue
{
}
