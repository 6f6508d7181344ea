/*
 * Activates one inbound message endpoint against a SonicMQ broker, and restores the activation
 * after failures. start() schedules a work item that resolves the destination, then builds and
 * configures a connection factory, opens a connection and starts a server session pool, in that
 * order. The factory and destination come either from JNDI or from the activation spec. Any
 * failure during setup, and any JMS connection exception except code -15, goes to handleFailure,
 * which tears everything down and retries setup. The retries end on success, when the retry
 * timeout passes, or once stop() has cleared the delivery flag, which every loop and start()
 * check.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JCAGlobalProperties;
import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;

import java.lang.reflect.Method;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Topic;
import javax.jms.XAConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.ErrorCodes;
import progress.message.jclient.QueueConnectionFactory;
import progress.message.jclient.TopicConnectionFactory;
import progress.message.jclient.xa.XAQueueConnectionFactory;
import progress.message.jclient.xa.XATopicConnectionFactory;

/**
 * Registers itself as the ExceptionListener of the connection it opens, so connection errors
 * return here to drive reactivation.
 */
public class SonicActivation implements ExceptionListener {
	
	public static final Method ONMESSAGE;

	static
	{
		try
		{
			// Resolved once, when the class loads, and passed to isDeliveryTransacted in the
			// constructor. If the lookup fails, the class cannot be initialised at all, because
			// the exception is rethrown unchecked.
			ONMESSAGE = MessageListener.class.getMethod("onMessage",
					new Class[] { Message.class });
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private SonicResourceAdapter m_ra;
	private MessageEndpointFactory m_endpointFactory;
	private SonicActivationSpec m_spec;

	private ConnectionFactory m_cf;
	/**
	 * Not cleared by teardown, so it outlives a failed attempt; a later setupDestination call
	 * overwrites it only when the JNDI lookup succeeds.
	 */
	private Destination m_destination;
	private Connection m_connection;
	
	private SonicServerSessionPool m_pool;
	/**
	 * Counts the setup attempts made in handleFailure since the last success; it is reset to 0
	 * only after a retry succeeds.
	 */
	private int m_activationRetries = 0;

	/**
	 * Fixed in the constructor; it chooses between XA and non-XA factories and connections, and it
	 * makes load balancing be ignored when true.
	 */
	private boolean m_deliveryTransacted;
	/**
	 * Cleared only by stop(); start() and the retry loop in handleFailure both test it, so once
	 * cleared, no further setup is attempted.
	 */
	private boolean m_deliveryAllowed = true;
	/**
	 * Parsed from the spec in setup(); when it is positive, stop() passes its negation to the
	 * global debug setting.
	 */
	int m_debugLevel = 0;

	public SonicActivation(SonicResourceAdapter ra,
			MessageEndpointFactory endpointFactory,
			SonicActivationSpec spec) throws ResourceException
	{
		this.m_ra = ra;
		this.m_endpointFactory = endpointFactory;
		this.m_spec = spec;

		try
		{
			// The endpoint factory reports once whether onMessage is delivered in a transaction; a
			// NoSuchMethodException from that query is wrapped as a ResourceException.
			this.m_deliveryTransacted = endpointFactory
					.isDeliveryTransacted(ONMESSAGE);
			RAUtils.printDebug("SonicActivation CTOR " + this
					+ " deliveryTransacted=" + this.m_deliveryTransacted);
		}
		catch (NoSuchMethodException e)
		{
			throw new ResourceException(e);
		}
	}

	public SonicActivationSpec getActivationSpec()
	{
		return m_spec;
	}

	/**
	 * Synchronized, like its setter, so a stop() on one thread is seen by the retry loop running
	 * on a work manager thread.
	 */
	private synchronized boolean isDeliveryAllowed()
	{
		return m_deliveryAllowed;
	}

	public Destination getDestination()
	{
		return this.m_destination;
	}

	public Connection getConnection()
	{
		return this.m_connection;
	}

	public boolean isDeliveryTransacted()
	{
		return this.m_deliveryTransacted;
	}

	private synchronized void setDeliveryAllowed(boolean deliveryAllowed)
	{
		m_deliveryAllowed = deliveryAllowed;
	}

	public MessageEndpointFactory getEndpointFactory()
	{
		return m_endpointFactory;
	}

	public WorkManager getWorkManager()
	{
		return m_ra.getWorkManager();
	}

	public void start() throws ResourceException
	{
		// Setup runs asynchronously on the resource adapter's WorkManager, so start() returns
		// before the connection exists; setup errors are not thrown from here but handled in
		// SetupActivation.
		if (isDeliveryAllowed())
		{
			m_ra.getWorkManager().scheduleWork(new SetupActivation());
		}
	}

	public void stop()
	{
		// The flag is cleared before teardown so that a retry loop already running in
		// handleFailure exits instead of setting up the activation again.
		setDeliveryAllowed(false);
		teardown();
		// Passes the negated level, for example a debug level of 3 becomes -3.
		if (m_debugLevel > 0)
			JCAGlobalProperties.setDebugLevel(m_debugLevel * -1);
	}

	/**
	 * Work item scheduled by start(); any Throwable from setup() turns into a call to
	 * handleFailure on the same work thread, so the retry loop runs there.
	 */
	private class SetupActivation implements Work {

		public void release() { }

		public void run() {
			try {
				setup();
			} catch (Throwable t) {
				handleFailure(t);
			}
		}
	}

	protected void setup() throws Exception {
		//debugLevel
		try {
			// Integer.parseInt throws NumberFormatException for null and for non-numeric text, so
			// either case leaves m_debugLevel at its default of 0.
			m_debugLevel = Integer.parseInt(this.m_spec.getDebugLevel());
			if (m_debugLevel > 0)
				JCAGlobalProperties.setDebugLevel(m_debugLevel);
		} catch (NumberFormatException nfe) {
			// ignore because of default debugLevel
		}

		// The order matters: setupConnection uses the spec's topic or queue type, which
		// setupDestination may set from the JNDI object, and setupSessionPool needs the
		// connection.
		setupDestination();
		setupConnection();
		setupSessionPool();
	}

	/**
	 * Looks up the spec's destination name in JNDI first; a NamingException means the name was not
	 * found there, and the destination is then built directly from the name and the spec's type.
	 */
	protected void setupDestination() throws Exception {
        // Always check in JNDI first
        try {
        	InitialContext ctx = new InitialContext();
        	Object jndiObj = ctx.lookup(this.m_spec.getDestination());
        	if(jndiObj instanceof Queue || jndiObj instanceof Topic) {
        		// A JNDI object of the wrong kind is rejected; for example, a spec declared as
        		// topic whose name resolves to a Queue. A ResourceException is not a
        		// NamingException, so it is not swallowed below but fails the setup.
        		if ((this.m_spec.isTopic() && !(jndiObj instanceof Topic)) ||
                        (this.m_spec.isQueue() && !(jndiObj instanceof Queue)))
                        throw new ResourceException("Incompatible activation-config-property specification " +
                                        "destination=" + this.m_spec.getDestination() +
                                        " destinationType=" + this.m_spec.getDestinationType());
        		
                // Copies the type of the JNDI object into the spec, so a spec that declared no
                // type takes it from the bound destination.
                if (jndiObj instanceof Queue)
                	m_spec.setQueue();
                else if (jndiObj instanceof Topic)
                        m_spec.setTopic();
        		m_destination = (Destination)jndiObj;
        	}
        	else {
        		throw new ResourceException("Destination " + this.m_spec.getDestination() + " has invalid type " + jndiObj.getClass().getName());
        	}
        } catch (NamingException ignore) {
        	// check failed, OK
        }

        // When the name was not found in JNDI, it is used directly as the Sonic topic or queue
        // name; a spec that is neither topic nor queue leaves m_destination null and falls to the
        // error below.
        if (m_destination == null) {
                // not in JNDI with this name, so create it
                if (m_spec.isTopic())
                        m_destination = new SonicTopic(m_spec.getDestination());
                else if (m_spec.isQueue())
                        m_destination = new SonicQueue(m_spec.getDestination());
        }

        if (m_destination == null)
                throw new ResourceException("Unable to locate or instantiate Destination " +
                                m_spec.getDestination());
	}

	/**
	 * Does nothing, so the resolved destination is reused on the next setup attempt.
	 */
	protected void teardownDestination(){

	}
	
	/**
	 * Gets or builds the Sonic factory, applies each spec property that is present, binds the
	 * factory for tests when asked, and then opens a plain or XA connection with this object as
	 * its exception listener.
	 */
	protected void setupConnection() throws Exception {
		// A non-empty connectionFactory name means a JNDI lookup. The result can be a native Sonic
		// factory, used as is, or a JCA adapter, from which a new native factory is copied.
		if (this.m_spec.getConnectionFactory() != null &&this.m_spec.getConnectionFactory().length() >0 ) {
			try {
				InitialContext ctx = new InitialContext();
				Object ref = ctx.lookup(this.m_spec.getConnectionFactory());
				//if is a JCACF then we must get our wrapped CF.
				if(ref instanceof ConnectionFactory ) {
					m_cf = (ConnectionFactory)ref;
				}
				else if (ref instanceof SonicConnectionFactoryAdapter ) {
					m_cf = createMQConnectionFactory((SonicConnectionFactoryAdapter)ref);
				}
				else {
					throw new ResourceException("Invalid connectionFactory class: " + ref.getClass().getName() +
							"; must be MQ ConnectionFactory or JCA ConnectionFactory");
				}
				RAUtils.printDebug("SonicActivation.setupConnection() connection factory loaded from JNDI store" + m_cf);
				// The factory type must match the endpoint: XA for transacted delivery and non-XA
				// otherwise. A mismatch in either direction fails setup, and the failure goes
				// through handleFailure.
				if (   ( m_deliveryTransacted && !(m_cf instanceof XAConnectionFactory)) ||
					   (!m_deliveryTransacted && m_cf instanceof XAConnectionFactory)) {
					throw new Exception("Incompatible activation-config-property specification " +
					"connectionFactory=" + this.m_spec.getConnectionFactory() +
					"; type of factory must be consistent with 'deliveryTransacted' setting");
				}
			} catch (NamingException e) {
                RAUtils.printError("<Inbound Adapter> ConnectionFactory=" + m_spec.getConnectionFactory() + " cannot be found in underlying JNDI storage.");
				// Setup fails, so the retry loop looks the factory up again.
				throw e;
			}
		}
		else {
			// With no JNDI name, a factory of the right XA kind and topic or queue kind is created
			// with default settings.
			if (m_deliveryTransacted) {
				if (m_spec.isTopic())
					m_cf = new XATopicConnectionFactory();
				else
					m_cf = new XAQueueConnectionFactory();
			}
			else {
				if (m_spec.isTopic())
					m_cf = new TopicConnectionFactory();
				else
					m_cf = new QueueConnectionFactory();
			}
		}
		RAUtils.printDebug("SonicActivation.setupConnection() created connection factory " + m_cf);
		// URL precedence: the spec's connectionURLs, then the spec's brokerURL, then whatever the
		// factory already holds, then "localhost".
		String specConnectionURLs = this.m_spec.getConnectionURLs();
		if( specConnectionURLs == null || specConnectionURLs.length() == 0) 
			specConnectionURLs = this.m_spec.getBrokerURL();				
		if (specConnectionURLs != null && specConnectionURLs.length() > 0) {
			//ConnectionURLs
			m_cf.setConnectionURLs(specConnectionURLs);
		}
		//validate URL.
		String cfConnectionURLs = m_cf.getConnectionURLs();	
		if ( cfConnectionURLs == null || cfConnectionURLs.length() == 0){
			//Use default url
			m_cf.setConnectionURLs("localhost");
		}		
		// A durable topic subscription needs a client ID, from the spec or else from the factory;
		// with neither, setup fails with InvalidPropertyException.
		if(this.m_spec.isTopic() && this.m_spec.isDurable()) {		
			String clientID = this.m_spec.getClientID();			
			if(clientID == null || clientID.length() == 0) {
				clientID = m_cf.getClientID();
			}
			if(clientID == null || clientID.length() == 0) {
				throw new InvalidPropertyException("No clientId was specified for a durable subscription");
			}
		}
		String value=null;
		//clientId
		if ((value=this.m_spec.getClientID())!=null){
			m_cf.setClientID(value);
		}
		//clientTransactionBufferSize
		if ((value=this.m_spec.getClientTransactionBufferSize())!=null){
			// Numeric properties go through Long.decode or Integer.decode, which also accept hex
			// and octal forms, for example "0x10" becomes 16. Malformed text throws
			// NumberFormatException, which fails the whole setup.
			m_cf.setClientTransactionBufferSize(Long.decode(value));
		}
		//connectId	
		if ((value=this.m_spec.getConnectID())!=null){
			m_cf.setConnectID(value);
		}		
		//defaultTxnBatchSize
		if ((value=this.m_spec.getDefaultTxnBatchSize())!=null){
			m_cf.setDefaultTxnBatchSize(Integer.decode(value));
		}		
		//durableMessageOrder
		if ((value=this.m_spec.getDurableMessageOrder())!=null){
			m_cf.setDurableMessageOrder(Boolean.valueOf(value));
		}		
		//enableCompression
		if ((value=this.m_spec.getEnableCompression())!=null){
			m_cf.setEnableCompression(Boolean.valueOf(value));
		}
		//faultTolerant
		if ((value=this.m_spec.getFaultTolerant())!=null){
			m_cf.setFaultTolerant(Boolean.valueOf(value));
		}		
		//faultTolerantReconnectTimeout
		if ((value=this.m_spec.getFaultTolerantReconnectTimeout())!=null){
			m_cf.setFaultTolerantReconnectTimeout(Integer.decode(value));
		}	
		//flowToDisk: flowOn = 1, flowOff = 2
		if ((value=this.m_spec.getFlowToDisk())!=null){
			// Boolean.valueOf gives true only for "true" in any letter case; any other text, such
			// as "yes", means false, which here selects the value 2.
			boolean flowOn = Boolean.valueOf(value);
			if (flowOn)
				m_cf.setFlowToDisk(1);
			else
				m_cf.setFlowToDisk(2);
		}	
		//initialConnectTimeout
		if ((value=this.m_spec.getInitialConnectTimeout())!=null){
			m_cf.setInitialConnectTimeout(Integer.decode(value));
		}
		//initialRcvBufferSize
		if ((value=this.m_spec.getInitialRcvBufferSize())!=null){
			m_cf.setInitialRcvBufferSize(Integer.decode(value));
		}	
		//initialSendBufferSize
		if ((value=this.m_spec.getInitialSendBufferSize())!=null){
			m_cf.setInitialSendBufferSize(Integer.decode(value));
		}	
		//lgDownStreamNodeType
		if ((value=this.m_spec.getLGDownStreamNodeType())!=null){
			m_cf.setLGDownStreamNodeType(Integer.decode(value));
		}			
		//loadBalancing
		if ((value=this.m_spec.getLoadBalancing())!=null){
			boolean loadBalancing = Boolean.valueOf(value);
			// A true loadBalancing setting is dropped with a warning for transacted delivery; a
			// false value is still applied.
			if(m_deliveryTransacted && loadBalancing)
				RAUtils.print("WARNING: Load balancing cannot be set to true when delivery is transacted, setting ignored.");
			else	
				m_cf.setLoadBalancing(loadBalancing);
		}	
		//maxDeliveryCount
		if ((value=this.m_spec.getMaxDeliveryCount())!=null){
			m_cf.setMaxDeliveryCount(Integer.decode(value));
		}	
		//maxRcvBufferSize
		if ((value=this.m_spec.getMaxRcvBufferSize())!=null){
			m_cf.setMaxRcvBufferSize(Integer.decode(value));
		}
		//maxSendBufferSize
		if ((value=this.m_spec.getMaxSendBufferSize())!=null){
			m_cf.setMaxSendBufferSize(Integer.decode(value));
		}
		//minRcvBufferSize
		if ((value=this.m_spec.getMinRcvBufferSize())!=null){
			m_cf.setMinRcvBufferSize(Integer.decode(value));
		}
		//minSendBufferSize
		if ((value=this.m_spec.getMinSendBufferSize())!=null){
			m_cf.setMinSendBufferSize(Integer.decode(value));
		}
		//minimizeSubscriberTraffic
		if ((value=this.m_spec.getMinimizeSubscriberTraffic())!=null){
			m_cf.setMinimizeSubscriberTraffic(Boolean.valueOf(value));
		}
		//monitorInterval
		if ((value=this.m_spec.getMonitorInterval())!=null){
			m_cf.setMonitorInterval(Integer.decode(value));
		}		
		//persistentDelivery
		if ((value=this.m_spec.getPersistentDelivery())!=null){
			m_cf.setPersistentDelivery(Boolean.valueOf(value));
		}	
		//pingInterval
		if ((value=this.m_spec.getPingInterval())!=null){
			m_cf.setPingInterval(Long.decode(value));
		}	
		//prefetchCount
		if ((value=this.m_spec.getPrefetchCount())!=null){
			m_cf.setPrefetchCount(Integer.decode(value));
		}	
		//prefetchThreshold
		if ((value=this.m_spec.getPrefetchThreshold())!=null){
			m_cf.setPrefetchThreshold(Integer.decode(value));
		}
		//qopCacheSize
		if ((value=this.m_spec.getQopCacheSize())!=null){
			m_cf.setQopCacheSize(Integer.decode(value));
		}	
		//requireActionalJMSNode
		if ((value=this.m_spec.getRequireActionalJMSNode())!=null){
			m_cf.setRequireActionalJMSNode(Boolean.valueOf(value));
		}	
		//rethrowCCRuntimeExceptions
		if ((value=this.m_spec.getRethrowCCRuntimeExceptions())!=null){
			m_cf.setRethrowCCRuntimeExceptions(Boolean.valueOf(value));
		}			
		//selectorAtBroker
		if ((value=this.m_spec.getSelectorAtBroker())!=null){
			m_cf.setSelectorAtBroker(Boolean.valueOf(value));
		}
		//sequential
		if ((value=this.m_spec.getSequential())!=null){
			m_cf.setSequential(Boolean.valueOf(value));
		}
		//socketConnectTimeout
		if ((value=this.m_spec.getSocketConnectTimeout())!=null){
			m_cf.setSocketConnectTimeout(Integer.decode(value));
		}		
		//splitMultiTopicDelivery
		if ((value=this.m_spec.getSplitMultiTopicDelivery())!=null){
			m_cf.setSplitMultiTopicDelivery(Boolean.valueOf(value));
		}
		//testCFBaseName: bind the factory into JNDI for tests
		
		if ((value=this.m_spec.getTestCFBaseName())!=null) {
			// Binds the configured factory under SonicTests/actualCFs/<name>, creating each
			// subcontext on its first use. Any error, such as the name already being bound, is
			// only printed and does not fail setup.
			try {
				String rootCtxName = "SonicTests";
				String actualCtxName = "actualCFs";
				String cfName = value;
				Context ctx = new InitialContext();
				try {
					ctx = (Context) ctx.lookup(rootCtxName);
				} catch (NameNotFoundException e) {
					ctx = ctx.createSubcontext(rootCtxName);
				}
				try {
					ctx = (Context) ctx.lookup(actualCtxName);
				} catch (NameNotFoundException e) {
					ctx = ctx.createSubcontext(actualCtxName);
				}
				ctx.bind(cfName, m_cf);
				RAUtils.printDebug( "Bound " + rootCtxName + "/" + actualCtxName + "/" + cfName + " as " + m_cf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	

		// Credentials are chosen in this order: the spec's username and password, then the
		// factory's default user and password, then the no-argument create call.
		if (isDeliveryTransacted()) {
			//XA
			if(this.m_spec.getUsername() == null)
				m_connection = m_cf.getDefaultUser() == null ?
						((XAConnectionFactory)m_cf).createXAConnection() :
							((XAConnectionFactory)m_cf).createXAConnection(m_cf.getDefaultUser(), m_cf.getDefaultPassword());
			else
				m_connection = ((XAConnectionFactory)m_cf).createXAConnection(
								this.m_spec.getUsername(), this.m_spec.getPassword());
		}
		else {
			//Non xa
			if(this.m_spec.getUsername() == null)
				m_connection = m_cf.getDefaultUser() == null ?
							m_cf.createConnection() :
							m_cf.createConnection(m_cf.getDefaultUser(), m_cf.getDefaultPassword());
			else
				m_connection = m_cf.createConnection(this.m_spec.getUsername(), this.m_spec.getPassword());
			
		}
		// From here on, connection errors reach onException and so trigger reactivation.
		m_connection.setExceptionListener(this);
		// Passwords are never logged: the log shows "null" only when no password exists anywhere,
		// and "********" otherwise.
		RAUtils.printDebug("SonicActivation.setupConnection(), connection created: " + m_connection +
				", ConnectID=" + ((progress.message.jclient.Connection)m_connection).getConnectID() +
				", BrokerURL=" + ((progress.message.jclient.Connection)m_connection).getBrokerURL() +
				", Username=" + ( (this.m_spec.getUsername() == null) ? m_cf.getDefaultUser() : this.m_spec.getUsername()) +
				", Password=" + ( (this.m_spec.getPassword() == null) ? (m_cf.getDefaultPassword() == null ? "null" :
					"********") : "********"));

	}

	/**
	 * Builds a native Sonic factory from a JCA adapter obtained from JNDI. Unlike the spec path,
	 * most settings are copied unconditionally, so the adapter's values, including its defaults,
	 * replace the native factory's defaults.
	 */
	protected ConnectionFactory createMQConnectionFactory(SonicConnectionFactoryAdapter jcaCF) throws ResourceException{
		ConnectionFactory mqCF = null;
		try {
			// The instanceof tests run in this order and the first match decides the class.
			// Because the parameter is declared as SonicConnectionFactoryAdapter, the last branch
			// catches any non-null adapter that the more specific tests did not.
			if (jcaCF instanceof SonicXAQueueConnectionFactoryAdapter)
				mqCF = new XAQueueConnectionFactory();
			else if (jcaCF instanceof SonicXATopicConnectionFactoryAdapter)
				mqCF = new XATopicConnectionFactory();
			else if (jcaCF instanceof SonicXAConnectionFactoryAdapter)
				mqCF = new progress.message.jclient.xa.XAConnectionFactory();
			else if (jcaCF instanceof SonicQueueConnectionFactoryAdapter)
				mqCF = new QueueConnectionFactory();
			else if (jcaCF instanceof SonicTopicConnectionFactoryAdapter)
				mqCF = new TopicConnectionFactory();
			else if (jcaCF instanceof SonicConnectionFactoryAdapter)
				mqCF = new ConnectionFactory();
			
			String brokerURL = jcaCF.getBrokerURL();
			String connectionURLs = jcaCF.getConnectionURLs();
			
			// Unlike the spec path, most settings below are copied without a null check; only the
			// broker URL falls back, to "localhost".
			if ( brokerURL == null || brokerURL.length() == 0 ){
				//Use default url
				brokerURL = "localhost";
			}		
			// An empty or missing broker URL becomes "localhost", while connectionURLs is copied
			// only when it is non-null.
			mqCF.setBrokerURL(brokerURL);
			if(connectionURLs != null) {
				mqCF.setConnectionURLs(connectionURLs);
			}
			
			// The adapter's credentials become the factory defaults, which setupConnection uses
			// when the spec gives no username.
			mqCF.setDefaultUser(jcaCF.getUsername());
			mqCF.setDefaultPassword(jcaCF.getPassword());
			
			String value=null;
			//clientId
			if ((value=jcaCF.getClientID())!=null){
				mqCF.setClientID(value);
			}		
			mqCF.setClientTransactionBufferSize(jcaCF.getClientTransactionBufferSize());
			//connectId	
			if ((value=jcaCF.getConnectID())!=null){
				mqCF.setConnectID(value);
			}		
			//defaultTxnBatchSize
			mqCF.setDefaultTxnBatchSize(jcaCF.getDefaultTxnBatchSize());		
			//durableMessageOrder
			mqCF.setDurableMessageOrder(jcaCF.getDurableMessageOrder());			
			//enableCompression
			mqCF.setEnableCompression(jcaCF.getEnableCompression());
			//faultTolerant
			mqCF.setFaultTolerant(jcaCF.getFaultTolerant());			
			//faultTolerantReconnectTimeout
			mqCF.setFaultTolerantReconnectTimeout(jcaCF.getFaultTolerantReconnectTimeout());	
			//flowToDisk
			mqCF.setFlowToDisk(jcaCF.getFlowToDisk());	
			//initialConnectTimeout
			mqCF.setInitialConnectTimeout(jcaCF.getInitialConnectTimeout());
			//initialRcvBufferSize
			mqCF.setInitialRcvBufferSize(jcaCF.getInitialRcvBufferSize());	
			//initialSendBufferSize
			mqCF.setInitialSendBufferSize(jcaCF.getInitialSendBufferSize());	
			//lgDownStreamNodeType
			mqCF.setLGDownStreamNodeType(jcaCF.getLGDownStreamNodeType());			
			//loadBalancing
			boolean loadBalancing = jcaCF.getLoadBalancing();
			// Same rule as the spec path: transacted delivery never enables load balancing.
			if(m_deliveryTransacted && loadBalancing) {
				RAUtils.print("WARNING: Load balancing cannot be set to true when delivery is transacted, setting ignored.");
			}
			else {
				mqCF.setLoadBalancing(loadBalancing);
			}
			//maxDeliveryCount
			mqCF.setMaxDeliveryCount(jcaCF.getMaxDeliveryCount());
			//maxRcvBufferSize
			mqCF.setMaxRcvBufferSize(jcaCF.getMaxRcvBufferSize());
			//maxSendBufferSize
			mqCF.setMaxSendBufferSize(jcaCF.getMaxSendBufferSize());
			//minRcvBufferSize
			mqCF.setMinRcvBufferSize(jcaCF.getMinRcvBufferSize());
			//minSendBufferSize
			mqCF.setMinSendBufferSize(jcaCF.getMinSendBufferSize());
			//minimizeSubscriberTraffic
			mqCF.setMinimizeSubscriberTraffic(jcaCF.getMinimizeSubscriberTraffic());
			//monitorInterval
			mqCF.setMonitorInterval(jcaCF.getMonitorInterval());
			//persistentDelivery
			mqCF.setPersistentDelivery(jcaCF.getPersistentDelivery());
			//pingInterval
			mqCF.setPingInterval(jcaCF.getPingInterval());
			//prefetchCount
			mqCF.setPrefetchCount(jcaCF.getPrefetchCount().shortValue());
			//prefetchThreshold
			mqCF.setPrefetchThreshold(jcaCF.getPrefetchThreshold());
			//qopCacheSize
			mqCF.setQopCacheSize(jcaCF.getQopCacheSize());
			//requireActionalJMSNode
			mqCF.setRequireActionalJMSNode(jcaCF.getRequireActionalJMSNode());
			//rethrowCCRuntimeExceptions
			mqCF.setRethrowCCRuntimeExceptions(jcaCF.getRethrowCCRuntimeExceptions());				
			//selectorAtBroker
			mqCF.setSelectorAtBroker(jcaCF.getSelectorAtBroker());
			//sequential
			mqCF.setSequential(jcaCF.getSequential());
			//socketConnectTimeout
			mqCF.setSocketConnectTimeout(jcaCF.getSocketConnectTimeout());
			//splitMultiTopicDelivery
			mqCF.setSplitMultiTopicDelivery(jcaCF.getSplitMultiTopicDelivery());	
			return mqCF;
		}
		catch (Exception e) {
			// Every failure is printed and then thrown as a ResourceException, with other
			// exceptions wrapped, so callers see a single exception type.
			e.printStackTrace();
			if (e instanceof ResourceException) throw (ResourceException)e;
			else throw new ResourceException(e);
		}
	}
	
	/**
	 * Closing an already closed connection raises IllegalStateException, which is expected after
	 * failures and ignored; other errors are only logged, so teardown always runs to the end.
	 */
	protected void teardownConnection() {
		try {
			if (this.m_connection != null)
				this.m_connection.close();
		} catch (javax.jms.IllegalStateException ignore) {
			// connection already closed
		} catch (Throwable t) {
			RAUtils.printException("Error closing the connection " + this.m_connection, t);
		}
	}

	/**
	 * Delivery and the pool are stopped before the connection is closed. Both steps swallow their
	 * errors, so teardown can be called repeatedly from the retry loop, even when setup never got
	 * that far.
	 */
	protected void teardown() {
		teardownSessionPool();
		teardownConnection();
	}

	/**
	 * Returns without creating a pool when no connection exists.
	 */
	protected void setupSessionPool() throws Exception {
		if(this.m_connection == null) {
			return;
		}
		m_pool = new SonicServerSessionPool(this);
		// The pool is started before connection.start(), so sessions are ready before the broker
		// begins delivering messages.
		m_pool.start();

		// Start delivery chain
		m_connection.start();
	}
	
	protected void teardownSessionPool(){
		// Stopping the connection first halts delivery into the pool before the pool itself is
		// stopped.
		try {
			if (m_connection != null)
				m_connection.stop();
		} catch (javax.jms.IllegalStateException ignore) {
			// connection already closed
		} catch (Throwable t) {
			RAUtils.printException("Error stopping delivery on connection " + this.m_connection, t);
		}

		try {
			if (m_pool != null)
				m_pool.stop();
		} catch (Throwable t) {
			RAUtils.printException("Error clearing the pool " + m_pool, t);
		}

	}

	/**
	 * Runs on the failing thread, which is the work thread after a setup failure or the JMS thread
	 * after onException. It blocks that thread in a loop of teardown, sleep and setup until an
	 * attempt succeeds, delivery is disallowed, or the timeout passes.
	 */
	public void handleFailure(Throwable failure)
	{
		RAUtils.printException("Failure in SonicActivation:", failure);

		// The factory is not created yet if setup failed before setupConnection()
		String brokerURL = m_cf == null ? null : m_cf.getBrokerURL();
		
		boolean reconnected = false;
		long activationRetryTimeoutMillis = m_spec.getActivationRetryTimeoutMillis();
		// A timeout of 0 means no deadline. For example, with a timeout of 600000 ms and an
		// interval of 30000 ms, about 20 attempts fit before the loop stops.
		long activationRetryTimeMillis = System.currentTimeMillis() + activationRetryTimeoutMillis;
		while (isDeliveryAllowed()
				&& (activationRetryTimeoutMillis == 0 || System.currentTimeMillis() < activationRetryTimeMillis))
		{ 
			// Counted before the sleep, so an attempt cut short by an interrupt still increases
			// the count.
			m_activationRetries++;
			// Clear current connection, sessions, pool 
			teardown();
			
			// Try to reconnect after configured amount of time
			try
			{
				// Waits the configured interval before each attempt, including the first, which
				// gives the broker time to recover.
				Thread.sleep(m_spec.getActivationRetryIntervalMillis());
			}
			catch (InterruptedException e)
			{
				RAUtils.printException("Interrupted trying to reconnect to SonicMQ broker URL " + brokerURL,
						e);
				// An interrupt skips this attempt; the loop condition is checked again, so
				// retrying continues while delivery is allowed and time remains.
				continue;
			}
			// stop() may have come during the sleep: a stopped activation is not set up again.
			if (!isDeliveryAllowed())
				break;
			
			RAUtils.printDebug("Activation attempt " + m_activationRetries + " to SonicMQ broker URL " + brokerURL);
			try
			{
				// Runs the full setup again, from debug level and destination through to the
				// session pool; a failure is logged and the loop tries again.
				setup();
				reconnected = true;
				break;
			}
			catch (Throwable t)
			{
				RAUtils.printException("Unable to activate to Message Driven Bean connecting to " + brokerURL
						+ " on retry attempt " + m_activationRetries, t);
			}
		}
		
		if (reconnected == false)
		{
			String msg = "Unable to activate Message Driven Bean after " + m_activationRetries 
					+ " attempts to connect to SonicMQ broker URL " + brokerURL
					+ ".  No more activation attempts will be made because ";
			// The flag tells the two end cases apart: still allowed means the timeout ran out, and
			// disallowed means stop() was called.
			if (isDeliveryAllowed())
			{
				msg += "the activationRetryTimeout period of " + m_spec.getActivationRetryTimeout() + " minutes has expired.";
			}
			else
			{
				msg += "activation of this bean has been stopped.";
			}
			// Async task - just print to console.
			RAUtils.print(msg);
		}
		else
		{
			RAUtils.print("Message Driven Bean activation succeeded after " + m_activationRetries 
					+ " attempts to connect to SonicMQ broker URL " + brokerURL + ".");
			// Reset so that a later failure counts its attempts from zero.
			m_activationRetries = 0;
		}
		
	}

	@Override
	public void onException(JMSException e)
	{
		RAUtils.printDebug("SonicActivation.onException() " + e + " with error code " + e.getErrorCode());
		// Error code -15 does not trigger a reactivation
		if (ErrorCodes.testException(e, -15) == false)
		{
		    handleFailure(e);
		}
	}
}
