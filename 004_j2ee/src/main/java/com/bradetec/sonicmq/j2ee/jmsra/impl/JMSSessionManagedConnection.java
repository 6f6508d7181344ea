package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.impl.sonic.SonicManagedXAConnectionFactory;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XAConnectionFactory;
import javax.jms.XASession;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

/**
 * This wraps one JMS session and hands out at most one session handle at a time. Handles are never
 * shared. Child objects registered with addChild are cleaned up, destroyed, closed, stopped and
 * started together with it.
 */
public class JMSSessionManagedConnection implements ManagedConnection, ILifeCycleable
{
    
	/**
	 * All generic connector events are sent using this connection event listener.
	 */
    private JMSConnectionEventListener m_jmsConnEventListener = new JMSConnectionEventListener(this);
    
	/**
	 * Default writer
	 */
    private PrintWriter m_logWriter = new PrintWriter(System.out);

	/**
	 * JMS session being tracked.
	 */
    private Session m_jmsSession;
    
	/**
	 * JMS connection being tracked.
	 */
    private Connection m_jmsConnection;
    
    /**
     * HashSet
     */
    private Set m_childObjects;

    /**
     * Session handle handed out to the application
     */
    private JMSSessionAdapter m_adapter;
    
    /**
     * Used to get new client connections
     */
    private ISessionCreator m_sessionCreator;
    
    private JMSConnectionRequestInfo m_cri;
    /**
     * The request a pool last matched this connection to, until the next handle is created.
     */
    private JMSConnectionRequestInfo m_matchedCri;
    private Subject m_subject;
    private boolean m_inUse = false;

    private ManagedConnectionMetaData m_metaData = null;
    
    private JMSManagedConnectionFactory m_mcf;
        
    private IJMSXAResource m_xaWrapper;
    private LocalTransaction m_localTransaction;
    
    private boolean m_poolSessions = true;
    
    private boolean m_isDestroyed = false;
    
	public JMSSessionManagedConnection(ManagedConnectionFactory mcf, Subject subject, ConnectionRequestInfo crInfo)
        throws ResourceException
	{
        // The synchronized set guards single calls only. Iterating over it still needs the
        // synchronized blocks used below.
        m_childObjects = Collections.synchronizedSet(new HashSet());
		m_mcf = (JMSManagedConnectionFactory) mcf;
		m_cri = (JMSConnectionRequestInfo) crInfo;
		m_subject = subject;

        // With no request info, this connection builds its own connection, session and request
        // info and is marked in use at once. Until cleanup, getConnection therefore throws. Only
        // this path sets m_jmsConnection, so only here do cleanup and destroy close a connection.
        if(crInfo == null)
		{
	        try
	        {
	            // Create connection and session for hook
				ConnectionFactory connectionFactory = (ConnectionFactory)mcf.createConnectionFactory();
				JMSConnectionAdapter connectionReturned = null;
				
				if( mcf instanceof SonicManagedXAConnectionFactory )
				{
	            	connectionReturned = (JMSConnectionAdapter) ((XAConnectionFactory) connectionFactory).createXAConnection();
				}
				else
				{
	            	connectionReturned = (JMSConnectionAdapter) connectionFactory.createConnection();
				}
								
                m_jmsConnection = connectionReturned;
                
				ConnectionTracking tracking = connectionReturned.getConnectionTracking();

            	// XA factories get an XA session, all others an AUTO_ACKNOWLEDGE session
				if( mcf instanceof SonicManagedXAConnectionFactory )
				{
					m_jmsSession = ((XAConnection)tracking.getConnection()).createXASession();
				}
				else
				{
					m_jmsSession = tracking.getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
				}
				
	            // Track the session
	            connectionReturned.trackSession(this);
				// The connection's reference count is raised, since this managed connection now
				// holds a session on it.
				tracking.incReferenceCount();
	            
				m_sessionCreator = connectionReturned;

				if( mcf instanceof SonicManagedXAConnectionFactory )
				{
					m_cri = new JMSConnectionRequestInfo(true, true, Session.SESSION_TRANSACTED, connectionReturned, connectionReturned.getConnectionID(), JMSConstants.JMS_XA_UNIFIED, true, true);
				}
				else
				{
					// Non-XA: make a CRI with AUTO_ACK
					m_cri = new JMSConnectionRequestInfo(false, false, Session.AUTO_ACKNOWLEDGE, connectionReturned, connectionReturned.getConnectionID(), JMSConstants.JMS_UNIFIED, true, true);
				}							
            	// Set that this is being used
				m_inUse = true;
            	// Generate metadata
				ConnectionMetaData meta = tracking.getConnection().getMetaData();
				m_metaData = new MetaDataImpl(meta.getJMSProviderName(), meta.getProviderVersion(), m_mcf.getUsername());				

			} catch (Exception e)
			{
				e.printStackTrace();
				// What was created before the failure (connection, session) is released.
				try
				{
					destroy();
				} catch (ResourceException ignore)
				{
				}
				throw new ResourceException(e);
			}
        }
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getConnection(javax.security.auth.Subject, javax.resource.spi.ConnectionRequestInfo)
	 */
	public Object getConnection(Subject subject, ConnectionRequestInfo crInfo)
			throws ResourceException 
	{
    	// Check to see if we've been given out yet.
        if(m_inUse)
        {
            // A second checkout before cleanup is refused.
            throw new JMSJCANotShareable();
        }

        // Create connection if we don't have one
        if( m_adapter == null)
        {
        	// The handle may already exist because getXAResource created it. A fresh one is
        	// created after each cleanup.
        	m_adapter = createConnection(subject, crInfo);
        }
        
        // Set ourselves as being in use
		m_inUse = true;
		
        // Return our internal connection adapter
		return m_adapter;
	}

	private JMSSessionAdapter createConnection(Subject subject, ConnectionRequestInfo connectionRequestInfo) throws ResourceException
	{
		try
		{
			// The caller's request info replaces the current one, or the request this connection
			// was matched to when the two are equal. It must be a JMSConnectionRequestInfo, and its
			// session creator must be an ISessionCreator.
			m_cri = (JMSConnectionRequestInfo) connectionRequestInfo;
			if (m_cri.equals(m_matchedCri))
			{
				m_cri = m_matchedCri;
			}
			m_matchedCri = null;
			// Create one on the fly
			m_sessionCreator = m_cri.getSessionCreator();
			m_poolSessions = m_cri.poolSessions();
			JMSSessionAdapter jmsSessionAdapter = m_sessionCreator.createSession(m_cri.isXA(), m_cri.isTransacted(), m_cri.getAckMode(), this);
			// Metadata is built only if the constructor did not already build it.
			if( m_metaData == null)
			{
				m_metaData = new MetaDataImpl(m_sessionCreator.getJMSProviderName(), m_sessionCreator.getJMSProviderVersion(), m_sessionCreator.getUsername());
			}
			m_jmsSession = jmsSessionAdapter.getWrappedSession();
			m_adapter = jmsSessionAdapter; //store the session handle for later use
			return jmsSessionAdapter;
		} catch (javax.jms.JMSException exc)
		{
			throw new ResourceException("Failed to allocate JMS session", exc);
		} 
	}

	/**
	 * The main purpose of this function is to make sure that all resources that are required
	 * to be freed before we can re-use this are freed.
	 * @see javax.resource.spi.ManagedConnection#cleanup()
	 */
	public void cleanup() throws ResourceException 
	{
		//if we are not responsible for pooling
		//then in reality we need to be destroyed
		if (!m_poolSessions)
		{
			RAUtils.printDebug("JCAJMSPoolSessions is false");
			
			// When sessions are not pooled, an error event is sent so the container discards this
			// connection instead of reusing it. The rest of cleanup is then skipped. The only
			// exception is mid-transaction when the request info asks to preserve sessions.
			if( m_xaWrapper == null || m_xaWrapper.isInTransaction() == false)
			{
				sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED, null);
				return;
			}
			else
			{
				//if its is mid txn then we need to see if we can preserve
				RAUtils.printDebug("The Managed connection is mid txn");
				
				if( m_cri.preserveSessionsMidTxn() == false)
				{
					sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED, null);
					return;
				}
			}
		}
		
		// In-use is captured before it is cleared, so cleanupSession runs only for a connection
		// that was actually handed out.
		boolean wasInUse = m_inUse;
		m_inUse = false;
        // Close our opened session

		RAUtils.printDebug("Cleaning up session");

		//close connection to clear callback for message listener
		if (m_jmsConnection != null)
		{
			try
			{				
				m_jmsConnection.close();
			} catch (JMSException e)
			{
				throw new ResourceException(e);
			} 
			
		}
        
        if( m_sessionCreator != null )
        {
        	if( wasInUse )
        	{
        		m_sessionCreator.cleanupSession(this);
        	}
		 }
		// Make sure the adapter is "closed"
		if( m_adapter != null)
		{
			// The application's old handle now throws on further use.
			m_adapter.setClosed();
		}

		/**
		 * clear all child objects in a synchronized block, 
		 * instead of taking a snapshot of it. 
		 */  
		synchronized (m_childObjects)
		{
			if (m_childObjects.size() > 0)
			{
				for (Iterator iter = m_childObjects.iterator(); iter.hasNext();)
				{
					ILifeCycleable lc = (ILifeCycleable) iter.next();
					// Removing through the iterator before the child is cleaned up means a child
					// that calls removeChild on itself finds nothing. The iteration then stays
					// valid.
					iter.remove();
					lc.cleanup();
				}
			}
		}
		
		// Dropping the handle makes the next getConnection create a new one.
		m_adapter = null;				
	}

	/**
	 * We throw a ResourceException to indicate that it is not
	 * possible to share these connections.
	 * @see javax.resource.spi.ManagedConnection#associateConnection(java.lang.Object)
	 */
	public void associateConnection(Object object) throws ResourceException 
	{
		// Sharing is never supported, so this always throws.
		throw new JMSJCANotShareable();
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#addConnectionEventListener(javax.resource.spi.ConnectionEventListener)
	 */
	public void addConnectionEventListener(ConnectionEventListener listener) 
	{
		m_jmsConnEventListener.addConnectorListener(listener);
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#removeConnectionEventListener(javax.resource.spi.ConnectionEventListener)
	 */
	public void removeConnectionEventListener(ConnectionEventListener listener) 
	{
		m_jmsConnEventListener.removeConnectorListener(listener);
	}

    /**
     * This routine provides a local hook for sending events.  This hook
     * will send the event directy to all of the application server specific handlers
     */ 
    public void sendEvent(int eventType, Exception ex)
    {
        m_jmsConnEventListener.sendEvent(eventType, ex, null);
    }

    /**
     * This routine provides a local hook for sending events.  This hook
     * will send the event directy to all of the application server specific handlers
     */ 
    public void sendEvent(int eventType, Exception ex, Object connectionHandle)
    {
        m_jmsConnEventListener.sendEvent(eventType, ex, connectionHandle);
    }
    
	/**
	 * @see javax.resource.spi.ManagedConnection#getXAResource()
	 */
	public XAResource getXAResource() throws ResourceException 
	{
		if (m_xaWrapper == null)
		{
			// A real XA resource needs the XA session, so the handle and session are created here
			// if getConnection has not run yet. Otherwise a dummy is used. The result is cached
			// for the life of this connection.
			if (m_cri.isXA()&& m_cri.isTransacted())
			{
                // create a smart wrapper
                if(m_adapter == null)
                {
                	createConnection(m_subject, m_cri);
                }
				m_xaWrapper = new XAResourceWrapper(
                      ((XASession) m_jmsSession).getXAResource(), this);
            } 
			else
			{
				m_xaWrapper = new DummyXAResource();
			}
		}

		return m_xaWrapper;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getLocalTransaction()
	 */
	public LocalTransaction getLocalTransaction() throws ResourceException 
	{
		if (m_localTransaction == null)
		{
			if (m_cri.isTransacted())
			{
				// This captures whatever session exists on first call, and the result is cached
				// after that.
				m_localTransaction = new LocalTransactionImpl(m_jmsSession);
			} else
			{
				m_localTransaction = new DummyLocalTransaction();
			}
		}
		return m_localTransaction;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getMetaData()
	 */
	public ManagedConnectionMetaData getMetaData() 
	{
		return m_metaData;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#setLogWriter(java.io.PrintWriter)
	 */
	public void setLogWriter(PrintWriter pw) 
	{
		m_logWriter = pw;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getLogWriter()
	 */
	public PrintWriter getLogWriter() 
	{
		return m_logWriter;
	}

	/**
	 * Compares a CRI to the CRI which is used in this MC.  If they match
	 * then this MC can be used to fulfill the Connection request.
	 * 
	 * @return true if these CRIs are equal
	 */
	public boolean isCRIEqual(JMSConnectionRequestInfo newCRI)
	{
		// newCRI must not be null, since equals is called on it.
		return newCRI.equals(m_cri);
	}

	/**
	 * Records the request this connection was matched to. A pool may then ask for the handle with
	 * the equal request info this connection was created with, whose session creator is the
	 * connection that asked first; the matched one names the connection asking now, which must
	 * track the session so that closing it closes the session.
	 */
	public void setMatchedCRI(JMSConnectionRequestInfo matchedCRI)
	{
		m_matchedCri = matchedCRI;
	}
	
	
	/**
	 * @see javax.resource.spi.ManagedConnection#destroy()
	 */
	public void destroy() throws ResourceException 
	{
		if (RAUtils.isDebugEnabled() && m_jmsSession != null)
		{
			RAUtils.printDebug(
				Thread.currentThread().getName()
					+ " DESTROYING SESSION "
					+ m_jmsSession.hashCode()
					+ ((m_jmsSession instanceof XASession)
						? " XAResource=" + ((XASession) m_jmsSession).getXAResource().hashCode()
						: ""));
		}
		// Order matters here: close the connection, invalidate the handle, destroy children, wait
		// for any XA transaction, close the session, then tell the creator. With no session yet
		// (no handle was created), there is none to close and the creator is not told. A
		// JMSException from closing the session is thrown as a ResourceException after the
		// creator is told.
		m_isDestroyed = true;
		// Remove this from our creator
		try
		{
			boolean wasInUse = m_inUse;
			m_inUse = false;
			// always close the connection
			if( m_jmsConnection != null)
			{
				try
				{
					m_jmsConnection.close(); 
				} catch (JMSException e)
				{
					throw new ResourceException(e);
				}
			}
			
			// Mark any other outgoing objects as being closed
			if (m_adapter != null)
			{
				m_adapter.setClosed();
			}
			synchronized(m_childObjects)
			{
			if( m_childObjects.size() > 0)
			{
	        // Shut down any held resources
				for( Iterator iter = m_childObjects.iterator(); iter.hasNext();)
				{
					ILifeCycleable lc = (ILifeCycleable) iter.next();
					iter.remove();
					lc.destroy();
				}
			}
			}
			
			//wait for any pending xa txn to complete
			if (m_xaWrapper != null && m_xaWrapper instanceof XAResourceWrapper)
			{
				// The session is not closed until the XA wrapper reports that its pending
				// transaction has finished.
				if (RAUtils.isDebugEnabled())
				{
					RAUtils.printDebug(
						Thread.currentThread().getName()
							+ " CALLING XAResource.waitForCompletion ON SESSION "
							+ m_jmsSession.hashCode()
							+ " XAResource="
							+ m_xaWrapper.hashCode());
				}

				try
                {
					((XAResourceWrapper) m_xaWrapper).waitForCompletion();
                } catch (XAException e)
                {
					throw new ResourceException(e);
                }
			}
			if (m_jmsSession != null)
			{
				if (RAUtils.isDebugEnabled())
				{
					RAUtils.printDebug(
						Thread.currentThread().getName()
							+ " CALLING CLOSE ON SESSION "
							+ m_jmsSession.hashCode()
							+ ((m_jmsSession instanceof XASession)
								? " XAResource=" + ((XASession) m_jmsSession).getXAResource().hashCode()
								: ""));
				}
				try
				{
					m_jmsSession.close();
				}
				finally
				{
					if( m_sessionCreator != null)
					{
						if( wasInUse)
						{
							m_sessionCreator.cleanupSession(this);
						}
						// destroySession always runs, while cleanupSession runs only if the session
						// was handed out.
						m_sessionCreator.destroySession(this);
					}
				}
			}
			m_adapter = null;
			m_sessionCreator = null;
			
		} catch (JMSException e)
		{
			throw new ResourceException(e);
		}
	}

	/**
	 * Closing the handle first sends CONNECTION_CLOSED. After that, every child is removed and
	 * closed.
	 */
	public void close() throws JMSException
	{
		if(m_adapter!=null)
		{
			m_adapter.close();
		}

		synchronized (m_childObjects)
		{
			if (m_childObjects.size() > 0)
			{
				for (Iterator iter = m_childObjects.iterator(); iter.hasNext();)
				{
					ILifeCycleable lc = (ILifeCycleable) iter.next();
					System.out.println("ILifeCyleable object "+lc.getClass().getName());
					iter.remove();
					lc.close();
				}
			}
		}
		
		

	}
	
	/**
	 * The handle is marked closed before the event is sent, so it already rejects calls when
	 * listeners react. With no handle, the event carries null.
	 */
	public void error(Exception e)
	{
        // This sets the session adapter as being closed, so that any
        // further method  calls will generate an exception.
		if (m_adapter != null)
		{
			m_adapter.setClosed();
		}
		sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED, e, m_adapter);
	}

	/**
	 * Stop and start leave the children registered, unlike close, cleanup and destroy.
	 */
	public void stop()throws JMSException
	{
		if(m_adapter!=null)
		{
			m_adapter.stop();
		}

		synchronized (m_childObjects)
		{
			if (m_childObjects.size() > 0)
			{
				for (Iterator iter = m_childObjects.iterator(); iter.hasNext();)
				{
					ILifeCycleable lc = (ILifeCycleable) iter.next();
					lc.stop();
				}
			}
		}
		
	}
	
	public void start()throws JMSException
	{
		if(m_adapter!=null)
		{
			m_adapter.start();
		}

		synchronized (m_childObjects)
		{
			if (m_childObjects.size() > 0)
			{
				for (Iterator iter = m_childObjects.iterator(); iter.hasNext();)
				{
					ILifeCycleable lc = (ILifeCycleable) iter.next();
					lc.start();
				}
			}
		}
	}

    public void removeChild(ILifeCycleable obj)
	{
		synchronized (m_childObjects)
		{
			m_childObjects.remove(obj);
		}
	}
	
	public void addChild(ILifeCycleable obj)
	{
		synchronized (m_childObjects)
		{
			m_childObjects.add(obj);
		}
	}
	
	public int getChildCount()
	{
		int count;
		synchronized (m_childObjects)
		{
			count = m_childObjects.size();
		}
		return count;
	}
    
    public Session getJMSSession()
    {
        return m_jmsSession;
    }
	
	public boolean isDestroyed()
	{
		return m_isDestroyed;
	}

}
