/*
 * Drives the server session pool through an ActivationHarness with minimum and maximum sessions
 * both set to 1, so messages go through one session at a time. The listener given to the harness
 * reacts to the text. "fail" throws. "hold" counts m_inUse down, then waits up to ten seconds on
 * m_finish. Any text that gets past these checks is queued in m_delivered for the test to poll.
 * Each test activates in @Before, and the harness is stopped in @After.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The WebLogic build's server session pool, driven by the resource adapter as a host drives it,
 * with one server session at most.
 */
public class ServerSessionPoolTest
{
    private final BlockingQueue m_delivered = new LinkedBlockingQueue();
    private final CountDownLatch m_inUse = new CountDownLatch(1);
    private final CountDownLatch m_finish = new CountDownLatch(1);
    private final ActivationHarness m_harness;

    public ServerSessionPoolTest() throws Exception
    {
        m_harness = new ActivationHarness(text -> {
            if (text.equals("fail"))
            {
                throw new IllegalStateException("delivery failed");
            }
            if (text.equals("hold"))
            {
                m_inUse.countDown();
                m_finish.await(10, TimeUnit.SECONDS);
            }
            m_delivered.add(text);
        });
    }

    @Before
    public void activate() throws Exception
    {
        m_harness.m_spec.setMinSessions("1");
        m_harness.m_spec.setMaxSessions("1");
        m_harness.activate();
    }

    @After
    public void stop()
    {
        m_harness.stop();
    }

    @Test
    public void aFailedDeliveryRetiresItsSessionAndANewOneTakesItsPlace() throws Exception
    {
        m_harness.send("fail");
        m_harness.send("after");
        assertEquals("after", m_delivered.poll(10, TimeUnit.SECONDS));
        // With a pool of one, the session that threw on "fail" is retired: a second one is
        // created, making 2, and the first is released, making 1.
        assertEquals(2, m_harness.m_created.get());
        assertEquals(1, m_harness.m_released.get());
        m_harness.deactivate();
    }

    @Test
    public void deactivationWaitsForTheSessionInUse() throws Exception
    {
        m_harness.send("hold");
        assertTrue(m_inUse.await(10, TimeUnit.SECONDS));
        Thread deactivation = new Thread(m_harness::deactivate);
        deactivation.start();
        deactivation.join(1000);
        // Still alive after one second, so deactivate is blocked while the listener holds the only
        // session; counting m_finish down lets both finish.
        assertTrue(deactivation.isAlive());

        m_finish.countDown();
        deactivation.join(10000);
        assertFalse(deactivation.isAlive());
        assertEquals("hold", m_delivered.poll());
        assertEquals(1, m_harness.m_released.get());
    }
}
