package net.jalretia.utilities;

import java.net.URI;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalretia.RewriteException;
import net.jalretia.errors.IRewriteErrorHandler;

/**
 * The live servlet request and response behind the filter.
 *
 */
public class HttpContextFacade implements IContextFacade {

	private ServletContext mContext;
	private HttpServletRequest mRequest;
	private HttpServletResponse mResponse;
	private NameValueCollection mHeaders = new NameValueCollection();
	private NameValueCollection mVariables = new NameValueCollection();

	/**
	 * Creates a new HttpContextFacade.
	 */
	public HttpContextFacade(ServletContext pContext, HttpServletRequest pRequest, HttpServletResponse pResponse) {
		mContext = pContext;
		mRequest = pRequest;
		mResponse = pResponse;

		// Map headers, each value of a repeated header joined to the first.
		for (Enumeration<String> oNames = pRequest.getHeaderNames(); oNames.hasMoreElements();) {
			String oName = oNames.nextElement();
			for (Enumeration<String> oValues = pRequest.getHeaders(oName); oValues.hasMoreElements();)
				mHeaders.add(oName, oValues.nextElement());
		}
		mVariables.add("REMOTE_ADDR", pRequest.getRemoteAddr());
	}

	/**
	 * Retrieves the request URI with its query string.
	 */
	public String getRawUrl() {
		if (mRequest.getQueryString() == null)
			return mRequest.getRequestURI();
		return mRequest.getRequestURI() + "?" + mRequest.getQueryString();
	}

	public String getHttpMethod() {
		return mRequest.getMethod();
	}

	public NameValueCollection getHeaders() {
		return mHeaders;
	}

	public Cookie[] getCookies() {
		return mRequest.getCookies();
	}

	public NameValueCollection getServerVariables() {
		return mVariables;
	}

	/**
	 * Retrieves the context path, "/" for the root application.
	 */
	public String getApplicationPath() {
		String oPath = mRequest.getContextPath();
		return oPath.length() == 0 ? "/" : oPath;
	}

	public URI getRequestUrl() {
		return URI.create(mRequest.getRequestURL().toString());
	}

	public String mapPath(String pUrl) {
		return mContext.getRealPath(pUrl);
	}

	public void setStatusCode(int pCode) {
		mResponse.setStatus(pCode);
	}

	/**
	 * Forwards the request inside the application; a query string in the location reaches the
	 * target as parameters.
	 */
	public void rewritePath(String pUrl) throws RewriteException {
		// "~/" may have put the context path before the location; the dispatcher wants it without.
		String oPath = pUrl;
		if (oPath.startsWith(mRequest.getContextPath() + "/"))
			oPath = oPath.substring(mRequest.getContextPath().length());
		try {
			mRequest.getRequestDispatcher(oPath).forward(mRequest, mResponse);
		} catch (Exception e) {
			throw new RewriteException("Error rewriting to \"" + pUrl + "\".", e);
		}
	}

	/**
	 * Sends the client to the provided URL.
	 */
	public void setRedirectLocation(String pUrl) {
		// A 301 or 302 set by the rules stays; an error handler's redirect goes out as 302.
		if (mResponse.getStatus() != 301 && mResponse.getStatus() != 302)
			mResponse.setStatus(302);
		mResponse.setHeader("Location", pUrl);
	}

	public void appendHeader(String pName, String pValue) {
		mResponse.addHeader(pName, pValue);
	}

	public void appendCookie(Cookie pCookie) {
		mResponse.addCookie(pCookie);
	}

	public void handleError(IRewriteErrorHandler pHandler) {
		pHandler.handleError(this);
	}

}
