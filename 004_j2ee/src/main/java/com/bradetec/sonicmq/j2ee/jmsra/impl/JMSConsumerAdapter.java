/*
 * Presents a JMS 2.0 JMSConsumer as a JCAJMSConsumer by forwarding every call unchanged to the
 * wrapped consumer. It keeps no state of its own beyond that consumer, so results, blocking and
 * exceptions all come straight from it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSConsumer;

import javax.jms.JMSConsumer;
import javax.jms.JMSRuntimeException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * This class adapts a JMSConsumer (JMS 2.0 specification interface) to the JCAJMSConsumer interface
 */
public class JMSConsumerAdapter implements JCAJMSConsumer
{
    /**
     * JMSConsumer (JMS 2.0 interface) that is being adapted to the JCAJMSConsumer interface
     */
    private final JMSConsumer m_consumer;

    /**
     * Creates an adapter for the given consumer
     * 
     * @param consumer  JMSConsumer to adapt
     */
    public JMSConsumerAdapter(JMSConsumer consumer)
    {
        // The consumer is not checked, so a null one fails only on the first forwarded call.
        m_consumer = consumer;
    }

    @Override
    public String getMessageSelector()
    {
        return m_consumer.getMessageSelector();
    }

    @Override
    public MessageListener getMessageListener() throws JMSRuntimeException
    {
        return m_consumer.getMessageListener();
    }

    @Override
    public void setMessageListener(MessageListener listener) throws JMSRuntimeException
    {
        m_consumer.setMessageListener(listener);
    }

    @Override
    public Message receive()
    {
        return m_consumer.receive();
    }

    @Override
    public Message receive(long timeout)
    {
        return m_consumer.receive(timeout);
    }

    @Override
    public Message receiveNoWait()
    {
        return m_consumer.receiveNoWait();
    }

    @Override
    public void close()
    {
        // No closed state is kept here, so calls after close go straight to the wrapped consumer
        // and behave as it decides.
        m_consumer.close();
    }

    @Override
    public <T> T receiveBody(Class<T> c)
    {
        return m_consumer.receiveBody(c);
    }

    @Override
    public <T> T receiveBody(Class<T> c, long timeout)
    {
        return m_consumer.receiveBody(c, timeout);
    }

    @Override
    public <T> T receiveBodyNoWait(Class<T> c)
    {
        return m_consumer.receiveBodyNoWait(c);
    }

}
