package net.jalretia;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jalretia.configuration.RewriterConfiguration;
import net.jalretia.utilities.HttpContextFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RewriteFilter implements the Servlet filter API.
 */
public class RewriteFilter implements Filter {
	// Constants.
	private static final String CONFIG_FILE = "configuration";

	// Fields.
	private RewriterEngine mEngine;
	private ServletContext mServletContext;
	private Log mLogger = LogFactory.getLog(RewriteFilter.class);

	/**
	 * Cleans up the internal objects used by the filter for initialization and
	 * processing.
	 */
	public void destroy() {
		// This is a no-op.
	}

	/**
	 * Initializes the servlet filter.
	 */
	public void init(FilterConfig pConfig) throws ServletException {
		try {
			// Retrieve the path value and return an exception if it is missing.
			String oConfigFile = pConfig.getInitParameter(CONFIG_FILE);

			// The "configuration" init parameter is required. Without it the filter fails to
			// start.
			if (oConfigFile == null)
				throw new ServletException(String.format("Must specify configuration file for filter %1$s using key \"%2$s\".", pConfig.getFilterName(),
						CONFIG_FILE));

			// Try to load the configuration and initialize the engine.
			String oFilePath = pConfig.getServletContext().getRealPath(oConfigFile);
			// The path is resolved relative to the web application root through getRealPath. That
			// call returns null when the container cannot map it to a file.
			RewriterConfiguration oConfig = RewriterConfiguration.loadFromFile(oFilePath);

			mEngine = new RewriterEngine(oConfig);
			mServletContext = pConfig.getServletContext();
		} catch (Exception e) {
			// Every failure, including a missing parameter, surfaces as a ServletException, so the
			// container does not put the filter in service.
			throw new ServletException(e.getMessage(), e);
		}
	}

	/**
	 * Applies the filter to a request.
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain) throws IOException, ServletException {
		// The wrapper is what goes down the chain, so encodeURL calls made later in the request
		// also pass through the rules.
		HttpServletResponse oResponse = new RewriteResponseWrapper((HttpServletResponse) pResponse, (HttpServletRequest) pRequest, mEngine,
				mServletContext);
		HttpContextFacade oFacade = new HttpContextFacade(mServletContext, (HttpServletRequest) pRequest, oResponse);

		// Apply rewrite rule, if necessary, to the context.
		boolean oResponseCommitted = false;

		try {
			// True means a redirect or an error has been handled, so the rest of the chain must
			// not run.
			oResponseCommitted = mEngine.rewrite(oFacade);
		} catch (RewriteException e) {
			mLogger.fatal("Error rewriting url.", e);

			// Rewrite failures are logged and then abort the request.
			throw new ServletException(e.getMessage(), e);
		}

		// Continue with the rest of the filter chain only while the response is not committed,
		// neither by the rules nor by an internal rewrite that has already forwarded the request.
		if (!oResponseCommitted && !oResponse.isCommitted()) {
			if (mLogger.isDebugEnabled())
				mLogger.debug("Run chain...");
			
			pChain.doFilter(pRequest, oResponse);
		}
		
		if (mLogger.isDebugEnabled())
			mLogger.debug("Done filtering request.");		
	}
}
