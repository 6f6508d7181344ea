/*
 * Wraps a vendor ConnectionFactory as the JMS factory that applications use in a JCA resource
 * adapter, and keeps the container's ConnectionManager and the managed connection factory with it.
 * The constructor copies the managed factory's two session-pooling settings into the inherited
 * properties. It then hands the vendor factory to the base class, which every property accessor
 * forwards to. Connections come from the shared pooled factory, which is given this instance, and
 * each resulting tracking is wrapped in a SonicConnectionAdapter. The JMS 2.0 createContext
 * methods are built on the two createConnection methods.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSContextAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory;

import javax.jms.Connection;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.naming.Reference;
import javax.resource.spi.ConnectionManager;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.JMSExceptionUtils;

public class SonicConnectionFactoryAdapter extends SonicConnectionFactoryPropertiesImpl implements SonicConnectionFactory, ISonicFactory
{
	private Reference m_ref = null;
	private final ConnectionFactory m_factory;
	private final ConnectionManager m_cm;

	private final JMSManagedConnectionFactory m_mcf;

	public SonicConnectionFactoryAdapter(ConnectionFactory factory, ConnectionManager cm, JMSManagedConnectionFactory mcf) 
	{
		super();

		m_factory	= factory;
		m_cm		= cm;
		m_mcf		= mcf;

		// The managed factory must be a SonicManagedConnectionFactory or this cast throws
		// ClassCastException; a null setting leaves the base default (pool sessions true, preserve
		// mid-transaction false).
		Boolean poolSessions = ((SonicManagedConnectionFactory) mcf).getJCAJMSPoolSessions();
		if (poolSessions != null)
		{
			setJCAJMSPoolSessions(poolSessions);
		}

        Boolean preserveSessionsMidTxn = ((SonicManagedConnectionFactory)mcf).getJCAJMSPreserveSessionsMidTxn();
        if (preserveSessionsMidTxn != null) 
		{
            setJCAJMSPreserveSessionsMidTxn(preserveSessionsMidTxn);
        }
        
		// Must come before any inherited property accessor is used, since each of them
		// dereferences the vendor factory field set here.
		initFactory(m_factory);
	}

	public Connection createConnection() throws JMSException 
	{
		// The tracking's connection is cast to the vendor Connection type, and the adapter is
		// given this factory's ConnectionManager and managed factory.
		ConnectionTracking tracking = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this);
		return new SonicConnectionAdapter(tracking, (progress.message.jclient.Connection)tracking.getConnection(), getCM(), getMCF());
	}

	public Connection createConnection(String username, String password) throws JMSException {
		ConnectionTracking tracking = SonicPooledConnectionFactory.getPooledCF().createPooledConnection(this, username, password);
		JMSConnectionAdapter connection =
			new SonicConnectionAdapter(tracking, (progress.message.jclient.Connection)tracking.getConnection(), getCM(), getMCF());
		// Unlike the no-argument form, the adapter records the caller's user name.
		connection.setUsername(username);
		return connection;

	}

	/*
    *  JMS 2.0 Methods
    */
	public JMSContext createContext()
	{
		try 
		{
			return new JMSContextAdapter(createConnection());
		} 
		catch (JMSException jmse) 
		{
			// createContext declares no checked exception, so a failure to get a connection comes
			// out as the runtime form of the JMSException.
			throw JMSExceptionUtils.convertToRuntimeException(jmse);
		}
	}

    public JMSContext createContext(String userName, String password) 
    {
    	try 
    	{
    		return new JMSContextAdapter(createConnection(userName, password));
    	}
    	catch (JMSException jmse) 
    	{
    		throw JMSExceptionUtils.convertToRuntimeException(jmse);
    	}
    }

    public JMSContext createContext(String userName, String password, int sessionMode) 
    {
    	// Validate session mode
    	SonicUtils.validateSessionMode(sessionMode);
    	
    	// The session mode is checked before this point, so an invalid mode fails without taking a
    	// connection from the pool.
    	try 
    	{
    		return new JMSContextAdapter(createConnection(userName, password), sessionMode);
    	}
    	catch (JMSException jmse) 
    	{
    		throw JMSExceptionUtils.convertToRuntimeException(jmse);
    	}
    }

    public JMSContext createContext(int sessionMode) 
    {
    	// Validate session mode
    	SonicUtils.validateSessionMode(sessionMode);
    	
    	try 
		{
    		return new JMSContextAdapter(createConnection(), sessionMode);
		} 
    	catch (JMSException jmse) 
		{
			throw JMSExceptionUtils.convertToRuntimeException(jmse);
		}
    }

	public final javax.jms.Connection getConnection() throws JMSException {
		return createConnection();
	}

	public final JMSManagedConnectionFactory getMCF() {
		return m_mcf;
	}

	protected final ConnectionManager getCM() {
		return m_cm;
	}
	
	public short getType() {
		return JMSConstants.JMS_UNIFIED;
	}
	public javax.jms.ConnectionFactory getFactory() {
		return m_factory;
	}
    public ConnectionFactory getMQConnectionFactory() {
        return m_factory;
    }
	public boolean equals(Object obj) {
		// Equal only if the other object is an ISonicFactory of the same JMS type and the base
		// class finds the property values equal.
		if(!(obj instanceof ISonicFactory) || ((ISonicFactory) obj).getType() != getType())
			return false;
		return super.equals(obj);
	}
	public int hashCode() {
		// Uses only the class name, so equal factories of this class always share a hash code,
		// whatever their properties.
		return getClass().getName().hashCode();
	}
	/**
	 * Builds the per-connection tracking from this factory's current settings. A null or zero ping
	 * interval leaves the tracking at its initial -1. A value such as 30 is only recorded and does
	 * not touch the connection. A later setPingInterval on the tracking then replaces it only with
	 * a smaller value, for example 10 but not 60.
	 */
	public ConnectionTracking createConnectionTracking(Object key, Connection connection, String username, String password) throws JMSException 
	{
		Long pingInterval = this.getPingInterval();
		SonicConnectionTracking tracking = new SonicConnectionTracking(key, connection, username, password);
		if ((pingInterval != null) && (pingInterval.longValue() != 0))
		{
			tracking.setInitialPingInterval(pingInterval.longValue());
		}
		
		// The pooling flags are read again on every call, so a change to them affects only
		// trackings created after it.
		Boolean poolSessions = getJCAJMSPoolSessions();
		if (poolSessions != null)
		{
			tracking.setPoolSessions(poolSessions.booleanValue());
		}

        Boolean preserveSessionsMidTxn = getJCAJMSPreserveSessionsMidTxn();
        if (preserveSessionsMidTxn != null) 
        {
            tracking.setPreserveSessionsMidTxn(preserveSessionsMidTxn.booleanValue());
        }

		return tracking;
	}

    /**
     * @return Returns the m_ref.
     */
    public Reference getReference() {
        return m_ref;
    }
    /**
     * @param ref The m_ref to set.
     */
    public void setReference(Reference ref) {
        m_ref = ref;
    }
}
