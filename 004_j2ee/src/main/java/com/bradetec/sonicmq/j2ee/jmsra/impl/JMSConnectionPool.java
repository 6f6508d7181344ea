/*
 * Pools JMS connections per key, keeping each ConnectionTracking in one of two static tables of
 * lists: available while its current count is under the references-per-connection limit,
 * unavailable once it reaches that limit. A caller first tries retrieveConnection and, on null,
 * creates a connection and registers it with addConnection; addCurrent and freeCurrent then move a
 * tracking between the tables as its current count changes. A separate reference count decides
 * when the connection closes: freeReference closes it at zero and cleanupConnection marks it
 * closed and drops it from its table. Every mutating method locks the one shared object, so the
 * tables and both counts change together.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jms.Connection;
import javax.jms.JMSException;

/**
 * Keeps a pool of Connections available for reuse
 */
public class JMSConnectionPool
{
    /**
     * Maps a key to a LinkedList of trackings with isAvailable true; retrieveConnection searches
     * only this table.
     */
    private static Hashtable s_availableConnections = new Hashtable();
    /**
     * Maps a key to a LinkedList of trackings that reached the limit; a tracking's isAvailable
     * flag tells which table to look in.
     */
    private static Hashtable s_unavailableConnections = new Hashtable();
    
    /**
     * Guards both tables and all count changes; Java monitors are reentrant, so methods here can
     * call each other while holding it.
     */
    private static Object s_poolSyncObject = new Object();
     
    /**
     * Picks among available trackings for the same user, returning the first with current count 0,
     * else the lowest count; for counts 3, 1, 2 it picks the one at 1, which becomes 2. Returns
     * null when the key has no list or no tracking matches the user, so the caller must create a
     * connection.
     */
    public static ConnectionTracking retrieveConnection(Object key, String username, String password)
        throws JMSException
    {
        synchronized(s_poolSyncObject)
        {
            LinkedList connections = (LinkedList)s_availableConnections.get(key);
            if (connections == null)
            {
                RAUtils.printDebug("UNABLE to find connections in available connections");
                return null;
            }
            
            Iterator iter = connections.iterator();
            // Starts at MAX_VALUE so any matching count replaces it on the first comparison.
            int currentLowestCount = Integer.MAX_VALUE;
            ConnectionTracking currentLowestTracking = null;
            
           
            while (iter.hasNext())
            {
                ConnectionTracking tracking = (ConnectionTracking)iter.next();
                if (tracking.isForSameUser(username,password))
                {
                    int currentCount = tracking.getCurrentCount();
                    if (currentCount == 0)
                    {
                        // addCurrent may remove this tracking from the list being iterated, which
                        // is why the method returns at once instead of calling iter.next again; it
                        // also throws if the tracking is closed.
                        addCurrent(tracking);
                        addReference(tracking);
                        
                        
                        if (RAUtils.isDebugEnabled()) { RAUtils.printDebug("Added reference: " + tracking.getReferenceCount()); }
                        return tracking;
                    }
                    else if (currentCount < currentLowestCount)
                    {
                        currentLowestCount = currentCount;
                        currentLowestTracking = tracking;
                    }
                }
            }
            if (currentLowestTracking != null)
            {
                // The busiest-but-lowest pick is updated only after the loop ends, so the list
                // change addCurrent may make cannot disturb iteration.
                addCurrent(currentLowestTracking);
                addReference(currentLowestTracking);
                if (RAUtils.isDebugEnabled()) 
                {
                    RAUtils.printDebug("Added reference: " + currentLowestTracking.getReferenceCount());
                    RAUtils.printDebug("RETURNING a pooled ConnectionTracking object"); 
                }
            }
            return currentLowestTracking;
        }
    }
    /**
     * Wraps a new connection through the factory, bumps both counts once and files it by the
     * limit; with a limit of 1, the count of 1 already meets it and the tracking goes straight to
     * the unavailable table.
     */
    public static ConnectionTracking addConnection(
         IConnectionTrackingFactory ctf, Connection connection, String username, String password, Object key)
        throws JMSException
    {
        synchronized(s_poolSyncObject)
        {
            ConnectionTracking tracking = ctf.createConnectionTracking(key, connection, username, password);
            tracking.incCurrentCount();
            tracking.incReferenceCount();
            
            if (RAUtils.isDebugEnabled()) { RAUtils.printDebug("New connection, reference count is: " + tracking.getReferenceCount()); }
            
            // Add to the table of available connections.  If current refs per connection is met,
            // then add to the unavailable connections table.
            Hashtable targetTable = null;
            int refsPerConnection = JCAGlobalProperties.getReferencesPerConnection();
            // A limit of zero or less means no limit, so every connection stays available.
            if (refsPerConnection > 0 && tracking.getCurrentCount() >= refsPerConnection)
            {
                targetTable = s_unavailableConnections;
                tracking.setAvailable(false);
            }
            else
            {
                targetTable = s_availableConnections;
                tracking.setAvailable(true);
            }
            // Lists are created on first use per key.
            LinkedList connections = (LinkedList)targetTable.get(key);
            if (connections == null)
            {
                connections = new LinkedList();
                targetTable.put(key,connections);
            }
            connections.add(tracking);
            return tracking;
        }
    }
    /**
     * Increments the current count of the connection and moves it to the
     * unavailable connections table once the references per connection limit is met.
     */
    public static void addCurrent(ConnectionTracking tracking)
        throws JMSException
    {
        synchronized(s_poolSyncObject)
        {
            if (tracking.isClosed())
            {
                throw new javax.jms.IllegalStateException("Connection is closed");
            }
            Object key = tracking.getKey();
            
            tracking.incCurrentCount();
            // Only an available tracking that reaches the limit moves; with a limit of 3, the
            // count going from 2 to 3 moves it to the unavailable table.
            if (tracking.isAvailable() && JCAGlobalProperties.getReferencesPerConnection() > 0 &&
                tracking.getCurrentCount() >= JCAGlobalProperties.getReferencesPerConnection())
            {
                LinkedList connections = (LinkedList)s_availableConnections.get(key);
                if (connections == null)
                {
                    RAUtils.printError("Connections not found upon add reference");
                }
                else
                {
                    connections.remove(tracking);
                    // If we removed the last one, remove empty list
                    if (connections.size() == 0)
                    {
                        // Empty lists are dropped so a missing key and an empty pool look the same
                        // to retrieveConnection.
                        s_availableConnections.remove(key);
                    }
                    connections = (LinkedList)s_unavailableConnections.get(key);
                    if (connections == null)
                    {
                        connections = new LinkedList();
                        s_unavailableConnections.put(key, connections);
                    }
                    tracking.setAvailable(false);
                    connections.add(tracking);
                }
            }
        }
    }
    /**
     * Undoes addCurrent: with a limit of 3, the count going from 3 to 2 moves an unavailable
     * tracking back to the available table; a closed tracking is left untouched.
     */
    public static void freeCurrent(ConnectionTracking tracking)
    {
        synchronized(s_poolSyncObject)
        {
            if (tracking.isClosed())
            {
                return;
            }
            tracking.decCurrentCount();
            if (!tracking.isAvailable() &&
                tracking.getCurrentCount() < JCAGlobalProperties.getReferencesPerConnection())
            {
                Object key = tracking.getKey();
                LinkedList connections = (LinkedList)s_unavailableConnections.get(key);
                if (connections == null)
                {
                    RAUtils.printError("Connections not found upon free");
                }
                else
                {
                    RAUtils.printDebug("Freeing a ConnectionTracking obejct");
                    connections.remove(tracking);
                    // If we removed the last one, remove empty list
                    if (connections.size() == 0)
                    {
                        s_unavailableConnections.remove(key);
                    }
                    connections = (LinkedList)s_availableConnections.get(key);
                    if (connections == null)
                    {
                        connections = new LinkedList();
                        s_availableConnections.put(key,connections);
                    }
                    tracking.setAvailable(true);
                    connections.add(tracking);
                }
            }
        }
    }
    
    
    /**
     * The reference count tracks holders of the connection and decides when freeReference closes
     * it; calls after close do nothing.
     */
    public static void addReference(ConnectionTracking tracking)
    {
        synchronized(s_poolSyncObject)
        {
            if (tracking.isClosed())
            {
                return;
            }
            tracking.incReferenceCount();
            if (RAUtils.isDebugEnabled()) { RAUtils.printDebug("Reference Count is now: " + tracking.getReferenceCount()); }
        }
    }
    /**
     * When the reference count drops to zero or below, the JMS connection is closed and the
     * tracking removed; a close failure is only printed in debug mode and cleanup still runs.
     */
    public static void freeReference(ConnectionTracking tracking)
    {
        synchronized(s_poolSyncObject)
        {
            if (tracking.isClosed())
            {
                return;
            }
            tracking.decReferenceCount();
            int referenceCount = tracking.getReferenceCount();
            if (RAUtils.isDebugEnabled()) { RAUtils.printDebug("Reference count is now: " + referenceCount + " After free"); }
            if (referenceCount <= 0)
            {
                RAUtils.printDebug("Closing JMS Connection");
                try
                {
                    tracking.getConnection().close();
                }
                catch (JMSException e)
                {
                    if (RAUtils.isDebugEnabled())
                    {
                        RAUtils.printStackTrace("Unexpected exception from tracking connection close",e);
                    }
                }
                // Removing the tracking after close keeps retrieveConnection from handing out a
                // closed connection.
                JMSConnectionPool.cleanupConnection(tracking);
            }
        }
    }
    /**
     * Marking closed first makes later addReference, freeReference and freeCurrent calls no-ops
     * and addCurrent throw; the isAvailable flag picks which table to remove it from.
     */
    public static void cleanupConnection(ConnectionTracking tracking)
    {
        synchronized(s_poolSyncObject)
        {
            // Mark as closed and remove from whichever table holds it
            tracking.setClosed();
            Hashtable target = s_availableConnections;
            if (!tracking.isAvailable())
            {
                target = s_unavailableConnections;
            }
            LinkedList connections = (LinkedList)target.get(tracking.getKey());
            if (connections != null)
            {
                connections.remove(tracking);
                if (connections.size() == 0)
                {
                    target.remove(tracking.getKey());
                }
            }
        }
        
    }
    /**
     * Lets callers hold the pool's lock across several calls, such as a failed retrieveConnection
     * followed by addConnection.
     */
    public static Object getSyncObject()
    {
        return s_poolSyncObject;
    }
    /**
     * Counts trackings in both tables; with available {k1: [a, b]} and unavailable {k1: [c]} it
     * returns 3.
     */
    public static int getConnectionCount()
    {
        return getTableConnectionCount(s_unavailableConnections) +
               getTableConnectionCount(s_availableConnections);
    }
    private static int getTableConnectionCount(Hashtable table)
    {
        int sum = 0;
        Enumeration connEnum = table.elements();
        while (connEnum.hasMoreElements())
        {
            LinkedList list = (LinkedList)connEnum.nextElement();
            sum += list.size();
        }
        return sum;

    }
}
