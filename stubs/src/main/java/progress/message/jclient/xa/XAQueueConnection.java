// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;

public interface XAQueueConnection extends XAConnection, javax.jms.XAQueueConnection {
    javax.jms.QueueConnection getQueueConnection() throws JMSException;
}
