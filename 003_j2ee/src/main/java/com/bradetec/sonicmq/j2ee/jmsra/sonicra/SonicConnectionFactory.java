/*
 * Combines the factory property accessors with the JMS ConnectionFactory contract and adds two
 * accessors.
 */
package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

/**
 * SonicConnectionFactory
 * 
 */
public interface SonicConnectionFactory extends
        SonicConnectionFactoryProperties,
        ConnectionFactory
{
    /**
     * Takes no arguments, unlike the JMS createConnection methods.
     */
    public Connection getConnection() throws JMSException;
    /**
     * Returns the client library's own factory type, not javax.jms.ConnectionFactory.
     */
    public progress.message.jclient.ConnectionFactory getMQConnectionFactory();
}
