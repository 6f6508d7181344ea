package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.QueueConnection;

/**
 * The JCA API QueueConnection enables a JCA RA client to create one or more
 * JCAJMSSessions for a JMSQueueConnection.  JCAJMSQueueConnections are created 
 * via JCAJMSQueueConnectionFactory.  For more information on JCA RA refer to 
 * SonicMQ SE JCA Manual.
 * 
 */
public interface JCAJMSQueueConnection extends JCAJMSConnection, QueueConnection
{
}
