package net.jalretia;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;

import net.jalretia.actions.IRewriteAction;
import net.jalretia.conditions.IRewriteCondition;
import net.jalretia.configuration.RewriterConfiguration;
import net.jalretia.errors.IRewriteErrorHandler;
import net.jalretia.utilities.IContextFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Web.config-compatible rewrite engine.
 * 
 *
 */
public class RewriterEngine {

	// Constants.
	private static final String STRING_EMPTY = "";
	/**
	 * Limits RestartProcessing results per rewrite call. The eleventh restart throws.
	 */
	private static final int MAX_RESTART = 10;
	
	// Rewriting needs.
	private RewriterConfiguration mConfiguration;
	
	/**
	 * Create the rewrite engine.
	 */
	public RewriterEngine(RewriterConfiguration pConfiguration) {
		mConfiguration = pConfiguration;
	}

	// Escape for the logger.
	private Log mLogger = LogFactory.getLog(RewriterEngine.class);

	/**
	 * Set up a provided location.
	 */
	public String resolveLocation(String pLocation, IContextFacade pContextFacade) {
		String oAppPath = pContextFacade.getApplicationPath();
		
		// Paths longer than one character get a trailing slash. With "/shop", "~/a.jsp" becomes
		// "/shop/a.jsp". With "/" it becomes "/a.jsp", and with "" it becomes "a.jsp". Every "~/"
		// in the location is replaced.
		if (oAppPath.length() > 1)
			oAppPath += "/";
		
		String oResolvedLocation = pLocation.replaceAll("\\~/", oAppPath);
		
		if (mLogger.isInfoEnabled())
			mLogger.info("Location \"" + pLocation + "\" resolved to \"" + oResolvedLocation + "\".");
		
		return oResolvedLocation;
	}
	
	/**
	 * Applies the specified web.config-style rules using the provided IContextFacade.
	 * @return True if the response has been committed, or false if processing should continue.
	 */
	public boolean rewrite(IContextFacade pContextFacade) throws RewriteException {
		// Get the original URL.
		String oOriginalUrl = pContextFacade.getRawUrl();
		
		// Create a RewriteContext to hold flexible data during rule execution.
		RewriteContext oContext = new RewriteContext(this, pContextFacade);
		
		// Process the rules with the provided content.
		processRules(oContext);
		
		// Process the context and populate results to update the facade.
		appendHeaders(oContext, pContextFacade);
		appendCookies(oContext, pContextFacade);
		
		// Update the result.
		boolean oResponseCommitted = false;
		
		// Pass the resulting status code on to the facade.
		pContextFacade.setStatusCode(oContext.getHttpStatusCode());
		
		// Order matters. An unchanged location or any status of 400 or above is tested first. Only
		// after that does a status below 300 mean an internal rewrite, and 300 to 399 a redirect.
		// An unchanged location below 400 returns false, so the chain continues.
		if (oOriginalUrl.equals(oContext.getLocation()) || oContext.getHttpStatusCode() >= 400)
		{
			// An unchanged location without an error lets the caller continue processing the chain.
			if (oContext.getHttpStatusCode() >= 400)
			{
				// "Think" we need to handle that that error code.
				oResponseCommitted = true;
				
				// Use the facade to hand off the request to the configured handler.
				handleError(oContext, pContextFacade);
			}
		}
		else if (oContext.getHttpStatusCode() < 300) {
			if (mLogger.isDebugEnabled())
				mLogger.debug("Rewriting \"" + pContextFacade.getRawUrl() + "\" to \"" + oContext.getLocation() + "\".");
						
			// Internal rewrite to a new URL.
			verifyResultExists(oContext, pContextFacade);
			
			// verifyResultExists runs first, so a missing local target is marked 404 on the
			// context before the path is rewritten.
			pContextFacade.rewritePath(oContext.getLocation());
		}
		else {
			oResponseCommitted = true;
			
			if (mLogger.isDebugEnabled())
				mLogger.debug("Redirecting from \"" + pContextFacade.getRawUrl() + "\" to \"" + oContext.getLocation() + "\" (" + oContext.getHttpStatusCode() + ").");
			
			// Client-side redirect.
			pContextFacade.setRedirectLocation(oContext.getLocation());
		}
		
		// Add any items to the context for retrieving later.
		setContextItems(oContext, pContextFacade);
		
		return oResponseCommitted;
	}
	
	/**
	 * Processes the rewrite rules.
	 * 
	 * @throws RewriteException
	 */
	protected void processRules(RewriteContext pContext) throws RewriteException {
		// Get the IRewriteRules and cycle through them.
		List oRewriteRules = mConfiguration.getRules();
		
		// Process the rules.
		int oRestarts = 0;
		RewriteProcessing oProcessing = null;
		
		// The list is raw. An entry that is not a condition always runs, and every entry that runs
		// is cast to IRewriteAction, so each one must implement it.
		for (int i = 0; i < oRewriteRules.size(); i++) {
            Object oRule = oRewriteRules.get(i);
            
			// Determine whether the condition is met, then execute the action.
			if (!(oRule instanceof IRewriteCondition) || ((IRewriteCondition) oRule).isMatch(pContext)) {
				IRewriteAction oAction = (IRewriteAction) oRule;
				oProcessing = oAction.execute(pContext);

				// Bail if the action says to stop processing.
				if (oProcessing == RewriteProcessing.StopProcessing){
					if (mLogger.isDebugEnabled())
						mLogger.debug("Stopping because of rule.");
					return;
				}

				// Restart processing from the beginning (the loop increment moves to index 0).
				if (oProcessing == RewriteProcessing.RestartProcessing) {
					if (mLogger.isDebugEnabled())
						mLogger.debug("Restarting because of rule.");
					i = -1;
					
					// The counter is not reset between restarts. It counts every restart within
					// one rewrite call.
					if (++oRestarts > MAX_RESTART)
						throw new RewriteException("As configured, the rules cause too many restarts. Please review your rewriting rules and ensure there are no infinite loops.");
				}
			}
		}
	}

	/**
	 * Copies any appended headers to the response.
	 */
	protected void appendHeaders(RewriteContext pContext, IContextFacade pContextFacade) {
		for (String oKey : pContext.getHeaders().keySet())
			pContextFacade.appendHeader(oKey, pContext.getHeaders().get(oKey));
	}
	
	/**
	 * Copies any appended cookies to the response.
	 */
	protected void appendCookies(RewriteContext pContext, IContextFacade pContextFacade) {
		for (Cookie oCookie : pContext.getCookies())
			pContextFacade.appendCookie(oCookie);
	}
	
	/**
	 * Verifies the result exists.
	 */
	protected void verifyResultExists(RewriteContext pContext, IContextFacade pContextFacade) {
		// Bail if we are redirecting to another page.
		if (!pContextFacade.getRawUrl().equalsIgnoreCase(pContext.getLocation()) && pContext.getHttpStatusCode() < 300) {
			// Check to see if it is in our site.
			mLogger.debug("RequestURL:"+pContextFacade.getRequestUrl().toString()+", location:"+pContext.getLocation());
			// URI.create throws IllegalArgumentException for a location that does not parse as a
			// URI.
			URI oURI = URI.create(pContext.getLocation());
			if (oURI.getHost() == pContextFacade.getRequestUrl().getHost())
			{
				String oFilename = pContextFacade.mapPath(oURI.toString());
				
				// Instantiate a File object for inspection.
				if (!new File(oFilename).exists()) {
					mLogger.fatal("Result not found.");
					
					pContext.setHttpStatusCode(404);
				}
			}
		}
	}
	
	/**
	 * Handles an http error.
	 * 
	 * @throws RewriteException
	 */
	protected void handleError(RewriteContext pContext, IContextFacade pContextFacade) throws RewriteException {
		// Give the facade the opportunity to handle the request without the engine by having it reference its own copy
		// of the configuration data.
		
		pContextFacade.setStatusCode(pContext.getHttpStatusCode());
		
		// Handlers are looked up by the status code. A status with no registered handler throws
		// RewriteException.
		IRewriteErrorHandler oHandler = mConfiguration.getErrorHandlers().get(pContext.getHttpStatusCode());
		
		if (oHandler != null) {
			// Try to use the facade to process the error.
			try
			{
				pContextFacade.handleError(oHandler);
			}
			catch (Exception e)
			{
				mLogger.fatal("Couldn't handle error.", e);
				 
				// The cause is only logged. The thrown exception carries just the message.
				throw new RewriteException("Couldn't handle error.");
			}
		}
		else {
			throw new RewriteException("No handler to process error for status code " + pContext.getHttpStatusCode());
		}
	}
	
	/**
	 * Sets context item values.
	 * @param pContext The RewriterContext
	 * @param pContextFacade The IContextFacade
	 */
	protected void setContextItems(RewriteContext pContext, IContextFacade pContextFacade) {
		// This is a no-op at present.
	}
	
	/**
	 * Expands the expression.  NOT part of web.config
	 * 
	 * @throws IOException 
	 */
	public String expand(RewriteContext pContext, String pInput) throws IOException {
		// Expand the argument.
		StringReader oReader = new StringReader(pInput);
		StringWriter oWriter = new StringWriter();
		
		// Iterate through the string.
		for (char c = (char) oReader.read(); c != '\uFFFF'; c = (char) oReader.read()) {
			if (c == '$')
				oWriter.write(reduce(pContext, oReader));
			else
				oWriter.write(c);
		}
			
		// Return the reduced expression.
		return oWriter.toString();		
	}
	
	/**
	 * Reduces the provided construct to its appropriate parts.
	 */
	private String reduce(RewriteContext pContext, StringReader pReader) throws IOException {
		String oResult = null;
		// This is the character after '$'. "$1" yields group 1 of the last match, and "$12" yields
		// group 12. Only two digits are read, so "$123" gives group 12 followed by "3". Any other
		// character is returned as itself, so "$$" yields "$".
		char c = (char) pReader.read();
		
		if (Character.isDigit(c))
		{
			// May be a double digit match.  Peek to see if it is.
			String oNum = Character.toString(c);
			// mark and reset act as a one-character peek. If the peeked character is a digit, it
			// is read again and appended.
			pReader.mark(1);
			c = (char) pReader.read();
			
			// Take the action as appropriate.
			if (Character.isDigit(c)) {
				pReader.reset();
				c = (char) pReader.read();
				oNum += Character.toString(c);
			}
			else pReader.reset();

			if (pContext.getLastMatch() != null)
			{
				// group throws IndexOutOfBoundsException when the number exceeds the pattern's
				// group count. Without a last match, digits expand to an empty string.
				String oGroup = pContext.getLastMatch().group(Integer.parseInt(oNum));
				
				if (oGroup != null)
					oResult = oGroup;
				else
					oResult = STRING_EMPTY;
			}
			else
				oResult = STRING_EMPTY;
		}
		else if (c == '{') {
			// Cycle through the string.
			StringWriter oWriter = new StringWriter();
			boolean oIsMap = false;
			boolean oIsFunction = false;
			
			// Nested $ references are expanded first, so "${m:$1}" passes the group text as the
			// argument. Reading stops at the first '}' or at end of input.
			for (c = (char) pReader.read(); c != '}' && c != '\uFFFF'; c = (char) pReader.read()) {
				if (c == '$')
					oWriter.write(reduce(pContext, pReader));
				else {
					// Only literal characters set these flags; text produced by a nested expansion
					// does not. When both ':' and '(' appear, the map form wins.
					if (c == ':')
						oIsMap = true;
					else if (c == '(')
						oIsFunction = true;
					
					oWriter.write(c);
				}
			}
			
			// Once we have the super-string, we can continue.
			String oExpr = oWriter.toString();
			
			if (oIsMap) {
				// Extract the map.
				Pattern oPattern = Pattern.compile("^([^\\:]+)\\:([^\\|]*)(\\|(.+))?$");
				Matcher oMatcher = oPattern.matcher(oExpr);
				
				if (oMatcher.matches()) {
					String oMapName = oMatcher.group(1);
					String oMapArgument = oMatcher.group(2);
					String oMapDefault = oMatcher.group(4);
					
					// Apply the named function with the argument.
					oResult = mConfiguration.getTransformFactory().getTransform(oMapName).applyTransform(oMapArgument);

					if (oResult == null)
						oResult = oMapDefault;
				}
			}
			else if (oIsFunction) {
				// Extract the function.
				Pattern oPattern = Pattern.compile("^([^\\(]+)\\(([^\\)]*)\\)$");
				// Form name(argument). The argument cannot contain ')'.
				Matcher oMatcher = oPattern.matcher(oExpr);
				
				if (oMatcher.matches()) {
					String oFunctionName = oMatcher.group(1);
					String oFunctionArgument = oMatcher.group(2);
					
					// Apply the named function with the argument.
					oResult = mConfiguration.getTransformFactory().getTransform(oFunctionName).applyTransform(oFunctionArgument);
				}
			}
			else
				// Look up the named property of the context.
				oResult = pContext.getProperties().get(oExpr);
		}
		else
			oResult = Character.toString(c);
		
		// Empty when a braced expression fits neither form or names no property.
		return oResult != null ? oResult : STRING_EMPTY;
	}
}
