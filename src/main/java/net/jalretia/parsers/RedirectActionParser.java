/*
 * Parses a redirect element into a RedirectAction. The required to attribute gives the target, and
 * an optional permanent flag, which defaults to true, is passed along with it. Conditions found on
 * the element and on its nested and elements are then added to the action's condition list.
 */
package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.RedirectAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parses a redirect action from the configuration.
 *
 */
public class RedirectActionParser extends RewriteActionParserBase {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		// A missing to attribute throws AttributeRequiredException before any other attribute is
		// read.
		Node oToNode = ParserHelper.getAttribute(pNode, "to", true);

		boolean oPermanent = true;   // Default.
		Node oPermanentNode = pNode.getAttributes().getNamedItem("permanent");
		// Boolean.parseBoolean returns true only for a case-insensitive "true", so permanent="yes"
		// gives false.
		if(oPermanentNode != null)
			oPermanent = Boolean.parseBoolean(oPermanentNode.getNodeValue());

		// The action is built first because parseConditions fills the list returned by
		// getConditions. That call also removes the and children from pNode once they are read, so
		// parsing the same node a second time would not see them.
		RedirectAction oAction = new RedirectAction(oToNode.getNodeValue(), oPermanent);
		
		// Add the conditions to the action.
		parseConditions(pNode, oAction.getConditions(), false, pConfig);		
		return oAction;
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#getName()
	 */
	@Override
	public String getName() {
		return "redirect";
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
