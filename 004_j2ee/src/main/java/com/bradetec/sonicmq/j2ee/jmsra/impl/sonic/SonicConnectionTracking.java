package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;

import progress.message.jclient.ConnectionStateChangeListener;
import progress.message.jclient.RejectionListener;

/**
 * Adds vendor-specific fan-out of connection state and message rejection events, plus ping
 * interval handling, to the generic connection tracking.
 */
public class SonicConnectionTracking extends ConnectionTracking
{
	/**
	 * These are sets, so a listener registered twice is notified once. The add and remove methods
	 * ignore null. Events go to a copy taken under the set's lock, so a listener added or removed
	 * meanwhile does not break the fan-out.
	 */
	private Set m_connectionListeners = Collections.synchronizedSet(new HashSet());
	private Set m_rejectionListeners  = Collections.synchronizedSet(new HashSet());

	/**
	 * -1 means no ping interval has been recorded yet.
	 */
	private long m_pingInterval       = -1;
	private long m_monitorInterval    = -1;
	
	public SonicConnectionTracking(Object key, Connection connection, String username, String password)
		throws JMSException
	{
		super(key, connection, username, password);
	}

	public void registerListeners() throws JMSException 
	{
		super.registerListeners();

		Connection connection = getConnection();

		synchronized( connection) {
			// Synchronize on the connection object here to prevent race conditions with connections
			// being created and close immediately.
			if (((progress.message.jimpl.Connection) connection).isClosed() || ( ((progress.message.jimpl.Connection) connection).isClosing()))
			{
				throw new javax.jms.IllegalStateException("Connection is closed");
			}
			// make it so that both system and subscribers get notifications
			((progress.message.jclient.Connection) connection).setConnectionStateChangeListener(new SonicFailureListenerWrapper(this));
		}

		((progress.message.jclient.Connection) connection).setRejectionListener(new SonicRejectionListenerWrapper(this));

	}
	

	public void addConnectionListener(ConnectionStateChangeListener listener) 
	{
		if (listener != null) 
		{
			m_connectionListeners.add(listener);
		}
	}
	
	public void removeConnectionListener(ConnectionStateChangeListener listener) 
	{
		if (listener != null) {
			m_connectionListeners.remove(listener);
		}
	}

	public void addRejectionListener(RejectionListener listener) 
	{
		if (listener != null) 
		{
			m_rejectionListeners.add(listener);
		}
	}
	
	public void removeRejectionListener(RejectionListener listener) 
	{
		if (listener != null) 
		{
			m_rejectionListeners.remove(listener);
		}
	}
	
	public void fireConnectionStateChangeListeners(int state) 
	{
		Iterator iter = new ArrayList(m_connectionListeners).iterator();
		while (iter.hasNext())
		{
			 ConnectionStateChangeListener listener =(ConnectionStateChangeListener) iter.next();
			 listener.connectionStateChanged(state);
		}
	}

	public void fireRejectionListeners(Message m, JMSException e) 
	{
		Iterator iter = new ArrayList(m_rejectionListeners).iterator();
		while (iter.hasNext())
		{
			 RejectionListener listener =(RejectionListener) iter.next();
			 listener.onRejectedMessage(m, e);
		}
	}

	
	/**
	 * Once an interval is recorded, only a smaller one replaces it. For example, 30 then 60 keeps
	 * 30, and a later 10 lowers it to 10. The connection is updated only when the value changes.
	 */
	public void setPingInterval(long pingInterval) 
	{
		if (m_pingInterval == -1)
		{
			m_pingInterval = pingInterval;
			((progress.message.jclient.Connection) getConnection()).setPingInterval(pingInterval);
		}
		else if (pingInterval < m_pingInterval)
		{
			m_pingInterval = pingInterval;
			((progress.message.jclient.Connection) getConnection()).setPingInterval(pingInterval);
		}
	}

	public void setInitialPingInterval(long pingInterval)
	{
		// This only records the value and does not apply it to the connection. After an initial
		// 30, any later call with 30 or more leaves the connection untouched.
		m_pingInterval = pingInterval;
	}

}
