/*
 * A LocalTransaction for non-transacted sessions: begin, commit and rollback each throw
 * javax.resource.spi.IllegalStateException naming the operation, so no local transaction can run
 * through it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;

public class DummyLocalTransaction implements LocalTransaction {
	public void begin() throws ResourceException {
		throwIllegalException("begin");
	}

	public void commit() throws ResourceException {
		throwIllegalException("commit");
	}

	public void rollback() throws ResourceException {
		throwIllegalException("rollback");
	}
	
	public void throwIllegalException(String operation) throws javax.resource.spi.IllegalStateException {
		throw new javax.resource.spi.IllegalStateException("Illegal Local Transaction call: " + operation + " on non-transacted session");
	}
}
