package net.jalretia.conditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalretia.RewriteContext;

/**
 * Matches a regular expression in the current location; the match feeds $1.. later on.
 *
 */
public class UrlMatchCondition implements IRewriteCondition {

	private Pattern mPattern;

	public UrlMatchCondition(String pPattern) {
		mPattern = Pattern.compile(pPattern);
	}

	public boolean isMatch(RewriteContext pContext) {
		return isMatch(pContext, pContext.getLocation());
	}

	/**
	 * Searches the input and keeps the match in the context.
	 */
	protected boolean isMatch(RewriteContext pContext, String pInput) {
		Matcher oMatcher = mPattern.matcher(pInput);
		if (!oMatcher.find())
			return false;
		pContext.setLastMatch(oMatcher.toMatchResult());
		return true;
	}

}
