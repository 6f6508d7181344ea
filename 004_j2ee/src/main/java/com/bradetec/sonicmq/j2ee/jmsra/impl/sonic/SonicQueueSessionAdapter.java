/*
 * Queue session given to application code. Each create call checks that the session is still open,
 * then builds the receiver or sender on the wrapped Sonic queue session. The result is wrapped so
 * it stays tied to this session's managed connection.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSQueueSenderAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueSession;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

import progress.message.jclient.QueueSession;

public class SonicQueueSessionAdapter extends SonicSessionAdapter
	implements SonicQueueSession
{
	private QueueSession m_session;

	public SonicQueueSessionAdapter( JMSConnectionAdapter ca,
									 QueueSession qs,
									 JMSSessionManagedConnection mc )
	{
		super( ca, qs, mc );
		m_session = qs;
	}

	public QueueReceiver createReceiver( Queue queue )
			throws JMSException
	{
		checkClosed();
		// The cast is needed because SonicQueueReceiverAdapter accepts only the Sonic receiver
		// type.
		progress.message.jclient.QueueReceiver receiver = ( progress.message.jclient.QueueReceiver )m_session.createReceiver( queue );
		return new SonicQueueReceiverAdapter( receiver, getManagedConnection() );
	}

	public QueueReceiver createReceiver( Queue queue, String selector )
			throws JMSException
	{
		checkClosed();
		progress.message.jclient.QueueReceiver receiver = ( progress.message.jclient.QueueReceiver )m_session.createReceiver( queue, selector );
		return new SonicQueueReceiverAdapter( receiver, getManagedConnection() );
	}

	public QueueSender createSender( Queue queue )
			throws JMSException
	{
		checkClosed();
		// Senders go into the generic JMS sender adapter rather than a Sonic one, so no cast is
		// needed.
		QueueSender sender = m_session.createSender( queue );
		return new JMSQueueSenderAdapter( sender, getManagedConnection() );
	}

}
