package com.bradetec.sonicmq.asi.samples;

/** Remote view of {@link XAContextSenderBean}. */
public interface XAContextSender {
    /** Sends the text to the queue, in the caller's transaction; text with "rollback" rolls it back. */
    void send(String queue, String text);
}
