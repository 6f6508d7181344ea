/*
 * Tests the adapter's managed connection factories with no container. Each test gets a client
 * connection factory from BrokerTestSupport.connectionFactory, which points the managed factory at
 * the broker started once for the class. The test then drives one API family against that broker:
 * plain JMS, queue and topic typed connections, XA, the vendor extensions, or a JMS 2.0 context.
 * All tests share that one broker, so each uses its own destination names, and where a client ID
 * is set it is unique to the test. This keeps messages and subscriptions from one test out of
 * another.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.sonicmq.j2ee.jmsra.impl.ConnectionTracking;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSContext;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.XAConnectionFactory;
import javax.jms.XASession;

import org.junit.Test;

/**
 * The adapter used as a library: managed connection factories with no container, through
 * createConnectionFactory() and the non-managed connection manager.
 */
public class NonManagedFactoryTest extends BrokerTestSupport
{
    /**
     * Opens a consumer, waits up to timeout milliseconds for one message, and returns its text, or
     * null if nothing arrived in time; the XA test relies on that null. The consumer is closed
     * before returning, so it does not stay on the destination and compete with later consumers
     * for messages.
     */
    private static String receiveText(Session session, Destination destination, long timeout) throws Exception
    {
        MessageConsumer consumer = session.createConsumer(destination);
        TextMessage message = (TextMessage) consumer.receive(timeout);
        consumer.close();
        return message == null ? null : message.getText();
    }

    /**
     * A minimal Xid for driving the XA resource by hand. The format id is always 1 and the branch
     * qualifier is always {1}, so two Xids differ only in their global transaction id.
     */
    static class TestXid implements javax.transaction.xa.Xid
    {
        private final byte[] m_id;

        TestXid(int id)
        {
            // The first byte is the caller's index and the second is the low eight bits of
            // System.nanoTime(). Two Xids with the same index therefore usually differ, but can
            // still coincide.
            m_id = new byte[] { (byte) id, (byte) System.nanoTime() };
        }

        public int getFormatId()
        {
            return 1;
        }

        public byte[] getGlobalTransactionId()
        {
            return m_id;
        }

        public byte[] getBranchQualifier()
        {
            return new byte[] { 1 };
        }
    }

    @Test
    public void plainFactorySendsReceivesBrowsesAndUsesTemporaryQueues() throws Exception
    {
        ConnectionFactory cf = (ConnectionFactory) connectionFactory(new SonicManagedConnectionFactory());
        Connection connection = cf.createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Queue queue = session.createQueue("nonmanaged.plain");
        session.createProducer(queue).send(session.createTextMessage("one"));

        // Browsing reports the message without consuming it, so the receive on the next line must
        // still get "one".
        assertTrue(session.createBrowser(queue).getEnumeration().hasMoreElements());
        assertEquals("one", receiveText(session, queue, 5000));

        // The temporary queue belongs to this connection, and the same session both sends to it
        // and reads from it.
        Queue temporary = session.createTemporaryQueue();
        session.createProducer(temporary).send(session.createTextMessage("two"));
        assertEquals("two", receiveText(session, temporary, 5000));
        connection.close();
    }

    @Test
    public void closingTheSessionHandsItBackAndClosingTheConnectionReleasesIt() throws Exception
    {
        SonicManagedConnectionFactory mcf = new SonicManagedConnectionFactory();
        mcf.setClientID("nonmanaged-close");
        Connection connection = ((ConnectionFactory) connectionFactory(mcf)).createConnection();
        // The cast assumes the factory hands out JMSConnectionAdapter instances; the tracking
        // object lets the test count the sessions the connection currently holds.
        ConnectionTracking tracking = ((JMSConnectionAdapter) connection).getConnectionTracking();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Creating one session adds exactly one child to the tracking. Closing it must bring the
        // count back to 0 before the connection itself is closed.
        assertEquals(1, tracking.getChildCount());
        session.close();
        assertEquals(0, tracking.getChildCount());

        connection.close();
        assertTrue(tracking.isClosed());
    }

    @Test
    public void durableSubscriberKeepsMessagesWhileAway() throws Exception
    {
        SonicManagedConnectionFactory mcf = new SonicManagedConnectionFactory();
        mcf.setClientID("nonmanaged-durable");
        Connection connection = ((ConnectionFactory) connectionFactory(mcf)).createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Topic topic = session.createTopic("nonmanaged.durable");
        // Creating and closing the subscriber registers durable subscription "sub" under the
        // client ID set above, with no active consumer. The message sent next is therefore
        // published while the subscriber is away.
        session.createDurableSubscriber(topic, "sub").close();

        session.createProducer(topic).send(session.createTextMessage("kept"));
        TopicSubscriber subscriber = session.createDurableSubscriber(topic, "sub");
        assertEquals("kept", ((TextMessage) subscriber.receive(5000)).getText());
        // JMS only allows unsubscribe once the durable subscription has no open subscriber, so the
        // subscriber is closed first.
        subscriber.close();
        session.unsubscribe("sub");
        connection.close();
    }

    @Test
    public void queueAndTopicFactoriesHandOutTypedConnections() throws Exception
    {
        QueueConnection qc = ((QueueConnectionFactory) connectionFactory(new SonicManagedQueueConnectionFactory())).createQueueConnection();
        qc.start();
        QueueSession qs = qc.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        Queue queue = qs.createQueue("nonmanaged.typed");
        qs.createSender(queue).send(qs.createTextMessage("queued"));
        assertEquals("queued", ((TextMessage) qs.createReceiver(queue).receive(5000)).getText());
        qc.close();

        TopicConnection tc = ((TopicConnectionFactory) connectionFactory(new SonicManagedTopicConnectionFactory())).createTopicConnection();
        tc.start();
        TopicSession ts = tc.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        Topic topic = ts.createTopic("nonmanaged.typed");
        // The topic subscriber is created before publishing because a non-durable subscriber only
        // gets messages published while it exists.
        TopicSubscriber subscriber = ts.createSubscriber(topic);
        ts.createPublisher(topic).publish(ts.createTextMessage("published"));
        assertEquals("published", ((TextMessage) subscriber.receive(5000)).getText());
        tc.close();
    }

    @Test
    public void xaFactoriesGiveXASessionsWhoseWorkAwaitsTheTransaction() throws Exception
    {
        // The loop runs the same check for each of the three XA factory kinds. The reader uses a
        // separate non-XA connection, so it only sees what the transaction has committed.
        SonicManagedConnectionFactory[] factories = {
            new SonicManagedXAConnectionFactory(), new SonicManagedXAQueueConnectionFactory(), new SonicManagedXATopicConnectionFactory() };
        Connection readerConnection = ((ConnectionFactory) connectionFactory(new SonicManagedConnectionFactory())).createConnection();
        readerConnection.start();
        Session reader = readerConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        for (int i = 0; i < factories.length; i++)
        {
            Connection connection = ((XAConnectionFactory) connectionFactory(factories[i])).createXAConnection();
            connection.start();
            XASession xaSession = ((javax.jms.XAConnection) connection).createXASession();
            Session session = xaSession.getSession();
            // Each iteration uses its own queue, so a message left over from an earlier factory
            // cannot satisfy a later assertion.
            Queue queue = session.createQueue("nonmanaged.xa." + i);
            javax.transaction.xa.Xid xid = new TestXid(i);
            xaSession.getXAResource().start(xid, javax.transaction.xa.XAResource.TMNOFLAGS);
            session.createProducer(queue).send(session.createTextMessage("xa"));
            xaSession.getXAResource().end(xid, javax.transaction.xa.XAResource.TMSUCCESS);

            // A null after the 500 ms wait shows that the send made between start and end is held
            // back until the transaction commits.
            assertNull(receiveText(reader, queue, 500));
            // Passing true asks for a one-phase commit, so no prepare call is needed before it.
            xaSession.getXAResource().commit(xid, true);
            assertEquals("xa", receiveText(reader, queue, 5000));
            connection.close();
        }
        readerConnection.close();
    }

    @Test
    public void vendorExtrasPassThroughTheAdapters() throws Exception
    {
        Connection connection = ((ConnectionFactory) connectionFactory(new SonicManagedConnectionFactory())).createConnection();
        connection.start();
        // These casts succeed only if the adapter's sessions and consumers implement the vendor
        // interfaces; the prefetch count set through them must read back as 3.
        progress.message.jclient.Session session = (progress.message.jclient.Session) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Queue queue = session.createQueue("nonmanaged.extras");
        progress.message.jclient.MessageConsumer consumer = (progress.message.jclient.MessageConsumer) session.createConsumer(queue);
        consumer.setPrefetchCount(3);
        assertEquals(3, consumer.getPrefetchCount());

        session.createProducer(queue).send(session.createXMLMessage("<order/>"));
        // The XML message is read back as a TextMessage, so the test expects XML messages to be
        // text messages carrying the given string.
        assertEquals("<order/>", ((TextMessage) consumer.receive(5000)).getText());
        session.createProducer(queue).send(session.createMultipartMessage());
        // The multipart message is only checked for arrival, not for content.
        assertNotNull(consumer.receive(5000));
        connection.close();
    }

    @Test
    public void contextSendsAndReceives() throws Exception
    {
        ConnectionFactory cf = (ConnectionFactory) connectionFactory(new SonicManagedConnectionFactory());
        JMSContext context = cf.createContext();
        Queue queue = context.createQueue("nonmanaged.context");
        context.createProducer().send(queue, "hello");
        // receiveBody waits up to 5000 ms and returns the String body directly. Closing the
        // context on the next line also closes the connection it created.
        assertEquals("hello", context.createConsumer(queue).receiveBody(String.class, 5000));
        context.close();
    }
}
