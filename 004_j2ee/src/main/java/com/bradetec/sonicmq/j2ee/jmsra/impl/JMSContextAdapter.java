/*
 * Presents a JMSContext as a JCAJMSContext by building the vendor JMSContext on the given
 * connection and session mode only at first use, then forwarding each call to it. Every method
 * runs checkContext first, so the first call of any kind creates the context and later calls reuse
 * it. Producers and consumers it creates come back wrapped in JMSProducerAdapter and
 * JMSConsumerAdapter, while messages, destinations and browsers are returned as the context gives
 * them. createContext yields a separate adapter sharing the same connection but with its own
 * lazily built context.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSContext;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSConsumer;
import javax.jms.JMSContext;
import javax.jms.JMSProducer;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;

/**
 * This class adapts a JMSContext (JMS 2.0 specification interface) to the JCAJMSContext interface
 */

public class JMSContextAdapter implements JCAJMSContext
{
    /**
     * JMSContext (JMS 2.0 interface) that is being adapted, created lazily
     */
    protected JMSContext m_context;
    /** handle to associated connection */
    private final Connection m_connection;
    /** Session mode of this context */
    private final int m_sessionMode;
    

    /**
     * Creates an adapter using auto-acknowledge session mode
     * 
     * @param connection the connection used by this context
     */
    public JMSContextAdapter(Connection connection)
    {
        // Defaults to AUTO_ACKNOWLEDGE.
        this(connection, Session.AUTO_ACKNOWLEDGE);
    }
    
    /**
     * Nothing touches the connection here; the context is built on the first call that needs it.
     */
    public JMSContextAdapter(Connection connection, int sessionMode)
    {
        m_sessionMode = sessionMode;
        m_connection = connection;
    }
    
    /**
     * Construct the proprietary context if it has not been constructed yet
     */
    protected void checkContext()
    {
        // Creates the context once and reuses it afterwards, so the session mode fixed at
        // construction applies for its whole life.
        if(m_context == null)
        {
            m_context = new progress.message.jclient.JMSContext(m_connection, m_sessionMode);
        }
    }
    
    /**
     * Create a new context adapter on the same connection using a specific session mode
     * 
     * @param sessionMode session mode to create the context with
     * @return a new context adapter
     */
    public JMSContext createContext(int sessionMode)
    {
        // Only the connection is shared; this adapter's context is neither created nor changed,
        // and the new adapter builds its own on first use.
        return new JMSContextAdapter(m_connection, sessionMode);
    }
    
    /**
     * @return JMSProducer The newly created message producer
     * @see JMSContext#createProducer()
     */
    @Override
    public JMSProducer createProducer()
    {
        // The producer is wrapped so callers get the adapter's producer type instead of the vendor
        // one.
        checkContext();
        return new JMSProducerAdapter(m_context.createProducer());
    }

    @Override
    public String getClientID()
    {
        checkContext();
        return m_context.getClientID();
    }

    @Override
    public void setClientID(String clientID)
    {
        checkContext();
        m_context.setClientID(clientID);        
    }

    @Override
    public ConnectionMetaData getMetaData()
    {
        checkContext();
        return m_context.getMetaData();
    }

    @Override
    public ExceptionListener getExceptionListener()
    {
        checkContext();
        return m_context.getExceptionListener();
    }

    @Override
    public void setExceptionListener(ExceptionListener listener)
    {
        checkContext();
        m_context.setExceptionListener(listener);        
    }

    @Override
    public void start()
    {
        checkContext();
        // Starting and stopping act on the context, which was built on the shared connection.
        m_context.start();        
    }

    @Override
    public void stop()
    {
        checkContext();
        m_context.stop();        
    }

    @Override
    public void setAutoStart(boolean autoStart)
    {
        checkContext();
        // Forwarded as given; auto-start applies to the context built on first use.
        m_context.setAutoStart(autoStart);        
    }

    @Override
    public boolean getAutoStart()
    {
        checkContext();
        return m_context.getAutoStart();
    }

    @Override
    public void close()
    {
        // Because checkContext runs first, closing an adapter that was never used creates a
        // context only to close it.
        checkContext();
        m_context.close();
    }

    @Override
    public BytesMessage createBytesMessage()
    {
        checkContext();
        return m_context.createBytesMessage();
    }

    @Override
    public MapMessage createMapMessage()
    {
        checkContext();
        return m_context.createMapMessage();
    }

    @Override
    public Message createMessage()
    {
        checkContext();
        return m_context.createMessage();
    }

    @Override
    public ObjectMessage createObjectMessage()
    {
        checkContext();
        return m_context.createObjectMessage();
    }

    @Override
    public ObjectMessage createObjectMessage(Serializable object)
    {
        checkContext();
        return m_context.createObjectMessage(object);
    }

    @Override
    public StreamMessage createStreamMessage()
    {
        checkContext();
        return m_context.createStreamMessage();
    }

    @Override
    public TextMessage createTextMessage()
    {
        checkContext();
        return m_context.createTextMessage();
    }

    @Override
    public TextMessage createTextMessage(String text)
    {
        checkContext();
        return m_context.createTextMessage(text);
    }

    @Override
    public boolean getTransacted()
    {
        checkContext();
        // Reports the flag of the context built from m_sessionMode rather than reading that field
        // directly.
        return m_context.getTransacted();
    }

    @Override
    public int getSessionMode()
    {
        checkContext();
        // Returns the mode reported by the created context, which was given m_sessionMode.
        return m_context.getSessionMode();
    }

    @Override
    public void commit()
    {
        checkContext();
        // Whether commit, rollback or recover are allowed depends on the session mode chosen at
        // construction; the context raises an error otherwise.
        m_context.commit();        
    }

    @Override
    public void rollback()
    {
        checkContext();
        m_context.rollback();                
    }

    @Override
    public void recover()
    {
        checkContext();
        m_context.recover();        
    }

    @Override
    public JMSConsumer createConsumer(Destination destination)
    {
        checkContext();
        // Each consumer overload wraps the result in a new JMSConsumerAdapter; the wrapped
        // consumer is not kept here.
        return new JMSConsumerAdapter(m_context.createConsumer(destination));
    }

    @Override
    public JMSConsumer createConsumer(Destination destination, String messageSelector)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createConsumer(destination, messageSelector));
    }

    @Override
    public JMSConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createConsumer(destination, messageSelector, noLocal));
    }

    @Override
    public Queue createQueue(String queueName)
    {
        checkContext();
        return m_context.createQueue(queueName);
    }

    @Override
    public Topic createTopic(String topicName)
    {
        checkContext();
        return m_context.createTopic(topicName);
    }

    @Override
    public JMSConsumer createDurableConsumer(Topic topic, String name)
    {
        checkContext();
        // Durable subscriptions are created through the same context, so they use its connection
        // and session mode.
        return new JMSConsumerAdapter(m_context.createDurableConsumer(topic, name));
    }

    @Override
    public JMSConsumer createDurableConsumer(Topic topic, String name, String messageSelector, boolean noLocal)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createDurableConsumer(topic, name, messageSelector, noLocal));
    }

    @Override
    public JMSConsumer createSharedDurableConsumer(Topic topic, String name)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createSharedDurableConsumer(topic, name));
    }

    @Override
    public JMSConsumer createSharedDurableConsumer(Topic topic, String name, String messageSelector)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createSharedDurableConsumer(topic, name, messageSelector));
    }

    @Override
    public JMSConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createSharedConsumer(topic, sharedSubscriptionName));
    }

    @Override
    public JMSConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName, String messageSelector)
    {
        checkContext();
        return new JMSConsumerAdapter(m_context.createSharedConsumer(topic, sharedSubscriptionName, messageSelector));
    }

    @Override
    public QueueBrowser createBrowser(Queue queue)
    {
        checkContext();
        // Browsers are returned unwrapped, unlike consumers.
        return m_context.createBrowser(queue);
    }

    @Override
    public QueueBrowser createBrowser(Queue queue, String messageSelector)
    {
        checkContext();
        return m_context.createBrowser(queue, messageSelector);
    }

    @Override
    public TemporaryQueue createTemporaryQueue()
    {
        checkContext();
        return m_context.createTemporaryQueue();
    }

    @Override
    public TemporaryTopic createTemporaryTopic()
    {
        checkContext();
        return m_context.createTemporaryTopic();
    }

    @Override
    public void unsubscribe(String name)
    {
        checkContext();
        // Removes the named durable subscription through the same context.
        m_context.unsubscribe(name);
        
    }

    @Override
    public void acknowledge()
    {
        checkContext();
        // Acknowledges through the context built on first use; how that is applied depends on its
        // session mode.
        m_context.acknowledge();        
    }
    

}
