/*
 * Keeps a bounded set of server sessions for one activation and opens the connection consumer that
 * draws from it. start creates the minimum number of sessions before the consumer, so they are
 * ready for its first request. stop closes the consumer first and then tears down the sessions,
 * waiting for those still in use. All state is guarded by the monitor of m_availableSessions.
 * getServerSession hands out idle sessions, or creates new ones up to maxSessions, and otherwise
 * waits. returnServerSession and retireServerSession put sessions back or remove them and wake
 * waiting threads.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;

import java.util.ArrayList;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

/**
 * Pool of server sessions feeding a connection consumer for an activation.
 */
public class SonicServerSessionPool implements ServerSessionPool {
    private final SonicActivation   m_activation;

    /**
     * Counts every session created and not yet torn down, both idle and in use. It is compared
     * with maxSessions and must reach zero before teardownSessions returns.
     */
    private int             m_sessionCount = 0;
    /**
     * Idle sessions in FIFO order. The list object is also the lock and wait/notify monitor for
     * m_sessionCount and m_stopped.
     */
    private ArrayList       m_availableSessions = new ArrayList();
    private ConnectionConsumer m_consumer = null;

    /**
     * Set only by teardownSessions and never cleared, so a stopped pool cannot hand out sessions
     * again.
     */
    private boolean m_stopped      = false;

    public SonicServerSessionPool(SonicActivation activation) {
        m_activation = activation;
    }

    public SonicActivation getActivation() {
        return m_activation;
    }

    /**
     * start
     */
    public void start() throws Exception {
        RAUtils.printDebug("SonicServerSessionPool.start() on Thread " + Thread.currentThread().getName());
        setupSessions();
        setupConsumer();
    }

    /**
     * stop
     */
    public void stop() {
        RAUtils.printDebug("SonicServerSessionPool.stop() on Thread " + Thread.currentThread().getName());
        teardownConsumer();
        teardownSessions();
    }


    /**
     * defined by ServerSessionPool
     */
    public ServerSession getServerSession() throws JMSException {
        SonicServerSession serverSession = null;

        synchronized(m_availableSessions) {
            // Each pass checks the stop flag first, then takes the oldest idle session, else
            // creates one if under maxSessions, else waits. A created session is added to the idle
            // list, so the next pass removes and returns it. With maxSessions 2 and both sessions
            // busy, a third caller waits until one is returned or retired.
            for(;;) {
                if(m_stopped) {
                    throw new JMSException("Unable to get a server session because the session pool is stopped");
                }

                if(! m_availableSessions.isEmpty()) {
                    serverSession = (SonicServerSession)m_availableSessions.remove(0);
                    break;
                }

                if(m_sessionCount < m_activation.getActivationSpec().getMaxSessionsAsInt()) {
                    serverSession = createServerSession();
                    continue;
                }

                try {
                    RAUtils.printDebug("SonicServerSessionPool.getServerSession() " + Thread.currentThread().getName() + "wait for available session");

                    // wait releases the monitor, letting returns, retirements and teardown enter;
                    // each of them calls notifyAll.
                    m_availableSessions.wait();
                }
                catch(InterruptedException e) {
                    // The interrupt status is kept and no session is returned.
                    Thread.currentThread().interrupt();
                    throw new JMSException("Interrupted while waiting for a server session");
                }

                RAUtils.printDebug("SonicServerSessionPool.getServerSession() " + Thread.currentThread().getName() + " wait for available session ended");
            }
        }

        return serverSession;
    }

    /**
     * if stopped then retire serverSession
     */
    public void returnServerSession(SonicServerSession serverSession, boolean retireSession) {
        synchronized(m_availableSessions) {
            // Once the pool is stopped, every returned session is retired, which lowers
            // m_sessionCount and lets teardownSessions finish its wait.
            if(m_stopped) {
                retireServerSession(serverSession);
                return;
            }
            
            try {
                int ackMode = serverSession.getSession().getAcknowledgeMode();

                // with client-style acknowledgement and non-transacted delivery, recover unacknowledged messages
                if ((ackMode == Session.CLIENT_ACKNOWLEDGE || ackMode == 1004)
                        && !m_activation.isDeliveryTransacted()) {
                    RAUtils.printDebug("SonicServerSessionPool.returnServerSession() " + Thread.currentThread().getName() +
                            " about to call recover on session with ackMode = " + ackMode);
                    serverSession.getSession().recover();
                }
            } catch (JMSException e) {
                // A failed acknowledge-mode read or recover is logged and printed, and the session
                // is still pooled or retired below.
                RAUtils.printException("Unexpected exception from returnServerSessionSession.recover()", e);
                e.printStackTrace();
            }

            if(retireSession) {
                retireServerSession(serverSession);
            }
            else {
                RAUtils.printDebug("ServerSessionPool.returnServerSession() " + Thread.currentThread().getName() + " returning " + serverSession + " to pool");
                m_availableSessions.add(serverSession);
                // notifyAll wakes every thread blocked in getServerSession; one takes the session
                // and the rest wait again.
                m_availableSessions.notifyAll();
            }
        }
    }

    /**
     * Removes the session from the idle list if present, tears it down and lowers the count, all
     * under the lock. The lock is reentrant, so returnServerSession can call this while holding
     * it. The notify lets a waiting getServerSession create a replacement now that the count has
     * dropped, and lets teardownSessions see the new count.
     */
    public void retireServerSession(SonicServerSession serverSession) {
        RAUtils.printDebug("SonicServerSessionPool.retireServerSession() " + Thread.currentThread().getName() + " retiring serverSession " + serverSession +
        " m_stopped = "+ m_stopped);
        synchronized(m_availableSessions) {
            m_availableSessions.remove(serverSession);
            serverSession.teardown();
            --m_sessionCount;

            RAUtils.printDebug("ServerSessionPool.retireServerSession() calling m_availableSessions.notifyAll()");
            m_availableSessions.notifyAll();
        }
    }

    // in synch block
    private SonicServerSession createServerSession() throws JMSException {
        // setup runs before the session is added or counted, so a setup failure leaves both
        // unchanged and propagates to the caller. Callers must hold the m_availableSessions lock.
        SonicServerSession serverSession = new SonicServerSession(this);
        serverSession.setup();

        m_availableSessions.add(serverSession);
        ++m_sessionCount;

        RAUtils.printDebug("createServerSession() " + Thread.currentThread().getName() + " created serverSession #" + m_sessionCount + " " + serverSession);
        return serverSession;
    }

    private void setupSessions() throws Exception {
        int initialSessionCount = m_activation.getActivationSpec().getMinSessionsAsInt();
        // A minSessions of zero or less creates nothing here, so every session is created on
        // demand in getServerSession.
        if(initialSessionCount > 0) {
            synchronized(m_availableSessions) {
                for(int i=0; i< initialSessionCount; ++i) {
                    createServerSession();
                }
            }

            RAUtils.printDebug("SonicServerSessionPool.setupSessions() " + Thread.currentThread().getName() + " minSessions=" + initialSessionCount + " maxSessions=" + m_activation.getActivationSpec().getMaxSessions());

        }
    }

    protected void teardownSessions() {
        synchronized(m_availableSessions) {
            // Set before waking the waiters, so each woken getServerSession throws instead of
            // waiting again.
            m_stopped = true;

            // wake up threads waiting for a free session
            m_availableSessions.notifyAll();


            for(int i=0; i< m_availableSessions.size(); ++i) {
                SonicServerSession session = (SonicServerSession)m_availableSessions.get(i);
                RAUtils.printDebug("SonicServerSessionPool.teardownSessions() " + Thread.currentThread().getName() + " teardown available session " + session);

                session.teardown();
            }
            // Idle sessions are torn down and subtracted in one step, and what remains is the
            // number in use. With 5 sessions and 3 idle, the count drops to 2 and the loop below
            // waits for two retirements.
            m_sessionCount -= m_availableSessions.size();
            m_availableSessions.clear();

            // wait until the sessions still in use have been returned and retired
            while(m_sessionCount > 0) {
                // Interrupts are ignored and the loop waits again, so stop does not return until
                // every in-use session has come back and been retired.
                try {
                    RAUtils.printDebug("teardownSessions() " + Thread.currentThread().getName() + "wait for inuse sessions");
                    m_availableSessions.wait();
                }
                catch(InterruptedException ignored) {
                }
            }

            RAUtils.printDebug("teardownSessions()  " + Thread.currentThread().getName() + " m_sessionCount=" + m_sessionCount + " m_availableSessions.size()=" + m_availableSessions.size());
        }
    }

    protected void setupConsumer() throws JMSException {
        Connection connection = m_activation.getConnection();
        SonicActivationSpec spec = m_activation.getActivationSpec();

        String selector = spec.getMessageSelector();
        int    maxMessages = spec.getMaxMessagesAsInt();
        // On a topic, a durable spec gets a durable consumer named by the subscription name; any
        // non-topic spec is treated as a queue. The destination cast must match isTopic, or a
        // ClassCastException results. This pool is passed as the session source, together with the
        // selector and the maxMessages limit.
        if(spec.isTopic()) {
            Topic topic = (Topic)m_activation.getDestination();

            String subscriptionName = spec.getSubscriptionName();
            if(spec.isDurable()) {
                m_consumer  = connection.createDurableConnectionConsumer(topic, subscriptionName, selector, this, maxMessages);
                RAUtils.printDebug("SonicServerSessionPool.setupConsumer() created DurableConnectionConsumer " + m_consumer + " for Topic " + topic + " subscriptionName " + subscriptionName);
            }
            else {
                m_consumer  = connection.createConnectionConsumer(topic, selector, this, maxMessages);
                RAUtils.printDebug("SonicServerSessionPool.setupConsumer() created ConnectionConsumer " + m_consumer + " for Topic " + topic);
            }
        }
        else  {
            Queue queue = (Queue)m_activation.getDestination();

            m_consumer  = connection.createConnectionConsumer(queue, selector, this, maxMessages);
            RAUtils.printDebug("SonicServerSessionPool.setupConsumer() created ConnectionConsumer " + m_consumer + " for Queue " + queue);
        }
    }

    protected void teardownConsumer() {
        // Close failures are logged, not thrown, so stop still goes on to tear down the sessions.
        try {
            if(m_consumer != null) {
                RAUtils.printDebug("teardownConsumer() closing the " + m_consumer);
                m_consumer.close();
            }
        }
        catch(Throwable t) {
            RAUtils.printException("teardownConsumer() unable to close consumer " + m_consumer, t);
        }
    }
}
