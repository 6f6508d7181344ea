package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XAConnection;

/**
 * The JCA API XAConnection enables a JCA RA client to create one or more XA
 * JCAJMSXASessions for a JMSConnection.  JCAJMSXAConnections are created via 
 * JCAJMSConnectionFactory.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSXAConnection extends JCAJMSConnection, XAConnection
{
}
