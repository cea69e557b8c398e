/*
 * Signals an invalid rewriter configuration. The constructor that takes a node adds an indented
 * XML rendering of that node to the message, so the faulty element can be found.
 */
package net.jalretia.configuration;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalretia.RewriteException;

import org.w3c.dom.Node;

public class ConfigurationException extends RewriteException {

	private static final long serialVersionUID = -6916020517831059872L;


	public ConfigurationException() {
		super();
	}

	
	public ConfigurationException(String pMessage) {
		super(pMessage);
	}
	

	public ConfigurationException(String pMessage,  Node pNode) {
		super(addContext(pMessage, pNode));
	}
	

	public ConfigurationException(String pMessage,  Throwable pCause) {
		super(pMessage, pCause);
	}


	public ConfigurationException(Throwable pCause) {
		super(pCause);
	}
	
	/**
	 * Serializes the node with an identity transformer, giving for example the text 'Attribute
	 * "code" is required.' followed by '. Context:' and the element's markup; if serialization
	 * throws, only the bare message is kept.
	 */
	private static String addContext(String pMessage, Node pNode) {
		TransformerFactory oFactory = TransformerFactory.newInstance();
		try {
			Transformer t = oFactory.newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter oSW = new StringWriter();
			t.transform(new DOMSource(pNode), new StreamResult(oSW));
			return pMessage + ". Context:\n" + oSW.toString();
		} catch (Exception e) {
			return pMessage;
		}
	}

}
