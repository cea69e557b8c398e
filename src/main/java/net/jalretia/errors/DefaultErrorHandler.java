/*
 * Handles a rewriter error by making the request context redirect to the URL given to the
 * constructor.
 */
package net.jalretia.errors;

import net.jalretia.utilities.IContextFacade;

public class DefaultErrorHandler implements IRewriteErrorHandler {

	private String mUrl;

	public DefaultErrorHandler(String pUrl) {
		mUrl = pUrl;
	}

	public void handleError(IContextFacade pHttpContext) {
		pHttpContext.setRedirectLocation(mUrl);
	}

}
