package com.bradetec.sonicmq.asi.samples;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for the <code>SonicSampleSSB</code> stateless session bean.
 */
public interface SonicSampleSSBRemote extends EJBObject {
    
    /**
     * Returns status text. Send failures come back in the string rather than as exceptions.
     */
    public String sendMessage(String message) throws RemoteException;

}
