package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.jms.JMSException;

/**
 * Implemented by JMSConnectionAdapter. The session methods are create, release for reuse (the JMS
 * session stays open), and final destroy.
 */
public interface ISessionCreator {
	/**
	 * create a session; subclasses should return a descendant of JMSSessionAdapter 
	 *, according to the following parameters.
	 *
	 * @param isXA is the ManagedSession created for an XA environment?
	 *		This is called from the ManagedSession, and reflects the 
	 *		knowledge of its XAResource.
	 * @param isTransacted is this a local transaction?
	 * @param ackMode ignored unless isTransacted is false
	 */
	
	public JMSSessionAdapter createSession(boolean isXA, boolean isTransacted, int ackMode, JMSSessionManagedConnection mc) throws JMSException;
	/**
	 * Frees a MS for re-use, without closing the underlying session.
	 */
	public void cleanupSession(JMSSessionManagedConnection mc);
	
	/**
	 * Removes the JMS session obtained from a ManagedSession,
	 * and frees a ManagedSession; removes it from any pools
	 */
	public void destroySession(JMSSessionManagedConnection mc);

	public String getJMSProviderName() throws JMSException;

	public String getJMSProviderVersion() throws JMSException;
	
	public String getUsername();
}
