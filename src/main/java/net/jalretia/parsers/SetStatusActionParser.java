/*
 * Builds a SetStatusAction that lets processing continue, reading the code from the status
 * attribute of an element named set, and returns null when that attribute is absent.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.SetStatusAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to set the status code.
 *
 */
public class SetStatusActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oStatusNode = pNode.getAttributes().getNamedItem("status");
		if(oStatusNode == null)
			return null;   // Must have status="" attribute.
		// Integer.parseInt throws NumberFormatException for text that is not a decimal integer,
		// such as "40x"; "450" gives status 450.
		return new SetStatusAction(Integer.parseInt(oStatusNode.getNodeValue()));
	}

	@Override
	public String getName() {
		return "set";
	}

	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	@Override
	public boolean getAllowAttributes() {
		return true;
	}

}
