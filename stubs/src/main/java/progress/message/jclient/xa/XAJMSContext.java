// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.TransactionInProgressRuntimeException;
import javax.transaction.xa.XAResource;
import stubs.client.Context;

/** A JMS 2.0 XA context over any XA connection; its session is that of one XASession made on first use. */
public class XAJMSContext extends Context implements javax.jms.XAJMSContext {
    private final javax.jms.XASession[] xaSession;

    public XAJMSContext(javax.jms.XAConnection connection, int sessionMode) {
        this(connection, sessionMode, new javax.jms.XASession[1]);
    }

    private XAJMSContext(javax.jms.XAConnection connection, int sessionMode, javax.jms.XASession[] xaSession) {
        super(connection, sessionMode, () -> (xaSession[0] = connection.createXASession()).getSession(), null);
        this.xaSession = xaSession;
    }

    @Override
    public javax.jms.JMSContext getContext() {
        return this;
    }

    @Override
    public XAResource getXAResource() {
        session();
        return xaSession[0].getXAResource();
    }

    /** Closes the XASession it made, not only the session that XASession hands out. */
    @Override
    protected void closeSession(javax.jms.Session s) throws javax.jms.JMSException {
        xaSession[0].close();
    }

    @Override
    public boolean getTransacted() {
        return true;
    }

    @Override
    public void commit() {
        throw new TransactionInProgressRuntimeException("Cannot commit an XA context: the transaction manager does");
    }

    @Override
    public void rollback() {
        throw new TransactionInProgressRuntimeException("Cannot roll back an XA context: the transaction manager does");
    }
}
