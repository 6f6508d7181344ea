// Stand-in for the application server's logging API (WebLogic): only what the adapter calls.
package weblogic.logging;

/**
 * Thrown when the server's log4j logger cannot be handed out.
 */
public class LoggerNotAvailableException extends Exception
{
    public LoggerNotAvailableException(String message)
    {
        super(message);
    }
}
