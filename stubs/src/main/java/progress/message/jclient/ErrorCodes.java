// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import javax.jms.JMSException;

public class ErrorCodes {
    /** True if the exception carries the given error code. */
    public static boolean testException(JMSException e, int code) {
        return e != null && String.valueOf(code).equals(e.getErrorCode());
    }
}
