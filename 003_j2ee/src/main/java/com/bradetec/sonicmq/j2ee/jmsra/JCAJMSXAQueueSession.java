package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XAQueueSession;

/**
 * The SonicMQ JMS API XAQueueSession to provides access to a javax.transaction.xa.XAResource object.
 * In the absence of an external JTA transaction coordinator, this interface is ignored. 
 * For more information on JCA RA refer to  SonicMQ SE JCA Manual.
 */
public interface JCAJMSXAQueueSession extends JCAJMSXASession, JCAJMSSession, XAQueueSession
{
}
