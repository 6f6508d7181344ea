package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import progress.message.jclient.ConnectionStateChangeListener;

/**
 * Relays connection state changes to the connection tracking: failures are reported
 * to the tracking itself, and every state change is passed on to its registered listeners.
 */
public class SonicFailureListenerWrapper implements ConnectionStateChangeListener
{
    private SonicConnectionTracking m_tracking = null;

    public SonicFailureListenerWrapper(SonicConnectionTracking tracking)
    {
      m_tracking = tracking;
    }

	public void connectionStateChanged(int state) 
	{
		
		// state 3 signals a failed connection
		if (state == 3)
		{
			m_tracking.connectionFailed();
		}
		
		// Every state is passed on to the listeners, including 3, which reaches them only after
		// the tracking has been told of the failure.
		m_tracking.fireConnectionStateChangeListeners(state);
	}
}
