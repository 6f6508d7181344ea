package com.bradetec.sonicmq.j2ee.jmsra.impl;

import java.util.ArrayList;
import java.util.List;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;

/**
 * Keeps the connection event listeners that the application server registers with a managed
 * connection, and sends each event of that managed connection to all of them.
 */
public class JMSConnectionEventListener
{
    private List m_listeners = new ArrayList();

    private ManagedConnection m_mc;

    public JMSConnectionEventListener(ManagedConnection mc)
    {
        m_mc = mc;
    }

    public void addConnectorListener(ConnectionEventListener listener)
    {
        synchronized (m_listeners)
        {
            m_listeners.add(listener);
        }
    }

    public void removeConnectorListener(ConnectionEventListener listener)
    {
        synchronized (m_listeners)
        {
            m_listeners.remove(listener);
        }
    }

    /**
     * The listeners are called on a copy of the list, so a listener may remove itself while the
     * event is being sent.
     */
    public void sendEvent(int eventType, Exception ex, Object connectionHandle)
    {
        ConnectionEvent event = new ConnectionEvent(m_mc, eventType, ex);
        event.setConnectionHandle(connectionHandle);

        Object[] listeners;
        synchronized (m_listeners)
        {
            listeners = m_listeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++)
        {
            ConnectionEventListener listener = (ConnectionEventListener) listeners[i];
            switch (eventType)
            {
                case ConnectionEvent.CONNECTION_CLOSED:
                    listener.connectionClosed(event);
                    break;
                case ConnectionEvent.CONNECTION_ERROR_OCCURRED:
                    listener.connectionErrorOccurred(event);
                    break;
                case ConnectionEvent.LOCAL_TRANSACTION_STARTED:
                    listener.localTransactionStarted(event);
                    break;
                case ConnectionEvent.LOCAL_TRANSACTION_COMMITTED:
                    listener.localTransactionCommitted(event);
                    break;
                case ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK:
                    listener.localTransactionRolledback(event);
                    break;
                default:
                    RAUtils.printError("Unknown connection event type " + eventType);
            }
        }
    }
}
