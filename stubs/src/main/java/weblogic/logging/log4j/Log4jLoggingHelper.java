// Stand-in for the application server's logging API (WebLogic): only what the adapter calls.
package weblogic.logging.log4j;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import weblogic.logging.LoggerNotAvailableException;

/**
 * Hands out the server's log4j 1.x logger. Here the server log is the process's standard output:
 * the logger writes there when log4j has no configuration of its own.
 */
public class Log4jLoggingHelper
{
    public static synchronized Logger getLog4jServerLogger() throws LoggerNotAvailableException
    {
        Logger logger = Logger.getLogger("WebLogicServer");
        if (!logger.getAllAppenders().hasMoreElements() && !Logger.getRootLogger().getAllAppenders().hasMoreElements())
        {
            logger.addAppender(new ConsoleAppender(new PatternLayout("<%d> <%p> <%c> %m%n")));
        }
        return logger;
    }
}
