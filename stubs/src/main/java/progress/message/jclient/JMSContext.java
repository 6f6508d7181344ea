// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import stubs.client.Context;

/** A JMS 2.0 context over any connection, with one session of the given mode created on first use. */
public class JMSContext extends Context {
    public JMSContext(javax.jms.Connection connection, int sessionMode) {
        super(connection, sessionMode, null, null);
    }
}
