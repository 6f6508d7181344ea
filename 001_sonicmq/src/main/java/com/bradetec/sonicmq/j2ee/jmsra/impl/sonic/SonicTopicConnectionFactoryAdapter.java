/*
 * Produces topic connections for clients by drawing pooled connections from a shared pooled
 * factory and wrapping them in topic connection adapters. Both create methods get a
 * ConnectionTracking and cast its connection to the vendor topic connection type. They pass it on
 * with the connection manager and managed connection factory held by the superclass. The
 * credentialed form also records the username on the adapter.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicTopicConnectionFactory;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.TopicConnectionFactory;

public class SonicTopicConnectionFactoryAdapter extends SonicConnectionFactoryAdapter implements
        SonicTopicConnectionFactory {

    @SuppressWarnings("unused")
    private TopicConnectionFactory m_factory;

    public SonicTopicConnectionFactoryAdapter(TopicConnectionFactory factory,
            ConnectionManager cm, JMSManagedConnectionFactory mcf) {
        super(factory, cm, mcf);
        m_factory = factory;
    }

    public TopicConnection createTopicConnection() throws JMSException {
        ConnectionTracking connectionTracking = SonicPooledConnectionFactory.getPooledCF()
                .createPooledConnection(this);
        // The cast assumes the tracking object holds a topic connection; any other connection type
        // makes it throw ClassCastException.
        progress.message.jclient.TopicConnection scConnection = (progress.message.jclient.TopicConnection) connectionTracking
                .getConnection();

        return new SonicTopicConnectionAdapter(connectionTracking,
                scConnection, getCM(), getMCF());
    }

    public TopicConnection createTopicConnection(String username, String password)
            throws JMSException {
        ConnectionTracking connectionTracking = SonicPooledConnectionFactory.getPooledCF()
                .createPooledConnection(this, username, password);
        progress.message.jclient.TopicConnection scConnection = (progress.message.jclient.TopicConnection) connectionTracking
                .getConnection();
        SonicTopicConnectionAdapter adapter = new SonicTopicConnectionAdapter(connectionTracking, scConnection,
                getCM(), getMCF());
        adapter.setUsername(username);
        return adapter;
    }

    /**
     * Reports this factory as the topic kind, using the JMSConstants topic value.
     */
    public short getType() {
        return JMSConstants.JMS_TOPIC;
    }
}
