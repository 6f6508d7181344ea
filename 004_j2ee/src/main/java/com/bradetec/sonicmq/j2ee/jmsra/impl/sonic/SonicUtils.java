/*
 * Provides static helpers for the Sonic resource adapter. One decides whether two connection
 * factory property sets match, comparing them field by field; the other rejects, with an unchecked
 * exception, any session mode outside the four JMS constants.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties;

import javax.jms.JMSRuntimeException;
import javax.jms.Session;

/**
 * Holds no instance state; every member is static.
 */
public class SonicUtils
{
    // Compares every Sonic connection factory property of both sets
    public static boolean sonicPropsEqual(SonicConnectionFactoryProperties firstProperties, SonicConnectionFactoryProperties secondProperties)
    {
        // Every getter on firstProperties runs up front, before any comparison is made; a null
        // firstProperties throws NullPointerException at this first call.
        String brokerURL = firstProperties.getBrokerURL();
        String clientId = firstProperties.getClientId();
        String connectId = firstProperties.getConnectID();
        String connectURLs = firstProperties.getConnectionURLs();
        // Numeric and flag properties come back as wrapper objects, so an unset value can be null
        // and is passed on as null rather than as 0 or false.
        Integer defaultTxnBatchSize = firstProperties.getDefaultTxnBatchSize();
        Boolean durableMsgOrder = firstProperties.getDurableMessageOrder();
        Boolean faultTolerance = firstProperties.getFaultTolerant();
        // This value is read here but compared near the end of the chain, after the two JCA
        // session flags.
        Integer faultTolerantReconnectTimeout = firstProperties.getFaultTolerantReconnectTimeout();
        Boolean enableCompression = firstProperties.getEnableCompression();
        Boolean enableLocalStore = firstProperties.getEnableLocalStore();
        Integer lgDownStreamNodeType = firstProperties.getLGDownStreamNodeType();
        Boolean loadBalancing = firstProperties.getLoadBalancing();
        String localStoreDirectory = firstProperties.getLocalStoreDirectory();
        Long localStoreSize = firstProperties.getLocalStoreSize();
        Integer localStoreWaitTime = firstProperties.getLocalStoreWaitTime();
        String loginSPI = firstProperties.getLoginSPI();
        Integer monitorInterval = firstProperties.getMonitorInterval();
        Boolean minimizeSubscriberTraffic = firstProperties.getMinimizeSubscriberTraffic();
        Boolean persistentDelivery = firstProperties.getPersistentDelivery();
        Long pingInterval = firstProperties.getPingInterval();
        Integer prefetchCount = firstProperties.getPrefetchCount();
        Integer prefetchThreshold = firstProperties.getPrefetchThreshold();
        Integer reconnectInterval = firstProperties.getReconnectInterval();
        Integer reconnectTimeout = firstProperties.getReconnectTimeout();
        Boolean requireActionalJMSNode = firstProperties.getRequireActionalJMSNode();
        Boolean rethrowCCRuntimeExceptions = firstProperties.getRethrowCCRuntimeExceptions();
        Boolean selectorAtBroker = firstProperties.getSelectorAtBroker();
        Boolean sequential = firstProperties.getSequential();
        String url = firstProperties.getUrl();
        // The JCA session pooling and mid-transaction flags take part in the match in the same way
        // as the broker settings.
        Boolean poolSessions = firstProperties.getJCAJMSPoolSessions();
        Boolean preserveSessionsMidTxn = firstProperties.getJCAJMSPreserveSessionsMidTxn();
        Long clientTransactionBufferSize = firstProperties.getClientTransactionBufferSize();
        Integer flowToDisk = firstProperties.getFlowToDisk();
        Integer initialConnectTimeout = firstProperties.getInitialConnectTimeout();
        Integer maxDeliveryCount = firstProperties.getMaxDeliveryCount();
        Integer qopCacheSize = firstProperties.getQopCacheSize();
        Integer socketConnectTimeout = firstProperties.getSocketConnectTimeout();
        Boolean splitMultiTopicDelivery = firstProperties.getSplitMultiTopicDelivery();

        // The && chain stops at the first pair that RAUtils reports as different, and the result
        // is true only when all 38 pairs pass. For example, if brokerURL differs, getBrokerURL is
        // the only getter ever called on secondProperties. For a property to take part, it needs
        // both a read above and a term here.
        boolean matchingProps = bothNullOrEqual(brokerURL, secondProperties.getBrokerURL()) &&
                bothNullOrEqual(clientId, secondProperties.getClientId()) &&
                bothNullOrEqual(connectId, secondProperties.getConnectID()) &&
                bothNullOrEqual(connectURLs, secondProperties.getConnectionURLs()) &&
                bothNullOrEqual(defaultTxnBatchSize, secondProperties.getDefaultTxnBatchSize()) &&
                bothNullOrEqual(durableMsgOrder, secondProperties.getDurableMessageOrder()) &&
                bothNullOrEqual(enableCompression, secondProperties.getEnableCompression()) &&
                bothNullOrEqual(enableLocalStore, secondProperties.getEnableLocalStore()) &&
                bothNullOrEqual(lgDownStreamNodeType, secondProperties.getLGDownStreamNodeType()) &&
                bothNullOrEqual(loadBalancing, secondProperties.getLoadBalancing()) &&
                bothNullOrEqual(localStoreDirectory, secondProperties.getLocalStoreDirectory()) &&
                bothNullOrEqual(localStoreSize, secondProperties.getLocalStoreSize()) &&
                bothNullOrEqual(localStoreWaitTime, secondProperties.getLocalStoreWaitTime()) &&
                bothNullOrEqual(loginSPI, secondProperties.getLoginSPI()) &&
                bothNullOrEqual(monitorInterval, secondProperties.getMonitorInterval()) &&
                bothNullOrEqual(minimizeSubscriberTraffic,secondProperties.getMinimizeSubscriberTraffic()) &&
                bothNullOrEqual(persistentDelivery, secondProperties.getPersistentDelivery()) &&
                bothNullOrEqual(pingInterval, secondProperties.getPingInterval()) &&
                bothNullOrEqual(prefetchCount, secondProperties.getPrefetchCount()) &&
                bothNullOrEqual(prefetchThreshold, secondProperties.getPrefetchThreshold()) &&
                bothNullOrEqual(reconnectInterval, secondProperties.getReconnectInterval()) &&
                bothNullOrEqual(reconnectTimeout, secondProperties.getReconnectTimeout()) &&
                bothNullOrEqual(requireActionalJMSNode, secondProperties.getRequireActionalJMSNode()) &&
                bothNullOrEqual(rethrowCCRuntimeExceptions, secondProperties.getRethrowCCRuntimeExceptions()) &&
                bothNullOrEqual(selectorAtBroker, secondProperties.getSelectorAtBroker()) &&
                bothNullOrEqual(sequential, secondProperties.getSequential()) &&
                bothNullOrEqual(url, secondProperties.getUrl()) &&
                bothNullOrEqual(poolSessions, secondProperties.getJCAJMSPoolSessions()) &&
                bothNullOrEqual(preserveSessionsMidTxn, secondProperties.getJCAJMSPreserveSessionsMidTxn()) &&
                bothNullOrEqual(faultTolerance, secondProperties.getFaultTolerant()) &&
                bothNullOrEqual(faultTolerantReconnectTimeout, secondProperties.getFaultTolerantReconnectTimeout()) &&
                bothNullOrEqual(clientTransactionBufferSize, secondProperties.getClientTransactionBufferSize()) &&
                bothNullOrEqual(flowToDisk, secondProperties.getFlowToDisk()) &&
                bothNullOrEqual(initialConnectTimeout, secondProperties.getInitialConnectTimeout()) &&
                bothNullOrEqual(maxDeliveryCount, secondProperties.getMaxDeliveryCount()) &&
                bothNullOrEqual(qopCacheSize, secondProperties.getQopCacheSize()) &&
                bothNullOrEqual(socketConnectTimeout, secondProperties.getSocketConnectTimeout()) &&
                bothNullOrEqual(splitMultiTopicDelivery, secondProperties.getSplitMultiTopicDelivery());

        return matchingProps;
    }

    /**
     * Routes every one of the comparisons to RAUtils.bothNullOrEqual, so null handling here is
     * whatever that shared helper applies.
     */
    private static boolean bothNullOrEqual(Object a, Object b)
    {
        return RAUtils.bothNullOrEqual(a, b);
    }

    // Only the standard JMS session modes are accepted
    public static void validateSessionMode(int mode)
    {
        // The values 0 (SESSION_TRANSACTED), 1, 2 and 3 fall through to break and return quietly;
        // anything else, such as 4 or -1, reaches default.
        switch(mode)
        {
            case Session.AUTO_ACKNOWLEDGE:
            case Session.CLIENT_ACKNOWLEDGE:
            case Session.DUPS_OK_ACKNOWLEDGE:
            case Session.SESSION_TRANSACTED:
                break;
            default:
                // JMSRuntimeException is unchecked, so callers need no throws clause; an input of
                // 4 yields the message "Invalid Session Mode: 4".
                throw new JMSRuntimeException("Invalid Session Mode: " + mode);
        }
    }
}
