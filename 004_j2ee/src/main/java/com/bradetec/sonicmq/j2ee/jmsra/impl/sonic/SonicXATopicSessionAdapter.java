package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXATopicSession;

import javax.jms.JMSException;
import javax.jms.TopicSession;

import progress.message.jclient.xa.XATopicSession;

/**
 * XA session adapter that also exposes the topic view of the wrapped client session.
 */
public class SonicXATopicSessionAdapter
	extends SonicXASessionAdapter
	implements SonicXATopicSession
{

	XATopicSession m_session;
	
	public SonicXATopicSessionAdapter(
		JMSConnectionAdapter connection,
		XATopicSession session,
		JMSSessionManagedConnection mc
		)
	{
		super(connection, session, mc);
		m_session = session;
		
	}
	public TopicSession getTopicSession()
		throws JMSException
	{
		// Fails on a closed adapter before the wrapped session is touched.
		checkClosed();
		return m_session.getTopicSession();
	}
}
