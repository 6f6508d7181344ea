// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public class Topic implements javax.jms.Topic {
    private String name;

    public Topic() {
    }

    public Topic(String name) throws JMSException {
        this.name = name;
    }

    public String getTopicName() throws JMSException {
        return name;
    }

    public void setTopicName(String name) throws JMSException {
        this.name = name;
    }

    /** As javax.jms.Topic asks: the printed form is the name. */
    @Override
    public String toString() {
        return name;
    }
}
