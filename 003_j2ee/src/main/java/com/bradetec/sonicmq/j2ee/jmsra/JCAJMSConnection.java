package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.Connection;

/**
 * The JCA API Connection enables a JCA RA client to create one or more
 * JCAJMSSessions for a JMSConnection.  JCAJMSConnections are created via 
 * JCAJMSConnectionFactory.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSConnection extends Connection
{
}
