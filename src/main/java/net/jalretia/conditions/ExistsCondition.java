/*
 * Holds when the expanded path, mapped to a file system path by the context, names an existing
 * file or directory.
 */
package net.jalretia.conditions;

import java.io.File;
import java.io.IOException;

import net.jalretia.RewriteContext;
import net.jalretia.RewriteException;

/**
 * Matches when a file or directory of the application exists.
 *
 */
public class ExistsCondition implements IRewriteCondition {

	private String mPath;

	public ExistsCondition(String pPath) {
		mPath = pPath;
	}

	public boolean isMatch(RewriteContext pContext) throws RewriteException {
		try {
			// Expansion errors reach the caller as a RewriteException.
			return new File(pContext.mapPath(pContext.expand(mPath))).exists();
		} catch (IOException e) {
			throw new RewriteException(e);
		}
	}

}
