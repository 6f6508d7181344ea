package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XASession;

/**
 * The JCA API XA Session provides a JCA RA client access to a
 * javax.transaction.xa.XAResource object.
 */
public interface JCAJMSXASession extends JCAJMSSession, XASession
{
}
