/*
 * Wraps a MessageConsumer for a session managed connection, registering with it on construction
 * and unregistering on close. The lifecycle callbacks cleanup, destroy and error all end in close,
 * while start and stop leave the consumer as it is; receive and listener calls pass straight
 * through.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSMessageConsumer;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

public class JMSMessageConsumerAdapter
     implements ILifeCycleable, JCAJMSMessageConsumer
{
     private JMSSessionManagedConnection m_mc;
     private MessageConsumer m_consumer;
     
     public JMSMessageConsumerAdapter(MessageConsumer consumer,
                                      JMSSessionManagedConnection mc)
     {
          m_consumer = consumer;
          m_mc = mc;
          // Registering in the constructor lets the managed connection reach this adapter through
          // its lifecycle callbacks from the moment it exists.
          m_mc.addChild(this);
     }
     
     public String getMessageSelector() throws JMSException
     {
          return m_consumer.getMessageSelector();
     }

     public MessageListener getMessageListener() throws JMSException
     {
          return m_consumer.getMessageListener();
     }

     public void setMessageListener(MessageListener messageListener) throws JMSException
     {
          m_consumer.setMessageListener(messageListener);
     }

     public Message receive() throws JMSException
     {
          return m_consumer.receive();
     }

     public Message receive(long time) throws JMSException
     {
          return m_consumer.receive(time);
     }

     public Message receiveNoWait() throws JMSException
     {
          return m_consumer.receiveNoWait();
     }

     public void close()
     {
          try
          {
          m_consumer.close();
          }
          catch(javax.jms.JMSException e)
          {
               // close failures are ignored
          }
          // Runs even when the close above threw, because that exception is swallowed, so the
          // adapter always leaves the managed connection's child list.
          m_mc.removeChild(this);
     }

	public void cleanup()
	{
		close();

	}
	
	public void destroy()
	{
		close();
	}
	
	
	public void error(Exception ex) 
	{
		close();
	}
	
	
	/**
	 * Stopping and starting do nothing here; the consumer keeps its listener and state.
	 */
	public void stop()
	{
	}
	
	
	public void start()
	{
	}

}
