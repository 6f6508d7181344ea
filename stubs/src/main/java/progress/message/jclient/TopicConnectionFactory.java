// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public class TopicConnectionFactory extends ConnectionFactory implements javax.jms.TopicConnectionFactory {
    public TopicConnectionFactory() {
    }

    @Override
    public javax.jms.TopicConnection createTopicConnection() throws JMSException {
        return (javax.jms.TopicConnection) createConnection();
    }

    @Override
    public javax.jms.TopicConnection createTopicConnection(String user, String password) throws JMSException {
        return (javax.jms.TopicConnection) createConnection(user, password);
    }
}
