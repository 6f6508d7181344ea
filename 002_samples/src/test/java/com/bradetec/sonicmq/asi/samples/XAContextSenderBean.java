/*
 * Sends the text to the queue through an XA JMS context from the adapter's XA factory, inside the
 * container's transaction. It marks that transaction for rollback when the text contains
 * "rollback".
 */
package com.bradetec.sonicmq.asi.samples;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.jms.XAConnectionFactory;
import javax.jms.XAJMSContext;

/** Sends through the adapter's XA factory's JMS 2.0 XA context, inside the container's transaction. */
@Stateless
@Remote(XAContextSender.class)
public class XAContextSenderBean implements XAContextSender {
    @Resource(lookup = "openejb:Resource/SonicXAConnectionFactory")
    private XAConnectionFactory factory;

    @Resource
    private SessionContext context;

    public void send(String queue, String text) {
        try (XAJMSContext jms = factory.createXAContext()) {
            jms.createProducer().send(jms.createQueue(queue), text);
        }
        // Set only after the context is closed, once the send has been made.
        if (text.contains("rollback")) {
            context.setRollbackOnly();
        }
    }
}
