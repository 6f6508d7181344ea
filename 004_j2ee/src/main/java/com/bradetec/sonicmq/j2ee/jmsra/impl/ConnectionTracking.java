/*
 * Wraps one physical JMS connection for the pool, counting how it is shared and tracking the
 * managed sessions created on it. Children are held twice: m_childObjects holds every child of the
 * physical connection, while m_connectionObjectTracking groups children by application handle ID,
 * so start, stop and close act only on one handle's children. The constructor installs a
 * JMSExceptionListenerWrapper on the connection. connectionFailed removes this object from
 * JMSConnectionPool under the pool's shared lock, marks it closed and reports an error to every
 * child. Listeners added by handles receive exceptions through fireExceptionListeners.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.resource.ResourceException;

/**
 * This class encapsulates a particular JMS connection as well as the number of
 * handles to that connection.
 *
 * @see JMSConnectionPool
 */
public class ConnectionTracking {
    /**
     * Shared by all instances and advanced only inside the synchronized allocateConnectionID, so
     * each instance gets a distinct ID in creation order: 0, 1, 2 and so on.
     */
    private static long          s_connectionCounter      = 0;
    private long                 m_connectID              = 0;

    private Connection           m_jmsConnection;
    private volatile int         m_currentCount           = 0;  // JMS references to this connection
    private volatile int         m_referenceCount         = 0;  // Number of connections to this resource
    private String               m_username;
    private String               m_password;
    private boolean              m_isAvailable            = true;
    private HashSet              m_childObjects           = new HashSet();
    /**
     * Maps a Long application handle ID to a LinkedList of that handle's ILifeCycleable children.
     * Each list has its own monitor, separate from the Hashtable's.
     */
    private Hashtable            m_connectionObjectTracking
        = new Hashtable(); // Used to track child objects at App connection level
    private Object               m_key;
    private volatile boolean     m_isClosed               = false;
    private Set                  m_exceptionListeners     = Collections.synchronizedSet(new HashSet());
    private boolean              m_poolSessions           = true;
    private boolean              m_preserveSessionsMidTxn = false;
    
    public ConnectionTracking(
        Object     key,
        Connection connection,
        String     username,
        String     password)
        throws JMSException {
        m_connectID = allocateConnectionID();

        m_jmsConnection = connection;
        // Used to maintain the global username and password under which the
        // physical connection is created
        m_username = username;
        m_password = password;
        m_key = key;

        // A JMS connection has only one exception listener, so this replaces any listener already
        // set. If it throws, the constructor fails with that JMSException.
        registerListeners();
    }

    private static synchronized long allocateConnectionID() {
        return s_connectionCounter++;
    }

    int getCurrentCount() {
        return m_currentCount;
    }

    void incCurrentCount() {
        m_currentCount++;
    }

    void decCurrentCount() {
        m_currentCount--;
    }

    int getReferenceCount() {
        return m_referenceCount;
    }

    void incReferenceCount() {
        m_referenceCount++;
    }

    void decReferenceCount() {
        m_referenceCount--;
    }
    
    public Connection getConnection() {
        return m_jmsConnection;
    }

    public long getConnectionID() {
        return m_connectID;
    }
    
    /**
     * Rejects new children once setClosed has run, for example after connectionFailed.
     */
    public void addAppChildObject(long appId, ILifeCycleable child) throws JMSException {
    	if (m_isClosed) {
    		throw new javax.jms.IllegalStateException("Connection is closed");
    	}
    	Long key = new Long(appId);
    	// Double-checked creation. The unlocked get is enough when the list already exists. The
    	// second get inside the lock stops two threads from each putting a fresh list for the same
    	// appId, which would lose one thread's child.
    	LinkedList children = (LinkedList) m_connectionObjectTracking.get(key);
    	if (children == null) {
    		synchronized (m_connectionObjectTracking) {
				children = (LinkedList) m_connectionObjectTracking.get(key);
				if (children == null) {
					children = new LinkedList();
					m_connectionObjectTracking.put(key, children);
				}
			}
    	}
    	// Every per-handle list is guarded by its own monitor, which removeAppChildObject, start,
    	// stop, close and getAppChildCount also take.
    	synchronized (children) {
    		children.add(child);
    	}
    }
    
    public void addChildObject(ILifeCycleable child) {
    	synchronized (m_childObjects) {
			m_childObjects.add(child);
		}
    }
    
    /**
     * An unknown appId, or a child that is not in the list, is silently ignored.
     */
    public void removeAppChildObject(long appId, ILifeCycleable child) {
    	Long key = new Long(appId);
    	LinkedList children = (LinkedList) m_connectionObjectTracking.get(key);
    	if (children == null) {
    		return;
    	}
    	synchronized (children) {
			children.remove(child);
		}
    }
    
    public void removeChildObject(ILifeCycleable child) {
    	synchronized (m_childObjects) {
			m_childObjects.remove(child);
		}
    }
    
    /**
     * Both username and password must match by RAUtils.bothNullOrEqual for the pool to share this
     * connection with a new request.
     */
    public boolean isForSameUser(String username, String password) {
        if (   bothNullOrEqual(m_username, username)
            && bothNullOrEqual(m_password, password)) {
            return true;
        } else {
            return false;
        }
    }
    
    private boolean bothNullOrEqual(Object object1, Object object2) {
        return RAUtils.bothNullOrEqual(object1, object2);
    }
    
    public Object getKey() {
        return m_key;
    }
    
    public void close(long appID) throws JMSException {
    	Long key = new Long(appID);
    	LinkedList children = (LinkedList) m_connectionObjectTracking.get(key);
    	if (children == null) {
    		return;
    	}
    	
    	// Iterates over a clone, so a child's close can call removeAppChildObject on this same
    	// list without a ConcurrentModificationException. Java monitors are reentrant, so that
    	// call does not block the thread already holding the lock. If one child's close throws,
    	// the remaining children are skipped.
    	synchronized (children) {
			children = (LinkedList)children.clone();
			Iterator childIter = children.iterator();
			while (childIter.hasNext()) {
				ILifeCycleable child = (ILifeCycleable) childIter.next();
				child.close();
			}
		}
    	// Runs only after every child closed without throwing; after it, getAppChildCount returns
    	// 0 for this appID and start and stop do nothing for it.
    	m_connectionObjectTracking.remove(key);
    }
    
    public void stop(long appID) throws JMSException {
    	Long key = new Long(appID);
    	LinkedList children = (LinkedList) m_connectionObjectTracking.get(key);
    	if (children == null) {
    		return;
    	}
    	
    	// Uses the same cloned iteration as close, but the list stays registered, so a later start
    	// or close still finds these children.
    	synchronized (children) {
			children = (LinkedList)children.clone();
			Iterator childIter = children.iterator();
			while (childIter.hasNext()) {
				ILifeCycleable child = (ILifeCycleable) childIter.next();
				child.stop();
			}
		}
    }
    
    public void start(long appID) throws JMSException {
    	Long key = new Long(appID);
    	LinkedList children = (LinkedList) m_connectionObjectTracking.get(key);
    	if (children == null) {
    		return;
    	}
    	
    	// A child whose start throws stops the loop, and the children after it are not started.
    	synchronized (children) {
			children = (LinkedList)children.clone();
			Iterator childIter = children.iterator();
			while (childIter.hasNext()) {
				ILifeCycleable child = (ILifeCycleable) childIter.next();
				child.start();
			}
		}
    }
    
    public int getChildCount() {
    	int size;
    	synchronized (m_childObjects) {
			size = m_childObjects.size();
    	}
		return size;
    }
    
    /**
     * Returns 0 for an appID that never added a child or whose list was removed by close.
     */
    public int getAppChildCount(long appID) {
    	LinkedList list = (LinkedList) m_connectionObjectTracking.get(new Long(appID));
    	if(list != null) {
    		synchronized(list) {
    			return list.size();
    		}
    	} else {
    		return 0;
    	}
    }
    
    public boolean isAvailable() {
        return m_isAvailable;
    }
    
    public void setAvailable(boolean available) {
        m_isAvailable = available;
    }
    
    public void setClosed() {
    	m_isClosed = true;
    }
    
    public boolean isClosed() {
    	return m_isClosed;
    }

    public boolean getPoolSessions() {
        return m_poolSessions;
    }

    public void setPoolSessions(boolean poolSessions) {
        m_poolSessions = poolSessions;
    }

    public boolean getPreserveSessionsMidTxn() {
        return m_preserveSessionsMidTxn;
    }

    public void setPreserveSessionsMidTxn(boolean preserveSessionsMidTxn) {
        m_preserveSessionsMidTxn = preserveSessionsMidTxn;
    }

    public void registerListeners() throws JMSException {
        getConnection().setExceptionListener(new JMSExceptionListenerWrapper(this));
    }

    /**
     * A null listener is ignored, so a handle that sets a null listener only removes its previous
     * one.
     */
    public void addExceptionListener(ExceptionListener listener) {
        if (listener != null) {
            m_exceptionListeners.add(listener);
        }
    }

    public void removeExceptionListener(ExceptionListener listener) {
        if (listener != null) {
            m_exceptionListeners.remove(listener);
        }
    }
    
    public void connectionFailed() {
        // Pool cleanup and setClosed run together under JMSConnectionPool's shared lock. After
        // this, addAppChildObject throws IllegalStateException.
        synchronized (JMSConnectionPool.getSyncObject()) {
            // Get rid of this connection and close all managed connections.
            JMSConnectionPool.cleanupConnection(this);
            setClosed();
        }

        // For any managed connection in the pool that was associated with this
        // connection, make sure we do not allocate them again.
        synchronized (m_childObjects) {
        	// error(null) is sent to each child in a copy of the set, so children that remove
        	// themselves during error do not disturb the loop. A ResourceException from one child
        	// is printed only when debugging is enabled, and the other children are still
        	// notified.
        	Iterator iter = ((HashSet)m_childObjects.clone()).iterator();
        	while (iter.hasNext()) {
        		ILifeCycleable child = (ILifeCycleable)iter.next();
        		try {
					child.error(null);
				} catch (ResourceException e) {
					if (RAUtils.isDebugEnabled()) {
						e.printStackTrace(System.out);
					}
				}
        	}
        }
    }
    
    /**
     * Every listener gets the same exception. A RuntimeException thrown by one listener stops
     * delivery to the rest. The listeners are iterated over a copy taken under the set's lock, so
     * one added or removed meanwhile does not break the loop.
     */
    public void fireExceptionListeners(JMSException e) {
        Iterator iter = new ArrayList(m_exceptionListeners).iterator();
        while (iter.hasNext()) {
            ExceptionListener listener = (ExceptionListener)iter.next();
            listener.onException(e);
        }
    }
}
