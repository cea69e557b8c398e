package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parses a rewrite action from configuration.
 *
 */
public interface IRewriteActionParser {

	/**
	 * Parses the configuration and returns a rewrite action that implements the
	 * configuration.
	 *
	 * @param pNode The configuration node.
	 * @param pConfig The overall configuration.
	 * @return The rewrite action.
	 * @throws ConfigurationException If the configuration can't be parsed.
	 */
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException;

	/**
	 * The name of the element handled by this parser.  
	 * 
	 * For example, the name of the rewrite rule parser should return "rewrite".
	 * @return The name of the element handled by this parser.  
	 */
	public String getName();
	
	/**
	 * Determines if the action being parsed should allow nested actions (within the element
	 * being acted upon).
	 *
	 * @return true if nested actions are allowed.  false otherwise.
	 */
	public boolean getAllowNestedActions();
	
	/**
	 * Determines if the action being parsed should allow configuration via attributes.
	 *
	 * @return true if attributes are allowed.  false otherwise.
	 */
	public boolean getAllowAttributes();
	
}
