package net.jalretia.actions;

import net.jalretia.RewriteProcessing;

/**
 * Answers 405 (Method Not Allowed) and stops processing.
 *
 */
public class MethodNotAllowedAction extends SetStatusAction {

	public MethodNotAllowedAction() {
		super(405, RewriteProcessing.StopProcessing);
	}

}
