// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

public interface QueueReceiver extends MessageConsumer, javax.jms.QueueReceiver {
}
