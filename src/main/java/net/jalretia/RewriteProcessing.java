package net.jalretia;

/**
 * A Rewrite Processing constant dictating the nature of rewriting rules.
 * 
 */
public enum RewriteProcessing {
	/**
	 * Continue processing the next rule.
	 */
	ContinueProcessing,
	/**
	 * Stop processing.
	 */
	StopProcessing,
	/**
	 * Stop processing and restart from the beginning.
	 */
	RestartProcessing
}
