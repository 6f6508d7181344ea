/*
 * Wraps a Sonic QueueBrowser for the resource adapter. The generic JMSQueueBrowserAdapter base
 * receives the browser and its managed connection. The Sonic-typed copy kept here serves the
 * prefetch getters and setters, which call straight through to it.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSQueueBrowserAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicQueueBrowser;

import javax.jms.JMSException;

import progress.message.jclient.QueueBrowser;

public class SonicQueueBrowserAdapter extends JMSQueueBrowserAdapter implements SonicQueueBrowser
{
    private QueueBrowser m_browser;

    public SonicQueueBrowserAdapter(QueueBrowser browser, JMSSessionManagedConnection mc)
    {
        super(browser, mc);
        // Same object as the one given to the base class, kept under its Sonic type for the
        // prefetch calls.
        m_browser = browser;
    }

    public int getPrefetchCount()
    {
        return m_browser.getPrefetchCount();
    }

    public int getPrefetchThreshold()
    {
        return m_browser.getPrefetchThreshold();
    }

    public void setPrefetchCount(int count) throws JMSException
    {
        // Any JMSException from the Sonic browser reaches the caller unchanged.
        m_browser.setPrefetchCount(count);
    }

    public void setPrefetchThreshold(int threshold) throws JMSException
    {
        m_browser.setPrefetchThreshold(threshold);
    }

}
