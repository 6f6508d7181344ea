// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;

public interface XASession extends javax.jms.XASession {
    void setDeferredAck(boolean deferred) throws JMSException;
    boolean isDeferredAck() throws JMSException;
    String getSessionName();
}
