// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.*;

public class JMSExceptionUtils {
    /** The unchecked JMS 2.0 counterpart of a JMSException, keeping message, error code and cause. */
    public static JMSRuntimeException convertToRuntimeException(JMSException e) {
        String m = e.getMessage(), c = e.getErrorCode();
        JMSRuntimeException r;
        if (e instanceof javax.jms.IllegalStateException) r = new IllegalStateRuntimeException(m, c);
        else if (e instanceof InvalidDestinationException) r = new InvalidDestinationRuntimeException(m, c);
        else if (e instanceof InvalidSelectorException) r = new InvalidSelectorRuntimeException(m, c);
        else if (e instanceof InvalidClientIDException) r = new InvalidClientIDRuntimeException(m, c);
        else if (e instanceof JMSSecurityException) r = new JMSSecurityRuntimeException(m, c);
        else if (e instanceof MessageFormatException) r = new MessageFormatRuntimeException(m, c);
        else if (e instanceof MessageNotWriteableException) r = new MessageNotWriteableRuntimeException(m, c);
        else if (e instanceof TransactionInProgressException) r = new TransactionInProgressRuntimeException(m, c);
        else if (e instanceof TransactionRolledBackException) r = new TransactionRolledBackRuntimeException(m, c);
        else r = new JMSRuntimeException(m, c);
        r.initCause(e);
        return r;
    }
}
