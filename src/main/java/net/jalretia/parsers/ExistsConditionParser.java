/*
 * Builds an existence condition from an element's exists attribute, or returns null when the
 * attribute is absent.
 */
package net.jalretia.parsers;

import net.jalretia.conditions.ExistsCondition;
import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Tests for the existence of a file or directory.
 *
 */
public class ExistsConditionParser implements IRewriteConditionParser {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteConditionParser#parse(org.w3c.dom.Node)
	 */
	public IRewriteCondition parse(Node pNode) throws ConfigurationException {

		Node oExistsNode = pNode.getAttributes().getNamedItem("exists");
		// A null result is not an error, because parseConditions only adds the conditions that are
		// not null.
		if(oExistsNode != null)
			return new ExistsCondition(oExistsNode.getNodeValue());
		else 
			return null;
		
	}

}
