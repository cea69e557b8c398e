package net.jalretia.parsers;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.NotImplementedAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to send a "not implemented" response.
 *
 */
public class NotImplementedActionParser extends RewriteActionParserBase {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		// Needs nothing from the element, so the node and configuration are ignored and a new
		// action is made per call.
		return new NotImplementedAction();
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getName()
	 */
	@Override
	public String getName() {
		return "not-implemented";
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowNestedActions()
	 */
	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowAttributes()
	 */
	@Override
	public boolean getAllowAttributes() {
		// The element is recognised by its name alone.
		return false;
	}

}
