/*
 * Builds a RedirectAction from an element's redirect attribute, or returns null when that
 * attribute is missing; unlike RedirectActionParser, it attaches no conditions.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.RedirectAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse an if statement that applies a redirect to the rewrite.
 *
 */
public class IfRedirectActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		
		Node oRedirectNode = pNode.getAttributes().getNamedItem("redirect");
		if(oRedirectNode != null) {
			boolean oPermanent = true;   // Default.
			Node oPermNode = pNode.getAttributes().getNamedItem("permanent");
			if(oPermNode != null) {
				// Boolean.parseBoolean returns true only for a case-insensitive "true", so
				// permanent="yes" or "1" gives false; leaving the attribute out keeps the default
				// of true.
				oPermanent = Boolean.parseBoolean(oPermNode.getNodeValue());
			}				
			return new RedirectAction(oRedirectNode.getNodeValue(), oPermanent);
		}
		return null;
	}

	@Override
	public String getName() {
		return "if-redirect";
	}

	@Override
	public boolean getAllowNestedActions() {
		return true;
	}

	@Override
	public boolean getAllowAttributes() {
		return true;
	}

}
