/*
 * Holds when the REMOTE_ADDR property equals the configured text exactly.
 */
package net.jalretia.conditions;

import net.jalretia.RewriteContext;

/**
 * Matches the IP address of the client.
 *
 */
public class AddressCondition implements IRewriteCondition {

	private String mAddress;

	public AddressCondition(String pAddress) {
		mAddress = pAddress;
	}

	public boolean isMatch(RewriteContext pContext) {
		// equals is called on mAddress, so a missing property gives false.
		return mAddress.equals(pContext.getProperties().get("REMOTE_ADDR"));
	}

}
