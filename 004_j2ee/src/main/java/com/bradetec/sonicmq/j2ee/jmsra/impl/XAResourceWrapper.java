/*
 * Wraps an XAResource and forwards every XA call to it, logging each call when debug is on, and
 * tracks which Xid currently owns the resource. A start other than TMJOIN claims ownership through
 * enterTransaction, blocking while another Xid holds it. Commit and rollback release ownership
 * through leaveTransaction, whose notifyAll wakes threads blocked in enterTransaction or
 * waitForCompletion. End, prepare, forget and recover neither claim nor release. The wrapper's own
 * monitor guards both ownership fields, and equality and hash code are taken from the wrapped
 * resource.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/*
 * XAResourceWrapper
 * 
 * This class can be added to a transaction inflow or outflow connection to ensure that active transactions run on their
 * own locked connection.
 */

public class XAResourceWrapper implements IJMSXAResource
{
    /**
     * The delegate that receives every XA call; it is also the basis of equals and hashCode.
     */
    private XAResource m_res;
    /**
     * True from a claiming start until the next commit or rollback; read and written only under
     * this object's monitor.
     */
    private boolean m_inTransaction = false;
    /**
     * The Xid that claimed the resource; an enterTransaction call with an equal Xid is not
     * blocked.
     */
    private Xid m_xidInTransaction = null;
        
    /**
     * Set only by the first constructor and, in this class, used only in debug output; the second
     * constructor leaves it null.
     */
    private JMSSessionManagedConnection m_mc = null;

    public XAResourceWrapper(XAResource res, JMSSessionManagedConnection mc)
    {
        m_res = res;
        m_mc = mc;
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper CTOR, managed connection="+m_mc);
    }
    
    public XAResourceWrapper(XAResource res)
    {
        m_res = res;
        // No explicit debug check is needed here, because the private printDebug performs it.
        printDebug("\nXAResourceWrapper CTOR");
    }

    @Override
    public void commit(Xid xid, boolean onePhase) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.commit: " + xidToString(xid) + ","  + onePhase);
        
        try
        {
            m_res.commit(xid, onePhase);
        }
        finally
        {
            // As in rollback, ownership is released even if the commit throws, for example with
            // a heuristic or rollback outcome.
            leaveTransaction(xid);
        }
    }

    @Override
    public void end(Xid xid, int flags) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.end: " + xidToString(xid) + ","  + flagToString(flags));
        
        m_res.end(xid, flags);
    }

    @Override
    public void forget(Xid xid) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.forget: " + xidToString(xid));
        
        m_res.forget(xid);
    }

    @Override
    public int getTransactionTimeout() throws XAException
    {
        return m_res.getTransactionTimeout();
    }

    /**
     * When the other resource is also a wrapper, its delegate is unwrapped so that the two
     * underlying resources are compared directly; any other resource is passed through unchanged.
     */
    @Override
    public boolean isSameRM(XAResource xares) throws XAException
    {
        if(xares instanceof XAResourceWrapper)
        {
            XAResourceWrapper other = (XAResourceWrapper)xares;

            boolean result = m_res.isSameRM(other.m_res);

            if(RAUtils.isDebugEnabled())
                printDebug("\nXAResourceWrapper.isSameRM: " + m_res.hashCode() + "," + other.m_res + "," + result);

            return result;
        }
        else
        {
            boolean result = m_res.isSameRM(xares);

            if(RAUtils.isDebugEnabled())
                printDebug("\nXAResourceWrapper.isSameRM: " + m_res.hashCode() + "," + xares + "," + result);

            return result;
        }
    }

    @Override
    public int prepare(Xid xid) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.prepare: " + xidToString(xid));
        
        // Ownership stays claimed after prepare and is released only by the later commit or
        // rollback.
        int result = m_res.prepare(xid);
        
        if(RAUtils.isDebugEnabled())
            printDebug("prepare result = " + flagToString(result) + " " + xidToString(xid));
        
        return result;
    }

    @Override
    public Xid[] recover(int flag) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.recover: " + flagToString(flag));
        
        return m_res.recover(flag);
    }

    @Override
    public void rollback(Xid xid) throws XAException
    {
        try
        {
            if(RAUtils.isDebugEnabled())
                printDebug("\nXAResourceWrapper.rollback: " + xidToString(xid));
            
            m_res.rollback(xid);
        }
        finally
        {
            leaveTransaction(xid);
        }
    }

    @Override
    public boolean setTransactionTimeout(int seconds) throws XAException
    {
        return m_res.setTransactionTimeout(seconds);
    }

    @Override
    public void start(Xid xid, int flags) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.start: " + xidToString(xid) + "," + flagToString(flags));
        
        // Blocks until any transaction under a different Xid on this resource completes. The same
        // Xid, as with TMRESUME, goes straight through. A TMJOIN joins another resource's branch:
        // this wrapper is sent no commit or rollback of its own, so it takes no ownership.
        if(flags != XAResource.TMJOIN)
            enterTransaction(xid);
        
        m_res.start(xid, flags);
    }
    
    private void print(String str)
    {
        // The id printed here is the wrapped resource's hash code, so two wrappers around the same
        // resource log the same id.
        RAUtils.print(Thread.currentThread().getName() + " XAResource=" + hashCode() + " " + str);
    }
    
    private void printDebug(String str)
    {
        if(RAUtils.isDebugEnabled())
            RAUtils.printDebug(Thread.currentThread().getName() + " XAResource=" + hashCode() + " " + str);
    }
    
    public static String xidToString(Xid xid)
    {
        // Turns the raw id bytes into text with the platform default charset, so binary ids can
        // print as unreadable characters.
        return "GlobalId=" + new String(xid.getGlobalTransactionId()) + ", BranchQual=" + new String(xid.getBranchQualifier());
    }
    
    public static String flagToString(int flag)
    {
        switch(flag)
        {
        case XAResource.TMNOFLAGS:
            return "TMNOFLAGS";
        
        case XAResource.TMFAIL:
            return "TMFAIL";
        
        case XAResource.TMJOIN:
            return "TMJOIN";
        
        case XAResource.TMONEPHASE:
            return "TMONEPHASE";
        
        case XAResource.TMRESUME:
            return "TMRESUME";
        
        case XAResource.TMSUSPEND:
            return "TMSUSPEND";
        
        case XAResource.TMSUCCESS:
            return "TMSUCCESS";
        
        case XAResource.XA_RDONLY:
            return "XA_RDONLY";
        
        case XAResource.TMSTARTRSCAN:
            return "TMSTARTRSCAN";
        
        case XAResource.TMENDRSCAN:
            return "TMENDRSCAN";
        
        default:
            // Any value that matches no case is printed as bare hexadecimal; for example, 255
            // becomes "ff".
            return "" + Integer.toHexString(flag);
        }
    }

    @Override
    public boolean equals(Object obj) 
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj == null)
        {
            return false;
        }
        else if (obj instanceof XAResourceWrapper)
        {
            XAResourceWrapper w = (XAResourceWrapper) obj;
            // Two wrappers are equal when their delegates are equal, and a wrapper also equals a
            // raw XAResource that its delegate equals.
            return m_res.equals(w.m_res);
        }
        else if (obj instanceof XAResource)
        {
            return m_res.equals(obj);
        }
        
        return false;
    }

    @Override
    public int hashCode() 
    {
        return m_res.hashCode();
    }

    @Override
    public synchronized boolean isInTransaction()
    {
        return m_inTransaction;
    }
    
    private synchronized void enterTransaction(Xid xid) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.enterTransaction: " + xidToString(xid));
        
        // Prevents multiple threads from working on the same resource in different
        // transactions at the same time: the caller blocks until the transaction
        // currently in progress on another thread completes.
        while(isInTransaction() && !xid.equals(m_xidInTransaction))
        {
            try
            {
                if(RAUtils.isDebugEnabled())
                    printDebug("\nin XAResourceWrapper enterTransaction: waiting for transaction to complete on another thread" + xidToString(xid));
                
                wait();
            }
            catch (InterruptedException e)
            {
                // An interrupt during the wait becomes an XAException, so the start call fails
                // without claiming the resource.
                throw new XAException("Thread interrupted in XAResourceWrapper.enterTransaction() while waiting for transaction to complete on another thread");
            }
        }
        
        m_xidInTransaction = xid;
        m_inTransaction = true;
    }
    
    private synchronized void leaveTransaction(Xid xid) throws XAException
    {
        if(RAUtils.isDebugEnabled())
            printDebug("\nXAResourceWrapper.leaveTransaction: " + xidToString(xid));
        
        // Releasing when nothing is owned throws an XAException instead of silently passing.
        if(!isInTransaction())
            throw new XAException("leaveTransaction() called when not in a transaction, XAResource: " + m_res);
        
        // The stored Xid is cleared only when it matches, but the in-transaction flag is cleared
        // and waiters are woken whatever Xid is passed.
        if(xid.equals(m_xidInTransaction))
        {
            m_xidInTransaction = null;
        }
        
        m_inTransaction = false;
        notifyAll();
    }
    
    /**
     * This method will wait until the in transaction flag is false
     * In-transaction can be true even when a session is idle
     * XAResources.commit or XAResource.rollback must be called for each XAResource to 
     * return from an in transaction state.
     */
    
    public synchronized void waitForCompletion() throws XAException
    {
        printDebug("\nXAResourceWrapper.waitForCompletion");
        
        // Waits for any owner at all, whatever its Xid, and is woken by the same notifyAll in
        // leaveTransaction.
        while(isInTransaction())
        {
            try
            {
                if(RAUtils.isDebugEnabled())
                    printDebug("\nin XAResourceWrapper waitForCompletion waiting for transaction to complete on another thread");
                wait();
            }
            catch (InterruptedException e)
            {
                throw new XAException("Thread interrupted XAResourceWrapper.waitForCompletion() while waiting for transaction to complete on another thread");
            }
        }
    }
}
