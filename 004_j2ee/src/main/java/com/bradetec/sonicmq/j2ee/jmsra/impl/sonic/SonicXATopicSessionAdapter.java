/*
 * Topic-side XA session adapter: subscribers and publishers are created on the topic view of the
 * wrapped client XA session. Each is wrapped with this session's managed connection, after a check
 * that the adapter is open.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSTopicPublisherAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXATopicSession;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import progress.message.jclient.MessageConsumer;
import progress.message.jclient.xa.XATopicSession;

/**
 * XA session adapter that also exposes the topic view of the wrapped client session, and is itself
 * the topic session an XA topic connection hands out.
 */
public class SonicXATopicSessionAdapter
	extends SonicXASessionAdapter
	implements SonicXATopicSession, TopicSession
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
		checkClosed();
		return m_session.getTopicSession();
	}

	public TopicSubscriber createSubscriber(Topic topic) throws JMSException
	{
		// Defaults to no selector and noLocal false, so messages published on this session's own
		// connection are delivered too.
		return createSubscriber(topic, null, false);
	}

	public TopicSubscriber createSubscriber(Topic topic, String messageSelector, boolean noLocal) throws JMSException
	{
		checkClosed();
		TopicSubscriber s = m_session.getTopicSession().createSubscriber(topic, messageSelector, noLocal);
		// The subscriber is cast to the client consumer type for the Sonic subscriber adapter, and
		// another implementation would throw ClassCastException.
		return new SonicTopicSubscriberAdapter((MessageConsumer)s, getManagedConnection());
	}

	public TopicPublisher createPublisher(Topic topic) throws JMSException
	{
		checkClosed();
		// Publishers use the generic publisher adapter bound to the managed connection.
		return new JMSTopicPublisherAdapter(m_session.getTopicSession().createPublisher(topic), getManagedConnection());
	}
}
