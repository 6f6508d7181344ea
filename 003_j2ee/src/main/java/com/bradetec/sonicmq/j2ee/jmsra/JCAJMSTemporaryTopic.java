package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TemporaryTopic;

/**
 * The JCA API TemporaryTopic enable a JCA RA client to create a temporary 
 * topic valid for the life of the JCAJMSConnection. JCAJMSTemporaryTopic 
 * are created via the JCAJMSConnection.  For more information on JCA RA 
 * refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTemporaryTopic extends TemporaryTopic
{
}
