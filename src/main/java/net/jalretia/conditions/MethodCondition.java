package net.jalretia.conditions;

import net.jalretia.RewriteContext;

/**
 * Matches the HTTP method of the request, ignoring case.
 *
 */
public class MethodCondition implements IRewriteCondition {

	private String mMethod;

	public MethodCondition(String pMethod) {
		mMethod = pMethod;
	}

	public boolean isMatch(RewriteContext pContext) {
		return mMethod.equalsIgnoreCase(pContext.getHttpMethod());
	}

}
