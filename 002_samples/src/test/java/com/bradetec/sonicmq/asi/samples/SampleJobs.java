/*
 * Runs the samples end to end in the shared host and follows each job through the lines its beans
 * print. Each test tags its text with a job number, so its await patterns match only that job's
 * lines. TO_MDB is the common tail of the line SonicSampleMDB prints for messages from Topic
 * SampleT1. Messages come either from the sample client through HOST.client or straight from the
 * broker through Host.send.
 */
package com.bradetec.sonicmq.asi.samples;

import static com.bradetec.sonicmq.asi.samples.HostedIT.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

/** The samples end to end: client, SonicQueueSSB, SonicSampleMDBReply (XA), SonicSampleMDB (topic). */
public class SampleJobs {
    private static final String TO_MDB = "which was sent to Topic SampleT1, has been delivered to SonicSampleMDB bean";

    @Test
    public void committedMessageIsRepliedToAndPrinted() throws Exception {
        String out = HOST.client("hello job1");
        assertTrue(out, out.contains("Sent the following message to "));
        HOST.await("^Message text \"SonicSampleSSB .*\"hello job1\".* has been delivered to SonicSampleMDBWithReply"
                + " .* in an XA transaction that will be committed\\.$");
        HOST.await("^SonicSampleMDBWithReply \\d+ sending reply to \"SonicSampleSSB .*\"hello job1\"");
        HOST.await("^Message \"SonicSampleMDBWithReply .*\"hello job1\".*" + TO_MDB);
    }

    @Test
    public void sessionBeanSendIsRolledBack() throws Exception {
        String out = HOST.client("rollback job2");
        assertTrue(out, out.contains("Rolled back the following message sent to "));
        // A committed job is sent afterwards and its reply awaited, so a delivery of the
        // rolled-back job would have been printed by then.
        HOST.client("after job2");
        HOST.await("^Message \"SonicSampleMDBWithReply .*\"after job2\".*" + TO_MDB);
        assertFalse(HOST.seen("\"rollback job2\".* has been (re)?delivered"));
    }

    @Test
    public void replyBeanRollsBackFirstDeliveryAndCommitsRedelivery() throws Exception {
        Host.send(HOST.url, new ActiveMQQueue("SampleQ1"), "rollback job3", null);
        HOST.await("^Message text \"rollback job3\", which was sent to Queue SampleQ1, has been delivered to"
                + " SonicSampleMDBWithReply .* will be rolled back\\.$");
        HOST.await("^Message text \"rollback job3\", which was sent to Queue SampleQ1, has been redelivered to"
                + " SonicSampleMDBWithReply .* will be committed\\.$");
        HOST.await("^Message \"SonicSampleMDBWithReply \\d+ sending reply to \"rollback job3\" .* will be committed\\.\", "
                + TO_MDB);
        // Zero matches: no reply for rollback job3 reached SonicSampleMDB from the rolled-back
        // delivery, only from the committed redelivery.
        assertEquals(0, HOST.count("^Message \"SonicSampleMDBWithReply .*\"rollback job3\" .* rolled back\\.\", "));
    }

    @Test
    public void replyThatCannotBeSentLeavesTheMessageForRedelivery() throws Exception {
        // RuleReplyMDB's reply factory has no broker behind it.
        Host.send(HOST.url, new ActiveMQQueue("RuleQ6"), "job4", null);
        HOST.await("^Message text \"job4\", which was sent to Queue RuleQ6, has been delivered to SonicSampleMDBWithReply");
        // Delivered and then redelivered: the failed reply send leaves the message on RuleQ6, and
        // it is handed to the bean again.
        HOST.await("^Message text \"job4\", which was sent to Queue RuleQ6, has been redelivered to SonicSampleMDBWithReply");
    }

    @Test
    public void replyBeanWithoutItsDestinationTakesNoMessage() throws Exception {
        // RuleNoReplyMDB has no outbound destination to look up: no bean of it is created, so its endpoint
        // is not activated.
        HOST.await("Failure in SonicActivation: javax.jms.JMSException Unable to setup ServerSession");
        // Zero consumers on RuleQ7 confirms that the failed endpoint never listens on the broker.
        assertEquals(0, HOST.consumers("RuleQ7"));
    }
}
