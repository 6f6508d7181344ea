// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

public interface RejectionListener {
    void onRejectedMessage(javax.jms.Message message, javax.jms.JMSException exception);
}
