package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXAQueueSession;

import javax.jms.JMSException;
import javax.jms.QueueSession;

import progress.message.jclient.xa.XAQueueSession;

/**
 * XA session adapter that also exposes the queue view of the wrapped client session.
 */
public class SonicXAQueueSessionAdapter
	extends SonicXASessionAdapter
	implements SonicXAQueueSession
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
		// Fails on a closed adapter before the wrapped session is touched.
		checkClosed();
		return m_session.getQueueSession();
	}
}
