// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jimpl;

/** Implemented by every connection the stand-in factories create. */
public interface Connection {
    boolean isClosed();
    boolean isClosing();
}
