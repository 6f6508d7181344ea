/*
 * An XAResource for non-transacted sessions. Each transactional call throws an XAException naming
 * the operation, and isInTransaction always reports false. The return statements after
 * throwIllegalException are never reached, because that method always throws.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class DummyXAResource implements IJMSXAResource {
	public void commit(Xid xid, boolean onePhase) throws XAException {
		throwIllegalException("commit");
	}

	public void end(Xid xid, int flags) throws XAException {
		throwIllegalException("end");
	}

	public void forget(Xid xid) throws XAException {
		throwIllegalException("forget");
	}

	public int getTransactionTimeout() throws XAException {
		throwIllegalException("getTransactionTimeout");
		return 0;
	}

	public boolean isSameRM(XAResource xares) throws XAException {
		// Only identity counts, so two separate instances are never reported as the same resource
		// manager.
		return (xares == this);
	}

	public int prepare(Xid xid) throws XAException {
		throwIllegalException("prepare");
		return 0;
	}

	public Xid[] recover(int flag) throws XAException {
		throwIllegalException("recover");
		return null;
	}

	public void rollback(Xid xid) throws XAException {
		throwIllegalException("rollback");
	}

	public boolean setTransactionTimeout(int seconds) throws XAException {
		throwIllegalException("setTransactionTimeout");
		return false;
	}

	public void start(Xid xid, int flags) throws XAException {
		throwIllegalException("start");
	}
	
	public void throwIllegalException(String operation) throws XAException {
		throw new XAException("Illegal XA call: " + operation + " on non-transacted session");
	}

	public boolean isInTransaction() {
		return false;
	}
}
