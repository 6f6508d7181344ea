// Stand-in for the broker's client library, handing the work to ActiveMQ: JMS 2.0 contexts over any javax.jms connection.
package stubs.client;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import javax.jms.*;
import progress.message.jclient.JMSExceptionUtils;

/**
 * A JMSContext over any connection: one session, created on first use, with producers and consumers
 * over plain JMS objects. Contexts made by createContext share the connection, which the last one closes.
 */
public class Context implements JMSContext {
    /** Runs a JMS call, rethrowing its JMSException as the matching unchecked exception. */
    interface Call<T> {
        T run() throws JMSException;
    }

    static <T> T call(Call<T> c) {
        try {
            return c.run();
        } catch (JMSException e) {
            throw JMSExceptionUtils.convertToRuntimeException(e);
        }
    }

    private final Connection connection;
    private final int sessionMode;
    private final Callable<Session> sessionFactory;
    private final AtomicInteger users;
    private Session session;
    private boolean autoStart = true, closed;
    private volatile Message lastReceived;

    protected Context(Connection connection, int sessionMode, Callable<Session> sessionFactory, AtomicInteger users) {
        this.connection = connection;
        this.sessionMode = sessionMode;
        this.sessionFactory = sessionFactory != null ? sessionFactory
                : () -> connection.createSession(sessionMode == SESSION_TRANSACTED, sessionMode);
        this.users = users != null ? users : new AtomicInteger();
        this.users.incrementAndGet();
    }

    protected synchronized Session session() {
        if (closed) throw new IllegalStateRuntimeException("The context is closed");
        if (session == null) {
            try {
                session = sessionFactory.call();
            } catch (JMSException e) {
                throw JMSExceptionUtils.convertToRuntimeException(e);
            } catch (Exception e) {
                throw new JMSRuntimeException(e.toString(), null, e);
            }
        }
        return session;
    }

    @Override
    public JMSContext createContext(int sessionMode) {
        return new Context(connection, sessionMode, null, users);
    }

    @Override
    public JMSProducer createProducer() {
        Session s = session();
        return new Jms2.Producer(s, call(() -> s.createProducer(null)));
    }

    @Override
    public String getClientID() {
        return call(connection::getClientID);
    }

    @Override
    public void setClientID(String clientID) {
        call(() -> { connection.setClientID(clientID); return null; });
    }

    @Override
    public ConnectionMetaData getMetaData() {
        return call(connection::getMetaData);
    }

    @Override
    public ExceptionListener getExceptionListener() {
        return call(connection::getExceptionListener);
    }

    @Override
    public void setExceptionListener(ExceptionListener listener) {
        call(() -> { connection.setExceptionListener(listener); return null; });
    }

    @Override
    public void start() {
        call(() -> { connection.start(); return null; });
    }

    @Override
    public void stop() {
        call(() -> { connection.stop(); return null; });
    }

    @Override
    public synchronized void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public synchronized boolean getAutoStart() {
        return autoStart;
    }

    /** Closes the session this context made. */
    protected void closeSession(Session s) throws JMSException {
        s.close();
    }

    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        call(() -> {
            if (session != null) closeSession(session);
            if (users.decrementAndGet() == 0) connection.close();
            return null;
        });
    }

    @Override
    public BytesMessage createBytesMessage() {
        return call(() -> session().createBytesMessage());
    }

    @Override
    public MapMessage createMapMessage() {
        return call(() -> session().createMapMessage());
    }

    @Override
    public Message createMessage() {
        return call(() -> session().createMessage());
    }

    @Override
    public ObjectMessage createObjectMessage() {
        return call(() -> session().createObjectMessage());
    }

    @Override
    public ObjectMessage createObjectMessage(Serializable object) {
        return call(() -> session().createObjectMessage(object));
    }

    @Override
    public StreamMessage createStreamMessage() {
        return call(() -> session().createStreamMessage());
    }

    @Override
    public TextMessage createTextMessage() {
        return call(() -> session().createTextMessage());
    }

    @Override
    public TextMessage createTextMessage(String text) {
        return call(() -> session().createTextMessage(text));
    }

    @Override
    public boolean getTransacted() {
        return call(() -> session().getTransacted());
    }

    @Override
    public int getSessionMode() {
        return sessionMode;
    }

    @Override
    public void commit() {
        call(() -> { session().commit(); return null; });
    }

    @Override
    public void rollback() {
        call(() -> { session().rollback(); return null; });
    }

    @Override
    public void recover() {
        call(() -> { session().recover(); return null; });
    }

    private JMSConsumer consumer(Call<MessageConsumer> c) {
        JMSConsumer consumer = new Jms2.Consumer(call(c), m -> lastReceived = m);
        if (getAutoStart()) start();
        return consumer;
    }

    @Override
    public JMSConsumer createConsumer(Destination destination) {
        return consumer(() -> session().createConsumer(destination));
    }

    @Override
    public JMSConsumer createConsumer(Destination destination, String selector) {
        return consumer(() -> session().createConsumer(destination, selector));
    }

    @Override
    public JMSConsumer createConsumer(Destination destination, String selector, boolean noLocal) {
        return consumer(() -> session().createConsumer(destination, selector, noLocal));
    }

    @Override
    public Queue createQueue(String name) {
        return call(() -> session().createQueue(name));
    }

    @Override
    public Topic createTopic(String name) {
        return call(() -> session().createTopic(name));
    }

    @Override
    public JMSConsumer createDurableConsumer(Topic topic, String name) {
        return consumer(() -> session().createDurableConsumer(topic, name));
    }

    @Override
    public JMSConsumer createDurableConsumer(Topic topic, String name, String selector, boolean noLocal) {
        return consumer(() -> session().createDurableConsumer(topic, name, selector, noLocal));
    }

    @Override
    public JMSConsumer createSharedDurableConsumer(Topic topic, String name) {
        return consumer(() -> session().createSharedDurableConsumer(topic, name));
    }

    @Override
    public JMSConsumer createSharedDurableConsumer(Topic topic, String name, String selector) {
        return consumer(() -> session().createSharedDurableConsumer(topic, name, selector));
    }

    @Override
    public JMSConsumer createSharedConsumer(Topic topic, String name) {
        return consumer(() -> session().createSharedConsumer(topic, name));
    }

    @Override
    public JMSConsumer createSharedConsumer(Topic topic, String name, String selector) {
        return consumer(() -> session().createSharedConsumer(topic, name, selector));
    }

    @Override
    public QueueBrowser createBrowser(Queue queue) {
        return call(() -> session().createBrowser(queue));
    }

    @Override
    public QueueBrowser createBrowser(Queue queue, String selector) {
        return call(() -> session().createBrowser(queue, selector));
    }

    @Override
    public TemporaryQueue createTemporaryQueue() {
        return call(() -> session().createTemporaryQueue());
    }

    @Override
    public TemporaryTopic createTemporaryTopic() {
        return call(() -> session().createTemporaryTopic());
    }

    @Override
    public void unsubscribe(String name) {
        call(() -> { session().unsubscribe(name); return null; });
    }

    /** Acknowledges the messages consumed through this context's session (client acknowledge). */
    @Override
    public void acknowledge() {
        // Does not check that the context is open: while no message has been received, it returns
        // quietly even after close, unlike JMSContext, whose acknowledge throws
        // IllegalStateRuntimeException on a closed context.
        Message last = lastReceived;
        if (last != null) call(() -> { last.acknowledge(); return null; });
    }
}
