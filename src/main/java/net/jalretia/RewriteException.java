package net.jalretia;

/**
 * Occurs when an issue is present in the rewrite environment.
 * 
 */
public class RewriteException extends Exception {
	/**
	 * Fixed value so serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = 8153852586048765467L;

	/**
	 * Default constructor.
	 */
	public RewriteException() {
		super();
	}

	/**
	 * Creates an exception with the provided message.
	 */
	public RewriteException(String pMessage) {
		super(pMessage);
	}

	/**
	 * Creates an exception with the provided message and cause.
	 */
	public RewriteException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	/**
	 * Creates an exception with the provided cause.
	 */
	public RewriteException(Throwable pCause) {
		super(pCause);
	}
}
