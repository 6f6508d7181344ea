/*
 * Wraps a client XA session so the adapter layer exposes both the JMS XA session contract and the
 * vendor extensions of the client session. These extensions include XML and multipart messages,
 * named-transaction commits, durable subscribers with a time to live, and flow settings. The same
 * session object is held twice, once as the XA session and once cast to the client session type,
 * and each method forwards to whichever view declares it. Only the deferred-ack, session view and
 * multi-topic calls check first that the adapter is still open.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSTopicSubscriberAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicXASession;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.transaction.xa.XAResource;

import org.w3c.dom.Document;

import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Session;
import progress.message.jclient.XMLMessage;
import progress.message.jclient.xa.XASession;

public class SonicXASessionAdapter 
	extends JMSSessionAdapter
	implements SonicXASession
{
  //m_jclientSession is only a convenience cast for the wrapped
  //m_session obj.
  private Session m_jclientSession;
  
	/**
	 * Same object as m_jclientSession, typed for the XA calls.
	 */
	private XASession m_session;
	
	public SonicXASessionAdapter(JMSConnectionAdapter connection, 
		XASession session, JMSSessionManagedConnection mc) 
	{
		super(connection, session, mc);
    m_session = session;
    // Throws ClassCastException at construction when the session is not the client implementation,
    // so every extension call below can rely on the cast.
    m_jclientSession = (progress.message.jclient.Session)session;
	}
	
	public void setDeferredAck(boolean deferredAck) throws JMSException
  {
    checkClosed();
    m_session.setDeferredAck(deferredAck);
  }
  
  public boolean isDeferredAck() throws JMSException
  {
    checkClosed();
    return m_session.isDeferredAck();
  }
  
	public javax.jms.Session getSession()
		throws JMSException
	{
		checkClosed();
		return m_session.getSession();
	}
  
	/**
	 * Returns the resource a transaction manager enlists, with no closed check.
	 */
	public XAResource 	getXAResource()
	{
		return m_session.getXAResource();
	}

     
  public XMLMessage createXMLMessage() throws JMSException
  {
    return m_jclientSession.createXMLMessage();
  }

  public XMLMessage createXMLMessage(String s) throws JMSException
  {
    return m_jclientSession.createXMLMessage(s);
  }

  public XMLMessage createXMLMessage(Document d) throws JMSException
  {
    return m_jclientSession.createXMLMessage(d);
  }

  public MultipartMessage createMultipartMessage() throws JMSException
  {
    return m_jclientSession.createMultipartMessage();
  }

 
  // commit on given transaction for this session
  public void commit(String txnID) throws JMSException {
    m_jclientSession.commit(txnID);
  }

  /**
   * Same as the single-argument commit, but also passes a lifespan value through unchanged to the
   * client session.
   */
  public void commit(String txnID, long lifespan) throws JMSException {
    m_jclientSession.commit(txnID, lifespan);
  }

  // set the transaction batch size for session
  public void setTxnBatchSize(int size) throws JMSException
  {
    m_jclientSession.setTxnBatchSize(size);
  }

  public int getTxnBatchSize() throws JMSException
  {
    return m_jclientSession.getTxnBatchSize();
  }

  public void setAckBatchingEnabled(boolean enable) throws JMSException
  {
    m_jclientSession.setAckBatchingEnabled(enable);
  }

  
  /**
   * Durable subscribers are created directly on the client session with a time to live and wrapped
   * in the generic subscriber adapter bound to this session's managed connection.
   */
  public TopicSubscriber createDurableSubscriber(Topic topic, String name, long ttl)
    throws JMSException
  {
    TopicSubscriber topicSubscriber = 
      m_jclientSession.createDurableSubscriber(topic, name, ttl); 
													
		return new JMSTopicSubscriberAdapter(topicSubscriber, 
			getManagedConnection());
  }
  
  public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, 
    boolean noLocal, long ttl) throws JMSException
  {
    TopicSubscriber topicSubscriber = 
      m_jclientSession.createDurableSubscriber(topic, name, messageSelector, noLocal, ttl); 
													
		return new JMSTopicSubscriberAdapter(topicSubscriber, 
			getManagedConnection());
  }

  /**
   * Flow, ordering, split-delivery and timeout settings go straight to the client session without
   * a closed check.
   */
  public void setFlowControlDisabled(boolean disabled)
  {
    m_jclientSession.setFlowControlDisabled(disabled);
  }
  
  public void setDurableMessageOrder(boolean isOrdered)
  {
    m_jclientSession.setDurableMessageOrder(isOrdered);
  }
  public boolean getDurableMessageOrder()
  {
    return m_jclientSession.getDurableMessageOrder();
  }
  public void setFlowToDisk(int flow)
  {
    m_jclientSession.setFlowToDisk(flow);
  }
  public int getFlowToDisk()
  {
    return m_jclientSession.getFlowToDisk();
  }
  
  /**
   * Unlike the neighbouring extension calls, this one first verifies that the adapter is open.
   */
  public progress.message.jclient.MultiTopic createMultiTopic()
    throws JMSException
  {
    checkClosed();
    return m_jclientSession.createMultiTopic();
  }

  public void setSplitMultiTopicDelivery(boolean enable)
  {
     m_jclientSession.setSplitMultiTopicDelivery(enable);
  }

  public boolean getSplitMultiTopicDelivery()
  {
    return m_jclientSession.getSplitMultiTopicDelivery();
  }
    /**
     * The session name comes from the XA view rather than the client-session cast, and both refer
     * to the same object.
     */
    public String 	getSessionName(){
		  return m_session.getSessionName();
	  }

    public void setSendTimeout(int milliSeconds)
     throws JMSException
   {
     m_jclientSession.setSendTimeout(milliSeconds);
   }
   public int getSendTimeout()
   {
     return m_jclientSession.getSendTimeout();
   }

}
