/*
 * Wraps a Sonic queue receiver for handing out through the resource adapter. The base consumer
 * adapter and the managed connection handle everything except getQueue, which reads the wrapped
 * receiver directly.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueReceiver;

import javax.jms.JMSException;
import javax.jms.Queue;

import progress.message.jclient.QueueReceiver;

public class SonicQueueReceiverAdapter extends SonicMessageConsumerAdapter
	implements SonicQueueReceiver
{
	private QueueReceiver m_receiver;

	public SonicQueueReceiverAdapter( QueueReceiver qr,
									  JMSSessionManagedConnection mc )
	{
		super( qr, mc );
		m_receiver = qr;
	}


	/**
	* Get the receiver's queue
	*/
	public Queue getQueue()
    	throws JMSException
	{
		return m_receiver.getQueue();
	}
}
