package com.bradetec.sonicmq.asi.samples;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Message-Driven Bean that listens for text messages on a destination and sends a message
 * to another destination.
 * 
 * Note that if the bean runs in an XA transaction and the message text contains
 * the string "rollback", this bean rolls back the JMS transaction. Otherwise, message is
 * acknowledged and the JMS transaction is committed. 
 */
public class SonicSampleMDBReply
    implements MessageDrivenBean, MessageListener {
	
	/** Handle to the bean context. */
	private MessageDrivenContext m_ctx = null;
	
	/** Helper to get the container transaction type, etc. */
	private SonicSampleHelper m_helper = null;
	
	/** Connection factory for reply messages. */
	private ConnectionFactory m_outboundCF = null;
	
	/** Destination for reply messages. */
	private Destination m_outboundDest = null;
	
	/** Delivery count above which a message is not processed. */
	private int m_deliveredLimit = 10;
	
	
    /**
     * Constructs a new message-driven bean; called by the AppServer
     * during new instance creation.
     */
	public SonicSampleMDBReply() {
		super();
	}

    /**
     * Provides the new message-driven bean instance with a handle to its context;
     * called by the AppServer before any lifecycle methods.
     */
	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext)
		throws EJBException {
		m_ctx = messageDrivenContext;
		m_helper = new SonicSampleHelper(m_ctx);
	}

    /**
     * Called by the AppServer to denote that this instance has been
     * created and is now part of an active pool ready to service messages.
     * <p>
     * The current implementation sets up the outbound message
     * destination and connection factory using JNDI.
     */
	public void ejbCreate() {
		System.out.println(
			"SonicSampleMDBWithReply.ejbCreate(), bean instance "
				+ this.hashCode());
				
		InitialContext jndi;
		try {
			jndi = new InitialContext();
			m_outboundDest = (Destination)
			    jndi.lookup("java:comp/env/jms/SonicSampleOutboundDestination");
	        // A lookup that throws or yields null both fall through to the global default factory
	        // name below.
	        boolean gotConnFactory = true;
	        try {
                m_outboundCF = (ConnectionFactory)
    			    jndi.lookup("java:comp/env/jms/SonicSampleOutboundConnectionFactory");
    			if (m_outboundCF == null)
    			    gotConnFactory = false;
	        }
	        catch (Exception e) {
	            gotConnFactory = false;
	        }
            // Fall back to the default connection factory
            if (! gotConnFactory)
    			m_outboundCF = (ConnectionFactory)
    			    jndi.lookup("SonicJMS.Default.ConnectionFactory");
		} catch (NamingException e) {
			// Reached when the destination lookup or the fallback factory lookup fails. The bean
			// is not created, so no instance without a place to reply to takes messages.
			e.printStackTrace();
			throw new EJBException(e);
		}

	}

    /**
     * Denotes the end of the message-driven bean's life.
     */
	public void ejbRemove() throws EJBException {
		System.out.println("SonicSampleMDBWithReply.ejbRemove(), bean instance " + this.hashCode());
	}

    /**
     * Contains the business logic of the bean that processes the incoming JMS messages and sends
     * some text in response.
     * <p>
     * The current implementation prints the message contents, sends a message to the destination specified
     * in the deployment, and then, if forced to do so by the <code>SonicSampleHelper</code>, rolls back
     * the transaction or message.
     */
	public void onMessage(Message message) {
        try {
            int deliveredCount = message.getIntProperty("JMSXDeliveryCount");
            if (deliveredCount > m_deliveredLimit) {
                System.out.println("Message delivered count " + deliveredCount + 
                	" greater than delivered limit " + m_deliveredLimit +
                	". Returning from onMessage() without further processing");
                return;
            }
            Destination inboundDest = message.getJMSDestination();
            String destinationType, destinationName;
    		if (inboundDest instanceof Queue) {
    		    destinationType = "Queue";
    		    destinationName = ((Queue)inboundDest).getQueueName();
    		}
    		else {
    		    destinationType = "Topic";
    		    destinationName = ((Topic)inboundDest).getTopicName();
    		}
    		
    		boolean forceRollback = false;
    		TextMessage tm = (TextMessage)message;
    		String phrase1 = "Message text \"" + tm.getText()
		        + "\", which was sent to " + destinationType + " " + destinationName
		        + ", has been " +
		        ((message.getJMSRedelivered())?"re":"")
		        + "delivered to SonicSampleMDBWithReply bean instance " + this.hashCode();
		    String phrase2;
		    if (m_helper.getAppServerTxnType() == SonicSampleHelper.XA_TXN_TYPE) {
		        forceRollback = m_helper.forceRollback(message);
		        if (forceRollback)
		            phrase2 =  " in an XA transaction that will be rolled back.";
		        else
		            phrase2 =  " in an XA transaction that will be committed.";
		    }
		    else
		        phrase2 = ".";
		    System.out.println(phrase1 + phrase2);
		    
		    // The reply is sent before rollback is marked. sendReply has already called
		    // setRollbackOnly when forceRollback is true, and a failed reply throws an EJBException.
		    String replyPhrase = sendReply(tm.getText(),forceRollback);
		    System.out.println(replyPhrase);
		    if (forceRollback) {
		        m_ctx.setRollbackOnly();
		        System.out.println("setRollbackOnly="+m_ctx.getRollbackOnly());
		    }
        }
        catch (JMSException e) {
            System.out.println("SonicSampleMDBWithReply.onMessage() unexpected exception " + e);
            e.printStackTrace();
        }
	}
	
    /**
     * Sends a message containing the original message contents (i.e. the text from
     * the incoming JMS message).
     * 
     * @param   originalText    The text from the incoming JMS message.
     *
     * @return  The method returns a message with the text being sent.
     * @throws  EJBException if the reply could not be sent, so that the incoming message is not
     *          taken as processed.
     */
	private String sendReply(String originalText, boolean forceRollback) {
	    String returnMsg = "Error sending reply to '" + originalText + 
			"'. See application server log for more information.";
	    Connection conn = null;
		// Uses the helper's cached transaction type, probed at most once per bean instance.
		int txnType = m_helper.getAppServerTxnType();
        try {
			conn =  m_outboundCF.createConnection();
			// Non transacted session & auto acknowledge
			Session session = conn.createSession(
				false, Session.AUTO_ACKNOWLEDGE);
			conn.start();
			MessageProducer producer =
				session.createProducer(m_outboundDest);
			StringBuffer buffer = new StringBuffer(
				"SonicSampleMDBWithReply " + this.hashCode() + " sending reply to " + 
				"\""	+ originalText + "\" to " + m_outboundDest);
			if (txnType == SonicSampleHelper.XA_TXN_TYPE) {
				if (forceRollback)
					buffer.append(
						" in an XA transaction that will be rolled back.");
				else
					buffer.append(
						" in an XA transaction that will be committed.");
			}
			else buffer.append(".");
			TextMessage textMsg =
				session.createTextMessage(buffer.toString());
			// Sent before setRollbackOnly below, so the send and the rollback mark fall in the
			// same transaction.
			producer.send(textMsg);
			String msgAction;
			if (forceRollback) {
			    m_ctx.setRollbackOnly();
			    msgAction = "Rolled back the following message sent to ";
			}
			else
			    msgAction = "Sent the following message to ";			    
			// Only a fully successful send replaces the default error text set above.
			returnMsg = msgAction + m_outboundDest + ":\n" + textMsg.getText();
		} catch (Exception e) {
			returnMsg = "Exception " + e + " occurred sending reply" +
				"'"	+ originalText + "' see Application Server log for more information.";
			System.out.println("SonicSampleMDBWithReply exception " + e);
			e.printStackTrace();
			throw new EJBException(returnMsg, e);
		} finally {
			// conn is null when createConnection failed, including when m_outboundCF is null.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					// A close failure is appended to whatever returnMsg already holds, success or
					// error text.
					returnMsg = returnMsg + " Exception " + e +
					      " occurred closing connection." + originalText;
				}
			}
		}
		return returnMsg;
	}
}
