// Stand-in for the broker's client library: the messaging work is handed to ActiveMQ.
package progress.message.jclient;

import java.io.IOException;
import java.util.Enumeration;
import javax.jms.JMSException;

public interface Connection extends javax.jms.Connection {
    boolean isEnterpriseEnabled();
    String getBrokerURL();
    String getRoutingNodeName();
    String[] getStandbyBrokerReconnectURLs();
    String[] getBrokerReconnectURLs();
    int getConnectionState();
    void setConnectionStateChangeListener(ConnectionStateChangeListener listener);
    boolean isFaultTolerant();
    boolean isSecure();
    String getConnectID();
    String getUsername();
    void setPingInterval(long interval);
    int getMonitorInterval();
    void setRejectionListener(RejectionListener listener) throws JMSException;
    boolean hasUnfinishedChannel(String channelID) throws JMSException;
    boolean hasUnfinishedChannels() throws JMSException;
    Channel getChannel(String channelID) throws JMSException, IOException;
    @SuppressWarnings("rawtypes") Enumeration getUnfinishedChannels() throws JMSException, IOException;
    @SuppressWarnings("rawtypes") Enumeration getUnfinishedChannelIDs() throws JMSException, IOException;
}
