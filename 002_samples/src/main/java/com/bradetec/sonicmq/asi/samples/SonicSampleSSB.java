package com.bradetec.sonicmq.asi.samples;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

/**
 * SonicSampleSSB is a sample stateless session bean that sends a message to a
 * destination. 
 * <p>
 * If the bean runs in an XA transaction and the message payload contains the text "rollback",
 * the transaction will roll back.
 */
public class SonicSampleSSB implements SessionBean {

    /** Handle to the bean context. */
    private SessionContext m_ctx = null;
    
	/** Helper object to test the container txn type. */
	private SonicSampleHelper m_helper = null;

    /**
     * Constructs a new session bean; called by the AppServer
     * during new instance creation.
     */
	public SonicSampleSSB() {
		super();
	}

    /**
     * Provides the new session bean instance with a handle to its context;
     * called by the AppServer before ejbCreate().
     */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
		System.out.println("SonicSampleSSB.setSessionContext bean instance " + this + " session context " + sessionContext);
		m_ctx = sessionContext;
		m_helper = new SonicSampleHelper(m_ctx);
	}
		
    /**
     * Called by the AppServer to denote that this instance has been
     * created and is now part of an active pool ready to service requests.
     */
	public void ejbCreate() throws EJBException, RemoteException {
		System.out.println("SonicSampleSSB.ebjCreate bean instance " + this);
	}

    /**
     * Denotes the end of the session bean's life.
     */
	public void ejbRemove() throws EJBException, RemoteException {
		System.out.println("SonicSampleSSB.ebjRemove bean instance " + this);
	}

	/**
	 * Left empty. Stateless session beans are never passivated or activated by the container.
	 */
	public void ejbActivate() throws EJBException, RemoteException {
	}

	public void ejbPassivate() throws EJBException, RemoteException {
	}

    /**
     * Contains the business logic of the bean. 
     * <p>
     * Instead of processing an incoming JMS message, this bean processes a text
     * message passed by the client and then sends it to the JMS destination
     * specified in the deployment descriptor.
     * <p>
     * The current implementation simply sends the message text to the designated
     * JMS destination and then, if forced to do so by the SonicSampleHelper due
     * to the bean being transactional and the message text including the string "rollback",
     * rolls back the JMS transaction.
     */
	public String sendMessage(String message) {
		System.out.println("SonicSampleSSB.sendMessage bean instance " + this);

		String returnMsg =
			"Error sending message'" + message + "'. See application server log for more information.";
		Connection conn = null;
		
		// Probed before the try, once per helper, from the session context.
		int txnType = m_helper.getAppServerTxnType();
		
		try {
			InitialContext jndi = new InitialContext();
			// The factory and destination are looked up on every call rather than cached in
			// ejbCreate.
			ConnectionFactory cf = (ConnectionFactory)jndi.lookup("java:comp/env/jms/SonicSampleSSBConnectionFactory");
			conn = cf.createConnection();
			// Non transacted session & auto acknowledge
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			conn.start();
			
			Destination outDest = (Destination)jndi.lookup("java:comp/env/jms/SonicSampleSSBDestination");
			MessageProducer producer = session.createProducer(outDest);
			
			boolean forceRollback = false;
			String phrase1 = "SonicSampleSSB " + this.hashCode() + " received request to send " + 
			       "\""+message + "\" to " + outDest;
			
			String phrase2;
			if (txnType == SonicSampleHelper.XA_TXN_TYPE) {
	            // Unlike the message beans, there is no redelivery check here. The client's text
	            // alone decides, and it must be non-null.
	            forceRollback = m_helper.forceRollback(message);
	            if (forceRollback)
	                phrase2 =  " in an XA transaction that will be rolled back.";
	            else
	                phrase2 =  " in an XA transaction that will be committed.";
			} else {
				phrase2 = ".";
			}

			TextMessage textMsg = session.createTextMessage(phrase1 + phrase2);
				
			// The message is sent first. Marking rollback-only afterwards makes the caller's
			// transaction roll back when the method ends.
			producer.send(textMsg);
			String msgAction;
			if (forceRollback) {
				m_ctx.setRollbackOnly();
				msgAction = "Rolled back the following message sent to ";
			}
			else msgAction = "Sent the following message to ";
			// Only a successful send replaces the default error text.
			returnMsg = msgAction + outDest + ":\n" + textMsg.getText();
		} catch (Exception e) {
			returnMsg = "Exception "
				+ e
				+ " occurred sending message"
				+ "'"
				+ message
				+ "' see Application Server log for more information.";
			System.out.println("SonicSampleSSB exception " + e);
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					// A close failure is only logged; returnMsg keeps its earlier value.
					System.out.println("SonicSampleSSB exception closing connection" + e);
					e.printStackTrace();
				}
			}
		}
		System.out.println(returnMsg);
		return returnMsg;
	}
}
