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
		Matcher oMatcher = mPattern.matcher(pContext.getLocation());
		if (!oMatcher.find())
			return false;
		pContext.setLastMatch(oMatcher.toMatchResult());
		return true;
	}

}
