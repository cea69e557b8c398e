/*
 * Stores an expanded value under a fixed name in the context's properties and lets processing
 * continue; subclasses override set to send the value elsewhere.
 */
package net.jalretia.actions;

import java.io.IOException;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;
import net.jalretia.RewriteProcessing;

/**
 * Sets a property that later rules read.
 *
 */
public class SetPropertyAction implements IRewriteAction {

	private String mName;
	private String mValue;

	public SetPropertyAction(String pName, String pValue) {
		mName = pName;
		mValue = pValue;
	}

	public RewriteProcessing execute(RewriteContext pContext) throws RewriteException {
		// Only the value is expanded, and only when the action runs, so it sees the matches and
		// properties of the current request.
		try {
			set(pContext, mName, pContext.expand(mValue));
		} catch (IOException e) {
			throw new RewriteException(e);
		}
		return RewriteProcessing.ContinueProcessing;
	}

	/**
	 * Puts the expanded value in place.
	 */
	protected void set(RewriteContext pContext, String pName, String pValue) {
		pContext.getProperties().put(pName, pValue);
	}

}
