package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicTopicSession;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;

import progress.message.jclient.TopicSession;

/**
 * 
 * Wrapper for a Sonic TopicSession.
 *
 */
public class SonicTopicSessionWrapper extends SonicSessionWrapper implements SonicTopicSession
{
  /** Underlying JMS Session */
  private TopicSession m_session;

  /**
   * poolSessions is passed to the base wrapper unchanged.
   */
  public SonicTopicSessionWrapper(TopicSession s,
                                  JMSSessionManagedConnection mc,
                                  boolean poolSessions)
  {
    super(s, mc, poolSessions);
    m_session = s;
  }
  
  /** @throws JMSException the JMS exception to throw
   * @see javax.jms.TopicSession#createSubscriber(javax.jms.Topic)
   */
  public TopicSubscriber createSubscriber(Topic topic) throws JMSException
  {
    // Unlike SonicTopicSessionAdapter, these methods do no closed check. They return the Sonic
    // objects unwrapped, so the results are not bound to the managed connection.
    return m_session.createSubscriber(topic);
  }

  /** @throws JMSException the JMS exception to throw
   * @see javax.jms.TopicSession#createSubscriber(javax.jms.Topic, String, boolean)
   */
  public TopicSubscriber createSubscriber(Topic topic, String messageSelector, boolean noLocal)
      throws JMSException
  {
    return m_session.createSubscriber(topic, messageSelector, noLocal);
  }

  /** @throws JMSException the JMS exception to throw
   * @see javax.jms.TopicSession#createPublisher(javax.jms.Topic)
   */
  public TopicPublisher createPublisher(Topic topic) throws JMSException
  {
    return m_session.createPublisher(topic);
  }
}
