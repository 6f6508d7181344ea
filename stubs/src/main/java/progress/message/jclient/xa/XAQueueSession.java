// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

public interface XAQueueSession extends XASession, javax.jms.XAQueueSession {
}
