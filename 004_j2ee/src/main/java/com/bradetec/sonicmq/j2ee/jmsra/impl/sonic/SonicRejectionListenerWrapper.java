package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import javax.jms.JMSException;
import javax.jms.Message;

import progress.message.jclient.RejectionListener;

/**
 * Wrapper for RejectionListener that is registered with the Connection.
 * Forwards rejected messages to the listeners held by the connection tracking.
 */
public class SonicRejectionListenerWrapper implements RejectionListener
{
	private SonicConnectionTracking m_tracking = null;

	public SonicRejectionListenerWrapper (SonicConnectionTracking tracking)
	{
		m_tracking = tracking;
	}

	/**
	 * Notify listeners.
	 */
	public void onRejectedMessage (Message message, JMSException err)
	{
		// A null tracking passed to the constructor makes this throw NullPointerException on the
		// first rejection.
		m_tracking.fireRejectionListeners( message, err);
	}

}
