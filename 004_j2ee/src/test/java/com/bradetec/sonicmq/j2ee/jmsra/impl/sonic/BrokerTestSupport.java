package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.broker.StubBroker;

/**
 * Starts the broker stand-in on a free loopback port for a test class, and points managed
 * connection factories at it.
 */
public abstract class BrokerTestSupport
{
    protected static BrokerService s_broker;
    protected static String s_url;

    @BeforeClass
    public static void startBroker() throws Exception
    {
        s_broker = StubBroker.start(0);
        s_url = StubBroker.url(s_broker);
    }

    @AfterClass
    public static void stopBroker()
    {
        StubBroker.stop(s_broker);
    }

    /**
     * The connection factory of a managed factory set to this broker, used with no container.
     */
    protected static Object connectionFactory(SonicManagedConnectionFactory mcf) throws Exception
    {
        mcf.setConnectionURLs(s_url);
        return mcf.createConnectionFactory();
    }
}
