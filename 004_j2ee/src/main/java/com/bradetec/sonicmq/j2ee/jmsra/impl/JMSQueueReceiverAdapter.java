/*
 * Adds the queue-specific getQueue call to the consumer wrapper; JMSMessageConsumerAdapter
 * receives the same receiver and managed connection and handles construction from there.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueReceiver;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;

public class JMSQueueReceiverAdapter extends JMSMessageConsumerAdapter
        implements ILifeCycleable, JCAJMSQueueReceiver
{
    /**
     * The receiver also passed to super, kept with its queue type so getQueue needs no cast.
     */
    private QueueReceiver  m_receiver;
    
    public JMSQueueReceiverAdapter(QueueReceiver receiver,
            JMSSessionManagedConnection mc)
    {
        super(receiver, mc);
        
        m_receiver = receiver;
    }
    
    /*
     * @see javax.jms.QueueReceiver#getQueue()
     */
    public Queue getQueue() throws JMSException
    {
        return m_receiver.getQueue();
    }

   
}
