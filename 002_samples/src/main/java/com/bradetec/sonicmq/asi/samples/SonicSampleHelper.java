package com.bradetec.sonicmq.asi.samples;

import javax.ejb.EJBContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * Helper class containing convenience methods that you can use in the Sonic
 * sample bean code. 
 */
public class SonicSampleHelper {
    
    /** Transaction type could not be determined. */
    public static final int UNKNOWN_TXN_TYPE = -1;
    
    /** Transaction type is a container managed transaction. */
    public static final int XA_TXN_TYPE = 1;
    
    /** Transaction type is non-transactional. */
    public static final int NON_XA_TXN_TYPE = 2;
    
        
    /**
     * Cached after the first probe that runs; stays UNKNOWN_TXN_TYPE for the helper's whole life
     * when the context is null.
     */
    private int m_txnType = UNKNOWN_TXN_TYPE;
    
    /** Saved handle to the bean context. */
	private final EJBContext m_ctx;

    /**
     * Constructs a new helper for the specified bean context.
     */
	public SonicSampleHelper(EJBContext ctx) {
		m_ctx = ctx;
	}

    /**
     * Returns the transaction type.
     *
     * @return  XA_TXN_TYPE if the bean is using container managed transactions;
     *          NON_XA_TXN_TYPE if the bean is non-transactional; UNKNOWN_TXN_TYPE
     *          if the transaction type cannot be determined.
     */
    public int getAppServerTxnType() {
		// Probes only while the type is still unknown, so the context is queried at most once per
		// helper.
		if (m_ctx != null && m_txnType == UNKNOWN_TXN_TYPE) {
			try {
				// The return value is ignored; only whether the call throws matters, since it
				// throws IllegalStateException when no container-managed transaction is active.
				m_ctx.getRollbackOnly();
				m_txnType = XA_TXN_TYPE;
			} catch (IllegalStateException ise) {
				m_txnType = NON_XA_TXN_TYPE;
			}
		}
		return m_txnType;
	}
	
    /**
     * Determines whether this bean should force a rollback message.
     * 
     * @param   msg The incoming JMS message.
     *
     * @return  true if the following are true:
     *              o   this is the first delivery of the message (the message is not marked redelivered)
     *              o   the message is a TextMessage
     *              o   the transaction type is XA_TXN_TYPE
     *              o   the message contains text including the word "rollback"
     */
	public boolean forceRollback(Message msg) {
		try {
			// A redelivered message never forces a rollback, so a message rolled back on first
			// delivery is committed on its retry. A JMSException counts as no rollback.
			if (msg.getJMSRedelivered() || ! (msg instanceof TextMessage))
				return false;
			else
				return forceRollback(((TextMessage)msg).getText());
		} catch (JMSException e) {
			return false;
		}
	}
	
	/**
	 * Returns true if the bean runs in an XA transaction and the payload contains the text "rollback".
	 */
	public boolean forceRollback(final String payload) {
        // Reads the cached type without probing, so this returns false until getAppServerTxnType
        // has run at least once. The payload must be non-null.
        if (m_txnType == XA_TXN_TYPE && payload.indexOf("rollback") != -1) {
            return true;
        }
        else {
            return false;
        }
	}
}
