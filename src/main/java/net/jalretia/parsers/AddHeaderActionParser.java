package net.jalretia.parsers;

import net.jalretia.actions.AddHeaderAction;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Parse a request to add a header to the response.
 *
 */
public class AddHeaderActionParser extends RewriteActionParserBase {

	/**
	 * Parse the configuration into the rewrite action.
	 *
	 * @param pNode The configuration node.
	 * @param pConfig The overall configuration for the rewriter.
	 * @return An AddHeaderAction with the configuration applied.
	 * @throws ConfigurationException If the configuration can't be parsed.
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		// Both attributes are required. A missing one throws instead of returning null, so an add
		// element without them fails configuration loading.
		Node oHeaderNameNode = ParserHelper.getAttribute(pNode, "header", true);
		Node oHeaderValueNode = ParserHelper.getAttribute(pNode, "value", true);
		// No conditions are read here, unlike rewrite and redirect.
		return new AddHeaderAction(oHeaderNameNode.getNodeValue(), oHeaderValueNode.getNodeValue());
	}

	@Override
	public String getName() {
		return "add";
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
