/*
 * Builds a RewriterConfiguration from an XML element by visiting its child elements in document
 * order. Each child is dispatched by name: error-handler adds a handler for a status code,
 * register loads a parser, transform or logger class, mapping builds a static lookup transform,
 * and any other element is a rule handed to the action parsers registered for its name.
 * Registrations change the shared configuration as the loop goes, so a register element for a
 * parser must come before the rules it should parse. The first unusable element aborts the read
 * with a ConfigurationException.
 */
package net.jalretia.configuration;

import java.util.List;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.errors.DefaultErrorHandler;
import net.jalretia.errors.IRewriteErrorHandler;
import net.jalretia.logging.IRewriteLogger;
import net.jalretia.parsers.IRewriteActionParser;
import net.jalretia.parsers.IRewriteConditionParser;
import net.jalretia.parsers.ParserHelper;
import net.jalretia.transforms.StaticMappingTransform;
import net.jalretia.utilities.StringDictionnary;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads configuration from XML
 *
 */
public class RewriterConfigurationReader {
	/**
	 * Commons Logging logger used only for debug tracing, separate from the IRewriteLogger held by
	 * the configuration.
	 */
	private Log mLogger = LogFactory.getLog(RewriterConfigurationReader.class);


	/**
	 * Reads configuration from an XML node element
	 * @param pNode
	 * @return
	 * @throws ConfigurationException
	 */
	public RewriterConfiguration read(Node pNode) throws ConfigurationException {
		// Starts from the built-in parsers and transforms, so the registrations below add to them.
		RewriterConfiguration oConfig = new RewriterConfiguration();

		// Read child elements
		NodeList oChildren = pNode.getChildNodes();
		for (int i=0; i<oChildren.getLength(); i++) {
			Node oChild = oChildren.item(i);
			
			// Text, comment and other non-element children are skipped.
			if (oChild.getNodeType() == Node.ELEMENT_NODE) {
				if (mLogger.isDebugEnabled()) {
					mLogger.debug("Reading node: " + oChild.toString());
				}
				if ("error-handler".equals(oChild.getNodeName())) {
					readErrorHandler(oChild, oConfig);
				} else if ("register".equals(oChild.getNodeName())) {
					// The attributes are checked in this order, so an element carrying both parser
					// and transform registers only the parser; a register element with none of the
					// three is ignored.
					if (oChild.getAttributes().getNamedItem("parser")!=null) {
						readRegisterParser(oChild, oConfig);
					} else if (oChild.getAttributes().getNamedItem("transform")!=null) {
						readRegisterTransform(oChild, oConfig);
					} else if (oChild.getAttributes().getNamedItem("logger")!=null) {
						readRegisterLogger(oChild, oConfig);
					}
				} else if ("mapping".equals(oChild.getNodeName())) {
					readMapping(oChild, oConfig);
				} else {
					// Every other element name is treated as a rule, so an unknown name fails in
					// readRule rather than being skipped.
					readRule(oChild, oConfig);
				}
			}
		}
		
		return oConfig;
	}
	
	/**
	 * Reads and register a transform
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readRegisterTransform(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oClassNode = ParserHelper.getAttribute(pNode, "transform", true);
		// Any child counts, whitespace text included, so a register element with a line break
		// inside is rejected and must be written empty.
		if (pNode.getChildNodes() != null && pNode.getChildNodes().getLength() > 0) {
			throw new ConfigurationException(String.format("The '%1$s' element does not allow nested element.", "register"));
		}
		try {
			pConfig.getTransformFactory().addTransform(oClassNode.getNodeValue());
		} catch (Exception e) {
			throw new ConfigurationException("Error creating transform \"" + oClassNode.getNodeValue() + "\".", e);
		}
	}
	
	/**
	 * Reads and register a logger
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readRegisterLogger(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oClassNode = ParserHelper.getAttribute(pNode, "logger", true);
		if (pNode.getChildNodes().getLength() > 0) {
			throw new ConfigurationException(String.format("The '%1$s' element does not allow nested element.", "register"));
		}
		try {
			Class oClass = Class.forName(oClassNode.getNodeValue());
			IRewriteLogger oLogger = (IRewriteLogger)oClass.newInstance();
			pConfig.setLogger(oLogger);
		} catch (Exception e) {
			throw new ConfigurationException("Error creating logger \"" + oClassNode.getNodeValue() + "\".", e);
		}
	}
	
	/**
	 * Reads and register a parser
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readRegisterParser(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oClassNode = ParserHelper.getAttribute(pNode, "parser", true);
		if (pNode.getChildNodes().getLength() > 0) {
			throw new ConfigurationException(String.format("The '%1$s' element does not allow nested element.", "register"));
		}
		try {
			Class oClass = Class.forName(oClassNode.getNodeValue());
			// A class implementing both parser interfaces is added to both places; one
			// implementing neither is created and then dropped without error.
			Object oParser = oClass.newInstance();
			if (oParser instanceof IRewriteActionParser) {
				pConfig.getActionParserFactory().addParser((IRewriteActionParser) oParser);
			}
			if (oParser instanceof IRewriteConditionParser) {
				pConfig.getConditionParserPipeline().add((IRewriteConditionParser) oParser);
			}
		} catch (Exception e) {
			throw new ConfigurationException("Error creating parser \"" + oClassNode.getNodeValue() + "\".", e);
		}
	}
	
	/**
	 * Reads an error handler
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readErrorHandler(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oCodeNode = ParserHelper.getAttribute(pNode, "code", true);
		Node oClassNode = pNode.getAttributes().getNamedItem("type");
		Node oUrlNode = pNode.getAttributes().getNamedItem("url");
		// When both are present, type takes precedence over url.
		if (oClassNode == null && oUrlNode == null) {
			throw new ConfigurationException(String.format("Attribute \"%1$s\" is required.", "url"));
		}
		IRewriteErrorHandler oHandler = null;
		try {
			if (oClassNode != null) {
				Class oClass = Class.forName(oClassNode.getNodeValue());
				oHandler = (IRewriteErrorHandler)oClass.newInstance();
			} else {
				oHandler = new DefaultErrorHandler(oUrlNode.getNodeValue());
			}
		} catch (Exception e) {
			throw new ConfigurationException(String.format("Type '%1$s' does not support required interface '%2$s'.", oClassNode.getNodeValue(), IRewriteErrorHandler.class.getName()), e);
		}
		// The code must be a decimal integer; a non-numeric value throws NumberFormatException
		// rather than ConfigurationException.
		pConfig.getErrorHandlers().put(Integer.parseInt(oCodeNode.getNodeValue()), oHandler);
	}

	/**
	 * Reads a map transform
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readMapping(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		Node oNameNode = ParserHelper.getAttribute(pNode, "name", true);
		StringDictionnary oMap = new StringDictionnary();

		// Whitespace text between map elements is allowed, but comments and any element not named
		// map are rejected.
		for (int i=0; i<pNode.getChildNodes().getLength(); i++) {
			Node oNode = pNode.getChildNodes().item(i);
			if ("map".equals(oNode.getNodeName()) && oNode.getNodeType() == Node.ELEMENT_NODE) {
				Node oFromValueNode = ParserHelper.getAttribute(oNode, "from", true);
				Node oToValueNode = ParserHelper.getAttribute(oNode, "to", true);
				oMap.put(oFromValueNode.getNodeValue(), oToValueNode.getNodeValue());
			} else if (oNode.getNodeType() != Node.TEXT_NODE) {
				throw new ConfigurationException(String.format("The element '%1$s' is not allowed.", oNode.getNodeName()));
			}
		}
		
		// Registered under the mapping's name, replacing any transform that already has that name.
		pConfig.getTransformFactory().addTransform(new StaticMappingTransform(oNameNode.getNodeValue(), oMap));
	}

	
	/**
	 * Reads a rule
	 * @param pNode
	 * @param pConfig
	 * @throws ConfigurationException 
	 */
	private void readRule(Node pNode, RewriterConfiguration pConfig) throws ConfigurationException {
		if (mLogger.isDebugEnabled()) {
			mLogger.debug("Reading rule with node " + pNode.toString());
		}
		boolean oParsed=false;
		// Null when no parser claims this element name, which falls through to the not-allowed
		// error below.
		List<IRewriteActionParser> oParsers = pConfig.getActionParserFactory().getParsers(pNode.getNodeName());
		if (oParsers != null) {
			for (IRewriteActionParser oParser : oParsers) {
				// The child count includes whitespace text. A failed check throws at once, so a
				// later parser for the same name is never tried.
				if (!oParser.getAllowNestedActions() && pNode.getChildNodes().getLength() > 0) {
					throw new ConfigurationException(String.format("The '%1$s' element does not allow nested element.", oParser.getName()));
				}
				if (!oParser.getAllowAttributes() && pNode.getAttributes().getLength() > 0) {
					throw new ConfigurationException(String.format("The '%1$s' element does not allow attributes.", oParser.getName()));
				}
				if (mLogger.isDebugEnabled()) {
					mLogger.debug(oParser.getClass().getName() + " parsing node...");
				}
				// A null result means this parser declines the node and the next one for the same
				// name is tried; the first non-null action is stored.
				IRewriteAction oRule = oParser.parse(pNode, pConfig);
				if (oRule != null) {
					pConfig.getRules().add(oRule);
					oParsed = true;
					break;
				}
			}
			
		}
		// Reached when no parser exists for the name or every parser returned null.
		if (!oParsed) {
			throw new ConfigurationException(String.format("The element '%1$s' is not allowed.", pNode.getNodeName()));
		}
	}
	
}
