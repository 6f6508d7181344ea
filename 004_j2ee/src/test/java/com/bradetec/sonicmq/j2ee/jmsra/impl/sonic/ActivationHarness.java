package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

import stubs.broker.StubBroker;

/**
 * Drives the resource adapter's inbound side as a host does, with no container: a work manager runs
 * the work on its own threads and an endpoint factory hands out non-transacted listeners, which give
 * each text to the delivery given. A broker stand-in on a free port serves the queue.
 */
public class ActivationHarness
{
    public interface Delivery
    {
        /**
         * A checked exception thrown here reaches the adapter from onMessage wrapped in
         * UndeclaredThrowableException, since onMessage declares none.
         */
        void deliver(String text) throws Exception;
    }

    public final SonicActivationSpec m_spec = new SonicActivationSpec();
    /**
     * Count the endpoints the factory hands out and the release calls made on them, so tests can
     * compare the two.
     */
    public final AtomicInteger m_created = new AtomicInteger();
    public final AtomicInteger m_released = new AtomicInteger();

    private final BrokerService m_broker;
    private final ExecutorService m_threads = Executors.newCachedThreadPool();
    private final SonicResourceAdapter m_ra = new SonicResourceAdapter();
    private final MessageEndpointFactory m_endpoints;

    public ActivationHarness(final Delivery delivery) throws Exception
    {
        m_broker = StubBroker.start(0);
        // Any call other than isDeliveryTransacted is taken as createEndpoint, so each one adds to
        // m_created and returns a new endpoint.
        m_endpoints = (MessageEndpointFactory) proxy(MessageEndpointFactory.class, (factory, method, args) -> {
            if (method.getName().equals("isDeliveryTransacted"))
            {
                return Boolean.FALSE;
            }
            m_created.incrementAndGet();
            // One object implements both MessageEndpoint and MessageListener, so the adapter can
            // call onMessage and release on it; its other calls, such as beforeDelivery, return
            // null.
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { MessageEndpoint.class, MessageListener.class },
                (endpoint, call, callArgs) -> {
                    if (call.getName().equals("release"))
                    {
                        m_released.incrementAndGet();
                    }
                    else if (call.getName().equals("onMessage"))
                    {
                        // The cast assumes a TextMessage; any other message type fails with
                        // ClassCastException inside onMessage.
                        delivery.deliver(((TextMessage) callArgs[0]).getText());
                    }
                    return null;
                });
        });
        // Every WorkManager method hands the work to the pool and returns at once, so even doWork
        // does not block here.
        final WorkManager workManager = (WorkManager) proxy(WorkManager.class, (manager, method, args) -> {
            Work work = (Work) args[0];
            // Only the four-argument overloads carry a WorkListener, at index 3.
            WorkListener listener = args.length > 3 ? (WorkListener) args[3] : null;
            m_threads.execute(() -> {
                work.run();
                if (listener != null)
                {
                    // Completion is reported only after run returns normally.
                    listener.workCompleted(new WorkEvent(manager, WorkEvent.WORK_COMPLETED, work, null));
                }
            });
            return null;
        });
        m_ra.start((BootstrapContext) proxy(BootstrapContext.class, (context, method, args) -> workManager));

        m_spec.setDestination("harness.queue");
        m_spec.setDestinationType("javax.jms.Queue");
        m_spec.setConnectionURLs(StubBroker.url(m_broker));
    }

    /**
     * A proxy whose Object methods answer by identity, and whose other calls go to the handler.
     */
    private static Object proxy(Class type, InvocationHandler handler)
    {
        // Without this, Object methods would reach handlers that ignore the method name: the
        // bootstrap context's handler would answer toString or hashCode with the work manager and
        // fail with ClassCastException.
        return Proxy.newProxyInstance(ActivationHarness.class.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "toString":
                    return type.getSimpleName();
                case "hashCode":
                    return Integer.valueOf(System.identityHashCode(proxy));
                case "equals":
                    return Boolean.valueOf(proxy == args[0]);
                default:
                    return handler.invoke(proxy, method, args);
            }
        });
    }

    public void activate() throws Exception
    {
        m_ra.endpointActivation(m_endpoints, m_spec);
    }

    public void deactivate()
    {
        m_ra.endpointDeactivation(m_endpoints, m_spec);
    }

    public void send(String text) throws Exception
    {
        // A separate ActiveMQ client does the sending, so sending does not go through the adapter
        // under test.
        Connection connection = new ActiveMQConnectionFactory(StubBroker.url(m_broker)).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createProducer(session.createQueue("harness.queue")).send(session.createTextMessage(text));
        connection.close();
    }

    public void stop()
    {
        // Work still running is interrupted before the broker stops.
        m_threads.shutdownNow();
        StubBroker.stop(m_broker);
    }
}
