package net.jalretia.actions;

import net.jalretia.RewriteProcessing;

/**
 * Answers 403 (Forbidden) and stops processing.
 *
 */
public class ForbiddenAction extends SetStatusAction {

	public ForbiddenAction() {
		super(403, RewriteProcessing.StopProcessing);
	}

}
