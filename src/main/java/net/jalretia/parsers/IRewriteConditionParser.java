package net.jalretia.parsers;

import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * A condition parser validates and parses rewriting conditions. 
 *
 */
public interface IRewriteConditionParser {

	/**
	 * Parse an element containing a rewriting condition.
	 *
	 * @param pNode The configuration node.
	 * @return The parsed condition.
	 * @throws ConfigurationException If the configuration is invalid.
	 */
	public IRewriteCondition parse(Node pNode) throws ConfigurationException;
	
}
