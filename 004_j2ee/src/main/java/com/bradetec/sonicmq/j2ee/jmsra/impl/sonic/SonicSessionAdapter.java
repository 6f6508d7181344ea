/*
 * Adapts a Sonic client session for use inside the resource adapter. JMSSessionAdapter supplies
 * the standard session behaviour, and this subclass adds the Sonic-specific calls from
 * SonicSession by forwarding them to the same session object, held in m_session. Message
 * factories, transaction calls and consumer or browser creation run checkClosed before forwarding.
 * The flow-control, ordering, multi-topic, name and timeout accessors forward without it.
 * Consumers, durable subscribers and browsers are not returned raw: each is cast to its Sonic
 * client type and wrapped in a Sonic adapter bound to the managed connection from
 * getManagedConnection.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSession;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

import org.w3c.dom.Document;

import progress.message.jclient.MultiTopic;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Session;
import progress.message.jclient.XMLMessage;

public class SonicSessionAdapter extends JMSSessionAdapter implements SonicSession
{

    /**
     * Same object that is passed to the superclass, kept here with its Sonic client type so that
     * Sonic-only methods can be called without a cast.
     */
    private Session m_session;
    
    private boolean m_isStarted = false;
    
    /**
     * Java requires the superclass call to come first, so the session is handed to
     * JMSSessionAdapter before it is stored in m_session; both then refer to one session.
     */
    public SonicSessionAdapter(final JMSConnectionAdapter connAdapter, final Session session, final JMSSessionManagedConnection mc)
    {
        super(connAdapter, session, mc);
        
        m_session = session;
    } 
    
    /**
     * The XML and multipart message factories share one pattern: checkClosed, then a direct call
     * to the Sonic session. The message returned is the session's own object and is not wrapped.
     */
    public XMLMessage createXMLMessage() throws JMSException
    {
        checkClosed();
        return m_session.createXMLMessage();
    }
    
    public XMLMessage createXMLMessage(String xml) throws JMSException
    {
        checkClosed();
        return m_session.createXMLMessage(xml);
    }
    
    public XMLMessage createXMLMessage(Document document) throws JMSException
    {
        checkClosed();
        return m_session.createXMLMessage(document);
    }
    
    public MultipartMessage createMultipartMessage() throws JMSException
    {
        checkClosed();
        return m_session.createMultipartMessage();
    }
    
    /**
     * The uuid names the transaction being committed and is passed through untouched. The overload
     * below also forwards the lifespan value exactly as given.
     */
    public void commit(String uuid) throws JMSException
    {
        checkClosed();
        m_session.commit(uuid);
    }
    
    public void commit(String uuid, long lifespan) throws JMSException
    {
        checkClosed();
        m_session.commit(uuid, lifespan);
    }
    
    public void setTxnBatchSize(int size) throws JMSException
    {
        checkClosed();
        // The batch size is forwarded without a range check, so any int, including zero or a
        // negative value, reaches the Sonic session as given.
        m_session.setTxnBatchSize(size);
    }
    
    public int getTxnBatchSize() throws JMSException
    {
        checkClosed();
        return m_session.getTxnBatchSize();
    }
    
    public void setAckBatchingEnabled(boolean enabled) throws JMSException
    {
        checkClosed();
        m_session.setAckBatchingEnabled(enabled);
    }
    
    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        checkClosed();
        
        // The cast assumes the Sonic session returns its own QueueBrowser type. Any other object
        // would fail here with a ClassCastException before the adapter is built.
        progress.message.jclient.QueueBrowser qbrowser = (progress.message.jclient.QueueBrowser)m_session.createBrowser(queue);
        
        // The caller gets a SonicQueueBrowserAdapter carrying this session's managed connection
        // rather than the Sonic browser itself. The selector overload below does the same.
        return new SonicQueueBrowserAdapter(qbrowser, getManagedConnection());
    }
    
    public QueueBrowser createBrowser(Queue queue, String selector) throws JMSException
    {
        checkClosed();
        progress.message.jclient.QueueBrowser qbrowser = (progress.message.jclient.QueueBrowser) m_session.createBrowser(queue, selector);
        return new SonicQueueBrowserAdapter(qbrowser, getManagedConnection());
    }
    
    /**
     * The three createConsumer overloads differ only in the selector and noLocal values they
     * forward. Each one returns a SonicMessageConsumerAdapter around the Sonic consumer, never the
     * consumer itself.
     */
    public MessageConsumer createConsumer(Destination destination) throws JMSException
    {
        checkClosed();
        progress.message.jclient.MessageConsumer pconsumer = (progress.message.jclient.MessageConsumer) m_session.createConsumer(destination);
        
        return new SonicMessageConsumerAdapter(pconsumer, getManagedConnection());
    }
    
    public MessageConsumer createConsumer(Destination destination, String selector) throws JMSException
    {
        checkClosed();
        progress.message.jclient.MessageConsumer pconsumer = (progress.message.jclient.MessageConsumer) m_session.createConsumer(destination, selector);
        
        return new SonicMessageConsumerAdapter(pconsumer, getManagedConnection());
    }
    
    public MessageConsumer createConsumer(Destination destination, String selector, boolean noLocal) throws JMSException
    {
        checkClosed();
        progress.message.jclient.MessageConsumer pconsumer = (progress.message.jclient.MessageConsumer) m_session.createConsumer(destination, selector, noLocal);
        
        return new SonicMessageConsumerAdapter(pconsumer, getManagedConnection());
    }
    
    public TopicSubscriber createDurableSubscriber(Topic topic, String name) throws JMSException
    {
        checkClosed();
        // The adapter below needs a progress MessageConsumer, so the durable subscriber must also
        // be one.
        javax.jms.TopicSubscriber psubscr = m_session.createDurableSubscriber(topic, name);
        
        return new SonicTopicSubscriberAdapter((progress.message.jclient.MessageConsumer)psubscr, getManagedConnection());
    }
    
    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String selector, boolean noLocal) throws JMSException
    {
        checkClosed();
        javax.jms.TopicSubscriber psubscr = m_session.createDurableSubscriber(topic, name, selector, noLocal);
        return new SonicTopicSubscriberAdapter((progress.message.jclient.MessageConsumer)psubscr, getManagedConnection());
    }

    /**
     * The timeToLive overloads use the same cast and wrapper, so all four durable variants return
     * a SonicTopicSubscriberAdapter bound to the managed connection.
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name, long timeToLive) throws JMSException
    {
        checkClosed();
        javax.jms.TopicSubscriber psubscr = m_session.createDurableSubscriber(topic, name, timeToLive);
        return new SonicTopicSubscriberAdapter((progress.message.jclient.MessageConsumer)psubscr, getManagedConnection());
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name, String selector, boolean noLocal, long timeToLive) throws JMSException
    {
        checkClosed();
        javax.jms.TopicSubscriber psubscr = m_session.createDurableSubscriber(topic, name, selector, noLocal, timeToLive);
        return new SonicTopicSubscriberAdapter((progress.message.jclient.MessageConsumer)psubscr, getManagedConnection());
    }
    
    
    /**
     * The flow-control, message-order and flow-to-disk accessors skip checkClosed and call the
     * wrapped session directly. On a closed adapter, their outcome depends on the Sonic session
     * alone.
     */
    public void setFlowControlDisabled(boolean disabled) 
    {
        m_session.setFlowControlDisabled(disabled);
    }
    public void setDurableMessageOrder(boolean dmo) 
    {
        m_session.setDurableMessageOrder(dmo);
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
    
    /**
     * MultiTopic creation is guarded by checkClosed, unlike the split-delivery flag accessors that
     * follow it.
     */
    public MultiTopic createMultiTopic() throws JMSException
    {
        checkClosed();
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
        return m_session.getSessionName();
    }
    
    public void setSendTimeout(int milliseconds) throws JMSException
    {
        // The timeout in milliseconds is forwarded without validation, and a JMSException from the
        // Sonic session propagates unchanged.
        m_session.setSendTimeout(milliseconds);
    }
    
    public int getSendTimeout()
    {
        return m_session.getSendTimeout();
    }
        
       
}
