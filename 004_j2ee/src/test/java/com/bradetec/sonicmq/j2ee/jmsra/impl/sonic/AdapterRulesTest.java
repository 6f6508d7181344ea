/*
 * Exercises outbound connection factories against the broker at s_url. Each test builds a managed
 * connection factory and takes handles from it, directly or through a PoolingConnectionManager.
 * Physical sharing is checked through getConnectionTracking, getWrappedSession and
 * JMSConnectionPool counts. Some tests reach below the handles: one feeds a recording proxy in
 * place of a native connection, one stops a broker of its own, and one builds a managed connection
 * by hand.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.sonicmq.j2ee.jmsra.impl.IJMSXAResource;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JCAGlobalProperties;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionPool;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionRequestInfo;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConstants;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.IllegalStateException;
import javax.jms.JMSRuntimeException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XAConnectionFactory;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.Test;

/**
 * The rules outbound messaging rests on: connection and session pooling, request matching, factory
 * equality, the ping interval, session modes, stopped and closed handles, XA ownership and the
 * destruction of a managed connection.
 */
public class AdapterRulesTest extends BrokerTestSupport
{
    /**
     * Each test passes its own client ID: factories with equal kind and properties share physical
     * connections, so tests would otherwise pick up each other's pooled connections.
     */
    private static SonicManagedConnectionFactory managedFactory(String clientId)
    {
        SonicManagedConnectionFactory mcf = new SonicManagedConnectionFactory();
        mcf.setConnectionURLs(s_url);
        mcf.setClientID(clientId);
        return mcf;
    }

    @Test
    public void aPhysicalConnectionIsSharedUpToTheReferenceLimit() throws Exception
    {
        SonicManagedConnectionFactory mcf = managedFactory("rules-references");
        // With a limit of 2, the first two handles share one tracking object and the third needs
        // another.
        mcf.setJCAJMSMaxReferencesPerConnection(Integer.valueOf(2));
        try
        {
            ConnectionFactory cf = (ConnectionFactory) mcf.createConnectionFactory();
            JMSConnectionAdapter first = (JMSConnectionAdapter) cf.createConnection();
            JMSConnectionAdapter second = (JMSConnectionAdapter) cf.createConnection();
            JMSConnectionAdapter third = (JMSConnectionAdapter) cf.createConnection();
            assertSame(first.getConnectionTracking(), second.getConnectionTracking());
            assertNotSame(first.getConnectionTracking(), third.getConnectionTracking());

            // A closed handle frees its place: the next one needs no new physical connection.
            first.close();
            // Closing first leaves one reference on its tracking object, below the limit, so the
            // next handle joins an existing physical connection and the pool count stays the same.
            int connections = JMSConnectionPool.getConnectionCount();
            cf.createConnection();
            assertEquals(connections, JMSConnectionPool.getConnectionCount());
        }
        finally
        {
            // Runs whether or not the assertions pass, putting the global
            // references-per-connection setting back at 10 for later tests.
            JCAGlobalProperties.setReferencesPerConnection(10);
        }
    }

    @Test
    public void factoriesShareConnectionsOnlyWhenKindAndPropertiesMatch() throws Exception
    {
        // Two separately built factories with the same URL and client ID give handles on one
        // tracking object, and they compare equal.
        JMSConnectionAdapter one = (JMSConnectionAdapter) ((ConnectionFactory) managedFactory("rules-equal").createConnectionFactory()).createConnection();
        JMSConnectionAdapter same = (JMSConnectionAdapter) ((ConnectionFactory) managedFactory("rules-equal").createConnectionFactory()).createConnection();
        assertSame(one.getConnectionTracking(), same.getConnectionTracking());
        assertEquals(managedFactory("rules-equal"), managedFactory("rules-equal"));

        SonicManagedConnectionFactory prefetch = managedFactory("rules-equal");
        // A change to the prefetch count alone gives a separate physical connection and breaks
        // equality.
        prefetch.setPrefetchCount(Integer.valueOf(7));
        JMSConnectionAdapter other = (JMSConnectionAdapter) ((ConnectionFactory) prefetch.createConnectionFactory()).createConnection();
        assertNotSame(one.getConnectionTracking(), other.getConnectionTracking());
        assertFalse(managedFactory("rules-equal").equals(prefetch));

        // The queue subclass differs from the base factory only in kind, and still does not
        // compare equal.
        SonicManagedConnectionFactory queueKind = new SonicManagedQueueConnectionFactory();
        queueKind.setConnectionURLs(s_url);
        queueKind.setClientID("rules-equal");
        assertFalse(managedFactory("rules-equal").equals(queueKind));
    }

    @Test
    public void pooledSessionsAreReusedForMatchingRequestsOnly() throws Exception
    {
        PoolingConnectionManager cm = new PoolingConnectionManager();
        Connection connection = ((ConnectionFactory) managedFactory("rules-pool").createConnectionFactory(cm)).createConnection();
        JMSSessionAdapter auto = (JMSSessionAdapter) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Session physical = auto.getWrappedSession();
        auto.close();

        // The manager's m_created counter shows whether a request was served from the pool: it
        // stays at 1 when the closed AUTO_ACKNOWLEDGE session comes back, and reaches 2 for the
        // CLIENT_ACKNOWLEDGE request.
        JMSSessionAdapter again = (JMSSessionAdapter) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        assertSame(physical, again.getWrappedSession());
        assertEquals(1, cm.m_created);

        // A different acknowledge mode does not match the pooled session, so a new physical
        // session is made and carries the requested mode.
        JMSSessionAdapter client = (JMSSessionAdapter) connection.createSession(false, Session.CLIENT_ACKNOWLEDGE);
        assertNotSame(physical, client.getWrappedSession());
        assertEquals(Session.CLIENT_ACKNOWLEDGE, client.getAcknowledgeMode());
        assertEquals(2, cm.m_created);
        connection.close();
    }

    @Test
    public void unpooledSessionsAreDestroyedOnClose() throws Exception
    {
        PoolingConnectionManager cm = new PoolingConnectionManager();
        SonicManagedConnectionFactory mcf = managedFactory("rules-nopool");
        // With session pooling off, closing a session handle destroys its managed connection, and
        // nothing reaches the manager's free list.
        mcf.setJCAJMSPoolSessions(Boolean.FALSE);
        Connection connection = ((ConnectionFactory) mcf.createConnectionFactory(cm)).createConnection();
        JMSSessionAdapter first = (JMSSessionAdapter) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Session physical = first.getWrappedSession();
        first.close();
        assertTrue(first.getManagedConnection().isDestroyed());
        assertTrue(cm.m_free.isEmpty());

        JMSSessionAdapter second = (JMSSessionAdapter) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        assertNotSame(physical, second.getWrappedSession());
        connection.close();
    }

    @Test
    public void aFailedConnectionLeavesThePoolAndTellsItsListeners() throws Exception
    {
        // This test uses a broker of its own, so stopping it leaves the broker at s_url running
        // for the other tests.
        org.apache.activemq.broker.BrokerService broker = stubs.broker.StubBroker.start(0);
        SonicManagedConnectionFactory mcf = new SonicManagedConnectionFactory();
        mcf.setConnectionURLs(stubs.broker.StubBroker.url(broker));
        SonicConnectionAdapter connection = (SonicConnectionAdapter) ((ConnectionFactory) mcf.createConnectionFactory()).createConnection();
        final java.util.concurrent.BlockingQueue states = new java.util.concurrent.LinkedBlockingQueue();
        // Records each state the connection reports; the test expects the value 3 once the broker
        // is gone.
        connection.setConnectionStateChangeListener(state -> states.add(Integer.valueOf(state)));
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

        stubs.broker.StubBroker.stop(broker);
        // poll returns null after ten seconds without a state, which fails the equality.
        assertEquals(Integer.valueOf(3), states.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        // The failed physical connection's tracking is closed, and a session made on it rejects
        // further use with IllegalStateException.
        assertTrue(connection.getConnectionTracking().isClosed());
        try
        {
            session.createTextMessage();
            fail("session of a failed connection used");
        }
        catch (IllegalStateException expected)
        {
        }
    }

    @Test
    public void onlyASmallerPingIntervalReachesTheConnection() throws Exception
    {
        final List applied = new ArrayList();
        // A proxy implementing both connection interfaces stands in for the native connection and
        // records each setPingInterval argument.
        progress.message.jclient.Connection recording = (progress.message.jclient.Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { progress.message.jclient.Connection.class, progress.message.jimpl.Connection.class },
            (proxy, method, args) -> {
                if (method.getName().equals("setPingInterval"))
                {
                    applied.add(args[0]);
                }
                // Boolean methods need a non-null answer, since a proxy returning null for a
                // primitive return type throws NullPointerException.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        SonicConnectionTracking tracking = new SonicConnectionTracking("ping", recording, null, null);
        SonicConnectionAdapter adapter = new SonicConnectionAdapter(tracking, recording, null, new SonicManagedConnectionFactory());
        // Trace: 60 is applied as the first value, 90 is larger and dropped, and 30 is below 60
        // and applied, giving [60, 30].
        adapter.setPingInterval(60);
        adapter.setPingInterval(90);
        adapter.setPingInterval(30);
        assertEquals(Arrays.asList(Long.valueOf(60), Long.valueOf(30)), applied);

        applied.clear();
        // With an initial interval of 30 on the tracking object, an equal 30 is dropped and only
        // 20 gets through.
        tracking.setInitialPingInterval(30);
        adapter.setPingInterval(30);
        adapter.setPingInterval(20);
        assertEquals(Arrays.asList(Long.valueOf(20)), applied);
    }

    @Test
    public void anInvalidSessionModeTakesNoConnection() throws Exception
    {
        ConnectionFactory cf = (ConnectionFactory) managedFactory("rules-mode").createConnectionFactory();
        int connections = JMSConnectionPool.getConnectionCount();
        try
        {
            // Mode 99 is no session mode; the request must fail before a physical connection is
            // taken, so the pool count does not change.
            cf.createContext(99);
            fail("mode 99 accepted");
        }
        catch (JMSRuntimeException expected)
        {
            assertEquals(connections, JMSConnectionPool.getConnectionCount());
        }
    }

    @Test
    public void aStoppedHandleDeliversNothingUntilStartedAgain() throws Exception
    {
        Connection connection = ((ConnectionFactory) managedFactory("rules-stop").createConnectionFactory()).createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Queue queue = session.createQueue("rules.stop");
        MessageConsumer consumer = session.createConsumer(queue);
        connection.stop();
        // The producer still sends while the connection is stopped; only delivery to the consumer
        // is held back.
        session.createProducer(queue).send(session.createTextMessage("held"));
        // Half a second of silence shows the stopped handle delivers nothing; after start, the
        // held message arrives within five seconds.
        assertNull(consumer.receive(500));

        connection.start();
        assertEquals("held", ((javax.jms.TextMessage) consumer.receive(5000)).getText());
        connection.close();
    }

    @Test
    public void aFailedCommitStillEndsTheSessionsTransaction() throws Exception
    {
        SonicManagedConnectionFactory mcf = new SonicManagedXAConnectionFactory();
        mcf.setConnectionURLs(s_url);
        // The XA factory with a pooling manager gives a session whose managed connection exposes
        // the adapter's own XA resource.
        XAConnection connection = ((XAConnectionFactory) mcf.createConnectionFactory(new PoolingConnectionManager())).createXAConnection();
        JMSSessionAdapter session = (JMSSessionAdapter) connection.createXASession();
        IJMSXAResource resource = (IJMSXAResource) session.getManagedConnection().getXAResource();
        Xid xid = new NonManagedFactoryTest.TestXid(9);
        // The branch is started and ended without prepare, so the two-phase commit below must fail
        // with XAException.
        resource.start(xid, XAResource.TMNOFLAGS);
        resource.end(xid, XAResource.TMSUCCESS);
        try
        {
            resource.commit(xid, false);
            fail("two-phase commit of an unprepared transaction");
        }
        catch (XAException expected)
        {
        }
        // Still in the transaction, the next transaction's start would wait for good.
        assertFalse(resource.isInTransaction());
        connection.close();
    }

    @Test
    public void aManagedConnectionDestroyedBeforeItsFirstHandleHasNoSessionToClose() throws Exception
    {
        SonicManagedConnectionFactory mcf = managedFactory("rules-destroy");
        JMSConnectionAdapter connection = (JMSConnectionAdapter) ((ConnectionFactory) mcf.createConnectionFactory(new PoolingConnectionManager())).createConnection();
        // The request info ties the new managed connection to this handle's connection and ID, as
        // a session request made through the handle would.
        JMSConnectionRequestInfo cri = new JMSConnectionRequestInfo(false, false, Session.AUTO_ACKNOWLEDGE, connection,
            connection.getConnectionID(), JMSConstants.JMS_UNIFIED, true, false);
        JMSSessionManagedConnection mc = (JMSSessionManagedConnection) mcf.createManagedConnection(null, cri);
        // Destroying it before any session handle exists must not fail, and closing the connection
        // handle afterwards still closes its tracking.
        mc.destroy();
        assertTrue(mc.isDestroyed());
        connection.close();
        assertTrue(connection.getConnectionTracking().isClosed());
    }

    @Test
    public void closedHandlesRejectFurtherUse() throws Exception
    {
        Connection connection = ((ConnectionFactory) managedFactory("rules-closed").createConnectionFactory()).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Once closed, a session rejects message creation and a connection rejects session
        // creation, both with IllegalStateException.
        session.close();
        try
        {
            session.createTextMessage();
            fail("closed session used");
        }
        catch (IllegalStateException expected)
        {
        }
        connection.close();
        try
        {
            connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            fail("closed connection used");
        }
        catch (IllegalStateException expected)
        {
        }
    }
}
