/*
 * Checks that the inbound server session pool keeps minSessions ready and delivers on at most
 * maxSessions at once. Each delivery releases one m_inUse permit and then blocks on m_finish for
 * up to 10 seconds, so the permits count deliveries running at the same time. With both limits at
 * 2, three messages must yield exactly two concurrent deliveries and no new session. After the
 * latch opens, all three must arrive, the third on a freed session. JUnit makes a new instance for
 * each test, so these fields start fresh for each one.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The inbound server session pool keeps minSessions ready and never delivers on more than
 * maxSessions at once.
 */
public class ServerSessionLimitsTest
{
    private final Semaphore m_inUse = new Semaphore(0);
    private final CountDownLatch m_finish = new CountDownLatch(1);
    private final BlockingQueue m_delivered = new LinkedBlockingQueue();
    private final ActivationHarness m_harness;

    public ServerSessionLimitsTest() throws Exception
    {
        m_harness = new ActivationHarness(text -> {
            m_inUse.release();
            m_finish.await(10, TimeUnit.SECONDS);
            m_delivered.add(text);
        });
    }

    @After
    public void stop()
    {
        m_harness.deactivate();
        m_harness.stop();
    }

    @Test
    public void minSessionsAreReadyAndMaxSessionsBoundDelivery() throws Exception
    {
        m_harness.m_spec.setMinSessions("2");
        m_harness.m_spec.setMaxSessions("2");
        m_harness.activate();
        // Sessions may be created in the background after activation, so the test polls every 50
        // ms for up to 10 seconds until two exist.
        long end = System.currentTimeMillis() + 10000;
        while (m_harness.m_created.get() < 2 && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        assertEquals(2, m_harness.m_created.get());

        for (int i = 0; i < 3; i++)
        {
            m_harness.send("m" + i);
        }
        assertTrue(m_inUse.tryAcquire(2, 10, TimeUnit.SECONDS));
        // A third permit within one second would mean a third concurrent delivery, going past
        // maxSessions of 2.
        assertFalse(m_inUse.tryAcquire(1, 1, TimeUnit.SECONDS));
        assertEquals(2, m_harness.m_created.get());

        m_finish.countDown();
        // Opening the latch ends the blocked deliveries; the third message can only be delivered
        // once one of the two sessions is free again.
        for (int i = 0; i < 3; i++)
        {
            assertTrue(m_delivered.poll(10, TimeUnit.SECONDS) != null);
        }
    }
}
