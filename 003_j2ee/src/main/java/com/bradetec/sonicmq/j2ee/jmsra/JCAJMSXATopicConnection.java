package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XATopicConnection;

/**
 * The JCA API XATopicConnection enables a JCA RA client to create one or more JCAJMSXATopicSessions for a JCAJMSTopicConnection.  
 * JCAJMSXATopicConnections are created via the JCAJMSConnectionFactory.  
 * For more information on JCA RA refer to SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSXATopicConnection extends JCAJMSTopicConnection, JCAJMSXAConnection, XATopicConnection
{
}
