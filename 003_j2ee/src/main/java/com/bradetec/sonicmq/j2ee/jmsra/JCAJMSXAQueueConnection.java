package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XAQueueConnection;

/**
 * The JCA API XAQueueConnection enables a JCA RA client to create one or more JCAJMSXAQueueSessions for a JCAJMSQueueConnection.  
 * JCAJMSXAQueueConnections are created via the JCAJMSConnectionFactory.  
 * For more information on JCA RA refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSXAQueueConnection extends JCAJMSQueueConnection, JCAJMSXAConnection, XAQueueConnection
{
}
