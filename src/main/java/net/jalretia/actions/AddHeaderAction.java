/*
 * Adds a header to the context's headers, using the value that SetPropertyAction.execute has
 * already expanded before it calls set.
 */
package net.jalretia.actions;

import net.jalretia.RewriteContext;

/**
 * Adds a header to the response.
 *
 */
public class AddHeaderAction extends SetPropertyAction {

	public AddHeaderAction(String pName, String pValue) {
		super(pName, pValue);
	}

	@Override
	protected void set(RewriteContext pContext, String pName, String pValue) {
		pContext.getHeaders().add(pName, pValue);
	}

}
