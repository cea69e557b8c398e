package net.jalretia.actions;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;
import net.jalretia.RewriteProcessing;

/**
 * An action that a rule runs on the request.
 *
 */
public interface IRewriteAction {

	/**
	 * Runs the action.
	 *
	 * @param pContext The rewrite context.
	 * @return How processing goes on after this action.
	 * @throws RewriteException If the action fails.
	 */
	public RewriteProcessing execute(RewriteContext pContext) throws RewriteException;

}
