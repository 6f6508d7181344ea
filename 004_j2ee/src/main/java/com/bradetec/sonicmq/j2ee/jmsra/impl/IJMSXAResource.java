/*
 * An XAResource that can also report whether it is currently inside a transaction.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.transaction.xa.XAResource;

public interface IJMSXAResource extends XAResource {
	public boolean isInTransaction();
}
