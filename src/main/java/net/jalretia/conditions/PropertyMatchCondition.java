package net.jalretia.conditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalretia.RewriteContext;

/**
 * Matches a regular expression in a property of the request; the match feeds $1.. later on.
 *
 */
public class PropertyMatchCondition implements IRewriteCondition {

	private String mProperty;
	private Pattern mPattern;

	public PropertyMatchCondition(String pProperty, String pPattern) {
		mProperty = pProperty;
		mPattern = Pattern.compile(pPattern);
	}

	public boolean isMatch(RewriteContext pContext) {
		String oValue = pContext.getProperties().get(mProperty);
		if (oValue == null)
			return false;
		Matcher oMatcher = mPattern.matcher(oValue);
		if (!oMatcher.find())
			return false;
		pContext.setLastMatch(oMatcher.toMatchResult());
		return true;
	}

}
