package net.jalretia.parsers;

import java.util.List;

import net.jalretia.actions.ConditionalAction;
import net.jalretia.actions.IRewriteAction;
import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * Parse a conditional (if) statement.
 *
 */
public class ConditionActionParser extends RewriteActionParserBase {

	private Log mLogger = LogFactory.getLog(ConditionActionParser.class);
	
	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#parse(org.w3c.dom.Node, net.jalretia.configuration.RewriterConfiguration)
	 */
	@Override
	public IRewriteAction parse(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		
		ConditionalAction oRule = new ConditionalAction();
		// The same parser serves ifnot elements. The element name alone sets the negative flag
		// passed down to parseConditions.
		boolean oNegative = "ifnot".equals(pNode.getNodeName());
		
		// Conditions must be parsed before actions. parseConditions removes nested and elements
		// from the DOM, so readActions never meets them as action elements.
		if(mLogger.isDebugEnabled())
			mLogger.debug("Parsing conditions...");
		// Parse the conditions (side-effect).
		parseConditions(pNode, oRule.getConditions(), oNegative, pConfig);
		
		// Parse the actions.
		readActions(pNode, oRule.getActions(), pConfig);
		
		return oRule;
		
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getName()
	 */
	@Override
	public String getName() {
		return "if";
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowNestedActions()
	 */
	@Override
	public boolean getAllowNestedActions() {
		return true;
	}

	/* (non-Javadoc)
	 * @see net.jalretia.parsers.IRewriteActionParser#getAllowAttributes()
	 */
	@Override
	public boolean getAllowAttributes() {
		return true;
	}

	/**
	 * Parse the action(s) from the configuration.
	 *
	 * @param pNode The location to begin in the configuration document.
	 * @param pActions The list of actions to append results to.
	 * @param pConfig The overall configuration.
	 * @throws ConfigurationException If the configuration is invalid.
	 */
	private void readActions(Node pNode, List<IRewriteAction> pActions, RewriterConfiguration pConfig) throws ConfigurationException {

		// Only element children are considered; text and comment nodes are skipped.
		for(Node oChildNode = pNode.getFirstChild(); oChildNode != null; oChildNode = oChildNode.getNextSibling()) {
			if(oChildNode.getNodeType() == Node.ELEMENT_NODE) {
				if(mLogger.isDebugEnabled())
					mLogger.debug("Reading action for node " + oChildNode.getNodeName());
				List<IRewriteActionParser> oParsers = pConfig.getActionParserFactory().getParsers(oChildNode.getNodeName());
				// An element with no registered parser is passed over without error.
				if(oParsers != null) {
					boolean oParsed = false;
					// Every parser registered for the name is tried, and each non-null result is
					// added, so one element can yield several actions.
					for(IRewriteActionParser oParser : oParsers) {
						if(mLogger.isDebugEnabled())
							mLogger.debug("Parsing node " + oChildNode.toString() + " with parser " + oParser.getClass().getName());
						IRewriteAction oAction = oParser.parse(oChildNode, pConfig);
						if(oAction != null) {
							oParsed = true;
							pActions.add(oAction);						
						}
					}
					// Rejected only when parsers exist for the name but all of them returned null.
					if(!oParsed)
						throw new ConfigurationException(String.format("The element '%1$s' is not allowed.", oChildNode.getNodeName()));		
				}						
			}
		}	
	}
	
}
