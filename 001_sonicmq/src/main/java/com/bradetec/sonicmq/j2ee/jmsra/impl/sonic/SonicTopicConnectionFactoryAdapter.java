package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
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
        // Connections come from the shared pooled factory. The tracked connection must be a topic
        // connection, or the cast fails.
        SonicPooledConnectionFactory factory = SonicPooledConnectionFactory.getPooledCF();
        ConnectionTracking connectionTracking = factory
                .createPooledConnection(this);
        progress.message.jclient.TopicConnection scConnection = (progress.message.jclient.TopicConnection) connectionTracking
                .getConnection();

        TopicConnection scTopicConnection = new SonicTopicConnectionAdapter(connectionTracking,
                scConnection, getCM(), getMCF());
        return scTopicConnection;
    }

    public TopicConnection createTopicConnection(String username, String password)
            throws JMSException {
        SonicPooledConnectionFactory factory = SonicPooledConnectionFactory.getPooledCF();
        ConnectionTracking connectionTracking = factory
                .createPooledConnection(this, username, password);
        progress.message.jclient.TopicConnection scConnection = (progress.message.jclient.TopicConnection) connectionTracking
                .getConnection();
        TopicConnection adapter = new SonicTopicConnectionAdapter(connectionTracking, scConnection,
                getCM(), getMCF());
        ((SonicTopicConnectionAdapter) adapter).setUsername(username);
        return adapter;
    }

    public short getType() {
        return 1;
    }
}
