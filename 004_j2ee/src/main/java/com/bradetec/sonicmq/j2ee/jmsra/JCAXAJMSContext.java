package com.bradetec.sonicmq.j2ee.jmsra;

import javax.jms.XAJMSContext;

/**
 * This interface is an extension of the JCAJMSContext class that adds the XAJMSContext methods. 
 */
public interface JCAXAJMSContext extends JCAJMSContext, XAJMSContext
{

}
