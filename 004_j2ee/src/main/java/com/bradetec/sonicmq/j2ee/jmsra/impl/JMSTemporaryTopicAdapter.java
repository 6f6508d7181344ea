/*
 * Wraps a provider temporary topic so the adapter can tear it down along with the application that
 * created it. The constructor registers the wrapper with ConnectionTracking under the application
 * ID. delete removes the topic on the broker side and then drops that registration. The cleanup,
 * error and destroy callbacks all lead into close and so into delete, turning a JMS failure into a
 * resource exception.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSTemporaryTopic;

import javax.jms.JMSException;
import javax.jms.TemporaryTopic;
import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;

public class JMSTemporaryTopicAdapter implements JCAJMSTemporaryTopic, ILifeCycleable
{
    private TemporaryTopic          m_tempTopic;
    private ConnectionTracking      m_tracking;
    private long                    m_appID;

    public JMSTemporaryTopicAdapter(TemporaryTopic topic, long applicationID, ConnectionTracking tracking)
        throws JMSException
    {
        m_tempTopic = topic;
        m_tracking = tracking;
        m_appID = applicationID;

        tracking.addAppChildObject(applicationID, this);
    }

    @Override
    public void delete() throws JMSException
    {
        m_tempTopic.delete();
        // The tracking entry is removed only after the topic delete succeeds; if delete throws,
        // the wrapper stays registered under m_appID.
        m_tracking.removeAppChildObject(m_appID, this);
    }

    @Override
    public void close() throws JMSException
    {
        delete();
    }

    @Override
    public void cleanup() throws ResourceException
    {
        destroy();
    }

    @Override
    public void destroy() throws ResourceException
    {
        try
        {
            close();
        }
        catch (javax.jms.JMSException e)
        {
            // The JMS message becomes the EIS exception's message and the original is linked, so
            // the cause survives the change of exception type.
            EISSystemException se = new EISSystemException(e.getMessage());
            se.setLinkedException(e);
            throw se;
        }
    }

    @Override
    public void error(Exception e) throws ResourceException
    {
        destroy();
    }

    /*
     * @see ILifeCycleable#stop()
     */
    @Override
    public void stop()
    {
    }

    /*
     * @see ILifeCycleable#start()
     */
    @Override
    public void start()
    {
    }

    // JMSTemporaryTopic methods
    @Override
    public String getTopicName () throws JMSException
    {
        return m_tempTopic.getTopicName();
    }

    @Override
    public String toString()
    {
        return m_tempTopic.toString();
    }
}
