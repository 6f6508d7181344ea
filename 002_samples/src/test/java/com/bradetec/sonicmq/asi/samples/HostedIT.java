package com.bradetec.sonicmq.asi.samples;

import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Everything that runs in the host, against one host process and broker; the host is stopped last. */
@RunWith(Suite.class)
@Suite.SuiteClasses({SampleJobs.class, InboundRules.class, OutboundXARules.class, Deactivation.class})
public class HostedIT {
    @ClassRule
    public static final Host HOST = new Host();
}
