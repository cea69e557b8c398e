/*
 * Lets the engine read the request and change the response without holding servlet objects;
 * HttpContextFacade implements it over a live request and response.
 */
package net.jalretia.utilities;

import java.net.URI;

import javax.servlet.http.Cookie;

import net.jalretia.RewriteException;
import net.jalretia.errors.IRewriteErrorHandler;

/**
 * The request and response as the rewriter engine sees them.
 *
 */
public interface IContextFacade {

	public String getRawUrl();

	public String getHttpMethod();

	public NameValueCollection getHeaders();

	public Cookie[] getCookies();

	public NameValueCollection getServerVariables();

	public String getApplicationPath();

	public URI getRequestUrl();

	public String mapPath(String pUrl);

	public void setStatusCode(int pCode);

	/**
	 * In HttpContextFacade this forwards to another path inside the application, and failures
	 * arrive as a RewriteException.
	 */
	public void rewritePath(String pUrl) throws RewriteException;

	public void setRedirectLocation(String pUrl);

	public void appendHeader(String pName, String pValue);

	public void appendCookie(Cookie pCookie);

	public void handleError(IRewriteErrorHandler pHandler);

}
