/*
 * Static helpers that send all resource adapter output to one named log4j logger, plus a
 * null-tolerant equality test. Debug output is gated twice: the adapter's global debug level must
 * be above zero, and log4j's own debug level must then also be on. The error helpers take a
 * Throwable so that log4j writes its stack trace.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Utility class to provide consistent printing approach.
 */


public class RAUtils
{
    private static final Logger s_log; 
    
    static
    {
        s_log = LogManager.getLogger("Sonic Resource Adapter for JCA");
    }

    /**
     * Returns true when both arguments are null or are the same object, because the first test
     * catches both cases; false when only one is null; otherwise defers to o1.equals.
     */
    public static boolean bothNullOrEqual(Object o1, Object o2)
    {
        if(o1==o2)
            return true;
        if(o1==null || o2==null)
            return false;
                   
        return o1.equals(o2);
    }

    public static boolean isDebugEnabled()
    {
        return JCAGlobalProperties.getDebugLevel() > 0;
    }
    
    public static void print(String msg)
    {
    	s_log.info(msg);
    }
    
    public static void printDebug(String msg)
    {
        if(isDebugEnabled())
        {
        	s_log.debug(msg);
        }
    }
    
    public static void printError(String msg)
    {    	
        s_log.error(msg);
    }
    
    public static void printException(String msg, Throwable t)
    {
        // A null exception message is printed as an empty string rather than the text "null".
        s_log.error("EXCEPTION: " + msg + " " + t.getClass().getName() + " " + (t.getMessage() != null ? t.getMessage() : ""), t);
    }    

    /**
     * Throws and catches an Exception only to capture the caller's current stack, which is then
     * logged at error level even though no failure occurred.
     */
    public static void printStackTrace(String msg)
    {
        try
        {
            throw new Exception(msg);
        }
        catch(Exception e)
        {
            printStackTrace(msg, e);
        }
    }
    public static void printStackTrace(String msg, Throwable t)
    {
        s_log.error("STACKTRACE: " + msg + " "  + t.getMessage(), t);        
    }
}
