package net.jalretia.actions;

import net.jalretia.RewriteProcessing;

/**
 * Answers 501 (Not Implemented) and stops processing.
 *
 */
public class NotImplementedAction extends SetStatusAction {

	public NotImplementedAction() {
		super(501, RewriteProcessing.StopProcessing);
	}

}
