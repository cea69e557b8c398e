/*
 * Builds a SetCookieAction from an element's cookie and value attributes, using the cookie
 * attribute as the name.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.SetCookieAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to set a cookie.
 *
 */
public class SetCookieActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oCookieNameNode = pNode.getAttributes().getNamedItem("cookie");
		if(oCookieNameNode == null)
			return null;   // Must have cookie="" attribute.
		// value is required only once cookie is present, so a missing value throws
		// AttributeRequiredException instead of returning null.
		Node oCookieValueNode = ParserHelper.getAttribute(pNode, "value", true);
		return new SetCookieAction(oCookieNameNode.getNodeValue(), oCookieValueNode.getNodeValue());
	}

	@Override
	public String getName() {
		return "set";
	}

	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	/**
	 * Attributes are allowed, since both the cookie name and its value come from attributes.
	 */
	@Override
	public boolean getAllowAttributes() {
		return true;
	}

}
