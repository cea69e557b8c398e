/*
 * Builds a RewriteAction from an element's rewrite attribute and optional processing attribute, or
 * returns null when rewrite is absent, so another parser registered for the same element can
 * produce the action.
 */
package net.jalretia.parsers;

import net.jalretia.RewriteProcessing;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.actions.RewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse an if statement that applies a rewrite.
 *
 */
public class IfRewriteActionParser extends RewriteActionParserBase {

	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		
		Node oRewriteNode = pNode.getAttributes().getNamedItem("rewrite");
		if(oRewriteNode != null) {
			Node oProcessingNode = pNode.getAttributes().getNamedItem("processing");
			// A missing processing attribute, or the value continue, gives ContinueProcessing;
			// restart and stop choose the other modes, and any other value throws
			// ConfigurationException.
			RewriteProcessing oProcessing = ParserHelper.parseProcessing(oProcessingNode, RewriteProcessing.ContinueProcessing);
			return new RewriteAction(oRewriteNode.getNodeValue(), oProcessing);				
		}
		return null;
	}

	@Override
	public String getName() {
		return "if-rewrite";
	}

	@Override
	public boolean getAllowNestedActions() {
		return true;
	}

	@Override
	public boolean getAllowAttributes() {
		return true;
	}

}
