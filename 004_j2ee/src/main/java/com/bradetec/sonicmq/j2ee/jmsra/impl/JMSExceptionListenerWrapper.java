/*
 * Forwards each exception reported on a JMS connection to the ConnectionTracking it was built
 * with, which fires its own registered listeners.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;

public class JMSExceptionListenerWrapper implements ExceptionListener 
{
    private ConnectionTracking m_tracking = null;
	public JMSExceptionListenerWrapper (
		ConnectionTracking tracking
	) 
    {
        m_tracking = tracking;
	}
	
	public void onException(JMSException e) 
    {
        m_tracking.fireExceptionListeners(e);
    }
}
