// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public class QueueConnectionFactory extends ConnectionFactory implements javax.jms.QueueConnectionFactory {
    public QueueConnectionFactory() {
    }

    @Override
    public javax.jms.QueueConnection createQueueConnection() throws JMSException {
        return (javax.jms.QueueConnection) createConnection();
    }

    @Override
    public javax.jms.QueueConnection createQueueConnection(String user, String password) throws JMSException {
        return (javax.jms.QueueConnection) createConnection(user, password);
    }
}
