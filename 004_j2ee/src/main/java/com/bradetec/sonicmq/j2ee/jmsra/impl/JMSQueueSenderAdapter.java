/*
 * Extends the message producer wrapper with the QueueSender calls, so a sender gets the same
 * registration with the managed connection and the same close path as any other producer. The
 * QueueSender passed in becomes the superclass's producer and is also kept here with its queue
 * type. Queue sends and the overridden delivery-delay and completion-listener methods all go to
 * that same object.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueSender;

import javax.jms.CompletionListener;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;

public class  JMSQueueSenderAdapter extends JMSMessageProducerAdapter
        implements ILifeCycleable, JCAJMSQueueSender
{
    /**
     * The same instance as the superclass producer, held with the QueueSender type so
     * queue-specific methods need no cast.
     */
    private QueueSender   m_sender;
    
    public JMSQueueSenderAdapter(QueueSender sender, 
            JMSSessionManagedConnection mc)
    {
        // Passing the sender to super makes it the delegate for the inherited calls and registers
        // this wrapper with mc.
        super(sender, mc);
        
        m_sender = sender;
    }

    /*
     * @see javax.jms.QueueSender#getQueue()
     */
    public Queue getQueue() throws JMSException
    {
        return m_sender.getQueue();
    }

    /*
     * @see javax.jms.QueueSender#send(javax.jms.Queue, javax.jms.Message)
     */
    public void send(Queue queue, Message message) throws JMSException
    {
        // Names the target queue per call rather than using the sender's own queue.
        m_sender.send(queue, message);
        
    }

    /*
     * @see javax.jms.QueueSender#send(javax.jms.Queue, javax.jms.Message, int, int, long)
     */
    public void send(Queue queue, Message message, int deliveryMode,
            int priority, long timeToLive) throws JMSException
    {
        m_sender.send(queue, message, deliveryMode, priority, timeToLive);
    }

	@Override
	public void setDeliveryDelay(long delay) throws JMSException {
		// Because m_sender and the superclass producer are one object, these overrides act exactly
		// like the inherited versions.
		m_sender.setDeliveryDelay(delay);
	}

	@Override
	public long getDeliveryDelay() throws JMSException {
		return m_sender.getDeliveryDelay();
	}

	@Override
	public void send(Message message, CompletionListener completionListener) throws JMSException {
		m_sender.send(message, completionListener);
	}

	@Override
	public void send(Message message, int deliveryMode, int priority, long ttl, CompletionListener completionListener)
			throws JMSException {
		m_sender.send(message, deliveryMode, priority, ttl, completionListener);
	}

	@Override
	public void send(Destination destination, Message message, CompletionListener completionListener) throws JMSException {
		m_sender.send(destination, message, completionListener);
	}

	@Override
	public void send(Destination destination, Message message, int deliveryMode, int priority, long ttl,
			CompletionListener completionListener) throws JMSException {
		m_sender.send(destination, message, deliveryMode, priority, ttl, completionListener);
	}

}
