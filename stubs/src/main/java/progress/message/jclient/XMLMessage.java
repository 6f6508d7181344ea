// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

/** A text message whose text is an XML document. */
public interface XMLMessage extends javax.jms.TextMessage {
}
