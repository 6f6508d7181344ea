/*
 * Holds Sonic connection-factory settings as nullable wrapper values, where null means "not
 * configured", and copies them onto a Sonic ConnectionFactory in copyProperties. Most accessor
 * pairs read or write one field of their own. Two pairs act as aliases: setClientID/setClientId
 * and setUrl/setBrokerURL share one field each. Two setters check their input: load balancing
 * cannot be turned on for the XA subclass, and a zero reference limit is rejected. The debug level
 * lives in JCAGlobalProperties rather than on the instance, so every holder shares it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JCAGlobalProperties;
import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.resource.Referenceable;
import javax.resource.ResourceException;

import progress.message.jclient.ConnectionFactory;

/**
 * This class holds all the Sonic specific properties to which the getter/setter method
 * exist in SonicConnectionFactoryProperties.
 * copyProperties() transfers them onto a Sonic ConnectionFactory.
 * If a property is null, the default value in the Connection Factory object is used instead.
 */
public abstract class SonicPropertiesHolder implements SonicConnectionFactoryProperties, Cloneable, Serializable, Referenceable
{

    // the user should call setClientID()
    public void setClientID(String clientId)
    {
        // Both spellings write the same m_clientId field, which copyProperties hands to the
        // factory as its client ID.
        setClientId(clientId);
    }

    // the user should call getClientID()
    public String getClientID()
    {
        return getClientId();
    }

    /**
     * Stores the value as given, null included; a null client ID leaves the factory's own value in
     * place.
     */
    public void setClientId(String clientId)
    {
        m_clientId = clientId;
    }

    public String getClientId()
    {
        return m_clientId;
    }

    // the user should call setUrl()
    public void setUrl(String url)
    {
        // Goes through the deprecated setBrokerURL, so the URL ends up in m_brokerUrl and reaches
        // the factory only when non-null.
        setBrokerURL(url);
    }

    // the user should call getUrl()
    public String getUrl()
    {
        return getBrokerURL();
    }

    /**
     * setUrl and getUrl delegate here; copyProperties reads the URL through getBrokerURL.
     */
    @Deprecated
    public void setBrokerURL(String url)
    {
        m_brokerUrl = url;
    }

    @Deprecated
    public String getBrokerURL()
    {
        return m_brokerUrl;
    }

    public void setUsername(String username)
    {
        m_username = username;
    }

    public String getUsername()
    {
        return m_username;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPersistentDelivery(Boolean persistentDelivery)
    {
        m_persistentDelivery = persistentDelivery;
    }

    public Boolean getPersistentDelivery()
    {
        return m_persistentDelivery;
    }

    /**
     * The argument is unboxed, so it must be non-null. A true value on a
     * SonicManagedXAConnectionFactory only prints the warning and keeps the previous field value.
     * False is always stored, even on the XA subclass.
     */
    public void setLoadBalancing(Boolean loadBalancing)
    {
        if (loadBalancing.booleanValue()
            && this instanceof SonicManagedXAConnectionFactory)
            RAUtils.print("WARNING: Load balancing cannot be set on an XA Connection Factory, setting ignored.");
        else 
            m_loadBalancing = loadBalancing;
    }

    /**
     * On the XA subclass this can only return null or FALSE, because the setter never stores TRUE
     * there.
     */
    public Boolean getLoadBalancing()
    {
        return m_loadBalancing;
    }

    public void setSequential(Boolean sequential)
    {
        m_sequential = sequential;
    }

    public Boolean getSequential()
    {
        return m_sequential;
    }

    public void setPrefetchCount(Integer count)
    {
        m_prefetchCount = count;
    }

    public Integer getPrefetchCount()
    {
        return m_prefetchCount;
    }

    public void setPrefetchThreshold(Integer threshold)
    {
        m_prefetchThreshold = threshold;
    }

    public Integer getPrefetchThreshold()
    {
        return m_prefetchThreshold;
    }

    /**
     * Kept as a Long and passed to the factory through setPingIntervalLong.
     */
    public void setPingInterval(Long interval)
    {
        m_pingInterval = interval;
    }

    public Long getPingInterval()
    {
        return m_pingInterval;
    }

    public void setMonitorInterval(Integer interval)
    {
        m_monitorInterval = interval;
    }

    public Integer getMonitorInterval()
    {
        return m_monitorInterval;
    }

    public void setSelectorAtBroker(Boolean selectorAtBroker)
    {
        m_selectorAtBroker = selectorAtBroker;
    }

    public Boolean getSelectorAtBroker()
    {
        return m_selectorAtBroker;
    }

    public void setDurableMessageOrder(Boolean durableMessageOrder)
    {
        m_dmo = durableMessageOrder;
    }

    public Boolean getDurableMessageOrder()
    {
        return m_dmo;
    }

    public Integer getDefaultTxnBatchSize()
    {
        return m_txnBatchSize;
    }

    public void setDefaultTxnBatchSize(Integer size)
    {
        m_txnBatchSize = size;
    }

    public String getLoginSPI()
    {
        return m_loginSPI;
    }

    public void setLoginSPI(String login)
    {
        m_loginSPI = login;
    }

    public Integer getReconnectInterval()
    {
        return m_reconnectInterval;
    }

    public void setReconnectInterval(Integer reconnectInterval)
    {
        m_reconnectInterval = reconnectInterval;
    }

    public Integer getReconnectTimeout()
    {
        return m_reconnectTimeout;
    }

    public void setReconnectTimeout(Integer reconnectTimeout)
    {
        m_reconnectTimeout = reconnectTimeout;
    }

    
    public String getConnectionURLs()
    {
        return m_connectionURLs;
    }
    
    public void setConnectionURLs(String connectionURLs)
    {
        m_connectionURLs = connectionURLs;
    }
    
    

    public Long getLocalStoreSize()
    {
        return m_localStoreSize;
    }

    public void setLocalStoreSize(Long size)
    {
        m_localStoreSize = size;
    }

    
    public Integer getLocalStoreWaitTime()
    {
        return m_localStoreWaitTime;
    }
    
    public void setLocalStoreWaitTime(Integer localStoreWaitTime)
    {
        m_localStoreWaitTime = localStoreWaitTime;
    }
    
    public void setFaultTolerant(Boolean ft)
    {
        m_ft = ft;
    }

    public Boolean getFaultTolerant()
    {
        return m_ft;
    }

    /**
     * The parameter is named in minutes; the value is passed to the factory unchanged.
     */
    public void setFaultTolerantReconnectTimeout(Integer minutes)
    {
        m_ftReconnectTimeout = minutes;
    }

    public Integer getFaultTolerantReconnectTimeout()
    {
        return m_ftReconnectTimeout;
    }

    public String getLocalStoreDirectory()
    {
        return m_lsd;
    }

    public void setLocalStoreDirectory(String localStoreDirectory)
    {
        m_lsd = localStoreDirectory;
    }

    public String getConnectID()
    {
        return m_connectID;
    }

    public void setConnectID(String connectId)
    {
        m_connectID = connectId;
    }

    public Boolean getEnableCompression()
    {
        return m_enableCompression;
    }

    public void setEnableCompression(Boolean enableCompression)
    {
        m_enableCompression = enableCompression;
    }

    public Boolean getEnableLocalStore()
    {
        return m_enableLS;
    }

    public void setEnableLocalStore(Boolean enableLocalStore)
    {
        m_enableLS = enableLocalStore;
    }

    

    public Long getClientTransactionBufferSize()
    {
        return m_clientTransactionBufferSize;
    }

    public void setClientTransactionBufferSize(Long size)
    {
        m_clientTransactionBufferSize = size;
    }

    public Integer getFlowToDisk()
    {
        return m_flowToDisk;
    }

    public void setFlowToDisk(Integer value)
    {
        m_flowToDisk = value;
    }

    public Integer getInitialConnectTimeout()
    {
        return m_initialConnectTimeout;
    }

    /**
     * The parameter is named in minutes, like the fault tolerant reconnect timeout.
     */
    public void setInitialConnectTimeout(Integer minutes)
    {
        m_initialConnectTimeout = minutes;
    }

    public Integer getMaxDeliveryCount()
    {
        return m_maxDeliveryCount;
    }

    public void setMaxDeliveryCount(Integer count)
    {
        m_maxDeliveryCount = count;
    }

    public Integer getQopCacheSize()
    {
        return m_qopCacheSize;
    }

    public void setQopCacheSize(Integer size)
    {
        m_qopCacheSize = size;
    }

    public Integer getSocketConnectTimeout()
    {
        return m_socketConnectTimeout;
    }

    public void setSocketConnectTimeout(Integer milliseconds)
    {
        m_socketConnectTimeout = milliseconds;
    }

    public Boolean getSplitMultiTopicDelivery()
    {
        return m_splitMultiTopicDelivery;
    }

    public void setSplitMultiTopicDelivery(Boolean split)
    {
        m_splitMultiTopicDelivery = split;
    }

    public Integer getInitialRcvBufferSize()
    {
        return m_initialRcvBufferSize;
    }

    /**
     * The six buffer-size settings are held here but copyProperties does not pass them to the
     * factory.
     */
    public void setInitialRcvBufferSize(Integer size)
    {
        m_initialRcvBufferSize = size;
    }

    public Integer getInitialSendBufferSize()
    {
        return m_initialSendBufferSize;
    }

    public void setInitialSendBufferSize(Integer size)
    {
        m_initialSendBufferSize = size;
    }

    public Integer getMaxRcvBufferSize()
    {
        return m_maxRcvBufferSize;
    }

    public void setMaxRcvBufferSize(Integer size)
    {
        m_maxRcvBufferSize = size;
    }

    public Integer getMaxSendBufferSize()
    {
        return m_maxSendBufferSize;
    }

    public void setMaxSendBufferSize(Integer size)
    {
        m_maxSendBufferSize = size;
    }

    public Integer getMinRcvBufferSize()
    {
        return m_minRcvBufferSize;
    }

    public void setMinRcvBufferSize(Integer size)
    {
        m_minRcvBufferSize = size;
    }

    public Integer getMinSendBufferSize()
    {
        return m_minSendBufferSize;
    }

    public void setMinSendBufferSize(Integer size)
    {
        m_minSendBufferSize = size;
    }

    public Boolean getMinimizeSubscriberTraffic()
    {
        return m_minimizeSubscriberTraffic;
    }

    public void setMinimizeSubscriberTraffic(Boolean minimizeSubscriberTraffic)
    {
        m_minimizeSubscriberTraffic = minimizeSubscriberTraffic;
    }

    public Boolean getRethrowCCRuntimeExceptions()
    {
        return m_rethrowCCRuntimeExceptions;
    }

    public void setRethrowCCRuntimeExceptions(Boolean rethrowCCRuntimeExceptions)
    {
        m_rethrowCCRuntimeExceptions = rethrowCCRuntimeExceptions;
    }

    public Integer getLGDownStreamNodeType()
    {
        return m_lgDownStreamNodeType;
    }

    public void setLGDownStreamNodeType(Integer lgDownStreamNodeType)
    {
        m_lgDownStreamNodeType = lgDownStreamNodeType;
    }

    public Boolean getRequireActionalJMSNode()
    {
        return m_requireActionalJMSNode;
    }

    public void setRequireActionalJMSNode(Boolean requireActionalJMSNode)
    {
        m_requireActionalJMSNode = requireActionalJMSNode;
    }

    /**
     * The argument is unboxed, so it must be non-null. Zero is rejected with the JCA
     * IllegalStateException and the field keeps its old value; negative and positive numbers are
     * stored as given.
     */
    public void setJCAJMSMaxReferencesPerConnection(Integer value) throws ResourceException
    {
        if (value.intValue() == 0)
            throw new javax.resource.spi.IllegalStateException("0 is an invalid MaxReferencesPerConnection setting");
        m_maxReferencesPerConnection = value;
    }

    public Integer getJCAJMSMaxReferencesPerConnection()
    {
        return m_maxReferencesPerConnection;
    }

    /**
     * Writes the process-wide level in JCAGlobalProperties rather than a field of this holder, so
     * the setting affects every holder and is not part of a clone's own state.
     */
    public void setDebugLevel(Integer value)
    {
        JCAGlobalProperties.setDebugLevel(value.intValue());
    }

    /**
     * Wraps the current global level in a new Integer on each call, so it shows a value set
     * through any holder.
     */
    public Integer getDebugLevel()
    {
        return new Integer(JCAGlobalProperties.getDebugLevel());
    }

    /**
     * Starts as TRUE, not null. copyProperties does not pass it to the factory; it goes into each
     * session request built by the connection adapter.
     */
    public Boolean getJCAJMSPoolSessions()
    {
        return m_poolSessions;
    }

    public void setJCAJMSPoolSessions(Boolean pool)
    {
        m_poolSessions = pool;
    }

    /**
     * Starts as FALSE; like session pooling, it is not copied onto the factory.
     */
    public Boolean getJCAJMSPreserveSessionsMidTxn()
    {
        return m_preserveSessionsMidTxn;
    }

    public void setJCAJMSPreserveSessionsMidTxn(Boolean value)
    {
        m_preserveSessionsMidTxn = value;
    }

    
    /**
     * Field comparison is left to SonicUtils.sonicPropsEqual. A null argument or any other type
     * fails the instanceof test and gives false.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof SonicPropertiesHolder)
        {
            return SonicUtils.sonicPropsEqual(this, (SonicPropertiesHolder) obj);
        }
        else
            return false;
    }

    /**
     * Each getter's result is checked for null and, when set, passed to the matching factory
     * setter; an unset value leaves the factory's default untouched. Example: with only a username
     * and a prefetch count of 10 configured, just setDefaultUser and setPrefetchCountInteger are
     * called. JMS settings, the debug level and the buffer sizes are not copied here. A
     * JMSException from any factory setter stops the copy part way, leaving earlier settings
     * applied.
     */
    protected void copyProperties(ConnectionFactory sonicFactory) throws JMSException
    {

        // The URL is read through the deprecated getter because setUrl stores into the same field.
        String brokerURL = getBrokerURL();
        if (brokerURL != null)
            sonicFactory.setBrokerURL(brokerURL);
        String username = getUsername();
        if (username != null)
            sonicFactory.setDefaultUser(username);
        String password = getPassword();
        if (password != null)
            sonicFactory.setDefaultPassword(password);
        String clientId = getClientId();
        if (clientId != null)
            sonicFactory.setClientID(clientId);
        String connectId = getConnectID();
        if (connectId != null)
            sonicFactory.setConnectID(connectId);
        String connectURLs = getConnectionURLs();
        if (connectURLs != null)
            sonicFactory.setConnectionURLs(connectURLs);
        Integer defaultBatchSize = getDefaultTxnBatchSize();
        if (defaultBatchSize != null)
            sonicFactory.setDefaultTxnBatchSizeInteger(defaultBatchSize);
        Boolean dmo = getDurableMessageOrder();
        if (dmo != null)
            sonicFactory.setDurableMessageOrder(dmo);
        Boolean comp = getEnableCompression();
        if (comp != null)
            sonicFactory.setEnableCompression(comp);
        Boolean els = getEnableLocalStore();
        if (els != null)
            sonicFactory.setEnableLocalStoreBoolean(els);
        Boolean ft = getFaultTolerant();
        if (ft != null)
            sonicFactory.setFaultTolerant(ft);
        Integer ftTimeout = getFaultTolerantReconnectTimeout();
        if (ftTimeout != null)
            sonicFactory.setFaultTolerantReconnectTimeout(ftTimeout);
        Integer nodetype = getLGDownStreamNodeType();
        if (nodetype != null)
            sonicFactory.setLGDownStreamNodeType(nodetype);
        // For the XA subclass lb is null or FALSE here, because setLoadBalancing refuses TRUE
        // there.
        Boolean lb = getLoadBalancing();
        if (lb != null)
            sonicFactory.setLoadBalancingBoolean(lb);
        String lsd = getLocalStoreDirectory();
        if (lsd != null)
            sonicFactory.setLocalStoreDirectory(lsd);
        Long lss = getLocalStoreSize();
        if (lss != null)
            sonicFactory.setLocalStoreSizeLong(lss);
        Integer lswt = getLocalStoreWaitTime();
        if (lswt != null)
            sonicFactory.setLocalStoreWaitTime(lswt);
        String loginSPI = getLoginSPI();
        if (loginSPI != null)
            sonicFactory.setLoginSPI(loginSPI);
        Boolean mst = getMinimizeSubscriberTraffic();
        if (mst != null)
            sonicFactory.setMinimizeSubscriberTraffic(mst);
        Integer interval = getMonitorInterval();
        if (interval != null)
            sonicFactory.setMonitorInterval(interval);
        Boolean perDel = getPersistentDelivery();
        if (perDel != null)
            sonicFactory.setPersistentDeliveryBoolean(perDel);
        Long ping = getPingInterval();
        if (ping != null)
            sonicFactory.setPingIntervalLong(ping);
        Integer pc = getPrefetchCount();
        if (pc != null)
            sonicFactory.setPrefetchCountInteger(pc);
        Integer pt = getPrefetchThreshold();
        if (pt != null)
            sonicFactory.setPrefetchThresholdInteger(pt);
        Integer reconnect = getReconnectInterval();
        if (reconnect != null)
            sonicFactory.setReconnectIntervalInteger(reconnect);
        Integer timeout = getReconnectTimeout();
        if (timeout != null)
            sonicFactory.setReconnectTimeoutInteger(timeout);
        Boolean reqnode = getRequireActionalJMSNode();
        if (reqnode != null)
            sonicFactory.setRequireActionalJMSNode(reqnode);
        Boolean rethrow = getRethrowCCRuntimeExceptions();
        if (rethrow != null)
            sonicFactory.setRethrowCCRuntimeExceptions(rethrow);
        Boolean selectorAtBroker = getSelectorAtBroker();
        if (selectorAtBroker != null)
            sonicFactory.setSelectorAtBroker(selectorAtBroker);
        Boolean sequential = getSequential();
        if (sequential != null)
            sonicFactory.setSequentialBoolean(sequential);

        // These settings follow the same null-skip rule as those above.
        Long size = getClientTransactionBufferSize();
        if (size != null)
            sonicFactory.setClientTransactionBufferSize(size);
        Integer flowValue = getFlowToDisk();
        if (flowValue != null)
            sonicFactory.setFlowToDisk(flowValue);
        // The timeout variable is reused: it held the reconnect timeout above and is reassigned
        // before each use, so no earlier value leaks through.
        timeout = getInitialConnectTimeout();
        if (timeout != null)
            sonicFactory.setInitialConnectTimeout(timeout);
        Integer count = getMaxDeliveryCount();
        if (count != null)
            sonicFactory.setMaxDeliveryCount(count);
        Integer entryCount = getQopCacheSize();
        if (entryCount != null)
            sonicFactory.setQopCacheSize(entryCount);
        // The setter's parameter is named in milliseconds, while the initial connect and fault
        // tolerant timeouts take minutes.
        timeout = getSocketConnectTimeout();
        if (timeout != null)
            sonicFactory.setSocketConnectTimeout(timeout);
        // m_splitMultiTopicDelivery starts as FALSE, so unless it was set to null the factory
        // always receives an explicit value here.
        Boolean splitMultiTopicDelivery = getSplitMultiTopicDelivery();
        if (splitMultiTopicDelivery != null)
            sonicFactory.setSplitMultiTopicDelivery(splitMultiTopicDelivery);
    }

    /**
     * Object.clone makes a shallow copy. Every field holds a String or boxed value, which are
     * immutable, so setters on the copy do not change the original. The debug level stays shared
     * because it is global.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // we support clones
            return null;
        }
    }

   /**
    * Every property field below defaults to null ("not configured") unless it has an explicit
    * initializer.
    */
   private String m_clientId;

    //url to the Sonic broker
    private String m_brokerUrl;

    // the user name
    private String m_username;

    // the password
    private String m_password;

    // the delivery mode
    private Boolean m_persistentDelivery;

    // the load balancing setting
    private Boolean m_loadBalancing;

    // the sequential setting
    private Boolean m_sequential;

    // the prefetch count
    private Integer m_prefetchCount;

    // the prefetch threshold
    private Integer m_prefetchThreshold;

    // keep alive
    private Long m_pingInterval;

    // the monitor interval
    private Integer m_monitorInterval;

    // selector at broker
    private Boolean m_selectorAtBroker;

    // durable message order
    private Boolean m_dmo;

    // the default transaction batch size
    private Integer m_txnBatchSize;

    /**
     * Sent to the factory with setLoginSPI when set.
     */
    private String m_loginSPI;

    private Integer m_reconnectInterval;

    private Integer m_reconnectTimeout;

    /**
     * Held as one String and handed to setConnectionURLs as it is.
     */
    private String m_connectionURLs;

    // the local store size
    private Long m_localStoreSize;
    
    //the local store wait time
    private Integer m_localStoreWaitTime;

    /**
     * Fault tolerant flag; sent with setFaultTolerant when non-null.
     */
    private Boolean m_ft;

    /**
     * Minutes, per the setter's parameter name.
     */
    private Integer m_ftReconnectTimeout;

    // the local store directory
    private String m_lsd;

    // the connect id
    private String m_connectID;

    // compression
    private Boolean m_enableCompression;

    // local store flag
    private Boolean m_enableLS;

    // max references per connection
    private Integer m_maxReferencesPerConnection;

    // debug level
    private Integer m_debugLevel;

    // do we pool sessions in the JMS level ?
    private Boolean m_poolSessions = Boolean.TRUE;

    // do we preserve sessions mid-transaction ?
    private Boolean m_preserveSessionsMidTxn = Boolean.FALSE;
    
    private Long m_clientTransactionBufferSize;
    
    private Integer m_flowToDisk;
    
    private Integer m_initialConnectTimeout;
    
    private Integer m_maxDeliveryCount;
    
    private Integer m_qopCacheSize;
    
    private Integer m_socketConnectTimeout;
    
    /**
     * Starts as FALSE rather than null, unlike its neighbours; see copyProperties.
     */
    private Boolean m_splitMultiTopicDelivery = Boolean.FALSE;
    
    /**
     * The six buffer-size fields from here on are stored and returned only; copyProperties does
     * not use them.
     */
    private Integer m_initialRcvBufferSize;
    
    private Integer m_initialSendBufferSize;
    
    private Integer m_maxRcvBufferSize;
    
    private Integer m_maxSendBufferSize;
    
    private Integer m_minRcvBufferSize;
    
    private Integer m_minSendBufferSize;
    
    private Boolean m_minimizeSubscriberTraffic;
    
    private Integer m_lgDownStreamNodeType;
    
    private Boolean m_requireActionalJMSNode;
    
    private Boolean m_rethrowCCRuntimeExceptions;
}
