/*
 * A stateless bean that sends through the adapter's connection factories inside the container's
 * transaction. echo sends and receives once per plain, queue and topic factory. sendXA sends once
 * through an XA topic or queue session, and sendXAToBoth makes two such calls in one bean call.
 * Each public method ends by calling rollbackOn, either directly or through sendXA. rollbackOn
 * marks the transaction for rollback when the text contains "rollback".
 */
package com.bradetec.sonicmq.asi.samples;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.XAQueueConnectionFactory;
import javax.jms.XATopicConnectionFactory;

/**
 * Uses the adapter's factories inside the container's transaction; text with "rollback" rolls it back.
 */
@Stateless
@Remote(FactorySender.class)
public class FactorySenderBean implements FactorySender {
    @Resource(lookup = "openejb:Resource/SonicConnectionFactory", shareable = false)
    private ConnectionFactory plain;
    @Resource(lookup = "openejb:Resource/SonicQueueConnectionFactory", shareable = false)
    private ConnectionFactory queue;
    @Resource(lookup = "openejb:Resource/SonicTopicConnectionFactory", shareable = false)
    private ConnectionFactory topic;
    @Resource(lookup = "openejb:Resource/SonicXAQueueConnectionFactory", shareable = false)
    private XAQueueConnectionFactory xaQueue;
    @Resource(lookup = "openejb:Resource/SonicXATopicConnectionFactory", shareable = false)
    private XATopicConnectionFactory xaTopic;

    @Resource
    private SessionContext context;

    public List<String> echo(String queueName, String text) {
        List<String> received = new ArrayList<>();
        // The same send-then-receive runs through the three factories in this order. The returned
        // list always has three entries, with null where nothing arrived within ten seconds.
        for (ConnectionFactory factory : new ConnectionFactory[] {plain, queue, topic}) {
            try (Connection c = factory.createConnection()) {
                c.start();
                Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
                s.createProducer(s.createQueue(queueName)).send(s.createTextMessage(text));
                TextMessage m = (TextMessage) s.createConsumer(s.createQueue(queueName)).receive(10000);
                received.add(m == null ? null : m.getText());
            } catch (JMSException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked before rollbackOn, so a rollback mark found here was not set by this bean's own
        // text rule.
        if (context.getRollbackOnly()) {
            throw new IllegalStateException("the factories marked the transaction for rollback");
        }
        rollbackOn(text);
        return received;
    }

    public void sendXA(boolean topicSession, boolean transacted, String destination, String text) {
        try {
            if (topicSession) {
                try (TopicConnection c = xaTopic.createTopicConnection()) {
                    // The transacted flag is passed straight through, so the caller can try both
                    // kinds of session against the same XA factory.
                    TopicSession s = c.createTopicSession(transacted, Session.AUTO_ACKNOWLEDGE);
                    s.createPublisher(s.createTopic(destination)).publish(s.createTextMessage(text));
                }
            } else {
                try (QueueConnection c = xaQueue.createQueueConnection()) {
                    QueueSession s = c.createQueueSession(transacted, Session.AUTO_ACKNOWLEDGE);
                    s.createSender(s.createQueue(destination)).send(s.createTextMessage(text));
                }
            }
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
        // Reached only after the try block; a JMSException skips the rollback mark and surfaces as
        // an IllegalStateException instead.
        rollbackOn(text);
    }

    public void sendXAToBoth(String destination, String text) {
        // Both sends run within this one bean call and so in one container transaction; for text
        // with "rollback" the mark is set twice, which has the same effect as once.
        sendXA(true, true, destination, text);
        sendXA(false, true, destination, text);
    }

    private void rollbackOn(String text) {
        if (text.contains("rollback")) {
            context.setRollbackOnly();
        }
    }
}
