/*
 * Turns the gone element into a GoneAction without reading the node or the configuration, and
 * declares that this element allows neither attributes nor nested actions.
 */
package net.jalretia.parsers;

import net.jalretia.actions.GoneAction;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request for a "gone" response.
 *
 */
public class GoneActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		// No conditions are parsed, so the action is created without any.
		return new GoneAction();
	}

	@Override
	public String getName() {
		return "gone";
	}

	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	@Override
	public boolean getAllowAttributes() {
		return false;
	}

}
