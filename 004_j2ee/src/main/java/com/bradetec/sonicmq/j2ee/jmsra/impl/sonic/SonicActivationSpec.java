package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;

import java.io.Serializable;

import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

/**
 * 
 * This class contains SonicMQ-specific properties.  It is used when Sonic MDBs
 * are deployed and subscribe to Sonic Destinations.
 */
public class SonicActivationSpec implements ActivationSpec, Serializable {

    /**
     * The retry, session, maxMessages and maxDeliveryCount properties are each kept twice: the
     * raw string as configured, and a parsed value in a separate field. Until a setter runs, the
     * string stays null while the parsed field holds the default below.
     */
    private ResourceAdapter     m_ra;

    private String              m_activationRetryInterval;
    private String              m_activationRetryTimeout;
    private String              m_minSessions;
    private String              m_maxSessions;
    private String              m_maxMessages;
    private String              m_debugLevel;

    /**
     * The defaults are a retry interval of 30 s (30000 ms), a retry timeout of 0, 1 to 5 sessions,
     * 1 message, and AUTO_ACKNOWLEDGE mode.
     */
    private long                m_activationRetryIntervalMillis = 30L * 1000L; // 30 seconds default
    private long                m_activationRetryTimeoutMillis  = 0  * 60L * 1000L; // 0 minutes default
    private int                 m_minSessionsInt = 1;
    private int                 m_maxSessionsInt = 5;
    private int                 m_maxMessagesInt = 1;


    private String              m_destination;
    private String              m_destinationType;
    private boolean             m_isQueue = false;
    private boolean             m_isTopic = false;

    private String              m_connectionFactory;
    private String              m_messageSelector;
    private String              m_acknowledgeMode;
    private int                 m_acknowledgeModeInt = Session.AUTO_ACKNOWLEDGE;

    private String              m_subscriptionDurability;
    private boolean             m_isDurable = false;
    private String              m_subscriptionName;

    private String              m_username;
    private String              m_password;
    private String              m_clientID;

    private boolean             m_sessionTransacted = false;


    // CF specific properties
    private String              m_brokerURL                 = null;
    private String              m_clientTransactionBufferSize = null;
    private String              m_connectID                 = null;
    private String              m_connectionURLs            = null;
    private String              m_defaultTxnBatchSize       = null;
    private String              m_durableMessageOrder       = null;
    private String              m_enableCompression         = null;
    private String              m_faultTolerant             = null;
    private String              m_faultTolerantReconnectTimeout = null;
    private String              m_flowToDisk                = null;
    private String              m_initialConnectTimeout      = null;
    private String              m_initialRcvBufferSize      = null;
    private String              m_initialSendBufferSize     = null;
    private String              m_lgDownStreamNodeType      = null;
    private String              m_loadBalancing             = null;
    private String              m_maxDeliveryCount          = null;
    private int                 m_maxDeliveryCountInt       = 0;
    private String              m_maxRcvBufferSize          = null;
    private String              m_maxSendBufferSize         = null;
    private String              m_minRcvBufferSize          = null;
    private String              m_minSendBufferSize         = null;
    private String              m_minimizeSubscriberTraffic = null;
    private String              m_monitorInterval           = null;
    private String              m_persistentDelivery        = null;
    private String              m_pingInterval              = null;
    private String              m_prefetchCount             = null;
    private String              m_prefetchThreshold         = null;
    private String              m_qopCacheSize              = null;
    private String              m_requireActionalJMSNode     = null;
    private String              m_rethrowCCRuntimeExceptions = null;

    private String              m_selectorAtBroker          = null;
    private String              m_sequential                = null;
    private String              m_socketConnectTimeout      = null;
    private String              m_splitMultiTopicDelivery   = null;
    private String              m_testCFBaseName            = null;

    public String getActivationRetryInterval() {
        return m_activationRetryInterval;
    }

    public long getActivationRetryIntervalMillis() {
        return m_activationRetryIntervalMillis;
    }

    /**
     * Specifies the value of the property "activationRetryInterval", in seconds
     */
    public void setActivationRetryInterval(String activationRetryInterval) {
        // The string is stored before it is parsed. If Long.decode throws, the string keeps the
        // new text but the millis field keeps its previous value.
        m_activationRetryInterval = activationRetryInterval;
        // The value is read in seconds. Long.decode accepts decimal, hex ("0x1E" or "#1E") and
        // leading-zero octal, so "45" gives 45000 ms but "010" gives 8000 ms. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException. The
        // multiplication is not checked, so values above Long.MAX_VALUE / 1000 wrap around.
        m_activationRetryIntervalMillis = Long.decode(m_activationRetryInterval).longValue() * 1000;
    }

    public String getActivationRetryTimeout() {
        return m_activationRetryTimeout;
    }

    public long getActivationRetryTimeoutMillis() {
        return m_activationRetryTimeoutMillis;
    }

    /**
     * Specifies the value of the property "activationRetryTimeout", in minutes
     */
    public void setActivationRetryTimeout(String activationRetryTimeout) {
        m_activationRetryTimeout = activationRetryTimeout;
        // The value is read in minutes, for example "2" gives 2 * 60 * 1000 = 120000 ms. Parsing
        // follows the same rules as the retry interval, and values above Long.MAX_VALUE / 60000
        // wrap around.
        m_activationRetryTimeoutMillis = Long.decode(m_activationRetryTimeout).longValue() * 60 * 1000;
    }


    public String getAcknowledgeMode() {
        return m_acknowledgeMode;
    }

    public int getAcknowledgeModeAsInt() {
        return m_acknowledgeModeInt;
    }

    /**
     * Specifies the value of the property "acknowledgeMode" 
     */
    public void setAcknowledgeMode(String acknowledgeMode) {
        // The string is always stored. An unrecognised value, including null or different case,
        // leaves the int mode at its previous value, which is AUTO_ACKNOWLEDGE by default.
        m_acknowledgeMode = acknowledgeMode;

        if ("AUTO_ACKNOWLEDGE".equals(acknowledgeMode)) {
            m_acknowledgeModeInt = Session.AUTO_ACKNOWLEDGE;
        }
        else if ("CLIENT_ACKNOWLEDGE".equals(acknowledgeMode)) {
            m_acknowledgeModeInt = Session.CLIENT_ACKNOWLEDGE;
        }
        else if ("DUPS_OK_ACKNOWLEDGE".equals(acknowledgeMode)) {
            m_acknowledgeModeInt = Session.DUPS_OK_ACKNOWLEDGE;
        }
        else if ("SINGLE_MESSAGE_ACKNOWLEDGE".equals(acknowledgeMode)) {
            // Sonic-specific single message acknowledge mode
            m_acknowledgeModeInt = 1004;
        }

    }


    /**
     * Get the connection factory name for testing purposes
     */
    public String getTestCFBaseName() {
        // This returns the value stored by setTestCFBaseName, or null if it was never set.
        return m_testCFBaseName;
    }

    /**
     * Sets the connection factory name for testing purposes only
     */
    public void setTestCFBaseName(String CFBaseName) {
        m_testCFBaseName = CFBaseName;
    }

    public String getClientID() {
        return m_clientID;
    }

    /**
     * Specifies the value of the property "clientID" 
     */
    public void setClientID(String clientID) {
        m_clientID = clientID;
    }


    public String getDestination() {
        return m_destination;
    }

    /**
     * Specifies the value of the property "destination" 
     */
    public void setDestination(String destination) {
        m_destination = destination;
    }


    public String getDestinationType() {
        return m_destinationType;
    }

    /**
     * Specifies the value of the property "destinationType" 
     */
    public void setDestinationType(String destinationType) {
        // The type must be a fully qualified interface name, "javax.jms.Topic" or
        // "javax.jms.Queue". Any other value sets neither flag. The flags are set, never
        // cleared.
        m_destinationType = destinationType;
        if (Topic.class.getName().equals(destinationType)) {
            m_isTopic = true;
        } 
        else if (Queue.class.getName().equals(destinationType)) {
            m_isQueue = true;
        }
    }

    boolean isQueue() {
        return m_isQueue;
    }

    boolean isTopic () {
        return m_isTopic;
    }

    /**
     * This marks the destination as a queue. It fails if the destination is already a topic, and
     * calling it again on a queue has no effect.
     */
    void setQueue() throws ResourceException {
        if (isTopic()) {
            throw new ResourceException("Incompatible destination types."
                    + "  Destination cannot be set to Queue because it has already been set to Topic.\n"
                    + "destination=" + getDestination() + " destinationType=" + getDestinationType());
        }
        else {
            m_isQueue = true;
        }
    }

    /**
     * This marks the destination as a topic. It fails if the destination is already a queue, and
     * calling it again on a topic has no effect.
     */
    void setTopic () throws ResourceException {
        if (isQueue()) {
            throw new ResourceException("Incompatible destination types."
                    + "  Destination cannot be set to Topic because it has already been set to Queue.\n"
                    + "destination=" + getDestination() + " destinationType=" + getDestinationType());
        }
        else {
            m_isTopic = true;
        }
    }


    public String getMessageSelector() {
        return m_messageSelector;
    }

    /**
     * <p>
     *                              Specifies the value of the property "messageSelector"
     * <p>
     * @param messageSelector       JMS message selector.
     */
    public void setMessageSelector(String messageSelector) {
        m_messageSelector = messageSelector;
    }

    /**
     * Gets the durability of the subscription.
     * 
     * @return The durability of the subscription. The valid values are
     * <i>Durable</i> and <i>Nondurable</i>.
     */
    public String getSubscriptionDurability() {
        return m_subscriptionDurability;
    }

    /**
     * Sets the durability of the subscription. Any value other than
     * <i>Durable</i> is stored as <i>Nondurable</i>.
     *
     *
     * @param subscriptionDurability The durability of the subscription.
     */
    public void setSubscriptionDurability(String subscriptionDurability) {

        // The match is case-sensitive, so "durable" and null are both stored as "Nondurable". The
        // getter therefore returns only "Durable" or "Nondurable".
        m_isDurable = "Durable".equals (subscriptionDurability);
        if (m_isDurable) 
            m_subscriptionDurability = "Durable";
        else
            m_subscriptionDurability = "Nondurable";
    }

    public boolean isDurable() {
        return m_isDurable;
    }

    /**
     * <p>
     *                              Returns the value of the property "subscriptionName",
     *                              the name of the durable subscription.
     */
    public String getSubscriptionName() {
        return m_subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        m_subscriptionName = subscriptionName;
    }


    // SonicMQ-specific bean properties

    public String getMinimizeSubscriberTraffic() {
        return m_minimizeSubscriberTraffic;
    }

    public void setMinimizeSubscriberTraffic(String minimizeSubscriberTraffic) {
        m_minimizeSubscriberTraffic = minimizeSubscriberTraffic;
    }

    public String getMonitorInterval() {
        return m_monitorInterval;
    }

    public void setMonitorInterval(String monitorInterval) {
        m_monitorInterval = monitorInterval;
    }

    public String getSelectorAtBroker() {
        return m_selectorAtBroker;
    }

    public void setSelectorAtBroker(String selectorAtBroker) {
        m_selectorAtBroker = selectorAtBroker;
    }


    public String getDurableMessageOrder() {
        return m_durableMessageOrder;
    }

    public void setDurableMessageOrder(String durableMessageOrder) {
        m_durableMessageOrder = durableMessageOrder;
    }


    public String getEnableCompression() {
        return m_enableCompression;
    }

    public void setEnableCompression(String enableCompression) {
        m_enableCompression = enableCompression;
    }


    public String getFaultTolerant() {
        return m_faultTolerant;
    }

    public void setFaultTolerant(String faultTolerant) {
        m_faultTolerant = faultTolerant;
    }


    public String getFaultTolerantReconnectTimeout() {
        return m_faultTolerantReconnectTimeout;
    }

    public void setFaultTolerantReconnectTimeout(String timeout) {
        m_faultTolerantReconnectTimeout = timeout;
    }


    public String getRequireActionalJMSNode() {
        return m_requireActionalJMSNode;
    }

    public void setRequireActionalJMSNode(String requireActionalJMSNode) {
        m_requireActionalJMSNode = requireActionalJMSNode;
    }


    public String getRethrowCCRuntimeExceptions() {
        return m_rethrowCCRuntimeExceptions;
    }

    public void setRethrowCCRuntimeExceptions(String rethrowCCRuntimeExceptions) {
        m_rethrowCCRuntimeExceptions = rethrowCCRuntimeExceptions;
    }



    /**
     * Deprecated properties; setting them only logs a notice.
     */
    public void setReconnectInterval(String reconnectInterval) {
        // The value is ignored. Only a notice is logged, and no retry setting changes.
        RAUtils.print ("reconnectInterval has been deprecated.  Use activationRetryInterval instead.");
    }

    public void setReconnectTimeout(String reconnectTimeout) {
        // The value is ignored. Only a notice is logged, and no retry setting changes.
        RAUtils.print("reconnectTimeout has been deprecated.  Use activationRetryTimeout instead.");
    }


    public String getUsername() {
        return m_username;
    }

    /**
     * Specifies the value of the property "username" 
     */
    public void setUsername(String username) {
        m_username = username;
    }

    public String getPassword() {
        return m_password;
    }

    /**
     * Specifies the value of the property "password" 
     */
    public void setPassword(String password) {
        m_password = password;
    }

    public String getMaxMessages() {
        return m_maxMessages;
    }

    public int getMaxMessagesAsInt() {
        return m_maxMessagesInt;
    }

    /**
     * Specifies the value of the property "maxMessages" 
     */
    public void setMaxMessages(String maxMessages) {
        m_maxMessages = maxMessages;
        // Parsing uses Integer.decode, so hex and leading-zero octal forms are accepted. Null,
        // non-numeric text or values outside the int range throw, and the string field has already
        // been overwritten by then.
        m_maxMessagesInt = Integer.decode(m_maxMessages).intValue();
    }


    public String getMinSessions() {
        return m_minSessions;
    }

    public int getMinSessionsAsInt() {
        return m_minSessionsInt;
    }

    /**
     * Specifies the value of the property "minSessions" 
     */
    public void setMinSessions(String minSessions) {
        m_minSessions = minSessions;
        // Parsing follows the same Integer.decode rules as maxMessages. No check is made against
        // maxSessions.
        m_minSessionsInt = Integer.decode(m_minSessions).intValue();
    }

    public String getMaxSessions() {
        return m_maxSessions;
    }

    public int getMaxSessionsAsInt() {
        return m_maxSessionsInt;
    }

    /**
     * Specifies the value of the property "maxSessions" 
     */
    public void setMaxSessions(String maxSessions) {
        m_maxSessions = maxSessions;
        // Parsing follows the same Integer.decode rules as maxMessages. No check is made against
        // minSessions.
        m_maxSessionsInt = Integer.decode(m_maxSessions).intValue();
    }


    /**
     * This returns the same field as isSessionTransacted, so both bean-style accessor forms report
     * one value.
     */
    public boolean getSessionTransacted() {
        return m_sessionTransacted;
    }

    /**
     * Specifies the value of the property "sessionTransacted" 
     */
    public void setSessionTransacted(boolean sessionTransacted) {
        m_sessionTransacted = sessionTransacted;
    }

    public boolean isSessionTransacted() {
        return m_sessionTransacted;
    }

    /* (non-Javadoc)
     * @see javax.resource.spi.ResourceAdapterAssociation#getResourceAdapter()
     */
    public ResourceAdapter getResourceAdapter() {
        return m_ra;
    }


    /* (non-Javadoc)
     * @see javax.resource.spi.ResourceAdapterAssociation#setResourceAdapter(javax.resource.spi.ResourceAdapter)
     */
    public void setResourceAdapter(ResourceAdapter ra) {
        m_ra = ra;
    }

    /**
     *   Specifies the broker URL to use when connecting to a Sonic broker
     * with this message-driven bean.<BR>
     * This property is deprecated.
     *
     * @param url Broker URL to specify where to listen with this message-driven bean.
     */
    @Deprecated
    public void setBrokerURL(String url) {
        m_brokerURL = url;
    }

    @Deprecated
    public String getBrokerURL() {
        return m_brokerURL;
    }

    /**
     *    Identify the type of delivery mode to use when this message-driven 
     *  bean sends messages.
     *
     * @param persistentDelivery The delivery mode.
     */
    public void setPersistentDelivery(String persistentDelivery){
        m_persistentDelivery = persistentDelivery;
    }

    public String getPersistentDelivery(){
        return m_persistentDelivery;
    }

    /**
     * Specifies the type of broker node this message-driven bean should connect to.
     *
     * @param lgDownStreamNodeType Type of broker node this message-driven bean 
     *                             should connect to.
     */
    public void setLGDownStreamNodeType(String lgDownStreamNodeType) {
        m_lgDownStreamNodeType = lgDownStreamNodeType;
    }

    public String getLGDownStreamNodeType() {
        return m_lgDownStreamNodeType;
    }

    /**
     *   Specifies the load balancing algorithm used when message-driven beans
     * connect to routing nodes.
     *
     * @param loadBalancing load balancing algorithm.
     */
    public void setLoadBalancing(String loadBalancing) {
        m_loadBalancing = loadBalancing;
    }        

    public String getLoadBalancing() {
        return m_loadBalancing;
    }

    /**
     *    Specifies whether messages are processed in order, one at a time.
     *
     * @param sequential If set to true, messages are processed in order, one at a time.
     */
    public void setSequential(String sequential) {
        m_sequential = sequential;
    }

    public String getSequential() {
        return m_sequential;
    }

    /**
     *    Specifies the number of messages to pre-fetch from the Sonic broker.
     *
     * @param prefetchCount The number of messages this message-driven bean should prefetch from the Sonic broker
     */
    public void setPrefetchCount(String prefetchCount) {
        m_prefetchCount = prefetchCount;
    }  

    public String getPrefetchCount() {
        return m_prefetchCount;
    }  

    /**
     * Specifies the prefetch threshold of this message-driven bean.
     * 
     * @param count The prefetch threshold
     */
    public void setPrefetchThreshold (String count) {
        m_prefetchThreshold = count;
    }

    public String getPrefetchThreshold() {
        return m_prefetchThreshold;
    }

    /**
     *    Specifies the interval between ping messages sent between this 
     * message-driven bean and the Sonic broker.
     *
     * @param pingInterval  The interval between ping messages
     */
    public void setPingInterval(String pingInterval) {
        m_pingInterval = pingInterval;
    }

    public String getPingInterval() {
        return m_pingInterval;
    }


    /**
     * Specifies the size of the client-side transaction buffer.
     *
     * @param size The size of the client-side transaction buffer
     */
    public void setClientTransactionBufferSize (String size) {
        m_clientTransactionBufferSize = size;
    }

    public String getClientTransactionBufferSize() {
        return m_clientTransactionBufferSize;
    }

    /**
     * Specifies the connection ID of the JMS client connection.
     *
     * @param id The connection ID for the SonicMQ JMS client connection
     */
    public void setConnectID(String id) {
        m_connectID = id;
    }

    public String getConnectID() {
        return m_connectID;
    }

    /**
     * Specifies one or more URLs separated by commas that this component can use 
     * to connect to broker(s).
     *
     * @param URLs URLs separated by commas used to connect to broker(s)
     */
    public void setConnectionURLs(String URLs) {
        m_connectionURLs = URLs;
    }

    public String getConnectionURLs() {
        return m_connectionURLs;
    }

    /**
     * Specifies the default number of messages per buffered transaction.
     *
     * @param size Number of messages per buffered transaction
     */
    public void setDefaultTxnBatchSize(String size) {
        m_defaultTxnBatchSize = size;
    }

    public String getDefaultTxnBatchSize() {
        return m_defaultTxnBatchSize;
    }

    /**
     * Specifies whether messages flow to disk under heavy load.
     *
     * @param value The value of flow to disk
     */
    public void setFlowToDisk(String value) {
        m_flowToDisk = value;
    }

    public String getFlowToDisk() {
        return m_flowToDisk;
    }

    /**
     * Specifies the initial connect timeout between a JMS client component and the broker.
     *
     * @param value The initial connect timeout
     */
    public void setInitialConnectTimeout(String value) {
        m_initialConnectTimeout = value;
    }

    public String getInitialConnectTimeout() {
        return m_initialConnectTimeout;
    }

    /**
     * Specifies the initial TCP/IP socket receive buffer size of the JMS client 
     * component connection to the broker.
     *
     * @param value The initial TCP/IP socket receive buffer size
     */
    public void setInitialRcvBufferSize(String value) {
        m_initialRcvBufferSize = value;
    }

    public String getInitialRcvBufferSize() {
        return m_initialRcvBufferSize;
    }

    /**
     * Specifies the initial TCP/IP socket send buffer size of the JMS client 
     * component connection to the broker.
     *
     * @param value The initial TCP/IP socket send buffer size
     */
    public void setInitialSendBufferSize(String value) {
        m_initialSendBufferSize = value;
    }

    public String getInitialSendBufferSize() {
        return m_initialSendBufferSize;
    }

    /**
     * Limits the number of times the same message can be delivered.
     *
     * @param value The maximum delivery count, parsed as an integer
     */
    public void setMaxDeliveryCount(String value) {
        m_maxDeliveryCount = value;
        // The parsed count stays 0 until this setter succeeds. A failed parse leaves the previous
        // int in place while the string has already changed.
        m_maxDeliveryCountInt = Integer.decode(m_maxDeliveryCount).intValue();
    }

    public String getMaxDeliveryCount() {
        return m_maxDeliveryCount;
    }

    public int getMaxDeliveryCountAsInt() {
        return m_maxDeliveryCountInt;
    }

    /**
     * Specifies the maximum TCP/IP socket receive buffer size of the JMS Client 
     * Component connection to the Broker.
     *
     * @param value The maximum TCP/IP socket receive buffer size
     */
    public void setMaxRcvBufferSize(String value) {
        m_maxRcvBufferSize = value;
    }

    public String getMaxRcvBufferSize() {
        return m_maxRcvBufferSize;
    }

    /**
     * Specifies the maximum TCP/IP socket send buffer size of the JMS Client 
     * Component connection to the Broker.
     *
     * @param value The maximum TCP/IP socket send buffer size
     */
    public void setMaxSendBufferSize(String value) {
        m_maxSendBufferSize = value;
    }

    public String getMaxSendBufferSize() {
        return m_maxSendBufferSize;
    }

    /**
     * Specifies the minimum TCP/IP socket receive buffer size of the JMS Client 
     * Component connection to the Broker.
     *
     * @param value The minimum TCP/IP socket receive buffer size
     */
    public void setMinRcvBufferSize(String value) {
        m_minRcvBufferSize = value;
    }

    public String getMinRcvBufferSize() {
        return m_minRcvBufferSize;
    }

    /**
     * Specifies the minimum TCP/IP socket send buffer size of the JMS Client 
     * Component connection to the Broker.
     *
     * @param value The minimum TCP/IP socket send buffer size
     */
    public void setMinSendBufferSize(String value) {
        m_minSendBufferSize = value;
    }

    public String getMinSendBufferSize() {
        return m_minSendBufferSize;
    }

    /**
     * Specifies the size of the cache used to keep message QoP unique
     * within the session.
     *
     * @param value The QoP cache size
     */
    public void setQopCacheSize(String value) {
        m_qopCacheSize = value;
    }

    public String getQopCacheSize() {
        return m_qopCacheSize;
    }

    /**
     * Specifies the socket connect timeout between a JMS Client and the Broker.
     *
     * @param value The socket connect timeout
     */
    public void setSocketConnectTimeout(String value) {
        m_socketConnectTimeout = value;
    }

    public String getSocketConnectTimeout() {
        return m_socketConnectTimeout;
    }

    /**
     * Specifies whether the delivery of a multi topic message should be split.
     *
     * @param value The value of split multi topic delivery
     */
    public void setSplitMultiTopicDelivery(String value) {
        m_splitMultiTopicDelivery = value;
    }

    public String getSplitMultiTopicDelivery() {
        return m_splitMultiTopicDelivery;
    }            

    /**
     *   Specifies the name used to look up the JMS connection factory.
     *
     * @param connectionFactory The name of the JMS connection factory
     */
    public void setConnectionFactory(String connectionFactory){
        m_connectionFactory = connectionFactory;
    }

    public String getConnectionFactory(){
        return m_connectionFactory;
    }


    /**
     *   Specifies the debug level for tracing used by this message-driven bean.
     *
     * @param value The debug level
     */
    public void setDebugLevel(String value) {
        m_debugLevel = value;
    }

    public String getDebugLevel() {
        return m_debugLevel;
    }


    /**
     * Checks run only for durable topic subscriptions, and every other combination passes. A null
     * or empty subscriptionName is rejected. The client ID is required only when no non-empty
     * connection factory name is given.
     */
    public void validate() throws InvalidPropertyException {
        if (isTopic() && isDurable()) {
            if (m_subscriptionName == null || m_subscriptionName.length() == 0) {
                throw new InvalidPropertyException ("No subscriptionName was specified for a durable subscription");
            }
            else if (m_connectionFactory != null && m_connectionFactory.length() > 0) {
                // the client ID is not checked when a connection factory is named
            }
            else if (m_clientID == null || m_clientID.length() == 0) {
                throw new InvalidPropertyException ("No clientId was specified for a durable subscription");
            }
        }
    }

}
