package net.jalretia.conditions;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;

/**
 * A condition that a request must meet for a rule to run.
 *
 */
public interface IRewriteCondition {

	/**
	 * Determines whether the condition holds for the current request.
	 *
	 * @param pContext The rewrite context.
	 * @return true if the condition holds.
	 * @throws RewriteException If the condition can't be evaluated.
	 */
	public boolean isMatch(RewriteContext pContext) throws RewriteException;

}
