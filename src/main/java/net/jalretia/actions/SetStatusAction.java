/*
 * Puts a fixed status code on the context and returns a fixed processing result.
 */
package net.jalretia.actions;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteProcessing;

/**
 * Sets the status code of the response.
 *
 */
public class SetStatusAction implements IRewriteAction {

	private int mStatusCode;
	private RewriteProcessing mProcessing;

	public SetStatusAction(int pStatusCode) {
		// The public form lets processing continue; the protected form lets subclasses such as
		// ForbiddenAction stop it instead.
		this(pStatusCode, RewriteProcessing.ContinueProcessing);
	}

	protected SetStatusAction(int pStatusCode, RewriteProcessing pProcessing) {
		mStatusCode = pStatusCode;
		mProcessing = pProcessing;
	}

	public RewriteProcessing execute(RewriteContext pContext) {
		pContext.setHttpStatusCode(mStatusCode);
		return mProcessing;
	}

}
