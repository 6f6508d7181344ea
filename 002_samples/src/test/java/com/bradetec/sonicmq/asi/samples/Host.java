package com.bradetec.sonicmq.asi.samples;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.openejb.server.admin.Stop;
import org.junit.rules.ExternalResource;

import stubs.broker.StubBroker;

/**
 * The host as a user runs it: OpenEJB's standalone server in its own process with the host settings
 * (host/conf), the adapter jar, the samples jar and the test beans (target/test-classes), its ports and
 * the adapter's broker URLs pointed at a broker stand-in on a free loopback port. The retry bean's
 * broker ({@link #retryPort}) is not started here.
 */
public class Host extends ExternalResource {
    static final long TIMEOUT = 30;

    final int retryPort = freePort();
    BrokerService broker;
    String url;
    private int ejbdPort;
    private int adminPort;
    private Process process;
    private final List<String> lines = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        broker = StubBroker.start(0);
        url = StubBroker.url(broker);
        ejbdPort = freePort();
        adminPort = freePort();
        Path conf = Paths.get("target", "host", "conf").toAbsolutePath();
        Files.createDirectories(conf);
        for (String file : new String[] {"system.properties", "log4j2.xml"}) {
            Files.copy(Paths.get("host", "conf", file), conf.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        String adapter = System.getProperty("adapter.jar");
        List<String> command = new ArrayList<>();
        Collections.addAll(command, Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dopenejb.home=" + conf.getParent(),
                "-Dadapter.deployment=new://Deployments?jar=" + adapter,
                "-Dopenejb.deployments.classpath.include=.*/(002_samples\\.jar|test-classes/).*",
                "-Dejbd.port=" + ejbdPort, "-Dadmin.port=" + adminPort,
                "-Dmdb.activation.connectionURLs=" + url,
                "-DSonicConnectionFactory.ConnectionURLs=" + url,
                "-DSonicQueueConnectionFactory.ConnectionURLs=" + url,
                "-DSonicTopicConnectionFactory.ConnectionURLs=" + url,
                "-DSonicXAConnectionFactory.ConnectionURLs=" + url,
                "-DSonicXAQueueConnectionFactory.ConnectionURLs=" + url,
                "-DSonicXATopicConnectionFactory.ConnectionURLs=" + url,
                "-DRuleRetryMDB.activation.connectionURLs=tcp://localhost:" + retryPort,
                "-DRuleDeadFactory.ConnectionURLs=tcp://localhost:" + freePort(),
                "-cp", String.join(File.pathSeparator, adapter, System.getProperty("samples.jar"), conf.toString(),
                        System.getProperty("java.class.path")),
                "org.apache.openejb.cli.Bootstrap", "start");
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(this::readOutput, "host-output");
        reader.setDaemon(true);
        reader.start();
        await("Ready!|could not be deployed|fatal error");
        if (seen("could not be deployed|fatal error")) {
            after();
            fail("the host did not deploy everything; see target/host/output.log");
        }
    }

    @Override
    protected void after() {
        stopCommand();
        try {
            if (!exits()) {
                process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            StubBroker.stop(broker);
        }
    }

    /** The host's own stop command (the stop command of the README, on this host's admin port). */
    void stopCommand() {
        Stop.stop("localhost", adminPort);
    }

    /** Whether the host process ends within the time the stop command is given. */
    boolean exits() throws InterruptedException {
        return process.waitFor(10, TimeUnit.SECONDS);
    }

    private void readOutput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter log = new PrintWriter(Files.newBufferedWriter(Paths.get("target", "host", "output.log")), true)) {
            for (String line; (line = in.readLine()) != null;) {
                lines.add(line);
                log.println(line);
            }
        } catch (Exception e) {
            // the host has gone
        }
    }

    /** Waits for a line of the host's output in which the pattern is found, and returns it. */
    String await(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT);
        for (int i = 0; System.nanoTime() < end; i = Math.max(i, 0)) {
            for (; i < lines.size(); i++) {
                if (pattern.matcher(lines.get(i)).find()) {
                    return lines.get(i);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no host output line matches " + regex + "; see target/host/output.log");
    }

    boolean seen(String regex) {
        return count(regex) > 0;
    }

    long count(String regex) {
        Pattern pattern = Pattern.compile(regex);
        return lines.stream().filter(line -> pattern.matcher(line).find()).count();
    }

    static void awaitTrue(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Runs the sample client against this host and returns what it printed. */
    String client(String text) throws Exception {
        Process client = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.naming.factory.initial=org.apache.openejb.client.RemoteInitialContextFactory",
                "-Djava.naming.provider.url=ejbd://127.0.0.1:" + ejbdPort,
                "-cp", System.getProperty("java.class.path"), SonicSampleSSBClient.class.getName(), "SonicQueueSSB", text)
                .redirectErrorStream(true).start();
        byte[] out = client.getInputStream().readAllBytes();
        client.waitFor();
        return new String(out, StandardCharsets.UTF_8);
    }

    /** Looks a remote bean up through the host's ejbd service. */
    Object lookup(String name) throws Exception {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        p.put(Context.PROVIDER_URL, "ejbd://127.0.0.1:" + ejbdPort);
        return new InitialContext(p).lookup(name);
    }

    /** Sends a text message straight to the broker at the URL; color, if not null, is a string property. */
    static void send(String url, Destination destination, String text, String color) throws Exception {
        Connection c = new ActiveMQConnectionFactory(url).createConnection();
        try {
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message m = s.createTextMessage(text);
            if (color != null) {
                m.setStringProperty("color", color);
            }
            s.createProducer(destination).send(m);
        } finally {
            c.close();
        }
    }

    /** Receives the next text message from the queue, or null if none comes within the time given. */
    String receive(String queue, long millis) throws Exception {
        Connection c = new ActiveMQConnectionFactory(url).createConnection();
        try {
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            javax.jms.TextMessage m = (javax.jms.TextMessage) s.createConsumer(s.createQueue(queue)).receive(millis);
            return m == null ? null : m.getText();
        } finally {
            c.close();
        }
    }

    /** The number of messages the broker holds for the queue (delivered but unacknowledged ones too). */
    long depth(String queue) throws Exception {
        return broker.getDestination(new ActiveMQQueue(queue)).getDestinationStatistics().getMessages().getCount();
    }

    int consumers(String queue) throws Exception {
        return broker.getDestination(new ActiveMQQueue(queue)).getConsumers().size();
    }

    static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
