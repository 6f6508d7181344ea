/*
 * Runs an inbound activation through ActivationHarness while its connection factory or broker is
 * unavailable at first. One test makes the JNDI lookup fail until a factory is bound, then expects
 * delivery. The other deactivates during the retry wait, then starts a broker on the awaited port
 * and expects no client there.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Test;

import stubs.broker.StubBroker;

/**
 * Activation retry: what is missing at the first attempt is found on a later one, and a stopped
 * activation is not set up again.
 */
public class ActivationRetryTest
{
    /**
     * The naming service the adapter's InitialContext reaches in these tests: it finds what a test
     * binds, and counts the lookups.
     */
    public static class Naming implements InitialContextFactory
    {
        /**
         * These fields are static because InitialContext creates this factory itself, by class
         * name, through its no-argument constructor.
         */
        static final Map s_bound = new ConcurrentHashMap();
        static final AtomicInteger s_lookups = new AtomicInteger();

        public Context getInitialContext(Hashtable environment)
        {
            return (Context) Proxy.newProxyInstance(Naming.class.getClassLoader(), new Class[] { Context.class }, (proxy, method, args) -> {
                if (method.getName().equals("close"))
                {
                    return null;
                }
                // Every call but close counts as a lookup and resolves its first argument as a
                // name; an unbound name, or a call without arguments, throws
                // NameNotFoundException.
                s_lookups.incrementAndGet();
                Object bound = args == null ? null : s_bound.get(String.valueOf(args[0]));
                if (bound == null)
                {
                    throw new NameNotFoundException(args == null ? method.getName() : String.valueOf(args[0]));
                }
                return bound;
            });
        }
    }

    private final BlockingQueue m_delivered = new LinkedBlockingQueue();
    private final ActivationHarness m_harness;

    public ActivationRetryTest() throws Exception
    {
        m_harness = new ActivationHarness(text -> m_delivered.add(text));
        m_harness.m_spec.setActivationRetryInterval("1");
    }

    @After
    public void stop()
    {
        m_harness.deactivate();
        m_harness.stop();
        // Clearing the property keeps later tests' InitialContext from reaching Naming.
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    }

    @Test
    public void aFactoryBoundAfterTheFirstAttemptIsFoundOnRetry() throws Exception
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        m_harness.m_spec.setConnectionFactory("late/factory");
        m_harness.activate();
        long end = System.currentTimeMillis() + 10000;
        // Two lookups mean the first attempt failed and a retry has begun, so the binding below
        // comes after the first attempt; after ten seconds the test goes on regardless.
        while (Naming.s_lookups.get() < 2 && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        Naming.s_bound.put("late/factory", new progress.message.jclient.QueueConnectionFactory());

        m_harness.send("late");
        assertEquals("late", m_delivered.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aStopWhileTheRetryWaitsOpensNoConnection() throws Exception
    {
        int port;
        // Binding port 0 and closing the socket leaves a free port with nothing listening, so
        // connection attempts fail until the broker below starts.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = s.getLocalPort();
        }
        m_harness.m_spec.setConnectionURLs("tcp://localhost:" + port);
        m_harness.m_spec.setActivationRetryInterval("2");
        m_harness.activate();
        // Half a second lets the first attempt fail, so deactivate falls within the retry wait.
        Thread.sleep(500);
        m_harness.deactivate();

        BrokerService late = StubBroker.start(port);
        try
        {
            // Three seconds outlast the retry interval of 2, so a retry that ignored the stop
            // would have connected by the assertion.
            Thread.sleep(3000);
            assertEquals(0, late.getRegionBroker().getClients().length);
        }
        finally
        {
            StubBroker.stop(late);
        }
    }
}
