package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSConnection;

import progress.message.jclient.Connection;

/**
 * The SonicConnection enables a client to create one or more
 * SonicSession for a message server (broker).  SonicConnection are created 
 * via their respective ConnectionFactory.  
 * 
 * For JMS, please refer to the SonicMQ JMS Manual.
 * For JCA, please refer to the SonicMQ SE JCA Manual.
 * 
 */
public interface SonicConnection extends Connection, JCAJMSConnection
{
}
