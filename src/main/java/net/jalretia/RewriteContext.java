package net.jalretia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;

import javax.servlet.http.Cookie;

import net.jalretia.utilities.IContextFacade;
import net.jalretia.utilities.NameValueCollection;

/**
 * Enables information to flow between rules during processing.
 *
 */
public class RewriteContext {
	// Backing fields for Properties.

	private RewriterEngine mEngine;
	/**
	 * Headers, cookies and server variables all go into this one collection, in that order, so the
	 * same name can arrive from more than one source.
	 */
	private NameValueCollection mProperties;
	private NameValueCollection mHeaders;
	private List<Cookie> mCookies;
	/**
	 * Starts at 200 so that, unless a rule changes it, the engine treats the outcome as a
	 * pass-through or an internal rewrite (below 300).
	 */
	private int mHttpStatusCode = 200;
	private String mLocation;
	private String mHttpMethod;
	private RewriteProcessing mProcessing;
	private MatchResult mLastMatch;
	private IContextFacade mContextFacade;

	/**
	 * Creates a new RewriteContext.
	 */
	public RewriteContext(RewriterEngine pEngine, IContextFacade pFacade) {
		mEngine = pEngine;
		// Location starts as the raw request URL. The engine compares the final location with the
		// raw URL to tell whether any rule changed it.
		mLocation = pFacade.getRawUrl();
		mHttpMethod = pFacade.getHttpMethod();

		// Map all accessible properties.
		mProperties = new NameValueCollection();

		// Map headers.
		for (String oKey : pFacade.getHeaders().keySet())
			mProperties.add(oKey, pFacade.getHeaders().get(oKey));

		// Map Cookies.
		Cookie[] oCookies = pFacade.getCookies();
		// The facade may return null when the request carries no cookies, so the loop is guarded.
		if (oCookies != null) {
			for (int i = 0; i < oCookies.length; i++) {
				Cookie oCookie = oCookies[i];

				mProperties.add(oCookie.getName(), oCookie.getValue());
			}
		}

		// Map variables.
		if (pFacade.getServerVariables() != null) {
			// Server variables may be null, so they are mapped only when present.
			for (String oKey : pFacade.getServerVariables().keySet())
				mProperties.add(oKey, pFacade.getServerVariables().get(oKey));
		}

		// Initialize properties.
		mHeaders = new NameValueCollection();
		// Headers and cookies start empty. They collect what rules add for the response, apart
		// from the request data held in properties.
		mCookies = new ArrayList<Cookie>();
		mContextFacade = pFacade;
	}

	/**
	 * Holds the current HTTP StatusCode.
	 */
	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}

	public void setHttpStatusCode(int pHttpStatusCode) {
		mHttpStatusCode = pHttpStatusCode;
	}

	/**
	 * Holds information about the previous MatchResult.
	 */
	public MatchResult getLastMatch() {
		return mLastMatch;
	}

	public void setLastMatch(MatchResult pLastMatch) {
		mLastMatch = pLastMatch;
	}

	/**
	 * Holds the URL location.
	 */
	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String pLocation) {
		mLocation = pLocation;
	}

	/**
	 * Provides an indication on whether to continue processing rules or stop.
	 */
	public RewriteProcessing getProcessing() {
		return mProcessing;
	}

	public void setProcessing(RewriteProcessing pProcessing) {
		mProcessing = pProcessing;
	}

	/**
	 * Returns the list of Cookie objects to be added to the response.
	 */
	public List<Cookie> getCookies() {
		return mCookies;
	}

	/**
	 * Holds a dictionary of Headers.
	 */
	public NameValueCollection getHeaders() {
		return mHeaders;
	}

	/**
	 * Returns the HTTP method used to make the request (EG: POST).
	 */
	public String getHttpMethod() {
		return mHttpMethod;
	}

	/**
	 * Properties provides access to header data and cookies, as well as server-side variables.
	 */
	public NameValueCollection getProperties() {
		return mProperties;
	}

	/**
	 * Allows String replacement for a provided expression.  Provides access to
	 * NameValueCollection from UrlContext.
	 *
	 * @throws IOException
	 */
	public String expand(String pInput) throws IOException {
		// Delegates so that $n and ${...} references resolve against this context's last match and
		// properties.
		return mEngine.expand(this, pInput);
	}

	/**
	 * Resolves the http: Location URL to the application virtual directory, despite
	 * whether we passed it a derivative virtual path or actual http: Location url.
	 */
	public String resolveLocation(String pLocation) {
		return mEngine.resolveLocation(pLocation, this.mContextFacade);
	}

	public String mapPath(String pUrl) {
		return mContextFacade.mapPath(pUrl);
	}
}
