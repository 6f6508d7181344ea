// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;

public interface XATopicConnection extends XAConnection, javax.jms.XATopicConnection {
    javax.jms.TopicConnection getTopicConnection() throws JMSException;
}
