package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.impl.XAResourceWrapper;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ServerSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.XAConnection;
import javax.jms.XASession;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;

/**
 * One pooled processing unit: ServerSession for the ConnectionConsumer, MessageListener for its
 * own session, and Work scheduled on itself, whose WorkListener callbacks return it to the pool.
 */
public class SonicServerSession implements ServerSession,
								   MessageListener,
								   Work,
								   WorkListener
{
    private final SonicServerSessionPool m_pool;
    private Session m_session = null;
    private XASession m_xaSession = null;
    private XAResourceWrapper m_xaResourceWrapper = null;
    private MessageEndpoint m_endpoint = null;


    /**
     * Constructor
     */
    public SonicServerSession(SonicServerSessionPool pool)
    {
	m_pool = pool;
    }


    /**
     * Access the underlying JMS Session that is managed by this JMS ServerSession.
     */
    public Session getSession()
    throws JMSException
    {
	return m_session;
    }


    /**
     * Start the JMS ServerSession's thread of execution.
     */
    public void start()
    throws JMSException
    {
	SonicActivation a = m_pool.getActivation();
	WorkManager wm = a.getWorkManager();
	try
	{
	    // This object is both the work and its listener; the start timeout is
	    // WorkManager.INDEFINITE, and no execution context is given.
	    wm.scheduleWork( this, WorkManager.INDEFINITE, null, this );
	}
	catch ( WorkException e )
	{
	    RAUtils.printException( "SonicServerSession.start() unable to schedule work", e );
	    throw new JMSException( "Unable to schedule work: " + e.toString() );
	}
    }


    /**
     * Setup the internal JMS Session and the message endpoint, and register
     * this object as the session's MessageListener.
     */
    public void setup()
    throws JMSException
    {
	SonicActivation a = m_pool.getActivation();
	SonicActivationSpec as = a.getActivationSpec();
	Connection connection = a.getConnection();

	// An XA connection always yields an XA session, and the spec's transacted and acknowledge
	// settings are then unused.
	if ( connection instanceof XAConnection )
	{
	    m_xaSession = ((XAConnection )connection).createXASession();
	    m_session = m_xaSession.getSession();
	    RAUtils.printDebug( "setup() created XA session " + m_xaSession.hashCode()
						+ " jms session " + m_session.hashCode() );
	}
	else
	{
	    boolean transacted = as.isSessionTransacted();
	    int ackMode = as.getAcknowledgeModeAsInt();
	    m_session = connection.createSession( transacted, ackMode );
	    RAUtils.printDebug( "setup() created jms session " + m_session.hashCode()
					+ " transacted="+ transacted + " ackMode=" + ackMode );
	}

	MessageEndpointFactory factory = a.getEndpointFactory();

	// Reset so that a repeated setup cannot keep a wrapper from an earlier session.
	m_xaResourceWrapper = null;
	// The endpoint gets an XA resource only when delivery is transacted and the connection was XA;
	// otherwise it gets null.
	if ( a.isDeliveryTransacted() && m_xaSession != null )
	{
	    m_xaResourceWrapper = new XAResourceWrapper( m_xaSession.getXAResource() );
	}

	try
	{
	    m_endpoint = factory.createEndpoint( m_xaResourceWrapper );
	}
	catch ( UnavailableException e )
	{
	    // The pool keeps no failed session, so the session created above is closed here.
	    teardown();
	    JMSException jmsE = new JMSException( "Unable to setup ServerSession" );
	    jmsE.setLinkedException( e );
	    throw jmsE;
	}

	// Registered last, so no message can reach onMessage before the endpoint exists.
	m_session.setMessageListener( this );
    }


    void teardown()
    {
	RAUtils.printDebug( "teardown(), this=" + this + " " + Thread.currentThread().getName() );
	try
	{
	    // All steps share one catch, so a failure in an earlier step skips the later closes and is
	    // only logged.
	    if ( m_endpoint != null )
	    {
		m_endpoint.release();
	    }
	    if ( m_xaSession != null )
	    {
		// For XA, m_session came from m_xaSession, so both closes act on the session associated
		// with the XA session.
		m_xaSession.close();
	    }
	    if ( m_session != null )
	    {
		m_session.close();
	    }
	} catch ( Throwable t ) {
	    RAUtils.printException( "SonicServerSession.teardown() ", t );
	}
    }


    /**
     * Process arriving messages.
     */
    public void onMessage(Message message)
    {
    	// Stays a single space if reading the text or delivery properties throws, and is then what
    	// the failure log shows.
    	String msgInfo = " ";

	
    	try 
		{
    		msgInfo = ((message instanceof TextMessage) ? ((TextMessage) message).getText() : "")
    		+ "\" "
    		+ (message.getJMSRedelivered() ? "re" : "")
    		+ "delivered with deliveryCount "
    		+ message.getIntProperty("JMSXDeliveryCount");
	
    		RAUtils.printDebug("SonicServerSession.onMessage() entered on "
    				+ Thread.currentThread().getName()
    				+ " "
    				+ msgInfo
    			);
    		
    		
    		
    		// Handle maxDeliveryCount limiting here
    		
    		try {
    			
    			// Only redelivered messages are checked, and a maxDeliveryCount of 0 or less
    			// disables the limit. With a limit of 3, a message arriving with JMSXDeliveryCount
    			// 4 is acknowledged and dropped without reaching the endpoint. Any exception in
    			// this check is swallowed and delivery goes ahead.
    			if (message.getJMSRedelivered()) 
    			{
    				int deliveryCount = message
    					.getIntProperty("JMSXDeliveryCount");
    				int maxDeliveryCount = this.m_pool.getActivation()
    						.getActivationSpec().getMaxDeliveryCountAsInt();
    				
    				if (maxDeliveryCount > 0 && deliveryCount > maxDeliveryCount) {
    					
    					RAUtils.printDebug("Message delivery on "
    							+ Thread.currentThread().getName()
    							+ " limited by Sonic Resource Adapter. JMSXDeliveryCount of "
    							+ deliveryCount + " exceeds maxDeliveryCount of "
    							+ maxDeliveryCount);
    					message.acknowledge();
    					return;
    				}
    			}
    		} catch (Exception e) {
    			// ignore, assume everything is ok
    		}
		
    		// beforeDelivery and afterDelivery must pair up on every path, including when the
    		// endpoint throws.
    		m_endpoint.beforeDelivery(SonicActivation.ONMESSAGE);
	
    		try {
    			((MessageListener) m_endpoint).onMessage(message);
			}
    		catch (Throwable t) 
			{
    			try {
    				// If afterDelivery is refused with IllegalStateException, a fresh
    				// beforeDelivery is issued so that the pair can complete.
    				m_endpoint.afterDelivery();
				} catch (IllegalStateException ise) {
	
    				// handle the case where invocation in the same transaction
    				// context as message delivery
    				m_endpoint.beforeDelivery(SonicActivation.ONMESSAGE);
    				m_endpoint.afterDelivery();
    			}
	
    			// Rethrown only after the delivery pair is closed; the outer catch logs it.
    			throw t;
			}
	
    		try {
    			m_endpoint.afterDelivery();
			} catch (IllegalStateException ise) {
	
    			// handle the case where invocation in the same transaction
    			// context as message delivery
    			m_endpoint.beforeDelivery(SonicActivation.ONMESSAGE);
    			m_endpoint.afterDelivery();
    		}
	
		}
    	catch (Throwable t) {
    		
			RAUtils.printException(
				"SonicServerSession.onMessage() exception occurred on message " + msgInfo,
				t);

			// Errors and runtime exceptions are rethrown unchanged; checked ones are wrapped in
			// RuntimeException because onMessage declares none.
			if (t instanceof Error) {
				throw (Error) t;
			}

			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			throw new RuntimeException(t);
		}
	}

    /**
     * Release the ServerSession (no-op)
     */
    public void release()
    {
	//No-op. The underlying session will be closed upon teardown.

	RAUtils.printDebug( "SonicServerSession.release() called by " + Thread.currentThread().getName() );
    }


    /**
     * Run the work that WorkManager is going to perform with this JMS session
     */
    public void run()
    {
	// Work body: the session delivers the messages the consumer loaded into it, each arriving at
	// onMessage.
	m_session.run();
    }


    /**
     * Work accepted callback
     */
    public void workAccepted(WorkEvent event)
    {
	// No-op
    }


    /**
     * Work started callback
     */
    public void workStarted( WorkEvent event )
    {
	// No-op
    }


    /**
     * Work completed callback
     */
    public void workCompleted( WorkEvent event )
    {
	// Completed and rejected work both return the session, so a rejected schedule still frees its
	// pool slot.
	m_pool.returnServerSession( this );
    }


    /**
     * Work rejected callback
     */
    public void workRejected( WorkEvent event )
    {
	m_pool.returnServerSession( this );
    }
}
