package net.jalretia;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import net.jalretia.errors.IRewriteErrorHandler;
import net.jalretia.utilities.IContextFacade;
import net.jalretia.utilities.NameValueCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A light response wrapper for use in inline rewriting.  This class implements
 * encoding URLs for the naming of any given resource without doing any interception of 
 * HTTP context-related tasks.  It is optimized for in-line encoding.
 * 
 *
 */
public class RewriteResponseWrapper extends HttpServletResponseWrapper {
	// Escape for the logger.
	private Log mLogger = LogFactory.getLog(RewriteResponseWrapper.class);

	// Storage for properties.
	private RewriterEngine mEngine;
	private HttpServletRequest mRequest;
	private HttpServletResponse mResponse;
	private ServletContext mServletContext;
	private URI mRequestURI;
	/**
	 * Keyed by the input URL. A new wrapper is built for each request, so each distinct URL runs
	 * through the rules at most once per request.
	 */
	private Map<String,String> mURLEncodedCache = new HashMap<String,String>();
	
	/**
	 * Creates a new RewriteResponseWrapper.
	 */
	public RewriteResponseWrapper(HttpServletResponse pResponse, HttpServletRequest pRequest, RewriterEngine pEngine, ServletContext pContext) {
		super(pResponse);
		
		// Set backing fields.
		try
		{
			// If the request URI does not parse, the error is logged and none of these fields are
			// set. Later encode calls then fail inside processUrl and return the URL unchanged.
			mRequestURI = new URI(pRequest.getRequestURI());
			mEngine = pEngine;
			mRequest = pRequest;
			mResponse = pResponse;
			mServletContext = pContext;
		}
		catch (Exception e)
		{
			mLogger.fatal("Error parsing URI \"" + pRequest.getRequestURI() + "\".", e);
		}
	}

	/**
	 * Returns the specified URL encoded according to response rules.
	 */
	@Override
	public String encodeURL(String pUrl) {
		// All four encode variants share processUrl, and with it the cache and the rules.
		return processUrl(pUrl);
	}

	/**
	 * Returns the specified URL encoded to redirect according to response rules.
	 */
	@Override
	public String encodeRedirectURL(String pUrl) {
		return processUrl(pUrl);
	}

	/**
	 * Returns the specified URL encoded to redirect according to response rules.  Deprecated.
	 */
	@Override
	public String encodeRedirectUrl(String pUrl) {
		return processUrl(pUrl);
	}

	/**
	 * Returns the specified URL encoded according to response rules.  Deprecated.
	 */
	@Override
	public String encodeUrl(String pUrl) {
		return processUrl(pUrl);
	}
	
	/**
	 * This function processes the specified URL.
	 */
	private String processUrl(String pUrl) {
		// Check for caching
		String oCached = mURLEncodedCache.get(pUrl);
		// A cached result is returned as is, including one left unchanged after an error.
		if (oCached != null) return oCached;
		
		// Default: the URL passes through unchanged unless the engine reports a committed outcome.
		String oResult = pUrl;
		
		// rewrite returns true only for redirects and errors. A plain internal rewrite stores a
		// result in the facade but returns false, so it does not replace the URL here.
		try
		{
			// Create the server-specific version of this URL.
			URI oURI = new URI(createFullUrl(pUrl));
			
			// Wrap the request.
			InlineContextFacade oFacade = new InlineContextFacade(mServletContext, mRequest.getContextPath(), mRequest.getMethod(), pUrl, oURI);
			
			// Process the request.
			if (mEngine.rewrite(oFacade))
				oResult = oFacade.getResult();
		}
		catch (Exception e)
		{
			// Errors are logged, not thrown, so encoding never fails the page. The original URL is
			// returned and cached.
			mLogger.fatal("Error encoding url \"" + pUrl + "\".", e);
		}
		
		// Debug information for people who want to trace problems.
		if (mLogger.isInfoEnabled())
			mLogger.info("Encoding url \"" + pUrl + "\" to \"" + oResult + "\".");
		
		// Return the resulting transformations.
		mURLEncodedCache.put(pUrl, oResult);
		return oResult;
	}
	
	/**
	 * Creates a string representing the absolute URL.
	 */
	private String createFullUrl(String pRawUrl) {
		String oPattern = "%1$s://%2$s%3$s";
		
		// Include the port when it is not the default HTTP port.
		if (mRequest.getServerPort() != 80)
			oPattern = "%1$s://%2$s:%4$s%3$s";
		
		// Return the full enchilada.
		return String.format(oPattern, mRequest.getScheme(), mRequest.getServerName(), mRequest.getContextPath() + "/" + pRawUrl, mRequest.getServerPort());
	}
	
	/**
	 * InlineContextFacade is a limited context fascade used for in-line encoding of URLs.  As such,
	 * items which are needed for a complete reduction will be left blank.
	 * 
	 */
	class InlineContextFacade implements IContextFacade {
		/**
		 * Nothing here touches the real response. Headers, cookies, status and items are only
		 * collected, and a rewrite or redirect target becomes the result.
		 */
		private ServletContext mContext;
		private String mAppPath;
		private String mMethod;
		private String mRawUrl;
		private URI mRequestUrl;
		private int mStatusCode;
		private List<Cookie> mCookies = new ArrayList<Cookie>();
		private NameValueCollection mHeaders = new NameValueCollection();
		private NameValueCollection mVariables = new NameValueCollection();
		private Map<String,Object> mItems = new Hashtable<String,Object>();
		private String mResult;
		
		/**
		 * Creates a new InlineContextFacade.
		 */
		public InlineContextFacade(ServletContext pContext, String pAppPath, String pMethod, String pRawUrl, URI pRequestUrl) {
			mContext = pContext;
			mAppPath = pAppPath;
			mMethod = pMethod;
			mRawUrl = pRawUrl;
			mRequestUrl = pRequestUrl;
		}
		/**
		 * Appends the provided cookie to this facade.
		 */
		public void appendCookie(Cookie pCookie) {
			mCookies.add(pCookie);
		}

		/**
		 * Appends the provided header to this facade.
		 */
		public void appendHeader(String pName, String pValue) {
			mHeaders.add(pName, pValue);
		}

		/**
		 * Retrieves the application virtual path.
		 */
		public String getApplicationPath() {
			// "/" for the root application, as the live facade gives, so "~/" resolves alike.
			return mAppPath.length() == 0 ? "/" : mAppPath;
		}

		/**
		 * Retrieves the Cookies held by this facade.
		 */
		public Cookie[] getCookies() {
			// Returns an array that is empty, never null, when no cookie was appended.
			return mCookies.toArray(new Cookie[]{});
		}

		/**
		 * Retrieves the Headers held by this facade.
		 */
		public NameValueCollection getHeaders() {
			return mHeaders;
		}

		/**
		 * Retrieves the HTTP method used in the request.
		 */
		public String getHttpMethod() {
			return mMethod;
		}

		/**
		 * Retrieves the item referenced by key.
		 */
		public Object getItem(String pKey) {
			return mItems.get(pKey);
		}

		/**
		 * Retrieves the raw URL.
		 */
		public String getRawUrl() {
			return mRawUrl;
		}

		/**
		 * Retrieves the request URL.
		 */
		public URI getRequestUrl() {
			return mRequestUrl;
		}

		/**
		 * Retrieves server-specific variables.
		 */
		public NameValueCollection getServerVariables() {
			return mVariables;
		}

		/**
		 * Hands off error processing to the provided handler.
		 */
		public void handleError(IRewriteErrorHandler pHandler) {
			pHandler.handleError(this);
		}

		/**
		 * Maps the provided URL relative to the application virtual path.
		 */
		public String mapPath(String pUrl) {
			return mContext.getRealPath(pUrl);
		}

		/**
		 * Sets the result equal to the provided URL.
		 */
		public void rewritePath(String pUrl) {
			// rewritePath and setRedirectLocation write the same field, so the last call wins.
			mResult = pUrl;
		}

		/**
		 * Stores a key/value pair for later retrieval.
		 */
		public void setItem(String pKey, Object pItem) {
			mItems.put(pKey, pItem);
		}

		/**
		 * Sets the result equal to the provided URL.
		 */
		public void setRedirectLocation(String pUrl) {
			mResult = pUrl;
		}

		/**
		 * Sets the status code for the request.
		 */
		public void setStatusCode(int pCode) {
			mStatusCode = pCode;
		}
		
		/**
		 * Gets the result from the facade.
		 */
		public String getResult() {
			return mResult;
		}
	}
}
