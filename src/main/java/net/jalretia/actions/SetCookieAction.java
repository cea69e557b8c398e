/*
 * Adds a cookie to the response, with the value already expanded by SetPropertyAction.execute.
 */
package net.jalretia.actions;

import javax.servlet.http.Cookie;

import net.jalretia.RewriteContext;

/**
 * Sets a cookie on the response.
 *
 */
public class SetCookieAction extends SetPropertyAction {

	public SetCookieAction(String pName, String pValue) {
		super(pName, pValue);
	}

	@Override
	protected void set(RewriteContext pContext, String pName, String pValue) {
		// The servlet Cookie constructor throws IllegalArgumentException when the name is not a
		// valid cookie token.
		pContext.getCookies().add(new Cookie(pName, pValue));
	}

}
