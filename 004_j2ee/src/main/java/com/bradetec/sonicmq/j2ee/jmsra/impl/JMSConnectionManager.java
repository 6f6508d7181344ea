/*
 * A ConnectionManager without pooling. Each allocateConnection asks the factory for a new managed
 * connection with no Subject, attaches a JMSNonManagedConnectionEventListener to it and returns a
 * connection handle from it, so nothing is reused between calls.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

public class JMSConnectionManager
    implements ConnectionManager, Serializable {
    private boolean DEBUG = false;
    
    public JMSConnectionManager() {
    }
    
    public Object allocateConnection(ManagedConnectionFactory mcf,
                                     ConnectionRequestInfo cxRequestInfo)
        throws ResourceException {
        
        ManagedConnection mc = mcf.createManagedConnection(null, cxRequestInfo);
        
        mc.addConnectionEventListener(new JMSNonManagedConnectionEventListener(mc));
        
        return mc.getConnection(null, cxRequestInfo);
        
    }
    
}
