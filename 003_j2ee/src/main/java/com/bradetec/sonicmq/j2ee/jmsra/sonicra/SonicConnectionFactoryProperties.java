package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import javax.resource.ResourceException;

/**
 * SonicConnectionFactoryProperties
 * 
 */
public interface SonicConnectionFactoryProperties 
{
    // JMS attributes
    public void setClientID(String s);
    public String getClientID();
    /**
     * This lower-case "Id" pair sits beside the "ID" pair, so every implementation must provide
     * both.
     */
    public void setClientId(String s);
    public String getClientId();
    public void setUrl(String s);
    public String getUrl();
    /**
     * Declared alongside setUrl, so both must be implemented.
     */
    public void setBrokerURL(String s);
    public String getBrokerURL();
    public void setUsername(String s);
    public String getUsername();
    public void setPassword(String s);
    public String getPassword();
    /**
     * Values are boxed wrappers, so a getter may return null, and unboxing null throws
     * NullPointerException.
     */
    public void setPersistentDelivery(Boolean s);
    public Boolean getPersistentDelivery();
    public void setLoadBalancing(Boolean s);
    public Boolean getLoadBalancing();
    public void setPrefetchCount(Integer s);
    public Integer getPrefetchCount();
    public void setPrefetchThreshold(Integer s);
    public Integer getPrefetchThreshold();
    /**
     * The ping interval is a Long, while the other intervals and timeouts are Integer.
     */
    public void setPingInterval(Long s);
    public Long getPingInterval();
    public void setMonitorInterval(Integer s);
    public Integer getMonitorInterval();
    public void setSelectorAtBroker(Boolean s);
    public Boolean getSelectorAtBroker();
    public void setDurableMessageOrder(Boolean s);
    public Boolean getDurableMessageOrder();
    public void setConnectionURLs(String s);
    public String getConnectionURLs();
    public void setConnectID(String s);
    public String getConnectID();
    public void setInitialConnectTimeout(Integer s);
    public Integer getInitialConnectTimeout();
    public void setSequential(Boolean s);
    public Boolean getSequential();
    public void setEnableLocalStore(Boolean s);
    public Boolean getEnableLocalStore();
    public void setLocalStoreDirectory(String s);
    public String getLocalStoreDirectory();
    public void setLocalStoreSize(Long s);
    public Long getLocalStoreSize();
    public void setReconnectTimeout(Integer s);
    public Integer getReconnectTimeout();
    public void setReconnectInterval(Integer s);
    public Integer getReconnectInterval();
    public void setLoginSPI(String s);
    public String getLoginSPI();
    public void setDefaultTxnBatchSize(Integer s);
    public Integer getDefaultTxnBatchSize();

    public void setFaultTolerant(Boolean s);
    public Boolean getFaultTolerant();

    public void setFaultTolerantReconnectTimeout(Integer s);
    public Integer getFaultTolerantReconnectTimeout();

    public void setClientTransactionBufferSize(Long s);
    public Long getClientTransactionBufferSize();

    public void setFlowToDisk(Integer s);
    public Integer getFlowToDisk();
        
    // JCA specific attributes
    public void setJCAJMSMaxReferencesPerConnection(Integer s) throws ResourceException;
    /**
     * Of all the setters here, only the one just above declares the checked ResourceException, so
     * its callers must handle it.
     */
    public Integer getJCAJMSMaxReferencesPerConnection();
    public void setDebugLevel(Integer l);
    public Integer getDebugLevel();

    public Boolean getJCAJMSPoolSessions();
    public void setJCAJMSPoolSessions(Boolean s);
    public Boolean getJCAJMSPreserveSessionsMidTxn();
    public void setJCAJMSPreserveSessionsMidTxn(Boolean s);
}
