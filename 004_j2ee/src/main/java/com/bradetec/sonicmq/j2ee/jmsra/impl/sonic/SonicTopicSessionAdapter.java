/*
 * Adapts a Sonic topic session for the resource adapter. Each factory method first calls the
 * inherited checkClosed, then asks the wrapped Sonic session for the provider object, and finally
 * wraps the result in an adapter bound to the same managed connection. Subscribers become
 * SonicTopicSubscriberAdapter, so the Sonic prefetch controls stay reachable; publishers get the
 * generic JMSTopicPublisherAdapter.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSConnectionAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSSessionManagedConnection;
import com.bradetec.sonicmq.j2ee.jmsra.impl.JMSTopicPublisherAdapter;
import com.bradetec.sonicmq.j2ee.jmsra.sonicra.SonicTopicSession;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;

import progress.message.jclient.MessageConsumer;
import progress.message.jclient.TopicSession;

public class SonicTopicSessionAdapter
    extends SonicSessionAdapter
    implements SonicTopicSession {
    /**
     * This is the same session object handed to the base class, kept with its topic type so the
     * topic calls below need no cast.
     */
    private TopicSession m_session;

    /**
     * @param session  The sonic session
     */
    public SonicTopicSessionAdapter(JMSConnectionAdapter ca,
                                    TopicSession session,
                                    JMSSessionManagedConnection mc) {
        super(ca,session,mc);
        m_session = session;
    }        

    /* (non-Javadoc)
     * @see javax.jms.TopicSession#createSubscriber(javax.jms.Topic)
     */
    public TopicSubscriber createSubscriber(Topic topic) throws JMSException {
        // This fails before the provider is touched, so a closed handle never creates a consumer
        // on the shared session.
        checkClosed();
        TopicSubscriber s = m_session.createSubscriber(topic);
        // The cast expects the Sonic session to return its own consumer type; any other type would
        // raise ClassCastException here.
        return new SonicTopicSubscriberAdapter((MessageConsumer)s,getManagedConnection());
    }
    /* (non-Javadoc)
     * @see javax.jms.TopicSession#createSubscriber(javax.jms.Topic, java.lang.String, boolean)
     */
    public TopicSubscriber createSubscriber(Topic topic, String messageSelector, boolean noLocal) throws JMSException {
        checkClosed();
        TopicSubscriber s = m_session.createSubscriber(topic, messageSelector, noLocal);
        return new SonicTopicSubscriberAdapter((MessageConsumer)s,getManagedConnection());
    }
    /* (non-Javadoc)
     * @see javax.jms.TopicSession#createPublisher(javax.jms.Topic)
     */
    public TopicPublisher createPublisher(Topic topic) throws JMSException {
        checkClosed();
        TopicPublisher p = m_session.createPublisher(topic);
        return new JMSTopicPublisherAdapter(p,getManagedConnection());
    }
}
