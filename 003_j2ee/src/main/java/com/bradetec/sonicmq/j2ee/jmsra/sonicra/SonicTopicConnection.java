package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSConnection;
import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTopicConnection;

import progress.message.jclient.TopicConnection;

/**
 * The SonicTopicConnection enables a client to create one or more
 * SonicSession for a JMS pub/sub session.  
 * SonicTopicConnection are created via their respective ConnectionFactory.  
 * For JMS, please refer to the SonicMQ JMS Manual.
 * For JCA, please refer to the SonicMQ SE JCA Manual.
 * 
 */
public interface SonicTopicConnection extends JCAJMSConnection, JCAJMSTopicConnection, TopicConnection, SonicConnection 
{}
