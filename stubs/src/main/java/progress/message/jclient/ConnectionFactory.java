// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;
import stubs.client.Factories;

/**
 * Connection factory holding the client settings. Each connection is made through a fresh ActiveMQ
 * factory configured from these settings (see stubs.client.Factories for which ones ActiveMQ applies).
 */
public class ConnectionFactory implements javax.jms.ConnectionFactory {
    private String brokerURL, connectionURLs, clientID, connectID, defaultUser, defaultPassword, loginSPI,
            localStoreDirectory;
    private Long clientTransactionBufferSize, localStoreSize, pingInterval;
    private Integer defaultTxnBatchSize, faultTolerantReconnectTimeout, flowToDisk, initialConnectTimeout,
            initialRcvBufferSize, initialSendBufferSize, maxRcvBufferSize, maxSendBufferSize, minRcvBufferSize,
            minSendBufferSize, lgDownStreamNodeType, localStoreWaitTime, maxDeliveryCount, monitorInterval,
            prefetchCount, prefetchThreshold, qopCacheSize, reconnectInterval, reconnectTimeout, socketConnectTimeout;
    private Boolean durableMessageOrder, enableCompression, enableLocalStore, faultTolerant, loadBalancing,
            minimizeSubscriberTraffic, persistentDelivery, requireActionalJMSNode, rethrowCCRuntimeExceptions,
            selectorAtBroker, sequential, splitMultiTopicDelivery;

    public ConnectionFactory() {
    }

    /** @param brokerURL the broker URL; "" leaves it unset */
    public ConnectionFactory(String brokerURL) {
        this.brokerURL = brokerURL == null || brokerURL.isEmpty() ? null : brokerURL;
    }

    @Override
    public javax.jms.Connection createConnection() throws JMSException {
        return createConnection(defaultUser, defaultPassword);
    }

    @Override
    public javax.jms.Connection createConnection(String user, String password) throws JMSException {
        return Factories.connect(this, user, password, false);
    }

    @Override
    public javax.jms.JMSContext createContext() {
        return createContext(javax.jms.JMSContext.AUTO_ACKNOWLEDGE);
    }

    @Override
    public javax.jms.JMSContext createContext(String user, String password) {
        return createContext(user, password, javax.jms.JMSContext.AUTO_ACKNOWLEDGE);
    }

    @Override
    public javax.jms.JMSContext createContext(String user, String password, int sessionMode) {
        try {
            return new JMSContext(createConnection(user, password), sessionMode);
        } catch (JMSException e) {
            throw JMSExceptionUtils.convertToRuntimeException(e);
        }
    }

    @Override
    public javax.jms.JMSContext createContext(int sessionMode) {
        return createContext(defaultUser, defaultPassword, sessionMode);
    }

    public String getBrokerURL() { return brokerURL; }
    public void setBrokerURL(String v) { brokerURL = v; }
    public String getConnectionURLs() { return connectionURLs; }
    public void setConnectionURLs(String v) { connectionURLs = v; }
    public String getClientID() { return clientID; }
    public void setClientID(String v) throws JMSException { clientID = v; }
    public String getConnectID() { return connectID; }
    public void setConnectID(String v) { connectID = v; }
    public String getDefaultUser() { return defaultUser; }
    public void setDefaultUser(String v) { defaultUser = v; }
    public String getDefaultPassword() { return defaultPassword; }
    public void setDefaultPassword(String v) { defaultPassword = v; }
    public String getLoginSPI() { return loginSPI; }
    public void setLoginSPI(String v) { loginSPI = v; }
    public String getLocalStoreDirectory() { return localStoreDirectory; }
    public void setLocalStoreDirectory(String v) { localStoreDirectory = v; }
    public Long getClientTransactionBufferSize() { return clientTransactionBufferSize; }
    public void setClientTransactionBufferSize(long v) { clientTransactionBufferSize = v; }
    public Integer getDefaultTxnBatchSizeInteger() { return defaultTxnBatchSize; }
    public void setDefaultTxnBatchSize(Integer v) { defaultTxnBatchSize = v; }
    public void setDefaultTxnBatchSizeInteger(Integer v) { defaultTxnBatchSize = v; }
    public Boolean getDurableMessageOrder() { return durableMessageOrder; }
    public void setDurableMessageOrder(Boolean v) { durableMessageOrder = v; }
    public Boolean getEnableCompressionBoolean() { return enableCompression; }
    public void setEnableCompression(Boolean v) { enableCompression = v; }
    public void setEnableCompressionBoolean(Boolean v) { enableCompression = v; }
    public Boolean isEnableLocalStoreBoolean() { return enableLocalStore; }
    public void setEnableLocalStoreBoolean(Boolean v) { enableLocalStore = v; }
    public Boolean getFaultTolerant() { return faultTolerant; }
    public void setFaultTolerant(boolean v) { faultTolerant = v; }
    public Integer getFaultTolerantReconnectTimeout() { return faultTolerantReconnectTimeout; }
    public void setFaultTolerantReconnectTimeout(int minutes) { faultTolerantReconnectTimeout = minutes; }
    public Integer getFlowToDisk() { return flowToDisk; }
    public void setFlowToDisk(int v) { flowToDisk = v; }
    public Integer getInitialConnectTimeout() { return initialConnectTimeout; }
    public void setInitialConnectTimeout(int minutes) { initialConnectTimeout = minutes; }
    public Integer getInitialRcvBufferSize() { return initialRcvBufferSize; }
    public void setInitialRcvBufferSize(int v) { initialRcvBufferSize = v; }
    public Integer getInitialSendBufferSize() { return initialSendBufferSize; }
    public void setInitialSendBufferSize(int v) { initialSendBufferSize = v; }
    public Integer getMaxRcvBufferSize() { return maxRcvBufferSize; }
    public void setMaxRcvBufferSize(int v) { maxRcvBufferSize = v; }
    public Integer getMaxSendBufferSize() { return maxSendBufferSize; }
    public void setMaxSendBufferSize(int v) { maxSendBufferSize = v; }
    public Integer getMinRcvBufferSize() { return minRcvBufferSize; }
    public void setMinRcvBufferSize(int v) { minRcvBufferSize = v; }
    public Integer getMinSendBufferSize() { return minSendBufferSize; }
    public void setMinSendBufferSize(int v) { minSendBufferSize = v; }
    public Integer getLGDownStreamNodeType() { return lgDownStreamNodeType; }
    public void setLGDownStreamNodeType(Integer v) { lgDownStreamNodeType = v; }
    public Boolean getLoadBalancingBoolean() { return loadBalancing; }
    public void setLoadBalancing(boolean v) { loadBalancing = v; }
    public void setLoadBalancingBoolean(Boolean v) { loadBalancing = v; }
    public Long getLocalStoreSizeLong() { return localStoreSize; }
    public void setLocalStoreSizeLong(Long v) { localStoreSize = v; }
    public Integer getLocalStoreWaitTime() { return localStoreWaitTime; }
    public void setLocalStoreWaitTime(int v) { localStoreWaitTime = v; }
    public Integer getMaxDeliveryCount() { return maxDeliveryCount; }
    public void setMaxDeliveryCount(Integer v) { maxDeliveryCount = v; }
    public Boolean getMinimizeSubscriberTraffic() { return minimizeSubscriberTraffic; }
    public void setMinimizeSubscriberTraffic(Boolean v) { minimizeSubscriberTraffic = v; }
    public Integer getMonitorInterval() { return monitorInterval; }
    public void setMonitorInterval(Integer v) { monitorInterval = v; }
    public Boolean getPersistentDeliveryBoolean() { return persistentDelivery; }
    public void setPersistentDelivery(Boolean v) { persistentDelivery = v; }
    public void setPersistentDeliveryBoolean(Boolean v) { persistentDelivery = v; }
    public Long getPingIntervalLong() { return pingInterval; }
    public void setPingInterval(Long seconds) { pingInterval = seconds; }
    public void setPingIntervalLong(Long seconds) { pingInterval = seconds; }
    public Integer getPrefetchCountInteger() { return prefetchCount; }
    public void setPrefetchCount(int v) { prefetchCount = v; }
    public void setPrefetchCountInteger(Integer v) { prefetchCount = v; }
    public Integer getPrefetchThresholdInteger() { return prefetchThreshold; }
    public void setPrefetchThreshold(Integer v) { prefetchThreshold = v; }
    public void setPrefetchThresholdInteger(Integer v) { prefetchThreshold = v; }
    public Integer getQopCacheSize() { return qopCacheSize; }
    public void setQopCacheSize(int v) { qopCacheSize = v; }
    public Integer getReconnectIntervalInteger() { return reconnectInterval; }
    public void setReconnectIntervalInteger(Integer v) { reconnectInterval = v; }
    public Integer getReconnectTimeoutInteger() { return reconnectTimeout; }
    public void setReconnectTimeoutInteger(Integer v) { reconnectTimeout = v; }
    public Boolean getRequireActionalJMSNode() { return requireActionalJMSNode; }
    public void setRequireActionalJMSNode(Boolean v) { requireActionalJMSNode = v; }
    public Boolean getRethrowCCRuntimeExceptions() { return rethrowCCRuntimeExceptions; }
    public void setRethrowCCRuntimeExceptions(Boolean v) { rethrowCCRuntimeExceptions = v; }
    public Boolean getSelectorAtBroker() { return selectorAtBroker; }
    public void setSelectorAtBroker(Boolean v) { selectorAtBroker = v; }
    public Boolean getSequentialBoolean() { return sequential; }
    public void setSequential(Boolean v) { sequential = v; }
    public void setSequentialBoolean(Boolean v) { sequential = v; }
    public Integer getSocketConnectTimeout() { return socketConnectTimeout; }
    public void setSocketConnectTimeout(Integer milliseconds) { socketConnectTimeout = milliseconds; }
    public Boolean getSplitMultiTopicDelivery() { return splitMultiTopicDelivery; }
    public void setSplitMultiTopicDelivery(Boolean v) { splitMultiTopicDelivery = v; }
}
