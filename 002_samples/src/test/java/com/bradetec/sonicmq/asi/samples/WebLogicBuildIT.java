package com.bradetec.sonicmq.asi.samples;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The samples end to end in a host running the WebLogic build of the adapter, whose log goes through its own RAUtils. */
@RunWith(Suite.class)
@Suite.SuiteClasses({SampleJobs.class, WebLogicBuildIT.Logging.class})
public class WebLogicBuildIT {
    @ClassRule
    public static final Host HOST = HostedIT.HOST;

    public static class Logging {
        @Test
        public void adapterLinesComeThroughTheServerLogger() {
            assertTrue(HOST.seen("<WebLogicServer>"));
        }
    }
}
