/*
 * Builds a property-match condition from an element's header and match attributes, using the
 * header name as the property to test.
 */
package net.jalretia.parsers;

import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.conditions.PropertyMatchCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Matches a predicate to a request header.
 *
 */
public class HeaderMatchConditionParser implements IRewriteConditionParser {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteConditionParser#parse(org.w3c.dom.Node)
	 */
	public IRewriteCondition parse(Node pNode) throws ConfigurationException {
		
		Node oHeaderNode = pNode.getAttributes().getNamedItem("header");
		// Without header, null is returned and the result is skipped; once header is present,
		// match becomes required, and a missing match throws.
		if(oHeaderNode == null)
			return null;
		String oHeaderName = oHeaderNode.getNodeValue();
		Node oMatchNode = ParserHelper.getAttribute(pNode, "match", true);
		return new PropertyMatchCondition(oHeaderName, oMatchNode.getNodeValue());
	}

}
