/*
 * Parses a rewrite element into a RewriteAction. It reads the required to attribute and an
 * optional processing mode that defaults to continue. It then attaches any conditions parsed from
 * the element and from its nested and elements.
 */
package net.jalretia.parsers;

import net.jalretia.RewriteProcessing;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.RewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a URI re-writing rule.
 *
 */
public class RewriteActionParser extends RewriteActionParserBase {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		
		// A missing to attribute aborts parsing with AttributeRequiredException.
		Node oToNode = ParserHelper.getAttribute(pNode, "to", true);
		
		Node oProcessingNode = pNode.getAttributes().getNamedItem("processing");
		// Matching ignores case, so for example processing="Stop" gives StopProcessing, while
		// processing="halt" throws ConfigurationException.
		RewriteProcessing oProcessing = ParserHelper.parseProcessing(oProcessingNode, RewriteProcessing.ContinueProcessing);
		
		// The action must exist before conditions are parsed, because parseConditions adds them to
		// the list returned by getConditions and removes the and children from pNode as it reads
		// them.
		RewriteAction oAction = new RewriteAction(oToNode.getNodeValue(), oProcessing);

		// Add the conditions to the action.
		parseConditions(pNode, oAction.getConditions(), false, pConfig);
				
		return oAction;
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.RewriteActionParserBase#getName()
	 */
	@Override
	public String getName() {
		return "rewrite";
	}

	@Override
	public boolean getAllowNestedActions() {
		return false;
	}

	@Override
	public boolean getAllowAttributes() {
		return true;
	}
	
}
