// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;
import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.JMSExceptionUtils;
import stubs.client.Factories;

public class XAConnectionFactory extends ConnectionFactory implements javax.jms.XAConnectionFactory {
    public XAConnectionFactory() {
    }

    @Override
    public javax.jms.XAConnection createXAConnection() throws JMSException {
        return createXAConnection(getDefaultUser(), getDefaultPassword());
    }

    @Override
    public javax.jms.XAConnection createXAConnection(String user, String password) throws JMSException {
        return (javax.jms.XAConnection) Factories.connect(this, user, password, true);
    }

    @Override
    public javax.jms.XAJMSContext createXAContext() {
        return createXAContext(getDefaultUser(), getDefaultPassword());
    }

    @Override
    public javax.jms.XAJMSContext createXAContext(String user, String password) {
        try {
            return new XAJMSContext(createXAConnection(user, password), javax.jms.JMSContext.AUTO_ACKNOWLEDGE);
        } catch (JMSException e) {
            throw JMSExceptionUtils.convertToRuntimeException(e);
        }
    }
}
