package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXAConnection;

import progress.message.jclient.xa.XAConnection;

/**
 * The SonicXAConnection enables a client to create one or more
 * SonicXASession for a message server (broker).  SonicXAConnection are created 
 * via their respective ConnectionFactory.  
 * 
 * For JMS, please refer to the SonicMQ JMS Programmer's Guide.
 * For JCA, please refer to the SonicMQ Junction Adapter Installation and 
 * Programming Guide.
 * 
 */
public interface SonicXAConnection extends JCAJMSXAConnection, XAConnection {}
