/*
 * Holds the action parser factory, the condition parser pipeline, the transform factory, an
 * optional logger, the parsed rule list and error handlers keyed by status code. A fresh instance
 * is seeded with built-in parsers and transforms. The XML reader then extends it with registered
 * classes, mappings and rules while it walks the document. Instances come from create, or from
 * loadFromFile and loadFromNode, which both pass an element to RewriterConfigurationReader.
 * Getters return the live objects themselves, so callers change them in place.
 */
package net.jalretia.configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalretia.errors.IRewriteErrorHandler;
import net.jalretia.logging.IRewriteLogger;
import net.jalretia.parsers.AddHeaderActionParser;
import net.jalretia.parsers.AddressConditionParser;
import net.jalretia.parsers.ConditionActionParser;
import net.jalretia.parsers.ExistsConditionParser;
import net.jalretia.parsers.ForbiddenActionParser;
import net.jalretia.parsers.GoneActionParser;
import net.jalretia.parsers.HeaderMatchConditionParser;
import net.jalretia.parsers.IfRedirectActionParser;
import net.jalretia.parsers.IfRewriteActionParser;
import net.jalretia.parsers.MethodConditionParser;
import net.jalretia.parsers.NotAllowedActionParser;
import net.jalretia.parsers.NotFoundActionParser;
import net.jalretia.parsers.NotImplementedActionParser;
import net.jalretia.parsers.PropertyMatchConditionParser;
import net.jalretia.parsers.RedirectActionParser;
import net.jalretia.parsers.RewriteActionParser;
import net.jalretia.parsers.SetCookieActionParser;
import net.jalretia.parsers.SetPropertyActionParser;
import net.jalretia.parsers.SetStatusActionParser;
import net.jalretia.parsers.UrlMatchConditionParser;
import net.jalretia.transforms.Base64DecodeTransform;
import net.jalretia.transforms.Base64Transform;
import net.jalretia.transforms.DecodeTransform;
import net.jalretia.transforms.EncodeTransform;
import net.jalretia.transforms.LowerTransform;
import net.jalretia.transforms.UpperTransform;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RewriterConfiguration {
	/*
	 * Private members
	 */
	private TransformFactory mTransformFactory;
	/**
	 * RewriterConfigurationReader looks up action parsers here by element name when it reads each
	 * rule.
	 */
	private ActionParserFactory mActionParserFactory;
	/**
	 * Keeps condition parsers in the order they were added.
	 */
	private ConditionParserPipeline mConditionParserPipeline;
	/**
	 * Null until a logger is set or registered, since the constructor supplies none.
	 */
	private IRewriteLogger mLogger;
	/**
	 * Raw list of parsed rule actions; readRule appends to it in document order.
	 */
	private List mRules = new ArrayList();
	/**
	 * Keys come from the error-handler element's code attribute, and a second handler for the same
	 * code replaces the first.
	 */
	private Map<Integer,IRewriteErrorHandler> mErrorHandlers = new Hashtable<Integer, IRewriteErrorHandler>();


	/**
	 * Creates a new instance of the RewriterConfiguration class.
	 */
	protected RewriterConfiguration() {
		/* Default parsers */
		mActionParserFactory = new ActionParserFactory();
		// Built-in action parsers are registered first. For an element name shared with a parser
		// registered later from XML, the built-in one is tried first and wins if it returns a
		// rule.
		mActionParserFactory.addParser(new ConditionActionParser());
		mActionParserFactory.addParser(new AddHeaderActionParser());
		mActionParserFactory.addParser(new SetCookieActionParser());
		mActionParserFactory.addParser(new SetPropertyActionParser());
		mActionParserFactory.addParser(new RewriteActionParser());
		mActionParserFactory.addParser(new IfRewriteActionParser());
		mActionParserFactory.addParser(new RedirectActionParser());
		mActionParserFactory.addParser(new IfRedirectActionParser());
		mActionParserFactory.addParser(new SetStatusActionParser());
		mActionParserFactory.addParser(new ForbiddenActionParser());
		mActionParserFactory.addParser(new GoneActionParser());
		mActionParserFactory.addParser(new NotAllowedActionParser());
		mActionParserFactory.addParser(new NotFoundActionParser());
		mActionParserFactory.addParser(new NotImplementedActionParser());
		
		// Pipeline order follows these add calls, and condition parsers registered through XML are
		// appended after these six.
		mConditionParserPipeline = new ConditionParserPipeline();
		mConditionParserPipeline.add(new AddressConditionParser());
		mConditionParserPipeline.add(new HeaderMatchConditionParser());
		mConditionParserPipeline.add(new MethodConditionParser());
		mConditionParserPipeline.add(new PropertyMatchConditionParser());
		mConditionParserPipeline.add(new ExistsConditionParser());
		mConditionParserPipeline.add(new UrlMatchConditionParser());
		
		/* Default transforms */
		mTransformFactory = new TransformFactory();
		// Transforms are keyed by the name each reports, so a later transform or mapping with the
		// same name replaces one of these.
		mTransformFactory.addTransform(new DecodeTransform());
		mTransformFactory.addTransform(new EncodeTransform());
		mTransformFactory.addTransform(new LowerTransform());
		mTransformFactory.addTransform(new UpperTransform());
		mTransformFactory.addTransform(new Base64Transform());
		mTransformFactory.addTransform(new Base64DecodeTransform());
	}
	
	
	/**
	 * Creates a new instance of the RewriterConfiguration class.
	 */
	public static RewriterConfiguration create() {
		// The result has only the built-in parsers and transforms, with no rules, no error
		// handlers and no logger.
		return new RewriterConfiguration();
	}
	
	/**
	 * Reads a new RewriterConfiguration from an XML file
	 * @param pFilename
	 * @return
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 * @throws ConfigurationException
	 */
	public static RewriterConfiguration loadFromFile(String pFilename) throws ParserConfigurationException, IOException, SAXException, ConfigurationException {
		// canRead is false for a missing file as well as for an unreadable one, so both cases end
		// in the IOException below.
		File f = new File(pFilename);
		if (f.canRead()) {
			DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Only the root element is passed on, and the reader walks its children, so the root's
			// own name and attributes are not checked.
			Document oDoc = oFactory.newDocumentBuilder().parse(f);
			return loadFromNode(oDoc.getDocumentElement());
		} else {
			throw new IOException("Invalid access or permission (READ) to configuration file \"" + pFilename + "\".");
		}
	}
	
	/**
	 * Reads a new RewriterConfiguration from an XML Dom node
	 * @param pNode
	 * @return
	 * @throws ConfigurationException
	 */
	public static RewriterConfiguration loadFromNode(Node pNode) throws ConfigurationException {
		RewriterConfigurationReader oReader = new RewriterConfigurationReader();
		// Each call uses a new reader, which builds a new configuration starting from the
		// defaults.
		return oReader.read(pNode);
	}
	
	/**
	 * Gets the transform factory
	 * @return
	 */
	public TransformFactory getTransformFactory() {
		return mTransformFactory;
	}
	
	/**
	 * Sets the transform factory
	 * @param pTransformFactory
	 */
	public void setTransformFactory(TransformFactory pTransformFactory) {
		// The new factory replaces the old one whole, so the built-in transforms are gone unless
		// the new factory registers them.
		mTransformFactory = pTransformFactory;
	}
	
	/**
	 * Gets the logger
	 * @return
	 */
	public IRewriteLogger getLogger() {
		return mLogger;
	}
	
	/**
	 * Sets the logger
	 * @param pLogger
	 */
	public void setLogger(IRewriteLogger pLogger) {
		mLogger = pLogger;
	}
	
	/**
	 * Gets the action parser factory
	 * @return
	 */
	public ActionParserFactory getActionParserFactory() {
		return mActionParserFactory;
	}
	
	/**
	 * Sets the action parser factory
	 * @param pActionParserFactory
	 */
	public void setActionParserFactory(ActionParserFactory pActionParserFactory) {
		// Replacing the factory drops the built-in action parsers; later rule lookups see only
		// what the new factory holds.
		mActionParserFactory = pActionParserFactory;
	}
	
	/**
	 * Gets the condition parser pipeline
	 * @return
	 */
	public ConditionParserPipeline getConditionParserPipeline() {
		return mConditionParserPipeline;
	}
	
	/**
	 * Sets the condition parser pipeline
	 * @param pConditionParserPipeline
	 */
	public void setConditionParserPipeline(ConditionParserPipeline pConditionParserPipeline) {
		mConditionParserPipeline = pConditionParserPipeline;
	}
	
	/**
	 * Returns the live list, which readRule appends to directly.
	 */
	public List getRules() {
		return mRules;
	}

	public void setRules(List pRules) {
		mRules = pRules;
	}

	/**
	 * Returns the live map, which readErrorHandler fills directly.
	 */
	public Map<Integer, IRewriteErrorHandler> getErrorHandlers() {
		return mErrorHandlers;
	}

	public void setErrorHandlers(Map<Integer, IRewriteErrorHandler> pErrorHandlers) {
		mErrorHandlers = pErrorHandlers;
	}

}
