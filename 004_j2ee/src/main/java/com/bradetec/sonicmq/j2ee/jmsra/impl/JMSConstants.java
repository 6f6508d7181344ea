package com.bradetec.sonicmq.j2ee.jmsra.impl;

/**
 * Types 0 to 2 are non-XA and 3 to 5 are XA. Each XA value is its non-XA counterpart plus 3.
 */
public class JMSConstants
{
    /**
     * Used as type to indicate that a connection object is of unified domain or the JMSConnectionFactory would return either
     *  types of destinations 
     */
    public final static short JMS_UNIFIED = 0;
    /**
     * Used as type to indicate that a connection object is of Topic domain
     */
    public final static short JMS_TOPIC = 1;
    /**
     * Used as type to indicate that a connection object is of Queue domain
     */
    public final static short JMS_QUEUE = 2;
    /**
     * Used as type to indicate that a connection object is of unified domain or the XAConnectionFactory would return either 
     * types of destinations
     */
    public final static short JMS_XA_UNIFIED = 3;
    /**
     * Used as type to indicate that a connection object is of XA Topic domain
     */
    public final static short JMS_XA_TOPIC = 4;
    /**
     * Used as type to indicate that a connection object is of XA Queue domain
     */
    public final static short JMS_XA_QUEUE = 5;

}
