package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueSession;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * Queue-domain session handle. m_session is the same session given to the superclass, kept with
 * its QueueSession type.
 */
public class JMSQueueSessionAdapter extends JMSSessionAdapter implements JCAJMSQueueSession 
{
    private QueueSession m_session;

	public JMSQueueSessionAdapter(JMSConnectionAdapter adapter, 
            QueueSession session,
            JMSSessionManagedConnection mc)
	{
		super(adapter, session, mc);
		m_session = session;
	}
			
	/**
	 * Create a queue receiver for this queue
	 * @param queue the queue
	 * @return QueueReceiver the queue receiver
	 * @throws JMSException 
	 * 
	 * @see javax.jms.QueueSession#createReceiver(javax.jms.Queue)
	 */
	public QueueReceiver createReceiver(Queue queue) throws JMSException 
	{
	    // checkClosed runs before the underlying session is touched, so no consumer is created
	    // through a handle already closed.
	    checkClosed();
	    QueueReceiver receiver = m_session.createReceiver(queue);	    
	    // Each receiver is wrapped with this session's managed connection, so it follows that
	    // connection's lifecycle.
	    return new JMSQueueReceiverAdapter(receiver, getManagedConnection());
	}

	/*
	 * @see javax.jms.QueueSession#createReceiver(javax.jms.Queue, java.lang.String)
	 */
	public QueueReceiver createReceiver(Queue queue, String selector)
			throws JMSException
	{
	    checkClosed();
	    QueueReceiver receiver = m_session.createReceiver(queue, selector);
	    
	    return new JMSQueueReceiverAdapter(receiver, getManagedConnection());
	}

	/**
	 * Create a queue sender for this session
	 * @return QueueSender
	 * @throws JMSException  
	 * 
	 * @see javax.jms.QueueSession#createSender(javax.jms.Queue)
	 */
	public QueueSender createSender(Queue queue) throws JMSException 
	{
        checkClosed();
	    QueueSender sender = m_session.createSender(queue);
	    
	    // The sender adapter registers itself as a child of the managed connection when it is
	    // constructed. The sender is then closed when that connection cleans up, is destroyed or
	    // reports an error.
	    return new JMSQueueSenderAdapter(sender, getManagedConnection());
	}
}
