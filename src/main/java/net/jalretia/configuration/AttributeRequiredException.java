/*
 * Reports a missing required attribute by name, and the parent constructor appends the offending
 * node as context.
 */
package net.jalretia.configuration;

import org.w3c.dom.Node;

public class AttributeRequiredException extends ConfigurationException {

	private static final long serialVersionUID = -1626287305974611048L;
	
	public AttributeRequiredException(String pAttributeName, Node pNode) {
		super(String.format("Attribute \"%1$s\" is required.", pAttributeName), pNode);
	}

}
