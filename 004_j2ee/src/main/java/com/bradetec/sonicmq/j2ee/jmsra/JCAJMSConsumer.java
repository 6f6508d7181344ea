package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.JMSConsumer;

/**
 * JMSConsumer type exposed by the resource adapter.
 */
public interface JCAJMSConsumer extends JMSConsumer
{

}
