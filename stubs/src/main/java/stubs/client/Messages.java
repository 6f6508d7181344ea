// Stand-in for the broker's client library, handing the work to ActiveMQ: the vendor message types as ActiveMQ messages.
package stubs.client;

import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.XMLMessage;

/** The vendor message types. They travel as ActiveMQ text and plain messages and arrive as those. */
public final class Messages {
    private Messages() {
    }

    public static class Xml extends ActiveMQTextMessage implements XMLMessage {
    }

    public static class Multipart extends ActiveMQMessage implements MultipartMessage {
    }
}
