package net.jalretia.parsers;

import java.util.List;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.w3c.dom.Node;

/**
 * Base class for a rewrite rule parser, which adds condition parsing to
 * the request.
 *
 */
public abstract class RewriteActionParserBase implements IRewriteActionParser {

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	public abstract IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException;

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getName()
	 */
	public abstract String getName();

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowNestedActions()
	 */
	public abstract boolean getAllowNestedActions();

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowAttributes()
	 */
	public abstract boolean getAllowAttributes();

	/**
	 * Parse the conditions from the configuration.
	 *
	 * @param pNode The configuration.
	 * @param pConditions The list of conditions that needs to be populated.
	 * @param pNegative The value for the "negative" flag.
	 * @param pConfig The overall configuration.
	 * @throws ConfigurationException If the conditions can't be parsed.
	 */
	protected void parseConditions(Node pNode, List<IRewriteCondition> pConditions, boolean pNegative, RewriterConfiguration pConfig) throws ConfigurationException {

		// With no configuration there are no condition parsers, so the list is left unchanged.
		if(pConfig == null)
			return;

		// parse immediate node
		for(IRewriteConditionParser oParser : pConfig.getConditionParserPipeline()) {
			// Every parser in the pipeline sees the node, and each non-null result is added. An
			// element with both address and method attributes yields two conditions.
			IRewriteCondition oCondition = oParser.parse(pNode);
			if(oCondition!=null)
				pConditions.add(oCondition);
		}

		// recursively descend into "and" elements, removing them once parsed
		Node oChildNode = pNode.getFirstChild();
		while(oChildNode!=null) {
			if(oChildNode.getNodeType()==Node.ELEMENT_NODE) {
				if("and".equals(oChildNode.getNodeName())) {
					// Nested and elements recurse to any depth, adding to the same list.
					parseConditions(oChildNode, pConditions, pNegative, pConfig);
					// The next sibling is read before removal, because a detached node no longer
					// links to its former siblings.
					Node oNextNode = oChildNode.getNextSibling();
					// Removing the and element keeps later action parsing from treating it as an
					// action.
					pNode.removeChild(oChildNode);
					oChildNode = oNextNode;
					continue;
				}
			}
			oChildNode = oChildNode.getNextSibling();
		}
	}

}
