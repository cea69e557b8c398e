/*
 * Creates a method condition from an element's method attribute, or returns null when the
 * attribute is absent, so that result is not added.
 */
package net.jalretia.parsers;

import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.conditions.MethodCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Condition parser that matches based on the HTTP method.
 *
 */
public class MethodConditionParser implements IRewriteConditionParser {

	public IRewriteCondition parse(Node pNode) throws ConfigurationException {
		
		Node oMethodNode = pNode.getAttributes().getNamedItem("method");
		if(oMethodNode != null) {
			return new MethodCondition(oMethodNode.getNodeValue());
		}
		return null;
		
	}

}
