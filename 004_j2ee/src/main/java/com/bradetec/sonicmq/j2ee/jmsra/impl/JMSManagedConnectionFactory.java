/*
 * Requires a managed connection factory to be serializable and referenceable as well, and to
 * report its username.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import java.io.Serializable;

import javax.resource.Referenceable;
import javax.resource.spi.ManagedConnectionFactory;

public interface JMSManagedConnectionFactory 
    extends ManagedConnectionFactory, Serializable, Referenceable 
{
    /**
     * Method returns the username 
     */
    public String getUsername(); 


}
