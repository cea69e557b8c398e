package net.jalretia.parsers;

import net.jalretia.RewriteProcessing;
import net.jalretia.configuration.AttributeRequiredException;
import net.jalretia.configuration.ConfigurationException;

import org.w3c.dom.Node;

/**
 * Helper methods for checking attributes and getting values.
 *
 */
public class ParserHelper {

	/**
	 * Get the processing mode for a node.
	 *
	 * @param pNode The node to get the processing mode for.
	 * @param pDefault The default processing mode.
	 * @return The processing mode.
	 * @throws ConfigurationException If the processing value is invalid.
	 */
	public static RewriteProcessing parseProcessing(Node pNode, RewriteProcessing pDefault) throws ConfigurationException {
		
		RewriteProcessing oResult = pDefault;
		if(pNode != null) {
			// Matching is case-insensitive. "continue" leaves pDefault in place, so the caller
			// decides what both an absent and a continue value mean.
			if("restart".equalsIgnoreCase(pNode.getNodeValue()))
				oResult = RewriteProcessing.RestartProcessing;
			else if("stop".equalsIgnoreCase(pNode.getNodeValue()))
				oResult = RewriteProcessing.StopProcessing;
			else if("continue".equalsIgnoreCase(pNode.getNodeValue())) {
				// "continue" keeps the default.
			} else 
				throw new ConfigurationException(String.format("The value '%1$s' of the processing attribute is invalid.  It must be either '%2$s', '%3$s' or '%4$s'.", 
					pNode.getNodeValue(), "continue", "restart", "stop"));
		}
		return oResult;
	}

	/**
	 * Get an attribute (optionally required).
	 *
	 * @param pNode The node to search in.
	 * @param pName The name of the attribute.
	 * @param pRequired When true, if the attribute is missing, an exception is raised.  When
	 * false, if the attribute is missing, null is returned.
	 * @return The attribute node of pNode.
	 * @throws ConfigurationException If a required attribute or the node is missing.
	 */
	public static Node getAttribute(Node pNode, String pName, boolean pRequired) throws ConfigurationException {
		// A null node throws only when the attribute is required. Otherwise null is returned, the
		// same as for a missing attribute.
		if(pNode == null)
			if(pRequired)
				throw new ConfigurationException("Must specify node to get attribute \"" + pName + "\".");
			else
				return null;
		// pNode must be an element, because other DOM node types have no attribute map.
		Node oResult = pNode.getAttributes().getNamedItem(pName);
		// The exception names both the attribute and the node so the configuration error can be
		// located.
		if(oResult == null && pRequired)
			throw new AttributeRequiredException(pName, pNode);
		return oResult;
	}	
	
	
}
