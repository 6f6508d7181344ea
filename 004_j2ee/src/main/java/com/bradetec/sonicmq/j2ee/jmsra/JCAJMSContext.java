package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.JMSContext;

/**
 * JMSContext type exposed by the resource adapter.
 */
public interface JCAJMSContext extends JMSContext
{
}
