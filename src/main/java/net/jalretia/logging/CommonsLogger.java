/*
 * Sends each rewriter log call to an Apache Commons Logging log named after this class, so which
 * levels are written and where they go depend on that library's configuration.
 */
package net.jalretia.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonsLogger implements IRewriteLogger {

	private Log mLogger = LogFactory.getLog(CommonsLogger.class);
	
	public void debug(Object pMessage) {
		mLogger.debug(pMessage);
	}

	public void info(Object pMessage) {
		mLogger.info(pMessage);
	}

	public void warn(Object pMessage) {
		mLogger.warn(pMessage);
	}

	public void error(Object pMessage) {
		mLogger.error(pMessage);
	}

	/**
	 * The exception is passed through so the log can record its stack trace.
	 */
	public void error(Object pMessage, Exception pCause) {
		mLogger.error(pMessage, pCause);
	}

	public void fatal(Object pMessage, Exception pCause) {
		mLogger.fatal(pMessage, pCause);
	}

}
