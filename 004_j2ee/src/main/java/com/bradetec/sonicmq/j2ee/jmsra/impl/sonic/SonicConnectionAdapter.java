/*
 * Wraps a Sonic client connection so the resource adapter's connection handle can expose
 * Sonic-specific queries, channels and listeners. Most getters pass straight through to the
 * wrapped connection, and the channel and rejection-listener methods call checkClosed first.
 * Listeners are registered on the shared SonicConnectionTracking rather than on the raw
 * connection, and the adapter remembers its own listeners so it can swap them or remove them on
 * close. createSession reuses a session the managed connection already holds and only creates a
 * new one when it has none.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnection;

import java.io.IOException;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.Channel;
import progress.message.jclient.Connection;
import progress.message.jclient.ConnectionStateChangeListener;
import progress.message.jclient.RejectionListener;

public class SonicConnectionAdapter extends JMSConnectionAdapter implements SonicConnection {

    /**
     * The same object given to the superclass, kept with its Sonic type so Sonic-only methods can
     * be called without a cast.
     */
    private progress.message.jclient.Connection m_connection;
    private ConnectionStateChangeListener m_conListener = null;
	private RejectionListener m_rejectionListener = null;

	public SonicConnectionAdapter(ConnectionTracking tracking, Connection connection, ConnectionManager cm, JMSManagedConnectionFactory mcf) {
		super(tracking, connection, cm, mcf);
		m_connection = connection;
	}

	@Override
	public boolean isEnterpriseEnabled() {
		return m_connection.isEnterpriseEnabled();
	}

	@Override
	public String getBrokerURL() {
		return m_connection.getBrokerURL();
	}

	@Override
	public String getRoutingNodeName() {
		return m_connection.getRoutingNodeName();
	}

	@Override
	public String[] getStandbyBrokerReconnectURLs() {
		return m_connection.getStandbyBrokerReconnectURLs();
	}

	@Override
	public String[] getBrokerReconnectURLs() {
		return m_connection.getBrokerReconnectURLs();
	}

	@Override
	public int getConnectionState() {
		return m_connection.getConnectionState();
	}

	@Override
	public void setConnectionStateChangeListener(ConnectionStateChangeListener connectionStateChangeListener) {
	    // The cast needs the tracking passed to the constructor to be a SonicConnectionTracking,
	    // or it throws ClassCastException.
	    SonicConnectionTracking sonicTracking = (SonicConnectionTracking) getConnectionTracking();
		// Removing the listener this adapter added earlier before adding the new one leaves at
		// most one listener from this adapter in the tracking.
		if (m_conListener != null) {
		    sonicTracking.removeConnectionListener(m_conListener);
		}
		sonicTracking.addConnectionListener(connectionStateChangeListener);
		m_conListener = connectionStateChangeListener;
	}

	@Override
	public boolean isFaultTolerant() {
		return m_connection.isFaultTolerant();
	}

	@Override
	public boolean isSecure() {
		return m_connection.isSecure();
	}
	
	public ConnectionStateChangeListener getConnectionStateChangeListener() {
		return m_conListener;
	}

	@Override
	public String getConnectID() {
		return m_connection.getConnectID();
	}

	@Override
	public String getUsername() {
		return m_connection.getUsername();
	}

	@Override
	public void setPingInterval(long interval) {
		((SonicConnectionTracking) getConnectionTracking()).setPingInterval(interval);
	}

	@Override
	public int getMonitorInterval() {
		return m_connection.getMonitorInterval();
	}

	@Override
	public void setRejectionListener(RejectionListener rejectionListener) throws JMSException {
        // Unlike setConnectionStateChangeListener, this check rejects a closed handle before any
        // listener is swapped.
        checkClosed();
	    SonicConnectionTracking sonicTracking = (SonicConnectionTracking) getConnectionTracking();
		if (m_rejectionListener != null) {
		    sonicTracking.removeRejectionListener(m_rejectionListener);
		}
		m_rejectionListener = rejectionListener;
	    sonicTracking.addRejectionListener(rejectionListener);	
	}

	@Override
	public boolean hasUnfinishedChannel(String channelID) throws JMSException {
        checkClosed();
		return m_connection.hasUnfinishedChannel(channelID);
	}

	@Override
	public boolean hasUnfinishedChannels() throws JMSException {
        checkClosed();
		return m_connection.hasUnfinishedChannels();
	}

	@Override
	public Channel getChannel(String channelID) throws JMSException, IOException {
        checkClosed();
		return m_connection.getChannel(channelID);
	}

	@Override
	public Enumeration getUnfinishedChannels() throws JMSException, IOException {
        checkClosed();
		return m_connection.getUnfinishedChannels();
	}

	@Override
	public Enumeration getUnfinishedChannelIDs() throws JMSException,	IOException {
        checkClosed();
		return m_connection.getUnfinishedChannelIDs();
	}

	@Override
	public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc) throws JMSException {
	    Session session = mc.getJMSSession();
	    // A managed connection that already has a session gets it back, so the pool reference and
	    // child registration below happen only once per new session.
	    if (session == null) {

	        session = m_connection.createSession(isTransacted, ackMode);
	        // Increment the reference count on the connection pool it belongs to
	        JMSConnectionPool.addReference(getConnectionTracking());
	        // track the managed connection as a child of this connection
	        getConnectionTracking().addChildObject(mc);
        }
        // Runs on both paths, so a reused session is also tracked by this handle.
        trackSession(mc);
	    // The cast requires the session, whether reused or new, to be a Sonic session.
	    return new SonicSessionAdapter(this, (progress.message.jclient.Session) session, mc);
	}

    @Override
    public void close() throws JMSException {
        // The superclass close runs first, then this handle's listeners are removed from the
        // tracking so they are no longer registered after the handle is closed.
        super.close();
        SonicConnectionTracking tracking = (SonicConnectionTracking) getConnectionTracking();
        if (m_rejectionListener != null) {
            tracking.removeRejectionListener(m_rejectionListener);
		}
		if (m_conListener != null) {
		    tracking.removeConnectionListener(m_conListener);
		}	     
    }

    public javax.jms.Session createSession(boolean transacted, int acknowledgeMode, String sessionName) throws JMSException {
        checkClosed();
        // On an open connection this always throws. On a closed one, checkClosed's exception is
        // raised instead.
        throw new JMSException ("Creating JMS Sessions with explicit names is not supported in the JCA Resource Adapter");
    }

    
}
