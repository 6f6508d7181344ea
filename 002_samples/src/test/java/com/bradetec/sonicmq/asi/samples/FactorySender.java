package com.bradetec.sonicmq.asi.samples;

import java.util.List;

/** Remote view of {@link FactorySenderBean}. */
public interface FactorySender {
    /**
     * Through the plain, queue and topic factories: sends the text to the queue and returns what each
     * received back; fails if they marked the transaction for rollback.
     */
    List<String> echo(String queue, String text);

    /** Sends through the XA topic factory's topic session or the XA queue factory's queue session. */
    void sendXA(boolean topic, boolean transacted, String destination, String text);

    /** In one transaction, sends through the XA topic factory's topic session, then the XA queue factory's queue session. */
    void sendXAToBoth(String destination, String text);
}
