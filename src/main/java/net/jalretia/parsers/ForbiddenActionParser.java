/*
 * Turns the forbidden element into a ForbiddenAction, and declares that this element allows
 * neither attributes nor nested actions.
 */
package net.jalretia.parsers;

import net.jalretia.actions.ForbiddenAction;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request for a "forbidden" response.
 *
 */
public class ForbiddenActionParser extends RewriteActionParserBase {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		// Neither pNode nor pConfig is read, and parseConditions is never called, so no conditions
		// are attached to the action.
		return new ForbiddenAction();
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#getName()
	 */
	@Override
	public String getName() {
		// This must match the configuration element name that this parser handles; returning
		// another name would attach the parser to a different element.
		return "forbidden";
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#getAllowNestedActions()
	 */
	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#getAllowAttributes()
	 */
	@Override
	public boolean getAllowAttributes() {
		return false;
	}

}
