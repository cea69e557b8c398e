/*
 * Builds a SetPropertyAction from an element named set, taking the name from its property
 * attribute and the text to expand from its value attribute.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.SetPropertyAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to set a property.
 *
 */
public class SetPropertyActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oPropertyNameNode = pNode.getAttributes().getNamedItem("property");
		// When the property attribute is absent, the parser returns null instead of throwing.
		if(oPropertyNameNode == null)
			return null;   // Must have property="" attribute.
		Node oPropertyValueNode = ParserHelper.getAttribute(pNode, "value", true);
		// The value is not expanded here; SetPropertyAction expands it on each request.
		return new SetPropertyAction(oPropertyNameNode.getNodeValue(), oPropertyValueNode.getNodeValue());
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
