package net.jalretia.actions;

import java.util.ArrayList;
import java.util.List;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;
import net.jalretia.RewriteProcessing;
import net.jalretia.conditions.IRewriteCondition;

/**
 * Runs its actions when all its conditions hold.
 *
 */
public class ConditionalAction implements IRewriteAction, IRewriteCondition {

	private List<IRewriteCondition> mConditions = new ArrayList<IRewriteCondition>();
	private List<IRewriteAction> mActions = new ArrayList<IRewriteAction>();

	public List<IRewriteCondition> getConditions() {
		return mConditions;
	}

	public List<IRewriteAction> getActions() {
		return mActions;
	}

	/**
	 * Matches when all the conditions hold.
	 */
	public boolean isMatch(RewriteContext pContext) throws RewriteException {
		for (IRewriteCondition oCondition : mConditions)
			if (!oCondition.isMatch(pContext))
				return false;
		return true;
	}

	/**
	 * Runs the actions as the engine runs rules. The first result other than continue ends the
	 * block and is returned.
	 */
	public RewriteProcessing execute(RewriteContext pContext) throws RewriteException {
		for (IRewriteAction oAction : mActions) {
			if (!(oAction instanceof IRewriteCondition) || ((IRewriteCondition) oAction).isMatch(pContext)) {
				RewriteProcessing oProcessing = oAction.execute(pContext);
				if (oProcessing != RewriteProcessing.ContinueProcessing)
					return oProcessing;
			}
		}
		return RewriteProcessing.ContinueProcessing;
	}

}
