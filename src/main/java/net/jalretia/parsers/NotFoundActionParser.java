/*
 * Produces a NotFoundAction for the not-found element without reading the node or the
 * configuration.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.NotFoundAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to send a not found response.
 *
 */
public class NotFoundActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		return new NotFoundAction();
	}

	@Override
	public String getName() {
		return "not-found";
	}

	/**
	 * Both flags are false, so this element declares that it accepts neither nested actions nor
	 * attributes.
	 */
	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	@Override
	public boolean getAllowAttributes() {
		return false;
	}

}
