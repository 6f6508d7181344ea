/*
 * Wraps a JMS QueueBrowser so that it is registered with, and released through, a
 * JMSSessionManagedConnection. The queue, selector and enumeration queries go straight to the
 * provider browser. Close, cleanup, destroy and error all close the provider browser and then drop
 * this wrapper from the connection, while start and stop do nothing.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSQueueBrowser;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueBrowser;

public class JMSQueueBrowserAdapter implements JCAJMSQueueBrowser, ILifeCycleable
{
    private JMSSessionManagedConnection m_mc;
    private QueueBrowser  m_browser;
    
    public JMSQueueBrowserAdapter(QueueBrowser browser, 
            JMSSessionManagedConnection mc)
    {
        m_browser = browser;
        m_mc = mc;
        
        // Registration is the last constructor step, so the connection only ever sees a child
        // whose browser is already set.
        m_mc.addChild(this);
    }

    /*
     * @see javax.jms.QueueBrowser#getQueue()
     */
    public Queue getQueue() throws JMSException
    {
        return m_browser.getQueue();
    }

    /*
     * @see javax.jms.QueueBrowser#getMessageSelector()
     */
    public String getMessageSelector() throws JMSException
    {
        return m_browser.getMessageSelector();
    }

    /*
     * @see javax.jms.QueueBrowser#getEnumeration()
     */
    public Enumeration getEnumeration() throws JMSException
    {
        // The provider's enumeration is returned as is; the wrapper keeps no reference to it.
        return m_browser.getEnumeration();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#close()
     */
    public void close()
    {
        try
        {
            // A failing close is ignored so that removeChild below still runs.
            m_browser.close();
        }
        catch (JMSException e)
        {
            // ignore exception
        }
        
        m_mc.removeChild(this);
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#cleanup()
     */
    public void cleanup()
    {
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#destroy()
     */
    public void destroy()
    {
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#error(java.lang.Exception)
     */
    public void error(Exception e)
    {
        close();
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#stop()
     */
    public void stop()
    {
        // noop
    }

    /*
     * @see com.bradetec.sonicmq.j2ee.jmsra.impl.ILifeCycleable#start()
     */
    public void start()
    {
        // noop
    }
}
