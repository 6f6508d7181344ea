package com.bradetec.sonicmq.j2ee.jmsra.sonicra;

import javax.resource.ResourceException;

/**
 * 
 * This interface provides getter and setter methods for all the
 * connection factory properties that can be set/retrieved via
 * administered objects.
 * 
 */
public interface SonicConnectionFactoryProperties {	

    /**
     * SonicConnectionFactoryProperties SetClientID method sets the
     * clientID property that will be used automatically to assign
     * client identifiers for any connections this factory creates.
     *
     * @param clientID
     *               A String containing the new client identifier.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#setClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#setClientID
     */
     public void setClientID(String clientID);

    /**
     * SonicConnectionFactoryProperties getClientID method returns
     * the client identifier that will be used automatically to
     * identify the connections this factory creates.
     *
     * @return A String representing the client identifier.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#getClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#getClientID
     */
     public String getClientID();

     /** 
     * SonicConnectionFactoryProperties setClientId method sets the
     * clientID property that will be used automatically to assign
     * client identifiers for any connections this factory creates.
     * The method name is slightly different than the corresponding
     * JMS standard method to provide easier integration of properties
     * within application server environments.
     *
     * @param clientID
     *               A String containing the new client identifier.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getClientId
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#setClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#setClientID
     */
     public void setClientId(String clientID);

    /**
     * SonicConnectionFactoryProperties getClientId method returns
     * the client identifier that will be used automatically to
     * identify the connections this factory creates.  The method
     * name is slightly different than the corresponding JMS standard
     * method to provide easier integration of properties within
     * application server environments.
     *
     * @return A String representing the client identifier.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setClientId
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#getClientID
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#getClientID
     */
     public String getClientId();

    /**
     * SonicConnectionFactoryProperties setUrl method sets the
     * Sonic connection URL called the broker URL.  The form of the
     * url will be: \&lt;scheme\&gt;://\&lt;host\&gt;:\&lt;port\&gt;
     *
     * @param brokerURL A String containing the new broker URL.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getUrl
     */
     public void setUrl(String brokerURL);

    /**
     * SonicConnectionFactoryProperties getUrl method returns
     * the Sonic broker url being used to establish connections.
     * The form of the url will be: \&lt;scheme\&gt;://\&lt;host\&gt;:\&lt;port\&gt;
     *
     * @return A String representing the broker URL.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setUrl
     */
     public String getUrl();
     
    /**
     * SonicConnectionFactoryProperties setBrokerURL is a deprecated method of
     * setting broker URL.  Use setUrl instead.
     * 
     * @deprecated Don't use this method. Use setUrl instead.
     * 
     * @param brokerURL A String containing the new broker URL.
     */
     @Deprecated public void setBrokerURL(String brokerURL);

    /**
     * SonicConnectionFactoryProperties getBrokerURL is a deprecated method of
     * getting broker URL.  Use getUrl instead.
     * 
     * @deprecated Don't use this method. Use getUrl instead.
     * 
     * @return A String representing the broker URL.
     */
     @Deprecated public String getBrokerURL();

    /**
     * SonicConnectionFactoryProperties setUsername sets the
     * username that will be used to authenticate the user against
     * the Sonic broker.
     *
     * @param username A String representing the new user name.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getUsername
     */
     public void setUsername(String username);

    /**
     * SonicConnectionFactoryProperties getUsername method returns
     * the name that will be used to authenticate the user against
     * the Sonic broker.
     *
     * @return A String representing the user name.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setUsername
     */
     public String getUsername();

    /**
     * SonicConnectionFactoryProperties setPassword sets the
     * password that will be used to authenticate the user against
     * the Sonic broker.
     *
     * @param password A String representing the new password.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getPassword
     */
     public void setPassword(String password);

    /**
     * SonicConnectionFactoryProperties getPassword method returns
     * the password that will be used to authenticate the user against
     * the Sonic broker.
     *
     * @return A String representing the password.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setPassword
     */
     public String getPassword();

    /**
     * SonicConnectionFactoryProperties setPersistentDelivery method sets the
     * default persistent delivery property that will be used to assign the
     * default persistence behavior of any producers this factory creates.
     *
     * @param persistentDelivery true if the connection factory is to be set for 
     * persistent delivery, false otherwise.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getPersistentDelivery
     */
     public void setPersistentDelivery(Boolean persistentDelivery);

    /**
     * SonicConnectionFactoryProperties getPersistentDelivery method returns
     * the default persistent delivery value that will be used to assign the
     * default persistence behavior of any producers this factory creates.
     *
     * @return 
     * the persistent delivery property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setPersistentDelivery
     */
     public Boolean getPersistentDelivery();
    
    /**
     * SonicConnectionFactoryProperties setLoadBalancing method sets 
     * the load balancing property that will be set on connections.
     *
     * @param balanceLoad true if the connection factory is to be set for 
     * load balancing, false otherwise.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLoadBalancing
     */
     public void setLoadBalancing(Boolean balanceLoad);

    /**
     * SonicConnectionFactoryProperties getLoadBalancing method returns
     * the value of setting that will be set on connections over the
     * load balancing setting in the connection factory.
     *
     * @return 
     * the load balancing property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLoadBalancing
     */
     public Boolean getLoadBalancing();

    /**
     * SonicConnectionFactoryProperties setPrefetchCount sets 
     * the prefetch count property that will be set on connections.
     *
     * @param count the integer value to set on the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getPrefetchCount
     */
     public void setPrefetchCount(Integer count);

    /**
     * SonicConnectionFactoryProperties getPrefetchCount method returns
     * the prefetch count setting that will be set on connections over the
     * prefetch count in the connection factory.
     *
     * @return 
     * the prefetch count property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setPrefetchCount
     */
     public Integer getPrefetchCount();

    /**
     * SonicConnectionFactoryProperties setPrefetchThreshold sets 
     * the prefetch threshold property that will be set on connections.
     *
     * @param threshold the integer value to set on the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getPrefetchThreshold
     */
     public void setPrefetchThreshold(Integer threshold);

    /**
     * SonicConnectionFactoryProperties getPrefetchThreshold method returns
     * the prefetch threshold count setting that will be set on connections over the
     * prefetch count in the connection factory.
     *
     * @return 
     * the prefetch threshold property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setPrefetchThreshold
     */
     public Integer getPrefetchThreshold();
     
    /**
     * SonicConnectionFactoryProperties setPingInterval sets 
     * the ping interval property that will be set on connections.
     *
     * @param interval the value to set on the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getPingInterval
     */
     public void setPingInterval(Long interval);

    /**
     * SonicConnectionFactoryProperties getPingInterval method returns
     * the ping interval setting for connections 
     * in the connection factory.
     *
     * @return 
     * the ping interval property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setPingInterval
     */
     public Long getPingInterval();

    /**
     * SonicConnectionFactoryProperties setMonitorInterval sets 
     * the monitor interval property that will be set on connections.
     *
     * @param interval the value to set on the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getMonitorInterval
     */
     public void setMonitorInterval(Integer interval);

    /**
     * SonicConnectionFactoryProperties getMonitorInterval method returns
     * the monitor interval setting for connections 
     * in the connection factory.
     *
     * @return 
     * the monitor interval property of the connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setMonitorInterval
     */
     public Integer getMonitorInterval();
    /**
     * SonicConnectionFactoryProperties setSelectorAtBroker method sets
     * the selectAtBroker to true or false to indicate if selection of messages
     * should take place at the broker or at this client.
     *
     * @param atBroker a Boolean true to enable selection of messages at the broker.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SessionParams
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSessionParams
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getSelectorAtBroker
     */
     public void setSelectorAtBroker(Boolean atBroker);

    /**
     * SonicConnectionFactoryProperties getSelectorAtBroker method returns
     * the value that indicates if message selection should take place at the
     * broker or at the client.
     *
     * @return Boolean, if true selection will be done at the broker.  If false
     * the selection will be done locally at the client.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicSessionParams
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setSelectorAtBroker
     */
     public Boolean getSelectorAtBroker();

    /**
     * SonicConnectionFactoryProperties setDurableMessageOrder method sets
     * the durableMessageOrder value to true or false to indicate if durable message ordering
     * should be performed when bringing durable messages off the queue into the connection proxy cache.
     *
     * @param durableOrder a Boolean value, true to enable durable message ordering.  
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getDurableMessageOrder 
     */
     public void setDurableMessageOrder(Boolean durableOrder);

    /**
     * SonicConnectionFactoryProperties getDurableMessageOrder method returns
     * the value that indicates if message ordering should be done during message retrieval.
     *
     * @return Boolean, if true durable message ordering will be done.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setDurableMessageOrder
     */
     public Boolean getDurableMessageOrder();
    
    
    /**
     * SonicConnectionFactoryProperties setConnectionURLs method sets
     * the list of connection URLs in the format, &lt;url1&gt;[,&lt;url2&gt;...]
     * 
     * Note: the URLs need to match the broker URL in the connection factory.  Any 
     * URL that does not match is ignored.
     *
     * @param connectionURLs a String containing the list of broker URLs.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getConnectionURLs
     */
     public void setConnectionURLs(String connectionURLs);

    /**
     * SonicConnectionFactoryProperties getConnectionURLs method returns
     * the list of connection URLs. In the format, &lt;url1&gt;[,&lt;url2&gt;...]
     * 
     * Note: the URLs need to match the broker URL in the connection factory.  Any 
     * URL that does not match is ignored.
     *
     * @return String value containing the list of broker URLs.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setConnectionURLs
     */
     public String getConnectionURLs();

    /**
     * SonicConnectionFactoryProperties setConnectID method sets
     * the value that represents the connectID that will be used
     * to match the connection to queues assigned to a particular
     * connectID.
     *
     * Note: when using a connectID the broker(s) this connection
     *       connects to must be configured with a queue Or/Xa
     *       connection factory with a connectID property set to
     *       the same connectID
     *
     * @param connectID a String containing the connectID.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getConnectID
     */
     public void setConnectID(String connectID);

    /**
     * SonicConnectionFactoryProperties getConnectID method returns
     * the connectID that will be used to match the connections with
     * one of the queueConnectionFactories configured with a 
     * matching connectID.
     *
     * @return String value containing the connectID.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setConnectID
     */
     public String getConnectID();


    /**
     * SonicConnectionFactoryProperties setInitialConnectTimeout method sets
     * the value that represents the initial connect timeout for this connection factory to
     * the initial connect timeout specified as seconds, where seconds = -1 indicates no initial connect timeout
     *
     * @param initialConnectTimeout an Integer containing the initial connect timeout.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getInitialConnectTimeout
     */
     public void setInitialConnectTimeout(Integer initialConnectTimeout);
     
    /**
     * SonicConnectionFactoryProperties getInitialConnectTimeout method returns
     * the initial connect timeout for creating connections through this connection factory
     *
     * @return Integer value containing the timeout.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setInitialConnectTimeout
     */    
     public Integer getInitialConnectTimeout();
     
    /**
     * SonicConnectionFactoryProperties setSequential sets
     * the attribute to true or false that specifies if pooled sessions
     * should be used in a sequential fashion when sending messages.
     *
     * @param sequential a Boolean setting of the attribute
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getSequential
     */
     public void setSequential(Boolean sequential);

    /**
     * SonicConnectionFactoryProperties getSequential method
     * indicates whether or not the pooled sessions should be used
     * sequentially when sending messages.
     *
     * @return Boolean true if pooled sessions will be used sequentially
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setSequential
     */
     public Boolean getSequential();

    /**
     * SonicConnectionFactoryProperties setEnableCompression sets
     * the attribute to true or false that specifies if compression should
     * be used for this connection factory.
     *
     * @param compression a Boolean setting of the compression attribute
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getEnableCompression
     */
     public void setEnableCompression(Boolean compression);

    /**
     * SonicConnectionFactoryProperties getEnableCompression method
     * indicates whether or not compression should be used for this connection factory.
     *
     * @return Boolean true if this connection factory uses compression
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setEnableCompression
     */
     public Boolean getEnableCompression();

    /**
     * SonicConnectionFactoryProperties setEnableLocalStore sets
     * the attribute to true or false that specifies if the local store should
     * be used for persistent messages for this connection factory.
     *
     * @param store a Boolean setting for the local store attribute
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getEnableLocalStore
     */
     public void setEnableLocalStore(Boolean store);

    /**
     * SonicConnectionFactoryProperties getEnableLocalStore method
     * indicates whether or not persistent messages should be stored
     * in the local store.
     *
     * @return Boolean true if the local store should be used for persistent messages
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setEnableLocalStore
     */
     public Boolean getEnableLocalStore();

    /**
     * SonicConnectionFactoryProperties setLocalStoreDirectory sets
     * the local store directory attribute.
     *
     * @param storeDirectory a String value for the local store directory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLocalStoreDirectory
     */
     public void setLocalStoreDirectory(String storeDirectory);

    /**
     * SonicConnectionFactoryProperties getLocalStoreDirectory method
     * is the name of the directory used to store persistent messages for
     * reliability.
     *
     * @return String containing the local store directory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLocalStoreDirectory
     */
     public String getLocalStoreDirectory();

    /**
     * SonicConnectionFactoryProperties setLocalStoreSize sets
     * the local store size attribute.
     *
     * @param localStoreSize a Long value for the local store size
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLocalStoreSize
     */
     public void setLocalStoreSize(Long localStoreSize);

    /**
     * SonicConnectionFactoryProperties getLocalStoreSize method
     * returns the desired maximum size of the local store in MB.
     *
     * @return Long containing the local store size
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLocalStoreSize
     */
     public Long getLocalStoreSize();

    /**
     * SonicConnectionFactoryProperties setLocalStoreWaitTime sets
     * the local store wait time attribute.
     *
     * @param waitTime an Integer containing the local store wait time
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLocalStoreWaitTime
     */
     public void setLocalStoreWaitTime(Integer waitTime);

    /**
     * SonicConnectionFactoryProperties getLocalStoreWaitTime method
     * is the amount of time in milliseconds that a publishing session will wait
     * for space in the local store to be reclaimed.
     *
     * @return Integer containing the local store wait time
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLocalStoreWaitTime
     */
     public Integer getLocalStoreWaitTime();

    /**
     * SonicConnectionFactoryProperties setMinimizeSubscriberTraffic sets
     * the minimizeSubscriberTraffic attribute to true or false.
     *
     * @param minimizeTraffic a Boolean setting of the minimizeSubscriberTraffic attribute
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getMinimizeSubscriberTraffic
     */
     public void setMinimizeSubscriberTraffic(Boolean minimizeTraffic);

    /**
     * SonicConnectionFactoryProperties getMinimizeSubscriberTraffic method
     * indicates whether or not minimization of traffic will be enabled for connections.
     *
     * @return Boolean true if this connection factory uses minimization of traffic
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setMinimizeSubscriberTraffic
     */
     public Boolean getMinimizeSubscriberTraffic();

    /**
     * SonicConnectionFactoryProperties setReconnectTimeout sets
     * the reconnect timeout attribute.
     *
     * @param timeout an Integer containing the reconnect timeout (in seconds)
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getReconnectTimeout
     */
     public void setReconnectTimeout(Integer timeout);

    /**
     * SonicConnectionFactoryProperties getReconnectTimeout method
     * is the amount of time in seconds to be spent
     * trying to reconnect to a broker.
     * A value of zero indicates that the reconnection processing
     * never times out.
     *
     * @return Integer containing the reconnect timeout
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setReconnectTimeout
     */
     public Integer getReconnectTimeout();
     
    /**
     * SonicConnectionFactoryProperties setReconnectInterval sets
     * the reconnect interval attribute.
     *
     * @param interval an Integer containing the reconnect interval (in seconds)
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getReconnectInterval
     */
     public void setReconnectInterval(Integer interval);

    /**
     * SonicConnectionFactoryProperties getReconnectInterval method
     * is the logical interval in seconds indicating how often a broker
     * request must be sent to attempt reconnection.
     * Although this is a logical interval, the actual time between
     * broker requests is additionally governed by the reconnect timeout.
     * In particular, if this interval exceeds the reconnect timeout,
     * the reconnect timeout governs the interval between broker requests.
     * 
     * @return Integer containing the reconnect interval
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setReconnectInterval
     */
     public Integer getReconnectInterval();

    /**
     * SonicConnectionFactoryProperties setRethrowCCRuntimeExceptions sets
     * the rethrowCCRuntimeExceptions attribute to true or false.
     *
     * @param rethrowRuntimeExceptions a Boolean setting of the rethrowRuntimeExceptions attribute
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getRethrowCCRuntimeExceptions
     */
     public void setRethrowCCRuntimeExceptions(Boolean rethrowRuntimeExceptions);

    /**
     * SonicConnectionFactoryProperties getRethrowCCRuntimeExceptions method
     * indicates whether or not runtime exceptions from the connector container
     * are rethrown.
     *
     * @return Boolean true if runtime exceptions from the connector container
     * will be rethrown
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setRethrowCCRuntimeExceptions
     */
     public Boolean getRethrowCCRuntimeExceptions();
     
    /**
     * SonicConnectionFactoryProperties setLoginSPI sets
     * the login plugin used to authenticate user credentials
     * for client authentication.
     *
     * @param loginSPI A String containing the name of the
     *                 login plugin.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLoginSPI
     */
     public void setLoginSPI(String loginSPI);

     /**
     * SonicConnectionFactoryProperties getLoginSPI returns
     * the name of the login plugin used for client authentication
     *
     * @return A String representing the login plugin name.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLoginSPI
     */
     public String getLoginSPI();
     
    /**
     * SonicConnectionFactoryProperties setDefaultTxnBatchSize sets
     * the default txn batchSize that will be set on
     * connections/session instances obtained via this ConnectionFactory.
     *
     * @param defaultTxnBatchSize An Integer containing default txn batchSize,
     * that will be set on connections/sessions.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getDefaultTxnBatchSize
     */
     public void setDefaultTxnBatchSize(Integer defaultTxnBatchSize);

     /**
     * SonicConnectionFactoryProperties getDefaultTxnBatchSize returns
     * the default txn batchSize that would be set on connections/sessions
     * created after this is set.
     *
     * @return An Integer representing the default txn batchSize.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setDefaultTxnBatchSize
     */
     public Integer getDefaultTxnBatchSize();
     
    /**
     * SonicConnectionFactoryProperties setFaultTolerant sets
     * the faultTolerant attribute to true or false.
     *
     * @param faultTolerant Boolean fault tolerant setting
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getFaultTolerant
     */
    public void setFaultTolerant(Boolean faultTolerant);
     
    
    /**
     * SonicConnectionFactoryProperties getFaultTolerant method
     * indicates whether or not fault tolerant reconnection will be enabled for connections.
     *
     * @return Boolean value indicating whether fault tolerant reconnection will
     * be enabled for connections made through this connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setFaultTolerant
     * 
     */
    public Boolean getFaultTolerant();
    
    /**
     * SonicConnectionFactoryProperties setFaultTolerantReconnectTimeout sets
     * the fault tolerant reconnect timeout
     *
     * @param fTimeout fault tolerant timeout
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getFaultTolerantReconnectTimeout
     */
    public void setFaultTolerantReconnectTimeout(Integer fTimeout);

    /**
     * SonicConnectionFactoryProperties getFaultTolerantReconnectTimeout method
     * indicates the time duration for fault tolerant reconnection after 
     * the last ping response from the broker.
     *
     * @return Integer containing the fault tolerant reconnect timeout
     * for connections made through this connection factory
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setFaultTolerantReconnectTimeout
     */
    public Integer getFaultTolerantReconnectTimeout();
    
    /**
     * SonicConnectionFactoryProperties setClientTransactionBufferSize sets
     * the transaction buffer size (in MB) per connection.
     * The buffer is used in transactional sessions and stores records of enlisted destinations and 
     * messages produced within uncommited transactions. 
     * 
     * <P>Once the buffer becomes full, the older records are replaced by the newer followed by a warning log message.
     * 
     * <P>This parameter provides protection from JVM Out Of Memory errors when intended volumes of transaction is large.
     * 
     * <P><B>Note:</B>
     * <LI> The exact content of warning message may not be definite since the actual Data Token and Destination
     * entries may be deeper in the list.
     * <LI> Faulty or malicious use of this feature may turn around and cause the JVM to run out of memory. In addition, 
     * the increased number of entries in the LinkedList may cause a degradation of performance.
     *
     * @param bufferSize buffer size per connection in MB
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getClientTransactionBufferSize
     */
    public void setClientTransactionBufferSize(Long bufferSize);
    
    /**
     * SonicConnectionFactoryProperties getClientTransactionBufferSize method returns the transaction buffer size (MB).
     *
     * @return Long containing the transaction buffer size
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setClientTransactionBufferSize
     */
    public Long getClientTransactionBufferSize();
    
    /**
     * SonicConnectionFactoryProperties setFlowToDisk sets
     * the threshold count for the maximum number of messages to be kept in memory,
     * where the count is tracked on behalf of each consumer on the receiving side.
     * This flow control mechanism is meant to protect client from running of memory
     * due to message traffic.
     * A limit of -1 indicates no limit.
     *
     * @param count an Integer containing the threshold count
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getFlowToDisk
     */    
    public void setFlowToDisk(Integer count);

    /**
     * SonicConnectionFactoryProperties getFlowToDisk method
     * returns threshold count for the maximum number of messages
     * to be kept in memory, where the count is tracked
     * on behalf of each consumer on the receiving side.
     * This flow control mechanism is meant to protect client from running of memory
     * due to message traffic.
     * A limit of -1 indicates no limit.
     * 
     * @return Integer containing the threshold count 
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setFlowToDisk
     */    
    public Integer getFlowToDisk();
    
    /**
     * SonicConnectionFactoryProperties setMaxDeliveryCount sets
     * the number of times a message is delivered to a client before it is put
     * in the error queue.
     *
     * @param count an Integer containing the max delivery count
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getMaxDeliveryCount
     */    
    public void setMaxDeliveryCount(Integer count);

    /**
     * SonicConnectionFactoryProperties getMaxDeliveryCount method
     * returns the number of times a message is delivered
     * before it is put in the error queue.
     *
     * @return Integer containing the max delivery count 
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setMaxDeliveryCount
     */    
    public Integer getMaxDeliveryCount();
    
    /**
     * SonicConnectionFactoryProperties setQopCacheSize sets
     * the number of Quality of Protection negotiations to cache.
     * This number can be set >= 0. If 0 is specified no caching will occur
     *
     * @param size number - non negative
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getQopCacheSize
     */    
    public void setQopCacheSize(Integer size);

    /**
     * SonicConnectionFactoryProperties getQopCacheSize method
     * returns the number of Quality of Protection negotiations to cache.
     *
     * @return Integer containing the qopcache size
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setQopCacheSize
     */    
    public Integer getQopCacheSize();
    
    /**
     * SonicConnectionFactoryProperties setSocketConnectTimeout sets
     * the timeout, in seconds, for waiting for a TCP/IP connection to the broker.
     *
     * @param timeout an Integer time value in seconds
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getSocketConnectTimeout
     */    
    public void setSocketConnectTimeout(Integer timeout);

    /**
     * SonicConnectionFactoryProperties getSocketConnectTimeout method
     * returns the timeout, in seconds, for waiting for a TCP/IP connection to the broker.
     *
     * @return Integer containing the socket connect timeout
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setSocketConnectTimeout
     */    
    public Integer getSocketConnectTimeout();
    
    
    /**
     * SonicConnectionFactoryProperties setSplitMultiTopicDelivery sets
     * the enable/disable of multi-delivery of messages to multiple topics
     *
     * @param enable a Boolean true to enable or false to disable multi-delivery to multiple topics
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getSplitMultiTopicDelivery
     */    
    public void setSplitMultiTopicDelivery(Boolean enable);


    /**
     * SonicConnectionFactoryProperties getSplitMultiTopicDelivery method
     * returns the enable/disabled mode of multi-topic delivery.
     *
     * @return Boolean state
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setSplitMultiTopicDelivery
     */    
    public Boolean getSplitMultiTopicDelivery();
    
    /**
     * SonicConnectionFactoryProperties setLGDownStreamNodeType sets
     * the downstream node type.
     *
     * @param nodeType an Integer containing the downstream node type
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getLGDownStreamNodeType
     */    
    public void setLGDownStreamNodeType(Integer nodeType);


    /**
     * SonicConnectionFactoryProperties getLGDownStreamNodeType method
     * returns the downstream node type.
     *
     * @return Integer containing the downstream node type
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setLGDownStreamNodeType
     */    
    public Integer getLGDownStreamNodeType();
    
    /**
     * SonicConnectionFactoryProperties setRequireActionalJMSNode sets
     * whether an Actional JMS node is required.
     * 
     * @param requireActionalJMSNode
     *               A Boolean setting of the requireActionalJMSNode attribute.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getRequireActionalJMSNode
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#setRequireActionalJMSNode
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#setRequireActionalJMSNode
     */ 
     public void setRequireActionalJMSNode(Boolean requireActionalJMSNode);

    /**
     * SonicConnectionFactoryProperties getRequireActionalJMSNode method returns
     * whether an Actional JMS node is required.
     *
     * @return Boolean setting of the requireActionalJMSNode attribute.
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setRequireActionalJMSNode
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#getRequireActionalJMSNode
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#getRequireActionalJMSNode
     */
     public Boolean getRequireActionalJMSNode();
     
     /**
     * SonicConnectionFactoryProperties setJCAJMSMaxReferencesPerConnection sets the
     * maximum allowed number of references to a single physical connection from the SonicMQ JMS Resource
     * Adapter (SonicRA).
     *
     * @param maxRef
     *               An Integer for the maximum number of references per physical connection from the SonicRA.
     * @throws ResourceException if the value cannot be set
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getJCAJMSMaxReferencesPerConnection
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#setJCAJMSMaxReferencesPerConnection
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#setJCAJMSMaxReferencesPerConnection
     */ 
     public void setJCAJMSMaxReferencesPerConnection(Integer maxRef) throws ResourceException;

    /**
     * SonicConnectionFactoryProperties getJCAJMSMaxReferencesPerConnection returns 
     * the maximum allowed number of references to a single physical connection from the 
     * SonicMQ JMS Resource Adapter (SonicRA).
     *
     * @return Integer for the maximum number of references per physical connection from the
     *         SonicMQ JMS Resource Adapter (SonicRA).
     *         
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setJCAJMSMaxReferencesPerConnection
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicManagedConnectionFactory#getJCAJMSMaxReferencesPerConnection
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactory#getJCAJMSMaxReferencesPerConnection
     */
     public Integer getJCAJMSMaxReferencesPerConnection();

    /**
     * SonicConnectionFactoryProperties setDebugLevel sets
     * the debug level
     *
     * @param debugLevel an Integer containing the debug level
     * 
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#getDebugLevel
     */ 
    public void setDebugLevel(Integer debugLevel);

    
    /**
     * SonicConnectionFactoryProperties getDebugLevel returns 
     * the debug level 
     *
     * @return Integer debug level 
     *
     * @see com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicConnectionFactoryProperties#setDebugLevel
     */
    public Integer getDebugLevel();

    /**
     * SonicConnectionFactoryProperties getJCAJMSPoolSessions  -  Control of Jms Session Pooling
     * @return Boolean true if JMS sessions are pooled
     */
    Boolean getJCAJMSPoolSessions();
    
    /**
     * SonicConnectionFactoryProperties setJCAJMSPoolSessions  -  Controls Jms Session Pooling
     * @param newVal a Boolean true to pool JMS sessions
     */
    void setJCAJMSPoolSessions(Boolean newVal);

    /**
     * SonicConnectionFactoryProperties getJCAJMSPreserveSessionsMidTxn
     * returns whether sessions are preserved in the middle of a transaction.
     * @return Boolean setting of the attribute
     */
    Boolean getJCAJMSPreserveSessionsMidTxn();
    
    /**
     * SonicConnectionFactoryProperties setJCAJMSPreserveSessionsMidTxn
     * sets whether sessions are preserved in the middle of a transaction.
     * @param newVal a Boolean setting of the attribute
     */
    void setJCAJMSPreserveSessionsMidTxn(Boolean newVal);
}
