/*
 * Runs one JMS session as a unit of work and hands each message it delivers to a message endpoint.
 * The pool creates the object and calls setup, which opens a plain or XA session from the
 * activation's connection, creates the endpoint and registers this object as the session's
 * listener. When the JMS connection consumer loads messages into the session and calls start, the
 * work is scheduled. run then lets the session deliver them to onMessage. When the work completes
 * or is rejected, the object goes back to the pool, and it is retired if any delivery threw.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;
import com.bradetec.sonicmq.j2ee.jmsra.impl.XAResourceWrapper;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ServerSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.XAConnection;
import javax.jms.XASession;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;

/**
 * Server session that runs a JMS session as work and delivers its messages
 * to a message endpoint.
 */
public class SonicServerSession implements ServerSession, MessageListener, Work, WorkListener {
    /**
     * Owning pool; it supplies the activation and receives this object back after each run.
     */
    private final SonicServerSessionPool m_pool;

    private Session             m_session      = null;
    private XASession           m_xaSession    = null;
    private XAResourceWrapper   m_xaResourceWrapper = null;
    private MessageEndpoint     m_endpoint     = null;

    /**
     * Only ever set to true, when a delivery throws. Once set, the next return to the pool retires
     * and tears down this session instead of reusing it.
     */
    private boolean m_retireSession = false;

    public SonicServerSession(SonicServerSessionPool pool) {
        m_pool = pool;
    }

    public Session getSession() throws JMSException {
        return m_session;
    }

    public void start() throws JMSException {
        SonicActivation activation = m_pool.getActivation();

        WorkManager workManager = activation.getWorkManager();

        try {
            // This object is both the Work and the WorkListener. The work manager calls run on its
            // own thread and reports completion or rejection back here. A scheduling failure is
            // logged and rethrown as a JMSException carrying its text.
            workManager.scheduleWork(this, WorkManager.INDEFINITE, null, this);
        }
        catch(WorkException e) {
            RAUtils.printException("SonicServerSession.start() unable to schedule work", e);
            throw new JMSException("Unable to schedule work: " + e.toString());
        }

    }

    /**
     * setup the Session (jms and xa if present) and MessageEndpointFactory
     */
    public void setup() throws JMSException {
        // get a session (normal or xa) from the Spec
        SonicActivation activation = m_pool.getActivation();
         
        SonicActivationSpec spec = activation.getActivationSpec();

        Connection connection = activation.getConnection();

        // An XA connection always gets an XA session, and the plain session view of it is what
        // receives messages. The spec's transacted and acknowledge settings are used only on the
        // non-XA path.
        if(connection instanceof XAConnection) {
            m_xaSession = ((XAConnection)connection).createXASession();
            m_session = m_xaSession.getSession();
            RAUtils.printDebug("setup() created XA session " + m_xaSession.hashCode() + " jms session " + m_session.hashCode());
        }
        else {
            boolean transacted = spec.isSessionTransacted();
            int ackMode = spec.getAcknowledgeModeAsInt();
            m_session = connection.createSession(transacted, ackMode);
            RAUtils.printDebug("setup() created jms session " + m_session.hashCode() + " transacted=" + transacted + " ackMode=" + ackMode);
        }

        MessageEndpointFactory endpointFactory = activation.getEndpointFactory();

        // now we need to create a message endpoint
        m_xaResourceWrapper = null;
        // The endpoint receives an XA resource only when delivery is transacted and an XA session
        // exists; otherwise it receives null.
        if(activation.isDeliveryTransacted() && m_xaSession != null) {
            m_xaResourceWrapper = new XAResourceWrapper(m_xaSession.getXAResource());
        }
        try {
            m_endpoint = endpointFactory.createEndpoint(m_xaResourceWrapper);
        }
        catch(UnavailableException e) {
            // The pool keeps no failed session, so the session created above is closed here.
            teardown();
            JMSException je = new JMSException("Unable to setup ServerSession");
            je.setLinkedException(e);
            throw je;
        }

        // The listener is registered last, so messages can reach onMessage only after the endpoint
        // exists.
        m_session.setMessageListener(this);
    }

    /**
     * teardown
     */
    void teardown() {
        RAUtils.printDebug("teardown(), this=" + this + " " + Thread.currentThread().getName());

        // One try block covers all three steps, so a throw from an earlier step skips the later
        // closes. The throwable is logged and not rethrown.
        try {
            if(m_endpoint != null) {
                m_endpoint.release();
            }

            if(m_xaSession != null) {
                m_xaSession.close();
            }

            if(m_session != null) {
                m_session.close();
            }
        }
        catch(Throwable t) {
            RAUtils.printException("SonicServerSession.teardown() ", t);
        }
    }

    /**
     * defined by MessageListener
     *  use the beforeDelivery() - and afterDelivery() on the endpoint and call the MessageListener
     * with the Message
     */
    public void onMessage(Message message) {
        String msgInfo = " ";

        try {
            // Builds log text. For a redelivered text message "hi" with delivery count 3 it reads:
            // hi" redelivered with deliveryCount 3. Non-text messages contribute an empty text
            // part.
            msgInfo = ((message instanceof TextMessage)?((TextMessage)message).getText():"") + "\" " +
                        (message.getJMSRedelivered()?"re":"") + "delivered with deliveryCount " + message.getIntProperty("JMSXDeliveryCount");

            RAUtils.printDebug("SonicServerSession.onMessage() entered on " + Thread.currentThread().getName() + " " + msgInfo);

            try {
                if (message.getJMSRedelivered()) {
                    int deliveryCount = message.getIntProperty("JMSXDeliveryCount");
                    int maxDeliveryCount = m_pool.getActivation().getActivationSpec().getMaxDeliveryCountAsInt();
                    // A positive limit drops messages whose delivery count exceeds it. With
                    // maxDeliveryCount 5, count 6 is acknowledged and skipped without reaching the
                    // endpoint, while count 5 is delivered. A limit of zero or less turns the
                    // check off.
                    if ((maxDeliveryCount > 0) && 
                        (deliveryCount > maxDeliveryCount)) {

                        RAUtils.printDebug("Message delivery on " + Thread.currentThread().getName() +
                                           " limited by Sonic Resource Adapter. " +
                                           "JMSXDeliveryCount of " + deliveryCount +
                                           " exceeds maxDeliveryCount of " +
                                           maxDeliveryCount);
                        message.acknowledge();
                        return;
                    }
                }
            } catch (Exception ignored) {

            }

            // Any exception from the limit check is swallowed, so the message is then delivered
            // normally. The endpoint is called between beforeDelivery and afterDelivery, with the
            // method identifier held in SonicActivation.ONMESSAGE.
            m_endpoint.beforeDelivery(SonicActivation.ONMESSAGE);
            try {
                ((MessageListener)m_endpoint).onMessage(message);
            }

            finally {
                // Sits in finally so afterDelivery runs even when the endpoint's listener throws.
                m_endpoint.afterDelivery();
            }
        }
        catch(Throwable t) {
            // Any failure marks the session for retirement, including one while building the log
            // text or in beforeDelivery. Errors and RuntimeExceptions are rethrown as they are;
            // checked throwables are wrapped in a RuntimeException.
            m_retireSession = true;

            RAUtils.printException("SonicServerSession.onMessage() exception occurred on message " + msgInfo, t);
            if(t instanceof Error)
                throw (Error)t;
            else if(t instanceof RuntimeException)
                throw (RuntimeException)t;
            else
                throw new RuntimeException(t);
        }
    }

    /**
     * Only prints to standard error a stack trace naming the calling thread. It does not return
     * the session to the pool; that happens in workCompleted and workRejected.
     */
    public void release() {
        try {
            throw new Exception("release() " + Thread.currentThread().getName());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pass the run() to the Session
     */
    public void run() {
        // The session's run delivers the messages the connection consumer loaded into it to its
        // listener, which is this object's onMessage.
        m_session.run();
    }

    /**
     *  WorkListener methods
     */
    public void workAccepted(WorkEvent wEvent) {
    }

    public void workStarted(WorkEvent wEvent) {
    }

    /**
     * Completion hands the session back, and the retire flag decides whether the pool reuses it or
     * tears it down.
     */
    public void workCompleted(WorkEvent wEvent) {
        m_pool.returnServerSession(this, m_retireSession);
    }

    public void workRejected(WorkEvent wEvent) {
        // A rejected work item never ran, but the session is still handed back so the pool does
        // not lose track of it.
        m_pool.returnServerSession(this, m_retireSession);
    }
}
