/*
 * Gives the application a JMS session handle that forwards each call to a wrapped
 * javax.jms.Session, and most calls first pass checkClosed. Producers, consumers, subscribers and
 * browsers are wrapped in adapters that carry the managed connection from getManagedConnection.
 * Temporary queues and topics are wrapped with the connection adapter's app ID and connection
 * tracking. The handle is retired in one of two ways: the application calls close, which tells the
 * managed connection, or the managed connection calls setClosed itself.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSSession;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.resource.spi.ConnectionEvent;

/**
 * Session handle handed out to the application; it wraps the
 * underlying JMS session of a JMSSessionManagedConnection.
 */
public class JMSSessionAdapter implements JCAJMSSession
{
	/**
	 * m_closed: once set, this flag is never cleared; every call that runs checkClosed then
	 * throws IllegalStateException. close, run, stop, start, getWrappedSession and
	 * getManagedConnection do not check it (close only reads it to return early).
	 */
	private Session m_session;
	/**
	 * The managed connection that owns the wrapped session; close reports CONNECTION_CLOSED to it,
	 * and each producer, consumer, subscriber and browser adapter is given it.
	 */
	private JMSSessionManagedConnection m_mc;
	private boolean m_closed = false;
	/**
	 * Used only by the temporary-destination factories, as the source of the app ID and connection
	 * tracking for their adapters.
	 */
	private JMSConnectionAdapter m_connectionAdapter;
	
	/**
	 * Stores the three references as given, with no null checks; the handle starts open.
	 */
	public JMSSessionAdapter(JMSConnectionAdapter connection, Session jmsSession, JMSSessionManagedConnection mc)
	{
		m_session = jmsSession;
		m_mc = mc;
		m_connectionAdapter = connection;
		
	}
	
	/**
	 * The message factories return the provider's messages unwrapped, since a message holds no
	 * session resource that needs tracking.
	 */
	public BytesMessage createBytesMessage() throws javax.jms.JMSException
	{
		checkClosed();
		return m_session.createBytesMessage();
	}
    
    public MapMessage createMapMessage() throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.createMapMessage();
	}

    public Message createMessage() throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.createMessage();
	}

    public ObjectMessage createObjectMessage() throws javax.jms.JMSException
    {
		checkClosed();
    	return m_session.createObjectMessage();
    }
    
    public ObjectMessage createObjectMessage(Serializable object)
            throws JMSException
	{
		checkClosed();
        return m_session.createObjectMessage(object);
    }
    
	public StreamMessage createStreamMessage() throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.createStreamMessage();
	}

    public TextMessage createTextMessage() throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.createTextMessage();
	}

    public TextMessage createTextMessage(String text) throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.createTextMessage(text);
	}

    public boolean getTransacted() throws javax.jms.JMSException 
	{
		checkClosed();
		return m_session.getTransacted();
	}

    public int getAcknowledgeMode() throws javax.jms.JMSException
    {
		checkClosed();
    	return m_session.getAcknowledgeMode();
    }
    
    /**
     * Commit and rollback act directly on the wrapped session, so they only succeed if that
     * session was created transacted; any JMSException from the session reaches the caller
     * unchanged.
     */
    public void commit() throws javax.jms.JMSException 
	{
		checkClosed();
		m_session.commit();
	}

    public void rollback() throws javax.jms.JMSException 
	{
		checkClosed();
		m_session.rollback();
	}

    public void close() throws javax.jms.JMSException 
	{
		// If the managed connection has already called setClosed (in cleanup, destroy or error),
		// close returns here, so it sends no CONNECTION_CLOSED event. A second close also returns
		// here.
		if(m_closed)
		{
			return;
		}
		// The flag is set before the event is sent, so any call on this handle made while
		// listeners handle the event already fails.
		setClosed();
        // Notify the MC that the handle was closed
	 	m_mc.sendEvent(ConnectionEvent.CONNECTION_CLOSED, null, this);
	}

    public void recover() throws javax.jms.JMSException
    {
		checkClosed();
    	m_session.recover();
    }
    
    public MessageListener getMessageListener() throws javax.jms.JMSException 
    {
		checkClosed();
		return m_session.getMessageListener();
	}

    public void setMessageListener(MessageListener listener) throws javax.jms.JMSException 
	{
		checkClosed();
		m_session.setMessageListener(listener);
		
	}

    public void run()
    {
		// No closed check here, so run still reaches the wrapped session after the handle is
		// closed.
		m_session.run();
	}

    /**
     * Stop and start are no-ops; the managed connection's stop and start call them before
     * iterating its child objects, so the handle itself has nothing to pause.
     */
    public void stop() throws JMSException
    {
    	// Do nothing
    }
    
    public void start() throws JMSException
    {
    	// Do nothing
    }

    public MessageProducer createProducer(Destination dest)
        throws JMSException
	{
		checkClosed();
		MessageProducer mp = m_session.createProducer(dest);
		return new JMSMessageProducerAdapter(mp, getManagedConnection());
	}

    public MessageConsumer createConsumer(Destination dest)
        throws JMSException
	{
		checkClosed();
		MessageConsumer consumer = m_session.createConsumer(dest);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
	}

    public MessageConsumer createConsumer(Destination dest, String selector)
        throws JMSException
	{
		checkClosed();
		MessageConsumer consumer = m_session.createConsumer(dest, selector);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
	}

    public MessageConsumer createConsumer(Destination dest, String selector, boolean noLocal)
        throws JMSException
	{
		checkClosed();
		MessageConsumer consumer = m_session.createConsumer(dest, selector, noLocal);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
	}
    
    public MessageConsumer createSharedConsumer(Topic topic, java.lang.String subName)
        throws JMSException
    {
		checkClosed();
		MessageConsumer consumer = m_session.createSharedConsumer(topic, subName);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
    }

    public MessageConsumer createSharedConsumer(Topic topic, java.lang.String subName, java.lang.String selector)
        throws JMSException
    {
		checkClosed();
		MessageConsumer consumer = m_session.createSharedConsumer(topic, subName, selector);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
    }

    /**
     * Queues and topics are returned unwrapped and untracked: they are names, not resources to
     * release.
     */
    public Queue createQueue(String queue)
        throws JMSException
	{
		checkClosed();
		return m_session.createQueue(queue);
	}

    public Topic createTopic(String topic)
        throws JMSException
	{
		checkClosed();
		return m_session.createTopic(topic);
	}

    /**
     * Durable subscribers use the topic-subscriber adapter because this method must return a
     * TopicSubscriber; the createDurableConsumer overloads below use the consumer adapter instead.
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name)
        throws JMSException
	{
		checkClosed();
		TopicSubscriber ts = m_session.createDurableSubscriber(topic, name);
		return new JMSTopicSubscriberAdapter(ts, getManagedConnection());
	}

    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String selector, boolean noLocal)
        throws JMSException
	{
		checkClosed();
		TopicSubscriber ts = m_session.createDurableSubscriber(topic, name, selector, noLocal);
		return new JMSTopicSubscriberAdapter(ts, getManagedConnection());
	}

    public MessageConsumer createDurableConsumer(Topic topic, String name)
        throws JMSException
	{
		checkClosed();
		MessageConsumer consumer = m_session.createDurableConsumer(topic, name);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
	}

    public MessageConsumer createDurableConsumer(Topic topic, String name, String selector, boolean noLocal)
        throws JMSException
	{
		checkClosed();
		MessageConsumer consumer = m_session.createDurableConsumer(topic, name, selector, noLocal);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
	}
	
	public MessageConsumer createSharedDurableConsumer(Topic topic, java.lang.String subName)
	    throws JMSException
    {
		checkClosed();
		MessageConsumer consumer = m_session.createSharedDurableConsumer(topic, subName);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
    }
    
    public MessageConsumer createSharedDurableConsumer(Topic topic, java.lang.String subName, java.lang.String selector)
        throws JMSException
    {
		checkClosed();
		MessageConsumer consumer = m_session.createSharedDurableConsumer(topic, subName, selector);
		return new JMSMessageConsumerAdapter(consumer, getManagedConnection());
    }
	
    public QueueBrowser createBrowser(Queue queue)
        throws JMSException
	{
		checkClosed();
		QueueBrowser qb = m_session.createBrowser(queue);
		return new JMSQueueBrowserAdapter(qb, getManagedConnection());
	}

    public QueueBrowser createBrowser(Queue queue, String selector)
        throws JMSException
	{
		checkClosed();
		QueueBrowser qb = m_session.createBrowser(queue, selector);
		return new JMSQueueBrowserAdapter(qb, getManagedConnection());
	}
   
    public TemporaryQueue createTemporaryQueue()
        throws JMSException
	{
		checkClosed();
		TemporaryQueue queue = m_session.createTemporaryQueue();
		// The temporary queue adapter registers itself with the connection tracking under the app
		// ID when it is constructed, so deleting or destroying it later removes that registration.
		return new JMSTemporaryQueueAdapter(queue, m_connectionAdapter.getAppID(), m_connectionAdapter.getConnectionTracking());
	}
	
	public TemporaryQueue createTemporaryQueue(String queueName)
	    throws JMSException
	{
		checkClosed();
		// javax.jms.Session has no way to name a temporary queue, so the wrapped session is cast
		// to the provider's client session class; any other session type fails here with
		// ClassCastException.
		TemporaryQueue queue = ((progress.message.jclient.Session)m_session).createTemporaryQueue(queueName);
		return new JMSTemporaryQueueAdapter(queue, m_connectionAdapter.getAppID(), m_connectionAdapter.getConnectionTracking());
	}

    public TemporaryTopic createTemporaryTopic()
       throws JMSException
	{
		checkClosed();
		TemporaryTopic tempTopic = m_session.createTemporaryTopic();
		return new JMSTemporaryTopicAdapter(tempTopic, m_connectionAdapter.getAppID(), m_connectionAdapter.getConnectionTracking());
	}

    public void unsubscribe(String name)
        throws JMSException
	{
		checkClosed();
		// The subscription name is passed through unchanged; any error from the provider, such as
		// an unknown name, reaches the caller.
		m_session.unsubscribe(name);
	}

	/**
	 * No closed check: the managed connection reads the raw session through this method when it
	 * builds a handle.
	 */
	public Session getWrappedSession()
	{
		return m_session;
	}

	public JMSSessionManagedConnection getManagedConnection()
	{
		return m_mc;
	}
	
	/**
	 * Public so the managed connection can retire the handle; it only sets the flag and sends no
	 * event, unlike close.
	 */
	public void setClosed()
	{
		m_closed = true;
	}
	
	protected void checkClosed() throws JMSException
	{
		if(m_closed)
		{
			// This is javax.jms.IllegalStateException, a JMSException subclass, so it fits every
			// throws clause here.
			throw new javax.jms.IllegalStateException("Connection is closed");
		}
	}
    
}
