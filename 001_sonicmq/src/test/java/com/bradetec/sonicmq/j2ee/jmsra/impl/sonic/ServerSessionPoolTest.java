package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Connection;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.broker.StubBroker;

/**
 * The WebLogic build's server session pool, driven by the resource adapter as a host drives it:
 * a work manager runs the server sessions and an endpoint factory hands out the listeners.
 */
public class ServerSessionPoolTest
{
    private BrokerService m_broker;
    private ExecutorService m_threads = Executors.newCachedThreadPool();
    private SonicResourceAdapter m_ra = new SonicResourceAdapter();
    private SonicActivationSpec m_spec = new SonicActivationSpec();
    private AtomicInteger m_created = new AtomicInteger();
    private AtomicInteger m_released = new AtomicInteger();
    private BlockingQueue m_delivered = new LinkedBlockingQueue();
    private CountDownLatch m_inUse = new CountDownLatch(1);
    private CountDownLatch m_finish = new CountDownLatch(1);

    /**
     * A proxy whose Object methods answer by identity, and whose other calls go to the handler.
     */
    private static Object proxy(Class[] types, InvocationHandler handler)
    {
        return Proxy.newProxyInstance(ServerSessionPoolTest.class.getClassLoader(), types, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "toString":
                    return types[0].getSimpleName();
                case "hashCode":
                    return Integer.valueOf(System.identityHashCode(proxy));
                case "equals":
                    return Boolean.valueOf(proxy == args[0]);
                default:
                    return handler.invoke(proxy, method, args);
            }
        });
    }

    private MessageEndpointFactory m_endpoints = (MessageEndpointFactory) proxy(new Class[] { MessageEndpointFactory.class }, (factory, method, args) -> {
            if (method.getName().equals("isDeliveryTransacted"))
            {
                return Boolean.FALSE;
            }
            m_created.incrementAndGet();
            return proxy(new Class[] { MessageEndpoint.class, MessageListener.class }, (endpoint, call, callArgs) -> {
                    if (call.getName().equals("release"))
                    {
                        m_released.incrementAndGet();
                    }
                    else if (call.getName().equals("onMessage"))
                    {
                        deliver(((TextMessage) callArgs[0]).getText());
                    }
                    return null;
                });
        });

    private void deliver(String text) throws Exception
    {
        if (text.equals("fail"))
        {
            throw new IllegalStateException("delivery failed");
        }
        if (text.equals("hold"))
        {
            m_inUse.countDown();
            m_finish.await(10, TimeUnit.SECONDS);
        }
        m_delivered.add(text);
    }

    @Before
    public void activate() throws Exception
    {
        m_broker = StubBroker.start(0);
        final WorkManager workManager = (WorkManager) proxy(new Class[] { WorkManager.class }, (manager, method, args) -> {
                Work work = (Work) args[0];
                WorkListener listener = args.length > 3 ? (WorkListener) args[3] : null;
                m_threads.execute(() -> {
                    work.run();
                    if (listener != null)
                    {
                        listener.workCompleted(new WorkEvent(manager, WorkEvent.WORK_COMPLETED, work, null));
                    }
                });
                return null;
            });
        m_ra.start((BootstrapContext) proxy(new Class[] { BootstrapContext.class }, (context, method, args) -> workManager));

        m_spec.setDestination("pool.queue");
        m_spec.setDestinationType("javax.jms.Queue");
        m_spec.setConnectionURLs(StubBroker.url(m_broker));
        m_spec.setMinSessions("1");
        m_spec.setMaxSessions("1");
        m_ra.endpointActivation(m_endpoints, m_spec);
    }

    @After
    public void stopBroker()
    {
        m_threads.shutdownNow();
        StubBroker.stop(m_broker);
    }

    private void send(String text) throws Exception
    {
        Connection connection = new ActiveMQConnectionFactory(StubBroker.url(m_broker)).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createProducer(session.createQueue("pool.queue")).send(session.createTextMessage(text));
        connection.close();
    }

    @Test
    public void aFailedDeliveryRetiresItsSessionAndANewOneTakesItsPlace() throws Exception
    {
        send("fail");
        send("after");
        assertEquals("after", m_delivered.poll(10, TimeUnit.SECONDS));
        assertEquals(2, m_created.get());
        assertEquals(1, m_released.get());
        m_ra.endpointDeactivation(m_endpoints, m_spec);
    }

    @Test
    public void deactivationWaitsForTheSessionInUse() throws Exception
    {
        send("hold");
        assertTrue(m_inUse.await(10, TimeUnit.SECONDS));
        Thread deactivation = new Thread(() -> m_ra.endpointDeactivation(m_endpoints, m_spec));
        deactivation.start();
        deactivation.join(1000);
        assertTrue(deactivation.isAlive());

        m_finish.countDown();
        deactivation.join(10000);
        assertFalse(deactivation.isAlive());
        assertEquals("hold", m_delivered.poll());
        assertEquals(1, m_released.get());
    }
}
