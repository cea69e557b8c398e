/*
 * Builds a property-match condition from an element's property and match attributes, or returns
 * null when property is missing.
 */
package net.jalretia.parsers;

import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.conditions.PropertyMatchCondition;
import net.jalretia.configuration.AttributeRequiredException;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Matches a predicate with a property of the request.
 *
 */
public class PropertyMatchConditionParser implements IRewriteConditionParser {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteConditionParser#parse(org.w3c.dom.Node)
	 */
	public IRewriteCondition parse(Node pNode) throws ConfigurationException {
		
		Node oPropertyNode = pNode.getAttributes().getNamedItem("property");
		if(oPropertyNode != null) {
			String oPropName = oPropertyNode.getNodeValue();
			Node oMatchNode = pNode.getAttributes().getNamedItem("match");
			// Unlike a missing property, a property without match is a configuration error, and
			// AttributeRequiredException names match as the missing attribute.
			if(oMatchNode != null) {
				return new PropertyMatchCondition(oPropName, oMatchNode.getNodeValue());
			} else
				throw new AttributeRequiredException("match", pNode);
		}
		return null;
	}

}
