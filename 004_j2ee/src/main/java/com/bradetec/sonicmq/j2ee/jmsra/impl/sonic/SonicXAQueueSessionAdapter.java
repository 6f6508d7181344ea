/*
 * Queue-side XA session adapter: receivers and senders are created on the queue view of the
 * wrapped client XA session, and each is wrapped together with this session's managed connection.
 * Each call first checks that the adapter is not closed.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSQueueSenderAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAQueueSession;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

import progress.message.jclient.xa.XAQueueSession;

/**
 * XA session adapter that also exposes the queue view of the wrapped client session, and is itself
 * the queue session an XA queue connection hands out.
 */
public class SonicXAQueueSessionAdapter
	extends SonicXASessionAdapter
	implements SonicXAQueueSession, QueueSession
{

	XAQueueSession m_session;
	
	public SonicXAQueueSessionAdapter(
		JMSConnectionAdapter connection,
		XAQueueSession session,
		JMSSessionManagedConnection mc
		)
	{
		super(connection, session, mc);
		m_session = session;
		
	}
	public QueueSession getQueueSession()
		throws JMSException
	{
		checkClosed();
		return m_session.getQueueSession();
	}

	/**
	 * Delegates with a null selector, so every message on the queue is eligible for delivery.
	 */
	public QueueReceiver createReceiver( Queue queue )
			throws JMSException
	{
		return createReceiver( queue, null );
	}

	public QueueReceiver createReceiver( Queue queue, String selector )
			throws JMSException
	{
		checkClosed();
		QueueReceiver receiver = m_session.getQueueSession().createReceiver( queue, selector );
		// The raw receiver is cast to the client receiver type before wrapping, and a different
		// implementation would throw ClassCastException.
		return new SonicQueueReceiverAdapter( ( progress.message.jclient.QueueReceiver )receiver, getManagedConnection() );
	}

	public QueueSender createSender( Queue queue )
			throws JMSException
	{
		checkClosed();
		// Senders get the generic sender adapter, not a Sonic-specific one.
		return new JMSQueueSenderAdapter( m_session.getQueueSession().createSender( queue ), getManagedConnection() );
	}
}
