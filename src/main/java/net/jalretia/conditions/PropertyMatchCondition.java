package net.jalretia.conditions;

import net.jalretia.RewriteContext;

/**
 * Matches a regular expression in a property of the request; the match feeds $1.. later on.
 *
 */
public class PropertyMatchCondition extends UrlMatchCondition {

	private String mProperty;

	public PropertyMatchCondition(String pProperty, String pPattern) {
		super(pPattern);
		mProperty = pProperty;
	}

	@Override
	public boolean isMatch(RewriteContext pContext) {
		String oValue = pContext.getProperties().get(mProperty);
		return oValue != null && isMatch(pContext, oValue);
	}

}
