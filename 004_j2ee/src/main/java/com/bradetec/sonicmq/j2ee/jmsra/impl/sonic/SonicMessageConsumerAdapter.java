/*
 * Wraps a SonicMQ message consumer so that the shared adapter base can manage it with its managed
 * connection. It also keeps a typed reference so the prefetch count and threshold getters and
 * setters can pass straight through to the vendor consumer.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSMessageConsumerAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicMessageConsumer;

import javax.jms.JMSException;

import progress.message.jclient.MessageConsumer;

public class SonicMessageConsumerAdapter extends JMSMessageConsumerAdapter implements SonicMessageConsumer
{

	private MessageConsumer m_consumer;
	
	public SonicMessageConsumerAdapter(MessageConsumer consumer, JMSSessionManagedConnection mc)
	{
		super(consumer, mc);
		// The base class is handed the same object, but this field keeps the vendor type needed
		// for the prefetch calls.
		m_consumer = consumer;
	}
	
	public int getPrefetchCount()
	{
		return m_consumer.getPrefetchCount();
	}

	public int getPrefetchThreshold()
	{
		return m_consumer.getPrefetchThreshold();
	}

	public void setPrefetchCount(int count) throws JMSException
	{
		m_consumer.setPrefetchCount(count);
	}

	public void setPrefetchThreshold(int threshold) throws JMSException
	{
		m_consumer.setPrefetchThreshold(threshold);
	}

}
