/*
 * Clients look up this home by JNDI name and call create() to obtain a remote bean.
 */
package com.bradetec.sonicmq.asi.samples;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the SonicSampleSSB
 */
public interface SonicSampleSSBHome extends EJBHome {
    
    public SonicSampleSSBRemote create() throws RemoteException, CreateException;

}
