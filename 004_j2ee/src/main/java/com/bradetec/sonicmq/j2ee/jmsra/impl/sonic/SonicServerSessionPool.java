package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;

import java.util.ArrayList;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * Pool of ServerSessions for one activation. m_availableSessions is the lock and wait monitor
 * guarding both lists and m_stopped.
 */
public class SonicServerSessionPool implements ServerSessionPool
{
    private final SonicActivation m_activation;
    private ArrayList m_availableSessions = new ArrayList();
    private ArrayList m_sessionsInUse = new ArrayList();
    private ConnectionConsumer m_consumer = null;
    private boolean m_stopped = false;

    /**
     * Constructor with all the information that we need in order to create the needed JMS
     * Session, Destination, and MessageConsumer instances.
     */
    public SonicServerSessionPool(SonicActivation activation)
    {
	m_activation = activation;
    }

    /**
     * Access the activation associated with this ServerSessionPool
     */
    public SonicActivation getActivation()
    {
	return m_activation;
    }

    /**
     * Startup this ServerSessionPool: create the initial ServerSessions and then
     * the ConnectionConsumer.
     */
    public void start()
    throws Exception
    {
	RAUtils.printDebug( "SonicServerSessionPool.start() on Thread " + Thread.currentThread().getName() );
	// Sessions are created before the consumer so they are ready when delivery begins.
	setupSessions();
	setupConsumer();
    }

    /**
     * Stop this ServerSessionPool and tear down the underlying objects. This will involve stopping
     * the activation resources from delivering Messages to this ServerSessionPool, then tearing
     * down the ServerSessions, which releases their endpoints.
     */
    public void stop()
    {
	RAUtils.printDebug( "SonicServerSessionPool.stop() on Thread " + Thread.currentThread().getName() );

	// The consumer is closed first so no new deliveries ask for sessions while they are torn down.
	teardownConsumer();
	teardownSessions();
    }

    /**
     * Get a ServerSession instance that can be used to process arriving JMS messages
     */
    public ServerSession getServerSession()
    throws JMSException
    {
	SonicServerSession serverSession = null;

	synchronized ( m_availableSessions )
	{
	    while ( true )
	    {
		// Checked on every pass, so waiters woken by teardown fail instead of waiting again.
		if ( m_stopped )
		{
		    throw new JMSException( "Unable to get a server session because the session pool is stopped" );
		}

		/**
		 * Something available to use, return it.
		 */
		if ( !m_availableSessions.isEmpty() )
		{
		    // The oldest available session is reused first.
		    serverSession = ( SonicServerSession )m_availableSessions.remove( 0 );
		    m_sessionsInUse.add( serverSession );
		    return serverSession;
		}

		/**
		 * Have not met maximum limit yet, so create a new
		 * available session and take it on the next pass.
		 */
		if ( getSessionCount() < m_activation.getActivationSpec().getMaxSessionsAsInt() )
		{
		    // The new session goes into the available list and is taken on the next pass. The
		    // count covers idle and busy sessions: with maxSessions 5 and 5 in use, callers wait;
		    // a maximum of 0 or less with no sessions makes every caller wait until the pool
		    // stops.
		    serverSession = createServerSession();
		}
		else
		{
		    /**
		     * Otherwise we must wait for a Session to become available
		     */
		    try
		    {
	    		RAUtils.printDebug( "SonicServerSessionPool.getServerSession() " + Thread.currentThread().getName() + "wait for available session" );
			// An interrupt ends the call: the interrupt status is kept and no session is returned.
			m_availableSessions.wait();
		    }
		    catch ( InterruptedException e )
		    {
			Thread.currentThread().interrupt();
			throw new JMSException( "Interrupted while waiting for a server session" );
		    }

	    		RAUtils.printDebug( "SonicServerSessionPool.getServerSession() " + Thread.currentThread().getName() + " wait for available session ended" );
		}
	    }
	}
    }

    /**
     * Return the ServerSession
     */
    public void returnServerSession( SonicServerSession serverSession )
    {
    	synchronized( m_availableSessions )
    	{
    		// After stop, a returned session is torn down instead of pooled; one that was in use
    		// at stop has already been torn down once, so teardown may run twice on it.
    		if ( m_stopped )
    		{
    		    RAUtils.printDebug( "SonicServerSessionPool.returnServerSession() on " + Thread.currentThread().getName() + " m_stopped = " + m_stopped );
    		    serverSession.teardown();
    		}
    		else
    		{
    			// Non-transacted client-acknowledge sessions are recovered, so unacknowledged
    			// messages are redelivered rather than carried into the session's next use.
    			if ( !m_activation.isDeliveryTransacted() )
    			{
    				try
    				{
    					Session session = serverSession.getSession();
    					int ackMode = session.getAcknowledgeMode();
    					// 1004: Sonic's per-message client acknowledge mode
    					if ( ackMode == Session.CLIENT_ACKNOWLEDGE ||
    							ackMode == 1004 )
    					{
    						serverSession.getSession().recover();
    					}
    				}
    				catch ( JMSException e )
    				{
    					// A failed recover is only logged; the session is still put back in the
    					// pool.
    					RAUtils.printException( "Unexpected exception from Session.recover()", e );
    					e.printStackTrace();
    				}
    			}
    			// add the ServerSession back to the pool
				RAUtils.printDebug("ServerSessionPool.returnServerSession() adding "
						+ serverSession + " to pool");
    			m_availableSessions.add( serverSession );
    		}

    		//finally remove the session from the list of sessions in use and notifyall that
    		//a session is available. Even though, we don't really know if the returned session
    		//were actually the one in a waiting state waiting for an available session.
    		m_sessionsInUse.remove( serverSession );
    		m_availableSessions.notifyAll();
    	}
    }

    /**
     * Creates and adds one ServerSession to the pool
     */
    private SonicServerSession createServerSession()
    throws JMSException
    {
	SonicServerSession serverSession = new SonicServerSession( this );
	// Both callers hold the pool lock, so setup blocks other pool callers; if setup throws, the
	// session is never added and the count does not grow.
	serverSession.setup();
	m_availableSessions.add( serverSession );
	RAUtils.printDebug( "createServerSession() " + Thread.currentThread().getName() + " created serverSession #" + getSessionCount() + " " + serverSession );
	return serverSession;
    }

    /**
     * Create and add ServerSessions to this ServerSessionPool. The amount of ServerSessions
     * created at startup is equal to the activation property minSession. The ServerSessionPool
     * will get more ServerSessions (up to MaxSessions) when there is demand for them.
     */
    private void setupSessions() throws Exception
    {
	// A minSessions of 0 or less creates nothing up front; sessions are then created on demand.
	int initialSessionCount = m_activation.getActivationSpec().getMinSessionsAsInt();

	if ( initialSessionCount > 0 )
	{
	    synchronized ( m_availableSessions )
	    {
		for ( int i = 0 ; i < initialSessionCount; i++ )
		{
		    createServerSession();
		}
	    }
	    RAUtils.printDebug( "SonicServerSessionPool.setupSessions() " + Thread.currentThread().getName()
			+ " minSessions=" + initialSessionCount
			+ " maxSessions=" + m_activation.getActivationSpec().getMaxSessions() );
	}
    }

    /**
     * Tear down the ServerSessions associated with this ServerSessionPool
     */
    protected void teardownSessions()
    {
	SonicServerSession serverSession;

	synchronized ( m_availableSessions )
	{
	    // Set under the lock before teardown, so getServerSession and returnServerSession calls
	    // that get the lock afterwards see the pool as stopped.
	    m_stopped = true;

	    // Wake up any threads that are blocked and waiting for available sessions.
	    m_availableSessions.notifyAll();

	/**
	 * first handle any available sessions
	 */
	for ( int i = 0; i < m_availableSessions.size(); i++ )
	{
	    serverSession = ( SonicServerSession )m_availableSessions.get( i );
	    RAUtils.printDebug( "SonicServerSessionPool.teardownSessions() " + Thread.currentThread().getName() + " teardown available session " + serverSession );
	    serverSession.teardown();
	}

	/**
	 * Reset it to avoid multiple invocations
	 */
	m_availableSessions.clear();

	/**
	 * then we handle those that are in use
	 */
	if ( m_sessionsInUse.size() > 0 )
	{
	    for ( int j = 0; j < m_sessionsInUse.size(); j++ )
	    {
		RAUtils.printDebug( "teardownSessions() : tearing down session #" + j + " of " + m_sessionsInUse.size() );
		serverSession = ( SonicServerSession ) m_sessionsInUse.get( j );
		serverSession.teardown();
	    }

	    /**
	     * Reset it to avoid multiple invocations
	     */
	    m_sessionsInUse.clear();
	}
	RAUtils.printDebug( "teardownSessions()  " + Thread.currentThread().getName() );
	}

    }

    /**
     * Setup the ConnectionConsumer. This will be delivering messages to the mapped ServerSessions,
     * and given that they all exist the ConnectionConsumer will have an established way to deliver
     * messages from here on out.
     */
    protected void setupConsumer()
    throws JMSException
    {
	Connection connection = m_activation.getConnection();
	SonicActivationSpec spec = m_activation.getActivationSpec();
	String messageSelector = spec.getMessageSelector();
	// Passed to the consumer as the most messages it may load into one ServerSession at a time.
	int maxMessages = spec.getMaxMessagesAsInt();

	if ( spec.isTopic() )
	{
	    Topic topic = ( Topic )m_activation.getDestination();
	    String name = spec.getSubscriptionName();

	    if ( spec.isDurable() )
	    {
        // Durable subscriptions use the spec's subscription name; the Topic and Queue casts
        // require getDestination to match isTopic.
        m_consumer = connection.createDurableConnectionConsumer(topic, 
                                                                name, 
                                                                messageSelector, 
                                                                this, 
                                                                maxMessages);
		RAUtils.printDebug( "SonicServerSessionPool.setupConsumer() created DurableConnectionConsumer " + m_consumer + " for Topic " + topic + " subscriptionName " + name );
	    }
	    else
	    {
		m_consumer = connection.createConnectionConsumer( topic, messageSelector, this, maxMessages );
       		RAUtils.printDebug( "SonicServerSessionPool.setupConsumer() created ConnectionConsumer " + m_consumer + " for Topic " + topic );
	    }
	} else {
	    Queue queue = ( Queue )m_activation.getDestination();
	    m_consumer = connection.createConnectionConsumer( queue, messageSelector, this, maxMessages );
      	RAUtils.printDebug( "SonicServerSessionPool.setupConsumer() created ConnectionConsumer " + m_consumer + " for Queue " + queue );
	}
    }

    /**
     * Rip out the ConnectionConsumer without any concerns.
     */
    protected void teardownConsumer()
    {
	try
	{
	    // Close failures are logged and swallowed so that stop still tears down the sessions.
	    if ( m_consumer != null )
	    {
               	RAUtils.printDebug( "teardownConsumer() closing the " + m_consumer );
		m_consumer.close();
	    }
	} catch ( Throwable t ) {
            RAUtils.printException( "teardownConsumer() unable to close consumer " + m_consumer, t );
	}
    }

    /**
     * Get the current count of the sessions
     */
    private int getSessionCount()
    {
    	// Idle and busy sessions both count against maxSessions.
    	return m_availableSessions.size() + m_sessionsInUse.size();
    }

}
