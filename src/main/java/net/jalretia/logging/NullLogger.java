/*
 * Implements every logging method with an empty body, so every message and exception passed in is
 * discarded.
 */
package net.jalretia.logging;

public class NullLogger implements IRewriteLogger {

	public void debug(Object pMessage) {
	}

	public void info(Object pMessage) {
	}

	public void warn(Object pMessage) {
	}

	public void error(Object pMessage) {
	}

	public void error(Object pMessage, Exception pCause) {
	}

	public void fatal(Object pMessage, Exception pCause) {
	}

}
