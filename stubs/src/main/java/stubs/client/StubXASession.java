// Stand-in for the broker's client library, handing the work to ActiveMQ: a vendor XA session that is an ActiveMQ XA session.
package stubs.client;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;
import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;
import org.apache.activemq.ActiveMQDispatcher;
import org.apache.activemq.ActiveMQMessageProducerSupport;
import org.apache.activemq.ActiveMQXASession;
import org.apache.activemq.RedeliveryPolicy;
import org.apache.activemq.TransactionContext;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.Command;
import org.apache.activemq.command.MessageAck;
import org.apache.activemq.command.MessageDispatch;
import org.apache.activemq.command.MessageId;
import org.apache.activemq.command.SessionId;
import org.apache.activemq.transaction.Synchronization;
import progress.message.jclient.xa.XAQueueSession;
import progress.message.jclient.xa.XATopicSession;

/**
 * XA session. Messages a connection consumer hands to this session (server session pool delivery) are
 * acknowledged inside the global transaction that the listener starts on this session's XAResource while it
 * handles the message; on rollback they are delivered again (ActiveMQ redelivery policy), on commit consumed.
 */
public class StubXASession extends ActiveMQXASession implements SessionSupport, XAQueueSession, XATopicSession {
    private final State state;
    private final Map<MessageId, MessageDispatch> dispatched = new ConcurrentHashMap<>();
    private volatile MessageListener listener;
    private volatile MessageDispatch delivering, ackedInTransaction;

    StubXASession(StubXAConnection connection, SessionId id, int mode, boolean async, boolean singleMessageAck)
            throws JMSException {
        super(connection, id, mode, async);
        state = new State(id.toString(), singleMessageAck, connection.getSendTimeout());
        setTransactionContext(new TransactionContext(connection) {
            @Override
            public void start(Xid xid, int flags) throws XAException {
                super.start(xid, flags);
                joinDelivery();
            }
        });
    }

    @Override
    public State state() {
        return state;
    }

    @Override
    public int getAcknowledgeMode() throws JMSException {
        int mode = super.getAcknowledgeMode();
        return state.singleMessageAck ? ConnectionSupport.SINGLE_MESSAGE_ACKNOWLEDGE : mode;
    }

    @Override
    public javax.jms.QueueSession getQueueSession() throws JMSException {
        return this;
    }

    @Override
    public javax.jms.TopicSession getTopicSession() throws JMSException {
        return this;
    }

    @Override
    public String getSessionName() {
        return SessionSupport.super.getSessionName();
    }

    @Override
    public void setDeferredAck(boolean deferred) throws JMSException {
        checkClosed();
        state.deferredAck = deferred;
    }

    @Override
    public boolean isDeferredAck() throws JMSException {
        checkClosed();
        return state.deferredAck;
    }

    // ---- delivery through a connection consumer, acknowledged in the listener's global transaction

    @Override
    public void dispatch(MessageDispatch md) {
        if (md.getMessage() != null) dispatched.put(md.getMessage().getMessageId(), md);
        super.dispatch(md);
    }

    @Override
    public void run() {
        ((ConnectionSupport) connection).state().deliver(connection, super::run);
    }

    @Override
    public void setMessageListener(MessageListener l) throws JMSException {
        listener = l;
        super.setMessageListener(l == null ? null : message -> {
            delivering = dispatched.remove(((ActiveMQMessage) message).getMessageId());
            try {
                l.onMessage(message);
            } finally {
                delivering = null;
            }
        });
    }

    @Override
    public MessageListener getMessageListener() throws JMSException {
        super.getMessageListener();
        return listener;
    }

    /** The XAResource was enlisted while a message is with the listener: its ack joins that transaction. */
    private void joinDelivery() {
        MessageDispatch md = delivering;
        if (md == null || md == ackedInTransaction) return;
        MessageAck ack = new MessageAck(md, MessageAck.STANDARD_ACK_TYPE, 1);
        ack.setFirstMessageId(md.getMessage().getMessageId());
        ack.setTransactionId(getTransactionContext().getTransactionId());
        ackedInTransaction = md;
        getTransactionContext().addSynchronization(new Synchronization() {
            @Override
            public void beforeEnd() throws Exception {
                sendAck(ack);
            }

            @Override
            public void afterRollback() throws Exception {
                redeliver(md);
            }
        });
    }

    /** Drops the session's own untransacted ack of a message whose ack went into a transaction. */
    @Override
    public void asyncSendPacket(Command command) throws JMSException {
        MessageDispatch md = ackedInTransaction;
        if (md != null && command instanceof MessageAck) {
            MessageAck ack = (MessageAck) command;
            if (ack.getTransactionId() == null && ack.isStandardAck()
                    && md.getMessage().getMessageId().equals(ack.getLastMessageId())) {
                ackedInTransaction = null;
                return;
            }
        }
        super.asyncSendPacket(command);
    }

    private void redeliver(MessageDispatch md) throws JMSException {
        ((StubXAConnection) getConnection()).forgetDelivery(this, md.getMessage());
        RedeliveryPolicy policy = getConnection().getRedeliveryPolicy();
        int count = md.getMessage().getRedeliveryCounter();
        boolean poison = policy.getMaximumRedeliveries() != RedeliveryPolicy.NO_MAXIMUM_REDELIVERIES
                && count >= policy.getMaximumRedeliveries();
        MessageAck ack = new MessageAck(md, poison ? MessageAck.POISON_ACK_TYPE : MessageAck.REDELIVERED_ACK_TYPE, 1);
        ack.setFirstMessageId(md.getMessage().getMessageId());
        if (poison) ack.setPoisonCause(new Throwable("Exceeded redelivery policy limit: " + policy));
        super.asyncSendPacket(ack);
        md.getMessage().onMessageRolledBack();
        if (!poison) {
            long delay = policy.getInitialRedeliveryDelay();
            for (int i = 0; i < count; i++) delay = policy.getNextRedeliveryDelay(delay);
            CompletableFuture.delayedExecutor(delay, TimeUnit.MILLISECONDS)
                    .execute(() -> ((ActiveMQDispatcher) md.getConsumer()).dispatch(md));
        }
    }

    // ---- consumers, browsers and producers of the stand-in's own classes

    @Override
    public MessageConsumer createConsumer(Destination d, String selector, boolean noLocal, MessageListener l)
            throws JMSException {
        checkClosed();
        return Consumers.consumer(this, getNextConsumerId(), d, selector, noLocal, l);
    }

    @Override
    public TopicSubscriber createDurableSubscriber(Topic t, String name, String selector, boolean noLocal)
            throws JMSException {
        checkClosed();
        return Consumers.subscriber(this, getNextConsumerId(), t, name, selector, noLocal);
    }

    @Override
    public TopicSubscriber createSubscriber(Topic t, String selector, boolean noLocal) throws JMSException {
        checkClosed();
        return Consumers.subscriber(this, getNextConsumerId(), t, null, selector, noLocal);
    }

    @Override
    public QueueReceiver createReceiver(Queue q, String selector) throws JMSException {
        checkClosed();
        return Consumers.receiver(this, getNextConsumerId(), q, selector);
    }

    @Override
    public QueueBrowser createBrowser(Queue q, String selector) throws JMSException {
        checkClosed();
        return Consumers.browser(this, getNextConsumerId(), q, selector);
    }

    @Override
    public MessageProducer createProducer(Destination d) throws JMSException {
        return timed(super.createProducer(d));
    }

    @Override
    public QueueSender createSender(Queue q) throws JMSException {
        return timed(super.createSender(q));
    }

    @Override
    public TopicPublisher createPublisher(Topic t) throws JMSException {
        return timed(super.createPublisher(t));
    }

    private <P> P timed(P producer) {
        ((ActiveMQMessageProducerSupport) producer).setSendTimeout(state.sendTimeout);
        return producer;
    }

    @Override
    public void setSendTimeout(int milliseconds) throws JMSException {
        checkClosed();
        state.sendTimeout = milliseconds;
        producers.forEach(this::timed);
    }

    @Override
    public void setAckBatchingEnabled(boolean enabled) throws JMSException {
        checkClosed();
        setOptimizeAcknowledge(enabled);
    }
}
