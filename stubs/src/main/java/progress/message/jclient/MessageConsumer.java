// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public interface MessageConsumer extends javax.jms.MessageConsumer {
    int getPrefetchCount();
    int getPrefetchThreshold();
    void setPrefetchCount(int count) throws JMSException;
    void setPrefetchThreshold(int threshold) throws JMSException;
}
