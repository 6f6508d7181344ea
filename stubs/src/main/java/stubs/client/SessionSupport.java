// Stand-in for the broker's client library, handing the work to ActiveMQ: the vendor session members, shared by both ActiveMQ session classes.
package stubs.client;

import java.io.StringWriter;
import javax.jms.IllegalStateException;
import javax.jms.JMSException;
import javax.jms.TemporaryQueue;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.ActiveMQMessage;
import progress.message.jclient.MultiTopic;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.QueueSession;
import progress.message.jclient.TopicSession;
import progress.message.jclient.XMLMessage;

/**
 * The vendor session members over the ActiveMQ session this is mixed into. Settings without an ActiveMQ
 * counterpart (transaction batch size, flow control, durable order, flow to disk, split delivery) are kept.
 */
public interface SessionSupport extends QueueSession, TopicSession {
    State state();

    default ActiveMQSession amq() {
        return (ActiveMQSession) this;
    }

    private <M extends ActiveMQMessage> M configure(M message) throws JMSException {
        if (amq().isClosed()) throw new IllegalStateException("The Session is closed");
        message.setConnection(amq().getConnection());
        return message;
    }

    @Override
    default XMLMessage createXMLMessage() throws JMSException {
        return configure(new Messages.Xml());
    }

    @Override
    default XMLMessage createXMLMessage(String text) throws JMSException {
        XMLMessage message = createXMLMessage();
        message.setText(text);
        return message;
    }

    @Override
    default XMLMessage createXMLMessage(org.w3c.dom.Document document) throws JMSException {
        StringWriter text = new StringWriter();
        try {
            // The default identity transformer writes the document unchanged, and by default it
            // puts an XML declaration in front of the text.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
        } catch (Exception e) {
            JMSException j = new JMSException("cannot write the document: " + e);
            j.setLinkedException(e);
            throw j;
        }
        return createXMLMessage(text.toString());
    }

    @Override
    default MultipartMessage createMultipartMessage() throws JMSException {
        return configure(new Messages.Multipart());
    }

    /** The named transaction is this session's current local transaction. */
    @Override
    default void commit(String txnID) throws JMSException {
        commit();
    }

    @Override
    default void commit(String txnID, long lifespan) throws JMSException {
        // The lifespan is ignored along with the transaction ID, so this commits the session's
        // current local transaction just as commit() does.
        commit();
    }

    @Override
    default void setTxnBatchSize(int size) throws JMSException {
        state().txnBatchSize = size;
    }

    @Override
    default int getTxnBatchSize() throws JMSException {
        return state().txnBatchSize;
    }

    /** ActiveMQ has no expiry for a durable subscription set by the subscriber; the time to live is not used. */
    @Override
    default TopicSubscriber createDurableSubscriber(Topic topic, String name, long timeToLive) throws JMSException {
        return createDurableSubscriber(topic, name);
    }

    @Override
    default TopicSubscriber createDurableSubscriber(Topic topic, String name, String selector, boolean noLocal,
            long timeToLive) throws JMSException {
        // As in the three-argument form, the time to live is dropped before ActiveMQ is asked for
        // the subscriber.
        return createDurableSubscriber(topic, name, selector, noLocal);
    }

    @Override
    default void setFlowControlDisabled(boolean disabled) {
        // Only stored in the session state; ActiveMQ producer flow control is not changed by this
        // call.
        state().flowControlDisabled = disabled;
    }

    @Override
    default void setDurableMessageOrder(boolean order) {
        state().durableMessageOrder = order;
    }

    @Override
    default boolean getDurableMessageOrder() {
        return state().durableMessageOrder;
    }

    @Override
    default void setFlowToDisk(int flowToDisk) {
        state().flowToDisk = flowToDisk;
    }

    @Override
    default int getFlowToDisk() {
        return state().flowToDisk;
    }

    @Override
    default MultiTopic createMultiTopic() throws JMSException {
        if (amq().isClosed()) throw new IllegalStateException("The Session is closed");
        // The MultiTopic comes back empty and is not tied to this session; the only check made is
        // that the session is still open.
        return new MultiTopic();
    }

    @Override
    default void setSplitMultiTopicDelivery(boolean split) {
        state().splitMultiTopicDelivery = split;
    }

    @Override
    default boolean getSplitMultiTopicDelivery() {
        return state().splitMultiTopicDelivery;
    }

    @Override
    default String getSessionName() {
        return state().name;
    }

    @Override
    default int getSendTimeout() {
        return state().sendTimeout;
    }

    /** ActiveMQ names temporary queues itself; the given name is not used. */
    @Override
    default TemporaryQueue createTemporaryQueue(String queueName) throws JMSException {
        return createTemporaryQueue();
    }

    /** Kept settings of one session. */
    final class State {
        final String name;
        final boolean singleMessageAck;
        volatile int txnBatchSize, flowToDisk, sendTimeout;
        volatile boolean flowControlDisabled, durableMessageOrder, splitMultiTopicDelivery, deferredAck;

        State(String name, boolean singleMessageAck, int sendTimeout) {
            this.name = name;
            this.singleMessageAck = singleMessageAck;
            this.sendTimeout = sendTimeout;
        }
    }
}
