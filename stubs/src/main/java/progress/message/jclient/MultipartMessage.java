// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

/** A message made of parts; here a plain message. */
public interface MultipartMessage extends javax.jms.Message {
}
