/*
 * Adapts a provider TopicPublisher to the adapter's producer base class, which receives the same
 * publisher and the session's managed connection. Every topic-specific method here passes its
 * arguments unchanged to m_publisher, including the JMS 2.0 delivery-delay and CompletionListener
 * send overloads. Results and exceptions are therefore those of the underlying publisher. None of
 * these methods checks whether the handle is closed.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTopicPublisher;

import javax.jms.CompletionListener;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicPublisher;

public class JMSTopicPublisherAdapter
    extends JMSMessageProducerAdapter
    implements ILifeCycleable, JCAJMSTopicPublisher
{
    private TopicPublisher    m_publisher;

    public JMSTopicPublisherAdapter(TopicPublisher publisher, JMSSessionManagedConnection mc)
    {
        super(publisher, mc);
        m_publisher = publisher;
    }

    @Override
    public Topic getTopic()
        throws JMSException
    {
        return m_publisher.getTopic();
    }

    @Override
    public void publish(Message message)
         throws JMSException
    {
        m_publisher.publish(message);
    }

    @Override
    public void publish(Message message,
                        int deliveryMode,
                        int priority,
                        long ttl)
        throws JMSException
    {
        // deliveryMode, priority and ttl apply to this one message only; the publisher's own
        // defaults stay as they were.
        m_publisher.publish(message, deliveryMode, priority, ttl);
    }

    @Override
    public void publish(Topic topic, Message message)
        throws JMSException
    {
        // The topic argument is passed through as given; the provider decides whether it may
        // differ from the publisher's own topic.
        m_publisher.publish(topic, message);
    }

    @Override
    public void publish(Topic topic,
                           Message message,
                           int deliveryMode,
                           int priority,
                           long ttl)
        throws JMSException
    {
        m_publisher.publish(topic, message, deliveryMode, priority, ttl);
    }

    @Override
    public void setDeliveryDelay(long timeToDeliver)  throws JMSException
    {
        // Delivery delay is a publisher-wide setting held by the underlying publisher and used by
        // later publish and send calls.
        m_publisher.setDeliveryDelay(timeToDeliver);
    }

    @Override
    public long getDeliveryDelay() throws JMSException
    {
        return m_publisher.getDeliveryDelay();
    }

    @Override
    public void send(Message message, CompletionListener listener)
               throws JMSException
    {
        // With a CompletionListener the send is asynchronous under JMS 2.0. The call may return
        // before the broker acknowledges, and the outcome arrives through the listener.
        m_publisher.send(message, listener);
    }

    @Override
    public void send(Message message,
               int deliveryMode,
               int priority,
               long timeToLive,
               CompletionListener listener)
               throws JMSException
    {
        m_publisher.send(message, deliveryMode, priority, timeToLive, listener);
    }

    @Override
    public void send(Destination destination,
        	Message message,
                CompletionListener listener)
               throws JMSException
    {
        m_publisher.send(destination, message, listener);
    }

    @Override
    public void send(Destination destination,
               Message message,
               int deliveryMode,
               int priority,
               long timeToLive,
               CompletionListener listener)
               throws JMSException
    {
        m_publisher.send(destination, message, deliveryMode, priority, timeToLive, listener);
    }
}
