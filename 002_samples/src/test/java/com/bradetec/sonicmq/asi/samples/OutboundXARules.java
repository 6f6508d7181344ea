package com.bradetec.sonicmq.asi.samples;

import static com.bradetec.sonicmq.asi.samples.HostedIT.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

/**
 * Outbound in the container's transaction (the session bean's XA send is SampleJobs'): through the XA
 * factories a send arrives on commit, and not on rollback; the non-XA factories take no part in it.
 */
public class OutboundXARules {
    @Test
    public void xaContextSendArrivesOnCommitOnly() throws Exception {
        XAContextSender bean = (XAContextSender) HOST.lookup("XAContextSenderBeanRemote");
        bean.send("RuleXA", "rollback rule6");
        bean.send("RuleXA", "commit rule6");
        assertEquals("commit rule6", HOST.receive("RuleXA", 10000));
        assertNull(HOST.receive("RuleXA", 500));
    }

    @Test
    public void nonXAFactoriesSendAtOnceInsideATransaction() throws Exception {
        FactorySender bean = (FactorySender) HOST.lookup("FactorySenderBeanRemote");
        for (String text : new String[] {"rollback echo1", "commit echo1", "rollback echo2", "commit echo2"}) {
            assertEquals(Arrays.asList(text, text, text), bean.echo("RuleEcho", text));
        }
    }

    @Test
    public void xaQueueAndTopicSessionsSendOnCommitOnly() throws Exception {
        FactorySender bean = (FactorySender) HOST.lookup("FactorySenderBeanRemote");
        Connection c = new ActiveMQConnectionFactory(HOST.url).createConnection();
        try {
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer queue = s.createConsumer(s.createQueue("RuleXA2"));
            MessageConsumer topic = s.createConsumer(s.createTopic("RuleXA2"));
            for (String run : new String[] {"1", "2"}) {
                for (boolean transacted : new boolean[] {false, true}) {
                    for (boolean toTopic : new boolean[] {false, true}) {
                        String text = "commit " + run + " " + transacted + (toTopic ? " topic" : " queue");
                        bean.sendXA(toTopic, transacted, "RuleXA2", "rollback " + text);
                        bean.sendXA(toTopic, transacted, "RuleXA2", text);
                        assertEquals(text, ((TextMessage) (toTopic ? topic : queue).receive(10000)).getText());
                    }
                }
                // both in one transaction: the queue session joins the topic session's branch, and its pooled
                // session is free for the next transaction (bounded, as one still held blocks the call for good)
                String text = "commit " + run + " both";
                for (String sent : new String[] {"rollback " + text, text}) {
                    CompletableFuture.runAsync(() -> bean.sendXAToBoth("RuleXA2", sent)).get(Host.TIMEOUT, TimeUnit.SECONDS);
                }
                assertEquals(text, ((TextMessage) queue.receive(10000)).getText());
                assertEquals(text, ((TextMessage) topic.receive(10000)).getText());
            }
            assertNull(queue.receive(500));
            assertNull(topic.receive(500));
        } finally {
            c.close();
        }
    }
}
