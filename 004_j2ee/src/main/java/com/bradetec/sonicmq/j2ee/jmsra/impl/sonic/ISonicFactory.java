/*
 * Declares a cloneable factory that exposes a short type code, its JMS ConnectionFactory and its
 * managed connection factory, together with inherited connection tracking.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.IConnectionTrackingFactory;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSManagedConnectionFactory;

import javax.jms.ConnectionFactory;

public interface ISonicFactory extends IConnectionTrackingFactory, Cloneable
{
    public short getType();
    
    public ConnectionFactory getFactory();

    public JMSManagedConnectionFactory getMCF();

    public Object clone();
}
