/*
 * Holds the configurable properties of the adapter's JMS connection factory. Nearly every getter
 * and setter pair forwards straight to a vendor ConnectionFactory supplied through initFactory, so
 * those values live in the vendor object and not here. Before initFactory is called, each of those
 * accessors throws NullPointerException. Three settings that belong only to the adapter are kept
 * in fields of this class: the maximum references per connection and the two session-pooling
 * flags. The debug level is routed to JCAGlobalProperties, and equality over the property values
 * is decided by SonicUtils.sonicPropsEqual.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JCAGlobalProperties;
import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.JMSRuntimeException;
import javax.jms.XAConnectionFactory;
import javax.resource.Referenceable;
import javax.resource.ResourceException;

import progress.message.jclient.ConnectionFactory;

public abstract class SonicConnectionFactoryPropertiesImpl implements SonicConnectionFactoryProperties, Serializable, Referenceable
{
	/**
	 * The vendor factory that stores almost every property; the subclass passes in the same
	 * instance it keeps for itself.
	 */
	private ConnectionFactory m_factory; 
	
	/**
	 * Starts at 10; the setter below decides when it may change.
	 */
	protected int     m_maxReferencesPerConnection = 10;
	/**
	 * These defaults stay in force when the managed connection factory supplies no value;
	 * otherwise the subclass constructor overwrites them. Each connection tracking the adapter
	 * builds copies them.
	 */
	protected boolean m_poolSessions               = true; 
	protected boolean m_preserveSessionsMidTxn     = false;
    
	/**
	 * The subclass constructor calls this after super(), so m_factory is null until then.
	 */
	protected void initFactory(ConnectionFactory factory) {
		m_factory = factory;
	}

	/**
	 * The ClientID and ClientId spellings are two names for one vendor property.
	 */
	public void setClientID(String clientId) 
	{
		setClientId(clientId);
	}
	
	public String getClientID() 
	{
		return getClientId();
	}
	
	public void setClientId(String clientId) {
		// A client ID the factory rejects reaches the caller as a JMSRuntimeException.
		try {
			m_factory.setClientID(clientId);
		} catch (JMSException e) {
			throw new JMSRuntimeException(e.getMessage(), e.getErrorCode(), e);
		}
	}
	
	public String getClientId() {
		return m_factory.getClientID();
	}

	/**
	 * Writes the same vendor property as setConnectionURLs, so getUrl and getConnectionURLs always
	 * return the same value.
	 */
	public void setUrl(String url) {
		m_factory.setConnectionURLs(url);
	}

	public String getUrl() {
		return m_factory.getConnectionURLs();
	}

	/**
	 * @deprecated
	 */
	public void setBrokerURL(String url) {
		m_factory.setBrokerURL(url);
	}

	/**
	 * @deprecated
	 */
	public String getBrokerURL() {
		return m_factory.getBrokerURL();
	}

	public void setUsername(String username) {
		m_factory.setDefaultUser(username);
	}

	public String getUsername() {
		return m_factory.getDefaultUser();
	}

	public void setPassword(String password) {
		m_factory.setDefaultPassword(password);
	}

	public String getPassword() {
		return m_factory.getDefaultPassword();
	}
	
	public void setPersistentDelivery(Boolean persistentDelivery) {
		m_factory.setPersistentDeliveryBoolean(persistentDelivery);
	}
	
	public Boolean getPersistentDelivery() {
		return m_factory.getPersistentDeliveryBoolean();
	}
	
	public void setLoadBalancing(Boolean loadBalancing) {
		// Turning load balancing on is refused for an instance that is also an
		// XAConnectionFactory: a warning is printed and the vendor value stays as it was. Turning
		// it off is always passed through. A null argument throws NullPointerException at
		// booleanValue.
		if( loadBalancing.booleanValue() && (this instanceof XAConnectionFactory) )
			RAUtils.print("WARNING: " + "Load balancing cannot be set on XA Connection Factory, setting ignored.");
		else
			m_factory.setLoadBalancingBoolean(loadBalancing);
	}
	
	public Boolean getLoadBalancing() {
		return m_factory.getLoadBalancingBoolean();
	}
	
	public void setSequential(Boolean sequential) {
		m_factory.setSequentialBoolean(sequential);
	}
	
	public Boolean getSequential() {
		return m_factory.getSequentialBoolean();
	}
	
	public void setPrefetchCount(Integer count) {
		m_factory.setPrefetchCountInteger(count);
	}
	
	public Integer getPrefetchCount() {
		return m_factory.getPrefetchCountInteger();
	}
	
	public void setPrefetchThreshold(Integer threshold) {
		m_factory.setPrefetchThresholdInteger(threshold);
	}
	
	public Integer getPrefetchThreshold() {
		return m_factory.getPrefetchThresholdInteger();
	}
	
	public void setPingInterval(Long interval) {
		// The adapter reads this value back whenever it builds a connection tracking; null or 0
		// there means no initial ping interval is recorded.
		m_factory.setPingIntervalLong(interval);
	}
	
	public Long getPingInterval() {
		return m_factory.getPingIntervalLong();
	}
	
	public void setMonitorInterval(Integer interval) {
		m_factory.setMonitorInterval(interval);
	}
	
	public Integer getMonitorInterval() {
		return m_factory.getMonitorInterval();
	}
	
	public void setSelectorAtBroker(Boolean selectorAtBroker) {
		m_factory.setSelectorAtBroker(selectorAtBroker);
	}
	
	public Boolean getSelectorAtBroker() {
		return m_factory.getSelectorAtBroker();
	}
	
    public void setDurableMessageOrder(Boolean durableMessageOrder) {
        m_factory.setDurableMessageOrder(durableMessageOrder);
    }
    
    public Boolean getDurableMessageOrder() {
        return m_factory.getDurableMessageOrder();
    }
	
	public Integer getDefaultTxnBatchSize(){
	    return m_factory.getDefaultTxnBatchSizeInteger();
	}
	
	public void setDefaultTxnBatchSize(Integer size){
	    m_factory.setDefaultTxnBatchSizeInteger(size);
	}
	
	public String getLoginSPI(){
	    return m_factory.getLoginSPI();
	}
	
	public void setLoginSPI(String login){
	    m_factory.setLoginSPI(login);
	}
	
	public Integer getReconnectInterval(){
	    return m_factory.getReconnectIntervalInteger();
	}
	
	public void setReconnectInterval(Integer reconnectInterval){
	    m_factory.setReconnectIntervalInteger(reconnectInterval);
	}
	
	public Integer getReconnectTimeout(){
	    return m_factory.getReconnectTimeoutInteger();
	}
	
	public void setReconnectTimeout(Integer reconnectTimeout){
	    m_factory.setReconnectTimeoutInteger(reconnectTimeout);
	}
	
	public String getConnectionURLs(){
	    return m_factory.getConnectionURLs();
	}
	
	public void setConnectionURLs(String connectionURLs){
	    m_factory.setConnectionURLs(connectionURLs);
	}
	
	public Long getLocalStoreSize(){
	    return m_factory.getLocalStoreSizeLong();
	}
	
	public void setLocalStoreSize(Long size){
	    m_factory.setLocalStoreSizeLong(size);
	}
	
	public Integer getLocalStoreWaitTime(){
	    return m_factory.getLocalStoreWaitTime();
	}
	
	public void setLocalStoreWaitTime(Integer waitTime){
	    // The argument is unboxed before the call, so null throws NullPointerException here. The
	    // same holds for the other setters below that call intValue, longValue or booleanValue.
	    m_factory.setLocalStoreWaitTime(waitTime.intValue());
	}

	public void setFaultTolerant(Boolean ft){
	    m_factory.setFaultTolerant(ft.booleanValue());
	}
	
	public Boolean getFaultTolerant(){
	    return m_factory.getFaultTolerant();
	}
	
	public void setFaultTolerantReconnectTimeout(Integer minutes){
	    m_factory.setFaultTolerantReconnectTimeout(minutes.intValue());
	}
	
	public Integer getFaultTolerantReconnectTimeout(){
	    return m_factory.getFaultTolerantReconnectTimeout();
	}
	
	public void setClientTransactionBufferSize(Long size){
	    m_factory.setClientTransactionBufferSize(size.longValue());
	}
	
	public Long getClientTransactionBufferSize(){
	    return m_factory.getClientTransactionBufferSize();
	}
	
	public void setFlowToDisk(Integer value){
	    m_factory.setFlowToDisk(value.intValue());
	}
	
	public Integer getFlowToDisk(){
	    return m_factory.getFlowToDisk();
	}
	
    public String getLocalStoreDirectory(){
        return m_factory.getLocalStoreDirectory();
    }
    
    public void setLocalStoreDirectory(String localStoreDirectory){
        m_factory.setLocalStoreDirectory(localStoreDirectory);
    }

    public String getConnectID(){
        return m_factory.getConnectID();
    }
    
    public void setConnectID(String connectId){
        m_factory.setConnectID(connectId);
    }

    public void setInitialConnectTimeout(Integer minutes){
        m_factory.setInitialConnectTimeout(minutes.intValue());
    }
    
    public Integer getInitialConnectTimeout(){
        return m_factory.getInitialConnectTimeout();
    }

    public Boolean getEnableCompression(){
        return m_factory.getEnableCompressionBoolean();
    }

    public void setEnableCompression(Boolean enableCompression){
        m_factory.setEnableCompressionBoolean(enableCompression);
    }

    public Boolean getEnableLocalStore(){
        return m_factory.isEnableLocalStoreBoolean();
    }

    public void setEnableLocalStore(Boolean enableLocalStore){
        m_factory.setEnableLocalStoreBoolean(enableLocalStore);
    }

    public void setMaxDeliveryCount(Integer count){
        m_factory.setMaxDeliveryCount(count);
    }
    
    public Integer getMaxDeliveryCount(){
        return m_factory.getMaxDeliveryCount();
    }
    
    public void setQopCacheSize(Integer size){
        m_factory.setQopCacheSize(size.intValue());
    }
    
    public Integer getQopCacheSize(){
        return m_factory.getQopCacheSize();
    }
    
    public void setSocketConnectTimeout(Integer milliseconds){
        m_factory.setSocketConnectTimeout(milliseconds);
    }
    
    public Integer getSocketConnectTimeout(){
        return m_factory.getSocketConnectTimeout();
    }    
    
    public Boolean getSplitMultiTopicDelivery() {
        return m_factory.getSplitMultiTopicDelivery();
    }
    
    public void setSplitMultiTopicDelivery(Boolean split) {
        m_factory.setSplitMultiTopicDelivery(split);
    }
    
    public Integer getInitialSendBufferSize() {
        return m_factory.getInitialSendBufferSize();
    }
    
    public void setInitialSendBufferSize(Integer size) {
        m_factory.setInitialSendBufferSize(size.intValue());
    }
    
    public Integer getInitialRcvBufferSize() {
        return m_factory.getInitialRcvBufferSize();
    }

    public void setInitialRcvBufferSize(Integer size) {
        m_factory.setInitialRcvBufferSize(size.intValue());
    }
    
    public Integer getMinSendBufferSize() {
        return m_factory.getMinSendBufferSize();
    }
    
    public void setMinSendBufferSize(Integer size) {
        m_factory.setMinSendBufferSize(size.intValue());
    }
    
    public Integer getMinRcvBufferSize() {
        return m_factory.getMinRcvBufferSize();
    }

    public void setMinRcvBufferSize(Integer size) {
        m_factory.setMinRcvBufferSize(size.intValue());
    }
    
    public Integer getMaxSendBufferSize() {
        return m_factory.getMaxSendBufferSize();
    }
    
    public void setMaxSendBufferSize(Integer size) {
        m_factory.setMaxSendBufferSize(size.intValue());
    }
    
    public Integer getMaxRcvBufferSize() {
        return m_factory.getMaxRcvBufferSize();
    }

    public void setMaxRcvBufferSize(Integer size) {
        m_factory.setMaxRcvBufferSize(size.intValue());
    }
    
	public Boolean getMinimizeSubscriberTraffic() {
		return m_factory.getMinimizeSubscriberTraffic();
	}
	
	public void setMinimizeSubscriberTraffic(Boolean minimizeSubscriberTraffic) {
		m_factory.setMinimizeSubscriberTraffic(minimizeSubscriberTraffic);
	}
	
	public Boolean getRethrowCCRuntimeExceptions() {
		return m_factory.getRethrowCCRuntimeExceptions();
	}
		
	public void setRethrowCCRuntimeExceptions(Boolean rethrowCCRuntimeExceptions) {
		m_factory.setRethrowCCRuntimeExceptions(rethrowCCRuntimeExceptions);
	}
	
	public Integer getLGDownStreamNodeType() {
		return m_factory.getLGDownStreamNodeType();
	}
	
	public void setLGDownStreamNodeType(Integer lgDownStreamNodeType) {
		m_factory.setLGDownStreamNodeType(lgDownStreamNodeType);
	}
	
	public Boolean getRequireActionalJMSNode() {
		return m_factory.getRequireActionalJMSNode();
	}
	
	public void setRequireActionalJMSNode(Boolean requireActionalJMSNode) {
		m_factory.setRequireActionalJMSNode(requireActionalJMSNode);		
	}
	
	public void setJCAJMSMaxReferencesPerConnection(Integer value) throws ResourceException
	{
		// A value is accepted only while the current one is 0; otherwise IllegalStateException is
		// thrown. The field starts at 10, so the call throws unless a subclass has first set it to
		// 0.
		if (m_maxReferencesPerConnection == 0)
		{
			m_maxReferencesPerConnection = value.intValue();
		}
		else
		{
			throw new javax.resource.spi.IllegalStateException("Cannot set MaxReferencesPerConnection directly on the javax.jms.ConnectionFactory");
		}
	}

	public Integer getJCAJMSMaxReferencesPerConnection() 
	{
		// Boxes the field into a new Integer on every call.
		return new Integer(m_maxReferencesPerConnection);
	}

	/**
	 * Sets debug level
	 * 
	 */
	public void setDebugLevel(Integer value)
	{
		// The level is stored through a static call on JCAGlobalProperties rather than in this
		// instance, and getDebugLevel reads it back from the same place.
		JCAGlobalProperties.setDebugLevel(value.intValue());
	}

	/**
	 * Gets debug level
	 */
	public Integer getDebugLevel() 
	{
		return new Integer(JCAGlobalProperties.getDebugLevel());
	}

	/**
	 * Sets default for session pooling
	 * 
	 */
	public void setJCAJMSPoolSessions(Boolean poolSessions)
	{ 
		// A null argument throws NullPointerException. The value becomes the default copied into
		// each connection tracking the adapter creates afterwards; trackings that already exist
		// keep their own.
		m_poolSessions = poolSessions.booleanValue(); 
	}

	/**
	 * Gets default for session pooling
	 */
	public Boolean getJCAJMSPoolSessions() 
	{ 
		return new Boolean(m_poolSessions);
	}

	/**
	 * Sets default for session pooling if transactions are active
	 * 
	 */
	public void setJCAJMSPreserveSessionsMidTxn(Boolean value)
	{
		// The same rules apply as for setJCAJMSPoolSessions: null throws, and only trackings
		// created later pick up the value.
		m_preserveSessionsMidTxn = value.booleanValue();
	}

	/**
	 * Gets default for session pooling if transactions are active
	 */
	public Boolean getJCAJMSPreserveSessionsMidTxn() 
	{ 
		return new Boolean(m_preserveSessionsMidTxn); 
	}

	public boolean equals(Object obj) 
	{
		// Any object that is not a SonicConnectionFactoryPropertiesImpl, null included, is
		// unequal. Otherwise the comparison of property values is left to
		// SonicUtils.sonicPropsEqual; the subclass adds a type check and supplies hashCode.
		if( obj instanceof SonicConnectionFactoryPropertiesImpl )
			return SonicUtils.sonicPropsEqual( this, (SonicConnectionFactoryPropertiesImpl) obj );
		else
			return false;
	}
	
	public Object clone()
	{
	    try
        {
            // Object.clone makes a shallow copy, so the clone shares the same vendor factory and a
            // property set on either object is seen by both. If the runtime class does not
            // implement Cloneable, the exception is swallowed and null is returned.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // ignored
            return null;
        }
	}
}
