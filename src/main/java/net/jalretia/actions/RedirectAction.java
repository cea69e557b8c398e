/*
 * Rewrites the location as RewriteAction does, but first sets the status to 301 or 302, and always
 * stops processing.
 */
package net.jalretia.actions;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;
import net.jalretia.RewriteProcessing;

/**
 * Redirects the client, permanently (301) or not (302), and stops processing.
 *
 */
public class RedirectAction extends RewriteAction {

	private boolean mPermanent;

	public RedirectAction(String pTo, boolean pPermanent) {
		super(pTo, RewriteProcessing.StopProcessing);
		mPermanent = pPermanent;
	}

	@Override
	public RewriteProcessing execute(RewriteContext pContext) throws RewriteException {
		// The status is set before the location is rewritten, so a failing expansion still leaves
		// 301 or 302 on the context.
		pContext.setHttpStatusCode(mPermanent ? 301 : 302);
		return super.execute(pContext);
	}

}
