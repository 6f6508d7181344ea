/*
 * Queue session held inside a managed connection. The base wrapper takes the session, the managed
 * connection and the pooling flag. The queue methods here delegate straight to the Sonic session,
 * with no closed check, and return its receivers and senders unwrapped.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueSession;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;

import progress.message.jclient.QueueSession;

/**
 * Wrapper for Session that is put into JMS ManagedConnection.
 */
public class SonicQueueSessionWrapper extends SonicSessionWrapper
								implements SonicQueueSession
{
	private QueueSession m_session;

	public SonicQueueSessionWrapper(QueueSession wqs,
									JMSSessionManagedConnection mc,
									boolean poolSessions)
	{
		super( wqs, mc, poolSessions);
		m_session = wqs;
	}

	public QueueReceiver createReceiver( Queue queue )
			throws JMSException
	{
		return m_session.createReceiver( queue );
	}

	public QueueReceiver createReceiver( Queue queue, String selector )
			throws JMSException
	{
		return m_session.createReceiver( queue, selector );
	}

	public QueueSender createSender( Queue queue )
			throws JMSException
	{
		return m_session.createSender( queue );
	}

}
