/*
 * Produces a MethodNotAllowedAction for the not-allowed element without reading the node or the
 * configuration.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.MethodNotAllowedAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parser for a "method not allowed".
 *
 */
public class NotAllowedActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		return new MethodNotAllowedAction();
	}

	@Override
	public String getName() {
		return "not-allowed";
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
