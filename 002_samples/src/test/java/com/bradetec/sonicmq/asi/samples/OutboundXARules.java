package com.bradetec.sonicmq.asi.samples;

import static com.bradetec.sonicmq.asi.samples.HostedIT.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Outbound XA through the JMS 2.0 XA context (the session bean's XA send is SampleJobs'): a send in the
 * container's transaction arrives on commit, and not on rollback.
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
}
