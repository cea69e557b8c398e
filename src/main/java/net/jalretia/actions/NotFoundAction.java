package net.jalretia.actions;

import net.jalretia.RewriteProcessing;

/**
 * Answers 404 (Not Found) and stops processing.
 *
 */
public class NotFoundAction extends SetStatusAction {

	public NotFoundAction() {
		super(404, RewriteProcessing.StopProcessing);
	}

}
