package com.bradetec.sonicmq.asi.samples;

import static com.bradetec.sonicmq.asi.samples.HostedIT.HOST;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Runs last: the host's stop command deactivates the endpoints, which release their beans and consumers,
 * and the host exits.
 */
public class Deactivation {
    @Test
    public void stopCommandDeactivatesEndpoints() throws Exception {
        assertTrue(HOST.consumers("SampleQ1") > 0);
        HOST.stopCommand();
        HOST.await("^SonicSampleMDBWithReply.ejbRemove\\(\\)");
        Host.awaitTrue(() -> consumers("SampleQ1") + consumers("RuleQ1") == 0, "the consumers are closed");
        assertTrue("the host exits after its stop command", HOST.exits());
    }

    private static int consumers(String queue) {
        try {
            return HOST.consumers(queue);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
