/*
 * Operations that ConnectionTracking runs on the sessions it tracks: start, stop and close for one
 * handle's children, and error for every child when the physical connection fails.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.jms.JMSException;
import javax.resource.ResourceException;

public interface ILifeCycleable {
	public void close() throws JMSException;
	public void destroy() throws ResourceException;
	public void cleanup() throws ResourceException;
	public void error(Exception caught) throws ResourceException;
	public void stop() throws JMSException;
	public void start() throws JMSException;
}
