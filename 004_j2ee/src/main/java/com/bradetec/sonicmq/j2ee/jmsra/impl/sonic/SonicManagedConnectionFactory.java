package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JCAGlobalProperties;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionManager;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import javax.jms.JMSException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.security.auth.Subject;

import progress.message.jclient.ConnectionFactory;

/**
 * Code to handle the SonicMQ Connection and ManagedConnection implementations
 * 
  */
public class SonicManagedConnectionFactory extends SonicPropertiesHolder implements JMSManagedConnectionFactory, SonicConnectionFactoryProperties 
{
    
	/** Internal ConnectionFactory implementation
	 */
    private ConnectionFactory m_factory = null;
    
    /** Reference associated with this managed connection factory 
     */
    private Reference m_ref = null; 

    /**
     * Connection Manager
     */
    protected ConnectionManager m_cm = null;

    private transient PrintWriter m_logWriter;

    /**
     * Applies the max-references-per-connection setting to global state shared by every factory,
     * and only when it is set. A null setting leaves the previous global value in place. A null
     * manager falls back to a new JMSConnectionManager.
     */
    protected void initConnectionManager(ConnectionManager cxManager)
    {
        // Init the JCA Global Properties
        Integer refsPerConnection = getJCAJMSMaxReferencesPerConnection();
        if (refsPerConnection != null)
        {
            JCAGlobalProperties.setReferencesPerConnection(refsPerConnection.intValue());
        }
        
        // init the ConnectionManager 
        if (cxManager != null)
        {
            m_cm = cxManager;
        }
        else
        {
            m_cm = new JMSConnectionManager();
        }
    }
    
    /**
     * Factory method to return the JMS implementation of the ConnectionFactory interface
     */
    public Object createConnectionFactory(ConnectionManager cxManager) 
		throws ResourceException
    {
        // The manager must be set before the adapter is built, because the adapter is handed m_cm.
        initConnectionManager(cxManager);
        return createConnectionFactoryInternal();
    }
    
    public Object createConnectionFactory()
        throws ResourceException
    {
        // With no manager supplied, a new JMSConnectionManager replaces any earlier m_cm on every
        // call.
        initConnectionManager(new JMSConnectionManager());
        return createConnectionFactoryInternal();
    }
    
    
    /**
     * Internal method to return the JMS implementation of the ConnectionFactory interface
     */
    protected Object createConnectionFactoryInternal() 
        throws ResourceException
    {
        try 
        {
            // Every call builds a new native factory, configured from this holder's properties, so
            // later property changes do not reach adapters already returned.
            ConnectionFactory factory = new ConnectionFactory("");
            copyProperties(factory);
   			return new SonicConnectionFactoryAdapter(factory, m_cm, this);
        }
        catch (JMSException e)
        {
        	// The JMS failure is kept as the cause of the ResourceException.
        	throw new ResourceException(e);
        }
    }
    
    /**
     * Returns a new Managed Connection 
     */
    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) 
		throws ResourceException
    {
    	return new JMSSessionManagedConnection(this, subject, cxRequestInfo);
    }
    
    /**
     * Matches the managed connections against the set of managed connections passed
     * in and returns a matched managed connection. This is part of the connection pooling 
     * contract. 
     */
    public ManagedConnection matchManagedConnections(Set connectionSet, Subject subject, ConnectionRequestInfo cxRequestInfo) 
		throws ResourceException
    {
        // Returns the first live JMSSessionManagedConnection whose request info equals
        // cxRequestInfo. Other types and destroyed entries are skipped, and null means no match.
        // cxRequestInfo must be null or a JMSConnectionRequestInfo, or the cast throws
        // ClassCastException.
        Iterator it = connectionSet.iterator();
        
        while (it.hasNext())
        {
       		Object mcObj = it.next();
            if ((mcObj instanceof JMSSessionManagedConnection) &&  (!((JMSSessionManagedConnection) mcObj).isDestroyed()))
            {
                JMSSessionManagedConnection msmc = (JMSSessionManagedConnection) mcObj;
                // Check to see if the requested credentials are the same as the
                // credentials that we used to create the current Session.
                if (!msmc.isCRIEqual((JMSConnectionRequestInfo)cxRequestInfo))
                {
                    continue;
                }
                RAUtils.printDebug("FOUND MATCHING SESSION");
                msmc.setMatchedCRI((JMSConnectionRequestInfo)cxRequestInfo);
                return msmc;
            }
        }
        RAUtils.printDebug("DID NOT FIND MATCHING SESSION"); 
        return null; 
    } 
    
    /**
     * Falls back to System.out when no writer is set, including after setLogWriter(null).
     */
    private void initLogWriter()
    {
        if (m_logWriter == null)
        {
            m_logWriter = new PrintWriter(System.out);
        }
    }
    
    public void setLogWriter(PrintWriter out) throws ResourceException
    {
    	m_logWriter = out;
    }
    
    public PrintWriter getLogWriter() throws ResourceException
    {
		initLogWriter();
        return m_logWriter;
    }
    
    /**
     * Only the class name, broker URL and username feed the hash. A null value is appended as the
     * text "null", so it still hashes.
     */
    public int hashCode()
    {
        StringBuffer tempBuf = new StringBuffer();
        tempBuf.append(getClass().getName());
        tempBuf.append(getBrokerURL());
        tempBuf.append(getUsername());
        return tempBuf.toString().hashCode();
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        // Only factories of the same type can be equal
        if (obj instanceof SonicManagedConnectionFactory)
        {
            SonicManagedConnectionFactory realType = (SonicManagedConnectionFactory) obj;
            // Factories with different type codes never compare equal, even when all their
            // properties match.
            if (realType.getType() == this.getType())
            {
                return super.equals(obj);
            }
        }
        
        return false;
    }
    
    public Reference getReference()
    {
    	return m_ref;
    }
    
    public void setReference(Reference ref)
    {
    	m_ref = ref;
    }

    /**
     * Return the connection manager 
     * 
     */
    protected ConnectionManager getCM()
    {
    	return m_cm; 
    }
    
    
    /**
     * Subclasses return their own code, and equals uses it to keep different kinds of factory
     * apart.
     */
    public int getType(){
    	return JMSConstants.JMS_UNIFIED;
    }

}
