/*
 * Expands the target text, resolves it, stores it as the new location and returns the processing
 * result given at construction.
 */
package net.jalretia.actions;

import java.io.IOException;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;
import net.jalretia.RewriteProcessing;

/**
 * Rewrites the location, when all its conditions hold.
 *
 */
public class RewriteAction extends ConditionalAction {

	private String mTo;
	private RewriteProcessing mProcessing;

	public RewriteAction(String pTo, RewriteProcessing pProcessing) {
		mTo = pTo;
		mProcessing = pProcessing;
	}

	/**
	 * This method does not check the inherited conditions itself; callers such as
	 * ConditionalAction.execute call isMatch before running it.
	 */
	@Override
	public RewriteProcessing execute(RewriteContext pContext) throws RewriteException {
		try {
			pContext.setLocation(pContext.resolveLocation(pContext.expand(mTo)));
		} catch (IOException e) {
			throw new RewriteException(e);
		}
		return mProcessing;
	}

}
