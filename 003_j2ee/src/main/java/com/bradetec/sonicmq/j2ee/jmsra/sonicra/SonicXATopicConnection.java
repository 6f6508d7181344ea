package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSXATopicConnection;

import progress.message.jclient.xa.XATopicConnection;

/**
 * The SonicXATopicConnection enables a client to create one or more
 * SonicXATopicSession for a JMS publish/subscribe (topic) session.  
 * SonicXATopicConnection are created via their respective ConnectionFactory.  
 * For JMS, please refer to the SonicMQ JMS Programmer's Guide.
 * For JCA, please refer to the SonicMQ Junction Adapter Installation and 
 * Programming Guide.
 * 
 */
public interface SonicXATopicConnection extends
        JCAJMSXATopicConnection,
        SonicTopicConnection, 
        XATopicConnection,
        SonicXAConnection 
{
}
