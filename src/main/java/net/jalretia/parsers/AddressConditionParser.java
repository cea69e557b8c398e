package net.jalretia.parsers;

import net.jalretia.conditions.AddressCondition;
import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Condition parser that uses the "address" attribute to match the IP address of the 
 * client.
 *
 */
public class AddressConditionParser implements IRewriteConditionParser {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteConditionParser#parse(org.w3c.dom.Node)
	 */
	public IRewriteCondition parse(Node pNode) throws ConfigurationException {
		// Returns null when there is no address attribute, so the caller skips this parser and
		// keeps the results of the others in the pipeline.
		Node oAddressNode = pNode.getAttributes().getNamedItem("address");
		if(oAddressNode != null)
			return new AddressCondition(oAddressNode.getNodeValue());
		else 
			return null;		
	}

}
