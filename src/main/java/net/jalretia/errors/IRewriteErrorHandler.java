package net.jalretia.errors;

import net.jalretia.utilities.IContextFacade;

/**
 * An error handler responds to internal errors in the url rewriter.
 *
 */
public interface IRewriteErrorHandler {
	
	/**
	 * Handle an internal error.  Typically, this will result in a redirect to
	 * an error page.
	 * @param pHttpContext The context of the current request.
	 */
	public void handleError(IContextFacade pHttpContext);

}
