// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

public interface Session extends javax.jms.Session {
    XMLMessage createXMLMessage() throws JMSException;
    XMLMessage createXMLMessage(String text) throws JMSException;
    XMLMessage createXMLMessage(org.w3c.dom.Document document) throws JMSException;
    MultipartMessage createMultipartMessage() throws JMSException;
    void commit(String txnID) throws JMSException;
    void commit(String txnID, long lifespan) throws JMSException;
    void setTxnBatchSize(int size) throws JMSException;
    int getTxnBatchSize() throws JMSException;
    void setAckBatchingEnabled(boolean enabled) throws JMSException;
    TopicSubscriber createDurableSubscriber(Topic topic, String name, long timeToLive) throws JMSException;
    TopicSubscriber createDurableSubscriber(Topic topic, String name, String selector, boolean noLocal, long timeToLive)
            throws JMSException;
    void setFlowControlDisabled(boolean disabled);
    void setDurableMessageOrder(boolean order);
    boolean getDurableMessageOrder();
    void setFlowToDisk(int flowToDisk);
    int getFlowToDisk();
    MultiTopic createMultiTopic() throws JMSException;
    void setSplitMultiTopicDelivery(boolean split);
    boolean getSplitMultiTopicDelivery();
    String getSessionName();
    void setSendTimeout(int milliseconds) throws JMSException;
    int getSendTimeout();
    TemporaryQueue createTemporaryQueue(String queueName) throws JMSException;
}
