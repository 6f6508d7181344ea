// Stand-in for the broker: an ActiveMQ 5.18.6 broker where the client library expects the broker.
package stubs.broker;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.apache.activemq.broker.BrokerService;

/**
 * Starts an ActiveMQ broker on tcp://localhost:2506 (or the port given as the first argument) and runs
 * until the process is stopped. Messages are kept in memory; durable subscriptions last while it runs.
 */
public final class StubBroker {
    public static final int DEFAULT_PORT = 2506;

    private StubBroker() {
    }

    public static void main(String[] args) throws Exception {
        BrokerService broker = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(broker), "broker-shutdown"));
        System.out.println("Broker listening on " + url(broker));
        broker.waitUntilStopped();
    }

    /** Starts a broker on the loopback port given, or on a free one if the port is 0, and returns it. */
    public static BrokerService start(int port) throws Exception {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            }
        }
        BrokerService broker = new BrokerService();
        broker.setBrokerName("stub-broker-" + port);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setAdvisorySupport(true);
        broker.setUseShutdownHook(false);
        broker.addConnector("tcp://localhost:" + port);
        broker.start();
        broker.waitUntilStarted();
        return broker;
    }

    /** The client URL of a broker started here. */
    public static String url(BrokerService broker) throws Exception {
        return broker.getTransportConnectors().get(0).getPublishableConnectString();
    }

    public static void stop(BrokerService broker) {
        try {
            broker.stop();
            broker.waitUntilStopped();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
