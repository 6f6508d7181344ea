/*
 * Carries the flags a connection request was made with (XA, transacted, acknowledge mode,
 * connection ID, domain type and session pooling options) together with the session creator. Its
 * equals and hashCode let requests with the same settings be treated as matching regardless of
 * which creator or user made them.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * ConnectionRequestInfo for sonic implementation
 */
public class JMSConnectionRequestInfo implements ConnectionRequestInfo {
    private boolean m_isXA = false;
    private boolean m_isTransacted = false;
    private int m_ackMode;
    private ISessionCreator m_sessionCreator;
    private long m_connectionID;
    /**
     * Defaults to the unified domain, but the constructor always overwrites it.
     */
    private short m_type = JMSConstants.JMS_UNIFIED;
    private String m_username;
    private boolean m_poolSessions = true;
    private boolean m_preserveSessionsMidTxn = false;

    public JMSConnectionRequestInfo( boolean isXA, 
                                     boolean transacted, 
                                     int ackMode,
                                     ISessionCreator sessionCreator,
                                     long connectionID,
                                     short type,
                                     boolean poolSessions,
                                     boolean preserveSessionsMidTxn
        ) 
    {
        super();
        m_isXA = isXA;
        m_isTransacted = transacted;
        m_ackMode = ackMode;
        m_sessionCreator = sessionCreator;
        m_connectionID = connectionID;
        m_type = type;
        // The username is read from the session creator, so a null sessionCreator fails here with
        // a NullPointerException.
        m_username = sessionCreator.getUsername();
        m_poolSessions = poolSessions;
        m_preserveSessionsMidTxn = preserveSessionsMidTxn;
    }
    
    public boolean isXA() {
        return m_isXA;
    }
    public boolean isTransacted() {
        return m_isTransacted;
    }
    public int getAckMode() {
        return m_ackMode;
    }
    public String getUsername()
    {
        return m_username;
    }
    
    public boolean poolSessions()
    {
        return m_poolSessions;
    }
    public boolean preserveSessionsMidTxn()
    {
        return m_preserveSessionsMidTxn;
    }
    public ISessionCreator getSessionCreator()
    {
        return m_sessionCreator;
    }

    /**
     * Compares seven settings and ignores sessionCreator and username, so two users with identical
     * flags give equal objects; null or any other type returns false through instanceof.
     */
    public boolean equals ( Object object) {
        if ( object instanceof JMSConnectionRequestInfo) {
            JMSConnectionRequestInfo info = (JMSConnectionRequestInfo)object;
            // The session creator and username are not compared
            if (    info.m_type == this.m_type &&
                    info.m_isXA == this.m_isXA && 
                    info.m_isTransacted == this.m_isTransacted && 
                    info.m_ackMode == this.m_ackMode &&
                    info.m_connectionID == this.m_connectionID &&
                    info.m_poolSessions == this.m_poolSessions &&
                    info.m_preserveSessionsMidTxn == this.m_preserveSessionsMidTxn)
                
                return true;
        }
        return false;
    }
    
    /**
     * Hashes the concatenated text of six of the fields compared by equals, leaving out m_type, so
     * equal objects always produce the same string; for example false, true, 1, 42, true, false
     * gives "falsetrue142truefalse".
     */
    public int hashCode () {
        StringBuffer buffer = new StringBuffer();
        buffer.append(m_isXA);
        buffer.append(m_isTransacted);
        buffer.append(m_ackMode);
        buffer.append(m_connectionID);
        buffer.append(m_poolSessions);
        buffer.append(m_preserveSessionsMidTxn);

        return buffer.toString().hashCode();
    }
    
    public String toString()
    {
        // Starts from Object.toString, so the output begins with the class name and identity hash
        // before the fields.
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(", isXA=" + m_isXA);
        buffer.append(", isTransacted=" + m_isTransacted);
        buffer.append(", ackMode=" + m_ackMode);
        buffer.append(", sessionCreator=" + m_sessionCreator);
        buffer.append(", connectionID=" + m_connectionID);
        buffer.append(", type=" + m_type);
        buffer.append(", username=" + m_username);
        buffer.append(", poolSessions=" + m_poolSessions);
        buffer.append(", preserveSessionMidTxn=" + m_preserveSessionsMidTxn);
        return buffer.toString();
    }
}
