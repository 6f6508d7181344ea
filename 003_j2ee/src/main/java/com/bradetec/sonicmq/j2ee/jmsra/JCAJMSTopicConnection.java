package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.TopicConnection;

/**
 * The JCA API TopicConnection enables a JCA RA client to create one or more
 * JCAJMSSessions for a JMSTopicConnection.  JCAJMSTopicConnections are created 
 * via JCAJMSTopicConnectionFactory.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSTopicConnection extends JCAJMSConnection, TopicConnection
{
}
