package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.resource.ResourceException;

/**
 * Indicates that this JCA adapter is not shareable
 */

public class JMSJCANotShareable extends ResourceException {
    /**
     * Fixed message; no cause or error code is attached.
     */
    public JMSJCANotShareable () {super("This JCA adapter is not shareable");}
}
