/*
 * Sends adapter log output to the WebLogic server Log4j logger, or to standard output with a level
 * prefix when that logger cannot be obtained. It also offers a null-tolerant equality check. The
 * logger is looked up once when the class loads, and debug output is written only when the global
 * debug level is above zero.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import org.apache.log4j.Logger;

import weblogic.logging.LoggerNotAvailableException;
import weblogic.logging.log4j.Log4jLoggingHelper;

public class RAUtils {    


    private static Logger s_log;

    static {
        try {
            // If the lookup fails, the logger stays null for the life of the class and every print
            // method below falls back to System.out.
            s_log = Log4jLoggingHelper.getLog4jServerLogger();
        } catch (LoggerNotAvailableException e) {
            s_log = null;
        }
    }

    /**
     * The same reference, including both null, gives true. Exactly one null gives false; otherwise
     * the first argument's equals decides.
     */
    public static boolean bothNullOrEqual(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        } else if (o1 == null || o2 == null) {
            return false;
        } else {
            return o1.equals(o2);
        }
    }

    public static boolean isDebugEnabled() {
        return JCAGlobalProperties.getDebugLevel() > 0;
    }

    public static void print(String message) {
        if (s_log == null) {
            System.out.println("Info: " + message);
        } else {
            s_log.info(message);
        }
    }

    public static void printDebug(String s) {
        if (isDebugEnabled()) {
            if (s_log == null) {
                System.out.println("Debug: " + s);
            } else {
                s_log.debug(s);
            }
        }
    }

    public static void printError(String s) {
        if (s_log == null) {
            System.out.println("Error: " + s);
        } else {
            s_log.error(s);
        }
    }


    public static void printException(String s, Throwable t) {
        if (s_log == null) {
            // A null exception message becomes an empty string instead of the text "null". The
            // console path prints no stack trace, while the logger path passes t so the logger can
            // record it.
            System.out.println("EXCEPTION: " + s + " " + t.getClass().getName()
                    + " " + ((t.getMessage() == null) ? "" : t.getMessage()));
        } else {
            s_log.error("EXCEPTION: " + s + " " + t.getClass().getName() + " "
                    + ((t.getMessage() == null) ? "" : t.getMessage()), t);
        }
    }



    public static void printStackTrace(String s) {

        // Throwing and catching a new exception yields a Throwable that carries the caller's
        // current stack, which the overload below then logs.
        try {
            throw new Exception(s);
        } catch (Exception e) {
            printStackTrace(s, e);
        }

    }   

    public static void printStackTrace(String s, Throwable t) {

        if (s_log == null) {
            System.out.println("Error STACKTRACE: " + s
                    + ((t.getMessage() == null) ? " " : (" " + t.getMessage())));
        } else {
            s_log.error("STACKTRACE: " + s
                    + ((t.getMessage() == null) ? "" : (" " + t.getMessage())),
                    t);
        }
    }

}
