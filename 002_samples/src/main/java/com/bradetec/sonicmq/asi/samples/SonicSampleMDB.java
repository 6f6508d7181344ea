package com.bradetec.sonicmq.asi.samples;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.jms.Topic;

/**
 * Sample Message-Driven Bean class designed to run on Sonic or another ASI-compliant server.
 */
public class SonicSampleMDB
 implements MessageDrivenBean, MessageListener {
    
    /** Handle to the bean context. */
	private MessageDrivenContext m_ctx = null;
	
	/** Helper to get the container transaction type, etc. */
	private SonicSampleHelper m_helper = null;
	
	/** Delivery count above which a message is not processed. */
	private int m_deliveredLimit = 10;

    /**
     * Constructs a new message-driven bean; called by the AppServer
     * during new instance creation.
     */
	public SonicSampleMDB() {
	    super();
	}
	
    /**
     * Provides the new message-driven bean instance with a handle to its context;
     * called by the AppServer before onMessage().
     */
	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) throws EJBException {
	    m_ctx = messageDrivenContext;
	    m_helper = new SonicSampleHelper(m_ctx);
	}
	
    /**
     * Called by the AppServer to denote that this instance has been
     * created and is now part of an active pool ready to service messages.
     */
	public void ejbCreate() {
	    System.out.println("SonicSampleMDB.ejbCreate(), bean instance " + this.hashCode());
	}
	
    /**
     * Denotes the end of the message-driven bean's life.
     */
    public void ejbRemove() throws EJBException {
        System.out.println("SonicSampleMDB.ejbRemove(), bean instance " + this.hashCode());
    }

    /**
     * Contains the business logic of the bean that processes the incoming JMS messages.
     * <p>
     * The current implementation simply prints the message contents and then, if forced to
     * do so by the <code>SonicSampleHelper</code>, rolls back the transaction or message.
     */
    public void onMessage(final Message message) {
        try {
            // Messages past the limit return normally, so the container commits or acknowledges
            // them and redelivery stops. With a limit of 10, delivery 11 onward is skipped.
            int deliveredCount = message.getIntProperty("JMSXDeliveryCount");
            if (deliveredCount > m_deliveredLimit) {
                System.out.println("Message delivered count " + deliveredCount + 
                	" greater than delivered limit " + m_deliveredLimit +
                	". Returning from onMessage() without further processing");
                return;
            }
            Destination destination = message.getJMSDestination();
            String destinationType, destinationName;
    		// Any destination that is not a Queue is handled as a Topic.
    		if (destination instanceof Queue) {
    		    destinationType = "Queue";
    		    destinationName = ((Queue)destination).getQueueName();
    		}
    		else {
    		    destinationType = "Topic";
    		    destinationName = ((Topic)destination).getTopicName();
    		}
    		
    		boolean forceRollback = false;
    		TextMessage tm = (TextMessage)message;
    		String phrase1 = "Message \"" + tm.getText()
		        + "\", which was sent to " + destinationType + " " + destinationName
		        + ", has been " +
		        ((message.getJMSRedelivered())?"re":"")
		        + "delivered to SonicSampleMDB bean instance " + this.hashCode();
		    String phrase2;
		    // Rollback is only considered under a container-managed transaction. The helper also
		    // ignores redelivered messages.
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
		    if (forceRollback) {
		        // Marks the transaction so the container rolls back once onMessage returns,
		        // undoing receipt of this message.
		        m_ctx.setRollbackOnly();
		        System.out.println("setRollbackOnly="+m_ctx.getRollbackOnly());
		    }
        }
        catch (JMSException e) {
            // The exception is logged and swallowed. onMessage returns normally and the
            // transaction is not marked rollback-only here.
            System.out.println("SonicSampleMDB.onMessage() unexpected exception " + e);
            e.printStackTrace();
        }
	}
}
