package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XATopicSession;

/**
 * The SonicMQ JMS API XATopicSession to provides access to a javax.transaction.xa.XAResource object.
 * In the absence of an external JTA transaction coordinator, this interface is ignored. 
 * For more information on JCA RA refer to  SonicMQ SE JCA Manual.
 */
public interface JCAJMSXATopicSession extends JCAJMSXASession, JCAJMSSession, XATopicSession
{
}
