// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

public interface XATopicSession extends XASession, javax.jms.XATopicSession {
}
