package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.Session;

/**
 * The JCA API Session enables a JCA RA client to create JCAJMSMessageConsumer,
 * JCAJMSMessageProducer, JCAJMSMessages,and commit/rollback on a 
 * JCAJMSConnection.
 * 
 * JCAJMSSessions are created via the JCAJMSConnection.  For more information 
 * on JCA RA refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSSession extends Session
{
}
