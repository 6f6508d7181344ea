/*
 * Wraps a JMS MessageProducer so the resource adapter can hand it out while tying its lifetime to
 * a JMSSessionManagedConnection. The constructor registers the wrapper as a child of that
 * connection. Close shuts the provider producer and then deregisters the wrapper. Destroy, cleanup
 * and error all funnel into close, while start and stop do nothing. Every setting, getter and send
 * call goes straight to the wrapped producer, so its defaults and any JMSException come from the
 * provider unchanged.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSMessageProducer;

import javax.jms.CompletionListener;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;

public class JMSMessageProducerAdapter implements ILifeCycleable, JCAJMSMessageProducer 
{
    /**
     * The owning managed connection; it must be non-null at construction because the constructor
     * dereferences it at once.
     */
    private JMSSessionManagedConnection   m_mc;
    /**
     * The provider producer that receives every delegated call; subclasses pass their own typed
     * producer in here as well.
     */
    private MessageProducer   m_producer;
    
    public JMSMessageProducerAdapter(MessageProducer producer, 
            JMSSessionManagedConnection mc)
    {
        m_producer = producer;
        m_mc = mc;
        
        // Registration is the last constructor step, after both fields are set, so the connection
        // never sees a child whose producer is still null.
        m_mc.addChild(this);
    }
    
    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#close()
     */
    public void close()
    {
        // The provider's JMSException is swallowed so that the removeChild call below still runs
        // even when the underlying close fails.
        try
        {
            m_producer.close();
        }
        catch (JMSException e)
        {
            // ignore
        }
        // Deregistration comes after the provider close, so the connection stops tracking this
        // wrapper only once the underlying producer has been released or its close attempt has
        // failed.
        m_mc.removeChild(this);
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#destroy()
     */
    public void destroy()
    {
        // Destroy, cleanup and error have no behaviour of their own; each reuses close, so a
        // single teardown path serves every lifecycle signal.
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#cleanup()
     */
    public void cleanup()
    {
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#error(java.lang.Exception)
     */
    public void error(Exception e)
    {
        // The exception argument is not inspected; any error the connection reports just closes
        // this producer.
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#stop()
     */
    public void stop()
    {
        // noop
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#start()
     */
    public void start()
    {
        // noop
    }

    public void setDisableMessageID(boolean disable) throws JMSException {
        // Settings are stored on the provider producer and become the defaults for later send
        // calls that do not pass explicit delivery values.
        m_producer.setDisableMessageID(disable);    
    }

    public boolean getDisableMessageID() throws JMSException {
        return m_producer.getDisableMessageID();
    }

    public void setDisableMessageTimestamp(boolean disable) throws JMSException {
        m_producer.setDisableMessageTimestamp(disable);
    }

    public boolean getDisableMessageTimestamp() throws JMSException {
        return m_producer.getDisableMessageTimestamp();
    }

    public void setDeliveryMode(int deliveryMode) throws JMSException {
        m_producer.setDeliveryMode(deliveryMode);
    }

    public int getDeliveryMode() throws JMSException {
        return m_producer.getDeliveryMode();
    }

    public void setPriority(int priority) throws JMSException {
        m_producer.setPriority(priority);
    }

    public int getPriority() throws JMSException {
        return m_producer.getPriority();
    }

    public void setTimeToLive(long ttl) throws JMSException {
        m_producer.setTimeToLive(ttl);
    }

    public long getTimeToLive() throws JMSException {
        return m_producer.getTimeToLive();
    }

    public void setDeliveryDelay(long deliveryDelay) throws JMSException
    {
        m_producer.setDeliveryDelay(deliveryDelay);
    }

    public long getDeliveryDelay() throws JMSException
    {
        return m_producer.getDeliveryDelay();
    }

    public Destination getDestination() throws JMSException
    {
        return m_producer.getDestination();
    }


    public void send(Message message) throws JMSException
    {
        // Uses the producer's own destination and its current delivery mode, priority and
        // time-to-live defaults.
        m_producer.send(message);        
    }

    public void send(Message message, int deliveryMode, int priority, long ttl) throws JMSException
    {
        // The explicit delivery mode, priority and time-to-live apply to this send only and leave
        // the producer's defaults as they were.
        m_producer.send(message, deliveryMode, priority, ttl);
    }

    /**
     * The target is named per call, which JMS allows only for a producer created without a fixed
     * destination.
     */
    public void send(Destination destination, Message message) throws JMSException
    {
        m_producer.send(destination, message);
    }

    public void send(Destination destination, Message message, int deliveryMode, int priority, long ttl) throws JMSException
    {
        m_producer.send(destination, message, deliveryMode, priority, ttl);
    }

	@Override
	public void send(Message message, CompletionListener completionListener) throws JMSException
	{
		// An asynchronous send: the provider may return before delivery completes and reports
		// success or failure to the CompletionListener.
		m_producer.send(message, completionListener);
	}

	@Override
	public void send(Message message, int deliveryMode, int priority, long ttl, CompletionListener completionListener) throws JMSException
	{
		m_producer.send(message, deliveryMode, priority, ttl, completionListener);
	}

	@Override
	public void send(Destination destination, Message message, CompletionListener completionListener) throws JMSException
	{
		m_producer.send(destination, message, completionListener);
	}

	@Override
	public void send(Destination destination, Message message, int deliveryMode, int priority, long ttl, CompletionListener completionListener) throws JMSException
	{
		m_producer.send(destination, message, deliveryMode, priority, ttl, completionListener);
	}

}
