/*
 * Turns a url attribute into a UrlMatchCondition that searches the current location, and returns
 * null when the element has no url attribute.
 */
package net.jalretia.parsers;

import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.conditions.UrlMatchCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Condition parser that uses the "url" attribute to match the location.
 *
 */
public class UrlMatchConditionParser implements IRewriteConditionParser {

	public IRewriteCondition parse(Node pNode) throws ConfigurationException {
		Node oUrlNode = pNode.getAttributes().getNamedItem("url");
		// The pattern is compiled at once, so bad regular expression syntax throws
		// PatternSyntaxException during parsing.
		if(oUrlNode != null)
			return new UrlMatchCondition(oUrlNode.getNodeValue());
		else 
			return null;		
	}

}
