package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.JMSProducer;

/**
 * JMSProducer type exposed by the resource adapter.
 */
public interface JCAJMSProducer extends JMSProducer
{

}
