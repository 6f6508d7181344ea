/*
 * Wraps a Sonic client session so that it can be handed out under the SonicSession interface while
 * also taking part in the managed connection's life cycle through ILifeCycleable. The constructor
 * registers the wrapper as a child of its JMSSessionManagedConnection, and three shutdown paths
 * undo that registration. close sends a CONNECTION_CLOSED event before removing the wrapper and
 * closing the session. cleanup removes and closes without an event. destroy does the same without
 * checking whether the wrapper is already closed. Every other method forwards its arguments and
 * result straight to the Sonic session, with no closed check and no wrapping of returned objects.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.EISSystemException;

import org.w3c.dom.Document;

import progress.message.jclient.MultiTopic;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Session;
import progress.message.jclient.XMLMessage;

public class SonicSessionWrapper implements SonicSession, ILifeCycleable
{
    /**
     * The Sonic session that receives every forwarded call. It is set once in the constructor and
     * closed by close, cleanup or destroy.
     */
    private Session m_session = null;
    /**
     * Managed connection that owns this wrapper. It must not be null, because the constructor
     * calls addChild on it straight away.
     */
    private JMSSessionManagedConnection m_parentMC;    
    /**
     * Only close and cleanup read this flag, so only the first of those two calls does any work.
     * destroy sets the flag but never tests it.
     */
    private boolean m_closed = false;
    private boolean m_poolSessions = true;
    
    public SonicSessionWrapper(final Session session, final JMSSessionManagedConnection mc, final boolean poolSessions)
    {
        m_session = session;
        m_parentMC = mc;
        
        // Registration happens during construction, so the wrapper is already a child of the
        // managed connection before any caller can use it. m_parentMC is assigned first because
        // addChild is called through it.
        m_parentMC.addChild(this);
        m_poolSessions = poolSessions;
    }
    /**
     * @see javax.jms.Session#createBytesMessage()
     */
    public BytesMessage createBytesMessage() throws JMSException
    {
        // The message factories return the Sonic session's own message objects; nothing is wrapped
        // or tracked.
        return m_session.createBytesMessage();
    }
    /**
     * @see javax.jms.Session#createMapMessage()
     */
    public MapMessage createMapMessage() throws JMSException
    {
        return m_session.createMapMessage();
    }
    /**
     * @see javax.jms.Session#createMessage()
     */
    public Message createMessage() throws JMSException
    {
        return m_session.createMessage();
    }
    /**
     * @see javax.jms.Session#createObjectMessage()
     */
    public ObjectMessage createObjectMessage() throws JMSException
    {
        return m_session.createObjectMessage();
    }
    /**
     * @see javax.jms.Session#createObjectMessage(Serializable)
     */
    public ObjectMessage createObjectMessage(Serializable object) throws JMSException
    {
        return m_session.createObjectMessage(object);
    }
    /**
     * @see javax.jms.Session#createStreamMessage()
     */
    public StreamMessage createStreamMessage() throws JMSException
    {
        return m_session.createStreamMessage();
    }
    /**
     * @see javax.jms.Session#createTextMessage()
     */
    public TextMessage createTextMessage() throws JMSException
    {
        return m_session.createTextMessage();
    }
    /**
     * @see javax.jms.Session#createTextMessage(String)
     */
    public TextMessage createTextMessage(String text) throws JMSException
    {
        return m_session.createTextMessage(text);
    }
    /**
     * @see javax.jms.Session#getTransacted()
     */
    public boolean getTransacted() throws JMSException
    {
        // Transaction mode and acknowledge mode are read from the wrapped session on each call
        // rather than cached.
        return m_session.getTransacted();
    }
    
    /**
     * @see javax.jms.Session#getAcknowledgeMode()
     */
    public int getAcknowledgeMode() throws JMSException
    {
        return m_session.getAcknowledgeMode();
    }
    /**
     * @see javax.jms.Session#commit()
     */
    public void commit() throws JMSException
    {
        // Commit and rollback go straight to the wrapped session, with no closed check and no
        // event sent to m_parentMC.
        m_session.commit();
    }
    /**
     * @see javax.jms.Session#rollback()
     */
    public void rollback() throws JMSException
    {
        m_session.rollback();
    }
    /**
     * @see javax.jms.Session#close()
     */
    public void close() throws JMSException
    {
        // m_closed is set before sendEvent so that a listener calling close again during the event
        // finds the flag already set and returns at once.
        if (!m_closed)
        {
            m_closed = true;
       
            // CONNECTION_CLOSED is sent with this wrapper as the handle while it is still a child
            // of m_parentMC. removeChild and the session close run only after the event has been
            // sent.
            m_parentMC.sendEvent(ConnectionEvent.CONNECTION_CLOSED, null, this);
            
            m_parentMC.removeChild(this);
            // A JMSException from the session close reaches the caller after the wrapper has
            // already been removed and marked closed, so a second close will not try again.
            m_session.close();
        }
    }
    
    public void cleanup() throws ResourceException
    {
        // Releases the wrapper without sending a connection event. A call after close, or after an
        // earlier cleanup, does nothing.
        if ( !m_closed )
        {
            m_closed = true;
            
            m_parentMC.removeChild(this);      
            
            try
            {
                m_session.close();
            }
            catch (JMSException jme) 
            {
                // A JMSException from close is converted to EISSystemException, which keeps the
                // JMS message and links the original exception.
                EISSystemException se = new EISSystemException(jme.getMessage());
                se.setLinkedException(jme);
                throw se;
            }    
        }
    }
    /**
     * @see javax.jms.Session#recover()
     */
    public void recover() throws JMSException
    {
        // recover and the listener methods are forwarded as they are, and a listener set here is
        // passed to the Sonic session, not stored in the wrapper.
        m_session.recover();
    }
    /**
     * @see javax.jms.Session#getMessageListener()
     */
    public MessageListener getMessageListener() throws JMSException
    {
        return m_session.getMessageListener();
    }
    /**
     * @see javax.jms.Session#setMessageListener(MessageListener)
     */
    public void setMessageListener(MessageListener listener) throws JMSException
    {
        m_session.setMessageListener(listener);
    }
    /**
     * @see javax.jms.Session#run()
     */
    public void run()
    {
        // Session.run declares no checked exception, so the call is delegated with no conversion.
        m_session.run();
    }
    /**
     * @see javax.jms.Session#createProducer(Destination)
     */
    public MessageProducer createProducer(Destination destination) throws JMSException
    {
        // Producers, consumers, browsers and subscribers are the Sonic session's own objects. This
        // differs from SonicSessionAdapter, which wraps consumers, subscribers and browsers in
        // adapters.
        return m_session.createProducer(destination);
    }
    /**
     * @see javax.jms.Session#createConsumer(Destination)
     */
    public MessageConsumer createConsumer(Destination destination) throws JMSException
    {
        return m_session.createConsumer(destination);
    }
    /**
     * @see javax.jms.Session#createConsumer(Destination, String)
     */
    public MessageConsumer createConsumer(Destination destination, String messageSelector) throws JMSException
    {
        return m_session.createConsumer(destination, messageSelector);
    }
    /**
     * @see javax.jms.Session#createConsumer(Destination, String, boolean)
     */
    public MessageConsumer createConsumer(Destination destination, String messageSelector, boolean noLocal)
        throws JMSException
    {
        return m_session.createConsumer(destination, messageSelector, noLocal);
    }
    
    /**
     * @see javax.jms.Session#createQueue(String)
     */
    public Queue createQueue(String s) throws JMSException
    {
        return m_session.createQueue(s);
    }
    /**
     * @see javax.jms.Session#createTopic(String)
     */
    public Topic createTopic(String s) throws JMSException
    {
        return m_session.createTopic(s);
    }
    /**
     * @see javax.jms.Session#createDurableSubscriber(Topic, String)
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException
    {
        return m_session.createDurableSubscriber(topic, name);
    }
    /**
     * @see javax.jms.Session#createDurableSubscriber(Topic, String, String, boolean)
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String messageSelector, boolean noLocal)
        throws JMSException
    {
        return m_session.createDurableSubscriber(topic, name, messageSelector, noLocal);
    }

    public MessageConsumer createDurableConsumer(Topic topic, String name)
        throws JMSException
    {
        // The durable and shared consumer methods forward their names and selectors unchanged;
        // subscription names are not checked or altered here.
        return m_session.createDurableConsumer(topic, name);
    }

    
    public MessageConsumer createDurableConsumer(Topic topic, String name,
            String messageSelector, boolean noLocal) throws JMSException
    {
        return m_session.createDurableConsumer(topic, name, messageSelector, noLocal);
    }
    
    public MessageConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName)
        throws JMSException
    {
        return m_session.createSharedConsumer(topic, sharedSubscriptionName);
    }
    public MessageConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName,
            String messageSelector) throws JMSException
    {
        return m_session.createSharedConsumer(topic, sharedSubscriptionName, messageSelector);
    }
    public MessageConsumer createSharedDurableConsumer(Topic topic, String name)
        throws JMSException
    {
        return m_session.createSharedDurableConsumer(topic, name);
    }
    public MessageConsumer createSharedDurableConsumer(Topic topic, String name,
            String messageSelector) throws JMSException
    {
        return m_session.createSharedDurableConsumer(topic, name, messageSelector);
    }
    
    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        return m_session.createBrowser(queue);
    }
    public QueueBrowser createBrowser(Queue queue, String selector)
        throws JMSException
    {
        return m_session.createBrowser(queue, selector);
    }
    public TemporaryQueue createTemporaryQueue() throws JMSException
    {
        return m_session.createTemporaryQueue();
    }
    public TemporaryQueue createTemporaryQueue(String customId) throws JMSException
    {
        // The customId is passed to the Sonic session unchanged, with no check for null or empty.
        return m_session.createTemporaryQueue(customId);
    }
    public TemporaryTopic createTemporaryTopic() throws JMSException
    {
        return m_session.createTemporaryTopic();
    }
    public void unsubscribe(String name) throws JMSException
    {
        // Forwards the unsubscribe to the Sonic session; m_closed and the parent registration are
        // left as they are.
        m_session.unsubscribe(name);
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#destroy()
     */
    public void destroy() throws ResourceException
    {
        try
        {
            // Unlike close and cleanup, destroy does not test m_closed, so every call repeats
            // removeChild and the session close. The flag is still set first, so a later close or
            // cleanup does nothing.
            m_closed = true;
            m_parentMC.removeChild(this);            
            m_session.close();
        }
        catch (JMSException jme)
        {
            // Same conversion as in cleanup: the JMSException message becomes the
            // EISSystemException message, and the original is linked to it.
            EISSystemException eis = new EISSystemException(jme.getMessage());
            eis.setLinkedException(jme);
            throw eis;
        }
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#error(Exception)
     */
    public void error(Exception ex) throws ResourceException
    {
        // Any error reported to this child is handled by destroying it. The exception argument is
        // not inspected or passed on.
        destroy();
    }
    /**
     * Both stop and start do nothing, so a stop or start from the life-cycle contract leaves the
     * wrapped session as it is.
     */
    public void stop()
    {        
    }
    public void start()
    {
    }
    
    

    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#createXMLMessage()
     */
    public XMLMessage createXMLMessage() throws JMSException
    {
        // The Sonic-specific methods follow the same rule as the standard ones: direct delegation
        // with no closed check, returning Sonic objects unwrapped.
        return m_session.createXMLMessage();
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#createXMLMessage(java.lang.String)
     */
    public XMLMessage createXMLMessage(String xmlText) throws JMSException
    {
        return m_session.createXMLMessage(xmlText);
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#createXMLMessage(org.w3c.dom.Document)
     */
    public XMLMessage createXMLMessage(Document xmlDoc)
        throws JMSException
    {
        return m_session.createXMLMessage(xmlDoc);
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#createMultipartMessage()
     */
    public MultipartMessage createMultipartMessage()
        throws JMSException
    {
        return m_session.createMultipartMessage();
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#commit(java.lang.String)
     */
    public void commit(String txnID)
        throws JMSException
    {
        // The txnID and timeToLive are forwarded unchanged. No check is made for null or empty.
        m_session.commit(txnID);
    }
    /**
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession#commit(java.lang.String, long)
     */
    public void commit(String txnID, long timeToLive)
        throws JMSException
    {
        // timeToLive goes to the Sonic commit unchanged, together with the transaction ID.
        m_session.commit(txnID, timeToLive);        
    }
    
    public void setTxnBatchSize(int txnBatchSize) throws JMSException
    {
        // The batch size is forwarded without a range check, so zero or negative values reach the
        // Sonic session as given.
        m_session.setTxnBatchSize(txnBatchSize);
    }
    
    public int getTxnBatchSize() throws JMSException
    {
        return m_session.getTxnBatchSize();
    }
    
    public void setAckBatchingEnabled(boolean isAckBatchingEnabled) throws JMSException
    {
        m_session.setAckBatchingEnabled(isAckBatchingEnabled);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name,
            long expiration) throws JMSException
    {
        // The expiration value fills the same parameter that SonicSessionAdapter forwards under
        // the name timeToLive.
        return m_session.createDurableSubscriber(topic, name, expiration);
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name,
            String selector, boolean noLocal, long expiration) throws JMSException
    {
        return m_session.createDurableSubscriber(topic, name, selector, noLocal, expiration);
    }

    public void setFlowControlDisabled(boolean disabled)
    {
        // These flag and level accessors declare no JMSException, matching the Sonic session
        // methods they call.
        m_session.setFlowControlDisabled(disabled);
    }
    public void setDurableMessageOrder(boolean order)
    {
        m_session.setDurableMessageOrder(order);
    }
    public boolean getDurableMessageOrder()
    {
        return m_session.getDurableMessageOrder();
    }
    public void setFlowToDisk(int ftd)
    {
        m_session.setFlowToDisk(ftd);
    }
    public int getFlowToDisk()
    {
        return m_session.getFlowToDisk();
    }

    public MultiTopic createMultiTopic() throws JMSException
    {
        return m_session.createMultiTopic();
    }

    public void setSplitMultiTopicDelivery(boolean split)
    {
        m_session.setSplitMultiTopicDelivery(split);
    }

    public boolean getSplitMultiTopicDelivery()
    {
        return m_session.getSplitMultiTopicDelivery();
    }

    public String getSessionName()
    {
         // The name comes from the Sonic session; this wrapper offers no way to set it.
         return m_session.getSessionName();
    }

    public void setSendTimeout(int milliseconds) throws JMSException
    {
        // setSendTimeout declares JMSException while getSendTimeout does not, mirroring the Sonic
        // session methods they call.
        m_session.setSendTimeout(milliseconds);
    }

    public int getSendTimeout()
    {
        return m_session.getSendTimeout();
    }
}
