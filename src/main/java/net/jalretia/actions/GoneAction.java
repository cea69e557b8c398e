package net.jalretia.actions;

import net.jalretia.RewriteProcessing;

/**
 * Answers 410 (Gone) and stops processing.
 *
 */
public class GoneAction extends SetStatusAction {

	public GoneAction() {
		super(410, RewriteProcessing.StopProcessing);
	}

}
