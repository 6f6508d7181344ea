/*
 * Looks up a session bean home under a JNDI name, creates a remote bean, calls sendMessage once
 * and prints the returned string.
 */
package com.bradetec.sonicmq.asi.samples;

import javax.naming.InitialContext;

/**
 * Sample client for stateless session bean invocation. The remote interface is given by
 * {@link SonicSampleSSBRemote}
 */
public class SonicSampleSSBClient {

    public static void main(String[] args) throws Exception {
        
        String beanName = "SonicQueueSSB";
        String msg = "Sample message text";
        
        // One argument replaces only the bean name; a second also replaces the message text; extra
        // arguments are ignored.
        if (args.length > 0) {
            beanName = args[0];
            if (args.length > 1)
            msg = args[1];
        }
		
        InitialContext jndi = new InitialContext();
		SonicSampleSSBHome home = (SonicSampleSSBHome)jndi.lookup(beanName);
		
		SonicSampleSSBRemote remote = home.create();
		
		String returnMsg = remote.sendMessage(msg);
        System.out.println("SonicSampleSSBRemote.sendMessage(\"" + msg + "\") returned the following:\n" + 
            returnMsg);
        
    }
    
}
