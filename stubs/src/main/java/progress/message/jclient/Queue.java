// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public class Queue implements javax.jms.Queue {
    private String name;

    public Queue() {
    }

    public Queue(String name) throws JMSException {
        this.name = name;
    }

    public String getQueueName() throws JMSException {
        return name;
    }

    public void setQueueName(String name) throws JMSException {
        this.name = name;
    }

    /** As javax.jms.Queue asks: the printed form is the name. */
    @Override
    public String toString() {
        return name;
    }
}
