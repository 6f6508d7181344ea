// Stand-in for the broker's client library, handing the work to ActiveMQ: builds the ActiveMQ connection factory behind each vendor factory.
package stubs.client;

import java.util.ArrayList;
import java.util.List;
import javax.jms.JMSException;
import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;
import progress.message.jclient.ConnectionFactory;

/**
 * Turns the settings of a vendor factory into an ActiveMQ factory and connection.
 * Applied to ActiveMQ: broker/connection URLs, user and password, client ID, connect ID (connection id prefix),
 * prefetch count, ping interval (seconds, as the wire format's inactivity duration), socket connect timeout,
 * socket buffer sizes, compression, fault tolerance (failover), load balancing (failover randomize), fault
 * tolerant reconnect timeout (failover timeout) and max delivery count (redelivery policy). Others are only kept.
 */
public final class Factories {
    public static final int DEFAULT_PORT = 2506;

    private Factories() {
    }

    public static javax.jms.Connection connect(ConnectionFactory f, String user, String password, boolean xa)
            throws JMSException {
        List<String> urls = urls(f);
        boolean faultTolerant = Boolean.TRUE.equals(f.getFaultTolerant());
        List<String> targets = new ArrayList<>();
        if (faultTolerant) {
            String failover = "failover:(" + String.join(",", urls) + ")?randomize="
                    + Boolean.TRUE.equals(f.getLoadBalancingBoolean());
            Integer minutes = f.getFaultTolerantReconnectTimeout();
            if (minutes != null && minutes > 0) failover += "&timeout=" + minutes * 60_000L;
            targets.add(failover);
        } else {
            targets.addAll(urls); // tried in turn, the first that answers wins
        }
        JMSException last = null;
        for (String url : targets) {
            try {
                return factory(f, url, urls, xa).createConnection(user, password);
            } catch (JMSException e) {
                last = e;
            }
        }
        throw last;
    }

    private static Amq factory(ConnectionFactory f, String url, List<String> urls, boolean xa) {
        Amq amq = new Amq(f, urls.toArray(new String[0]), xa);
        amq.setBrokerURL(url);
        if (notEmpty(f.getClientID())) amq.setClientID(f.getClientID());
        if (notEmpty(f.getConnectID())) amq.setConnectionIDPrefix(f.getConnectID());
        if (f.getPrefetchCountInteger() != null) amq.getPrefetchPolicy().setAll(f.getPrefetchCountInteger());
        if (f.getEnableCompressionBoolean() != null) amq.setUseCompression(f.getEnableCompressionBoolean());
        Integer max = f.getMaxDeliveryCount();
        if (max != null && max > 0) amq.getRedeliveryPolicy().setMaximumRedeliveries(max);
        return amq;
    }

    /** The ActiveMQ URLs for the factory: connection URLs first, then the broker URL, else localhost. */
    static List<String> urls(ConnectionFactory f) {
        String spec = notEmpty(f.getConnectionURLs()) ? f.getConnectionURLs()
                : notEmpty(f.getBrokerURL()) ? f.getBrokerURL() : "localhost";
        List<String> urls = new ArrayList<>();
        for (String one : spec.split(",")) {
            if (!one.trim().isEmpty()) urls.add(withOptions(f, toActiveMQ(one.trim())));
        }
        return urls;
    }

    /** "host", "host:port", "tcp://host[:port]" become tcp URLs (port 2506 by default); other ActiveMQ URLs pass. */
    static String toActiveMQ(String url) {
        int scheme = url.indexOf("://");
        if (scheme < 0) return "tcp://" + url + (url.contains(":") ? "" : ":" + DEFAULT_PORT);
        String rest = url.substring(scheme + 3);
        int end = rest.replaceAll("[/?].*", "").length();
        boolean socket = url.matches("(?i)(tcp|ssl|nio|nio\\+ssl)://.*");
        return socket && !rest.substring(0, end).contains(":")
                ? url.substring(0, scheme + 3) + rest.substring(0, end) + ":" + DEFAULT_PORT + rest.substring(end) : url;
    }

    private static String withOptions(ConnectionFactory f, String url) {
        if (!url.matches("(?i)(tcp|ssl|nio|nio\\+ssl)://.*")) return url;
        StringBuilder b = new StringBuilder(url);
        Long ping = f.getPingIntervalLong();
        if (ping != null && ping > 0) option(b, "wireFormat.maxInactivityDuration", ping * 3000); // keep-alive each ping
        option(b, "connectionTimeout", f.getSocketConnectTimeout());
        option(b, "socket.sendBufferSize", f.getInitialSendBufferSize());
        option(b, "socket.receiveBufferSize", f.getInitialRcvBufferSize());
        option(b, "daemon", Boolean.TRUE); // a client library's reader threads do not keep its process alive
        return b.toString();
    }

    private static void option(StringBuilder url, String key, Object value) {
        if (value == null || url.indexOf(key + "=") >= 0) return;
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
    }

    static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** ActiveMQ factory whose connections are the stand-in's connection classes. */
    static final class Amq extends ActiveMQConnectionFactory {
        private final ConnectionFactory settings;
        private final String[] urls;
        private final boolean xa;

        Amq(ConnectionFactory settings, String[] urls, boolean xa) {
            this.settings = settings;
            this.urls = urls;
            this.xa = xa;
        }

        @Override
        protected ActiveMQConnection createActiveMQConnection(Transport transport, JMSStatsImpl stats) throws Exception {
            ConnectionSupport.State state = new ConnectionSupport.State(settings, urls);
            ActiveMQConnection c = xa
                    ? new StubXAConnection(transport, getClientIdGenerator(), getConnectionIdGenerator(), stats, state)
                    : new StubConnection(transport, getClientIdGenerator(), getConnectionIdGenerator(), stats, state);
            c.addTransportListener(state);
            return c;
        }
    }
}
