// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;

public interface XAConnection extends progress.message.jclient.Connection, javax.jms.XAConnection {
    javax.jms.Connection getConnection() throws JMSException;
}
