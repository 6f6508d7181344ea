/*
 * Wraps a provider temporary queue and ties its lifetime to an application's connection tracking:
 * the constructor registers the adapter under the app ID, and delete removes it. close, cleanup,
 * destroy and error all end in delete, and destroy turns a JMSException into an EISSystemException
 * linked to its cause.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTemporaryQueue;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;
import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;

public class JMSTemporaryQueueAdapter implements JCAJMSTemporaryQueue, ILifeCycleable {
	private TemporaryQueue m_tempQueue;
	private ConnectionTracking m_tracking;
	private long m_appID;
	
	public JMSTemporaryQueueAdapter(TemporaryQueue tempQueue, long appID, ConnectionTracking tracking) throws JMSException
	{
		m_tempQueue = tempQueue;
		m_tracking = tracking;
		m_appID = appID;
		tracking.addAppChildObject(m_appID, this);
	}
   
    public String getQueueName()
    	throws JMSException
    {
    	return m_tempQueue.getQueueName();
    }    

    public String toString()
    {
    	return m_tempQueue.toString();
    }
    
    public void delete()
    	throws JMSException
    {
    	m_tempQueue.delete();
    	// The tracking entry is removed only after the provider delete succeeds; if delete throws,
    	// the adapter stays registered.
    	m_tracking.removeAppChildObject(m_appID, this);
    }

	public void close() throws JMSException
	{
		delete();
	}
	
	public void cleanup() throws ResourceException
	{
	    destroy();
	}
	
	public void destroy() throws ResourceException
	{
		try
		{
			close();
		}
		catch (JMSException e)
		{
			EISSystemException se = new EISSystemException(e.getMessage());
			se.setLinkedException(e);
			
			throw se;
		}
	}

	public void error(Exception e) throws ResourceException
	{
	    destroy();
	}

	/**
	 * Start and stop do nothing, since a temporary queue has no delivery to pause.
	 */
	public void start() {}
	
	public void stop() {}
}
