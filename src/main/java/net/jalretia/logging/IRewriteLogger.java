package net.jalretia.logging;

/**
 * Logging implementation for the url rewriter.  For the most part,
 * the rewriter expects to log everything simply to DEBUG level.  It
 * only uses other log levels in more exceptional circumstances (such
 * as a fatal error in the configuration).  Therefore, in most
 * situations, the user should expect to get only DEBUG messages.
 * 
 *
 */
public interface IRewriteLogger {

	/**
	 * Log a debug message.
	 *
	 * @param pMessage The message to log.
	 */
	public void debug(Object pMessage);

	/**
	 * Log an info message.
	 *
	 * @param pMessage The message.
	 */
	public void info(Object pMessage);

	/**
	 * Log a warning.
	 *
	 * @param pMessage The message.
	 */
	public void warn(Object pMessage);

	/**
	 * Log an error.
	 *
	 * @param pMessage The message.
	 */
	public void error(Object pMessage);
	
	/**
	 * Log an error with an exception for details.
	 *
	 * @param pMessage The message.
	 * @param pCause The exception.
	 */
	public void error(Object pMessage, Exception pCause);

	/**
	 * Log a fatal error.
	 *
	 * @param pMessage The log message.
	 * @param pCause The exception.
	 */
	public void fatal(Object pMessage, Exception pCause);

}
