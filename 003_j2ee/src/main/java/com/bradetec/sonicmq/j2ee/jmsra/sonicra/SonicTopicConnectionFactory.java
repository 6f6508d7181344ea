package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import javax.jms.TopicConnectionFactory;

/**
 * The SonicTopicConnectionFactory enables a client to lookup 
 * and create SonicTopicConnection.  A SonicTopicConnectionFactory is 
 * created vial JNDI.  All the specified properties (e.g. getter/setters) 
 * must be set upon creation of this object.
 * 
 * SonicTopicConnectionFactory decribes the publish/subscribe connection association with 
 * this Factory.
 *  
 * Although for compatibility, the SonicConnectionFactory does implements 
 * queue/topic Connection Factory.
 * 
 * For JMS, please refer to the SonicMQ JMS Manual.
 * For JCA, please refer to the SonicMQ SE JCA Manual.
 * 
 */
public interface SonicTopicConnectionFactory extends SonicConnectionFactory, 
        TopicConnectionFactory 
{
}
