package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.jms.Connection;
import javax.jms.JMSException;

/**
 * Factory for ConnectionTracking objects.
 */
public interface IConnectionTrackingFactory {
    /**
     * Create a connectionTracking object; this should call registerListeners()
     * to receive events from the JMS provider.
     * @param key Key of the tracked connection
     * @param connection Connection to be tracked
     * @param username Username
     * @param password Password
     * @throws JMSException
     */
    public ConnectionTracking createConnectionTracking(Object key, Connection connection, String username, String password) throws JMSException;
}
