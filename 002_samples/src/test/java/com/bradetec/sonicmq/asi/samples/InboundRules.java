/*
 * Checks one inbound delivery rule per test against the sample message bean in the shared host.
 * Each test sends straight to the broker with Host.send, then waits for the bean's delivery line
 * in the host output. It then inspects the broker's state through HOST. delivered builds the
 * regular expression for that line. depth wraps HOST.depth so it can be polled inside
 * Host.awaitTrue.
 */
package com.bradetec.sonicmq.asi.samples;

import static com.bradetec.sonicmq.asi.samples.HostedIT.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.RegionBroker;
import org.apache.activemq.broker.region.TopicRegion;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.Test;

import stubs.broker.StubBroker;

/**
 * Inbound delivery rules, each once, through the sample message bean deployed under the activation configs
 * of src/test/resources/META-INF/ejb-jar.xml (XA-transacted delivery and its rollback are SampleJobs'
 * reply bean's).
 */
public class InboundRules {
    /**
     * Anchored with ^ and $, with the instance number as \d+, so for text rule1 and Queue RuleQ1
     * it matches only the whole line, whatever instance took the message.
     */
    private static String delivered(String text, String destination) {
        return "^Message \"" + text + "\", which was sent to " + destination + ", has been delivered to SonicSampleMDB bean"
                + " instance \\d+\\.$";
    }

    @Test
    public void queueDeliveryWithAcknowledgeMode() throws Exception {
        Host.send(HOST.url, new ActiveMQQueue("RuleQ1"), "rule1", null);
        HOST.await(delivered("rule1", "Queue RuleQ1"));
        // Depth also counts delivered but unacknowledged messages, so reaching 0 shows the
        // delivery was acknowledged.
        Host.awaitTrue(() -> depth("RuleQ1") == 0, "RuleQ1 is acknowledged");
    }

    @Test
    public void durableTopicSubscriptionWithClientId() throws Exception {
        Host.send(HOST.url, new ActiveMQTopic("RuleT1"), "rule2", null);
        HOST.await(delivered("rule2", "Topic RuleT1"));
        TopicRegion topics = (TopicRegion) ((RegionBroker) HOST.broker.getRegionBroker()).getTopicRegion();
        assertNotNull(topics.lookupSubscription("RuleSub", "RuleClient"));
    }

    @Test
    public void messageSelector() throws Exception {
        Host.send(HOST.url, new ActiveMQQueue("RuleQ2"), "rule3 blue", "blue");
        Host.send(HOST.url, new ActiveMQQueue("RuleQ2"), "rule3 red", "red");
        HOST.await(delivered("rule3 red", "Queue RuleQ2"));
        assertFalse(HOST.seen("rule3 blue"));
        // The blue message was sent first but stays on the queue, so depth settles at 1 rather
        // than 0.
        Host.awaitTrue(() -> depth("RuleQ2") == 1, "only the blue message is left on RuleQ2");
    }

    @Test
    public void singleMessageAcknowledge() throws Exception {
        Host.send(HOST.url, new ActiveMQQueue("RuleQ3"), "rule4", null);
        HOST.await(delivered("rule4", "Queue RuleQ3"));
        Host.awaitTrue(() -> depth("RuleQ3") == 0, "RuleQ3 is acknowledged");
    }

    @Test
    public void maxDeliveryCountDropsTheRedelivery() throws Exception {
        // XA delivery: the bean rolls the first delivery back; the adapter acknowledges the redelivery
        // (count 2, past maxDeliveryCount 1) without handing it to the bean.
        Host.send(HOST.url, new ActiveMQQueue("RuleQ5"), "rollback rule7", null);
        HOST.await("^Message \"rollback rule7\", which was sent to Queue RuleQ5, has been delivered to .* rolled back\\.$");
        Host.awaitTrue(() -> depth("RuleQ5") == 0, "RuleQ5 is acknowledged");
        // Exactly one output line for this text shows that the redelivery never reached the bean.
        assertEquals(1, HOST.count("^Message \"rollback rule7\""));
    }

    @Test
    public void activationIsRetriedUntilTheBrokerIsUp() throws Exception {
        // Attempt 1 failing shows activation found no broker at retryPort; starting one there lets
        // a later attempt succeed.
        HOST.await("Unable to activate to Message Driven Bean connecting to .* on retry attempt 1 ");
        BrokerService late = StubBroker.start(HOST.retryPort);
        try {
            HOST.await("INFO .*Message Driven Bean activation succeeded after \\d+ attempts");
            Host.send(StubBroker.url(late), new ActiveMQQueue("RuleQ4"), "rule5", null);
            HOST.await(delivered("rule5", "Queue RuleQ4"));
        } finally {
            StubBroker.stop(late);
        }
    }

    /**
     * Rethrows checked exceptions unchecked so the call fits inside a BooleanSupplier lambda.
     */
    private static long depth(String queue) {
        try {
            return HOST.depth(queue);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
