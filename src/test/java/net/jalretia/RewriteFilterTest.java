/*
 * Starts Jetty once on a free loopback port, with RewriteFilter on every path for REQUEST
 * dispatches and EchoServlet behind it, then drives it over HTTP. Each test sends requests with
 * request(), reads replies with body() or assertGet(), and compares the status, Location, other
 * headers or the echoed URI and id parameter. EchoServlet records the URIs it serves in mServed,
 * which one test clears and then reads. Configuration errors are checked in two ways: start() with
 * a bad filter parameter, and load() on an XML fragment.
 */
package net.jalretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalretia.configuration.ConfigurationException;
import net.jalretia.configuration.RewriterConfiguration;
import net.jalretia.errors.IRewriteErrorHandler;
import net.jalretia.logging.NullLogger;
import net.jalretia.parsers.NotFoundActionParser;
import net.jalretia.transforms.IRewriteTransform;
import net.jalretia.utilities.IContextFacade;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs RewriteFilter in Jetty with the rules of src/test/webapp/rules.xml.
 */
public class RewriteFilterTest {
	/**
	 * The path is relative to the working directory; it is the resource base, so mapPath, and with
	 * it ExistsCondition, looks for files here.
	 */
	private static final String WEBAPP = "src/test/webapp";
	/**
	 * The server is shared by every test; it is started once before them and stopped after them.
	 */
	private static Server mServer;
	/**
	 * Holds the port that Jetty chose, since start binds to port 0.
	 */
	private static String mBase;
	/**
	 * Servlet threads write to it and the test thread reads it, hence a concurrent queue.
	 */
	private static Queue<String> mServed = new ConcurrentLinkedQueue<String>();

	/**
	 * Answers every path with its URI and id parameter, then each "link" parameter through the
	 * four encode calls.
	 */
	public static class EchoServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		/**
		 * Silences warnings for the deprecated encodeUrl and encodeRedirectUrl, which the body
		 * calls alongside their current forms.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException {
			// The URI is recorded before the body is written, so a test can tell which path the
			// servlet saw, as opposed to the one the client asked for.
			mServed.add(pRequest.getRequestURI());
			StringBuilder oBody = new StringBuilder(pRequest.getRequestURI() + " id=" + pRequest.getParameter("id"));
			String[] oLinks = pRequest.getParameterValues("link");
			// The null check covers requests without a link parameter, which then print only the
			// URI and id.
			for (int i = 0; oLinks != null && i < oLinks.length; i++)
				oBody.append(" " + pResponse.encodeURL(oLinks[i]) + " " + pResponse.encodeRedirectURL(oLinks[i]) + " " + pResponse.encodeUrl(oLinks[i]) + " "
						+ pResponse.encodeRedirectUrl(oLinks[i]));
			pResponse.getWriter().print(oBody);
		}
	}

	public static class Handler implements IRewriteErrorHandler {
		/**
		 * Adds X-Handled without changing the status, so the 501 reply keeps its code.
		 */
		public void handleError(IContextFacade pHttpContext) {
			pHttpContext.appendHeader("X-Handled", "yes");
		}
	}

	public static class ReverseTransform implements IRewriteTransform {
		public String getName() {
			return "reverse";
		}

		/**
		 * Reverses the characters, so "MiXed" gives "deXiM" in
		 * expansionsApplyTransformsAndMappings.
		 */
		public String applyTransform(String pInput) {
			return new StringBuilder(pInput).reverse().toString();
		}
	}

	/**
	 * Reuses NotFoundActionParser's parsing under a new element name, so /teapot ends at the 404
	 * handler's /e404.
	 */
	public static class TeapotParser extends NotFoundActionParser {
		@Override
		public String getName() {
			return "teapot";
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		mServer = start("/rules.xml");
		mBase = "http://127.0.0.1:" + mServer.getURI().getPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		mServer.stop();
	}

	private static Server start(String pConfiguration) throws Exception {
		Server oServer = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler oContext = new ServletContextHandler();
		oContext.setResourceBase(WEBAPP);
		// With REQUEST only, a forward made by rewritePath reaches EchoServlet without passing
		// through the rules again.
		FilterHolder oFilter = oContext.addFilter(RewriteFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		// Leaving the parameter unset is how the missing-configuration case is produced.
		if (pConfiguration != null)
			oFilter.setInitParameter("configuration", pConfiguration);
		// The default mapping sends every path that the rules let through to EchoServlet.
		oContext.addServlet(EchoServlet.class, "/");
		oServer.setHandler(oContext);
		try {
			oServer.start();
		} catch (Exception e) {
			// Stopping releases the port and threads before the failure, such as the filter's
			// ServletException, goes to the caller.
			oServer.stop();
			throw e;
		}
		return oServer;
	}

	private static HttpURLConnection request(String pMethod, String pPath, String... pHeaders) throws IOException {
		HttpURLConnection oConnection = (HttpURLConnection) new URL(mBase + pPath).openConnection();
		// Redirects are not followed, so tests can read the 301 or 302 status and the Location
		// header.
		oConnection.setInstanceFollowRedirects(false);
		oConnection.setRequestMethod(pMethod);
		// pHeaders alternates names and values, for example "X-Key", "open".
		for (int i = 0; i < pHeaders.length; i += 2)
			oConnection.setRequestProperty(pHeaders[i], pHeaders[i + 1]);
		return oConnection;
	}

	private static String body(HttpURLConnection pConnection) throws IOException {
		// For codes of 400 and above, getInputStream throws, so the error stream is read instead;
		// it may be null when there is no body.
		InputStream oStream = pConnection.getResponseCode() < 400 ? pConnection.getInputStream() : pConnection.getErrorStream();
		if (oStream == null)
			return "";
		try (Scanner oScanner = new Scanner(oStream, "UTF-8")) {
			// \A matches only at the start of the input, so the single token is the whole stream;
			// an empty stream gives "".
			return oScanner.useDelimiter("\\A").hasNext() ? oScanner.next() : "";
		}
	}

	/**
	 * Asserts the answer to a GET: status, then body (null to skip) or Location of a redirect.
	 */
	private static void assertGet(String pPath, int pStatus, String pExpected) throws IOException {
		HttpURLConnection oConnection = request("GET", pPath);
		assertEquals(pPath, pStatus, oConnection.getResponseCode());
		// Redirect codes check the Location header, so ("/old/5", 301, "/products/5") expects
		// Location /products/5.
		if (pStatus >= 300 && pStatus < 400)
			assertEquals(pPath, pExpected, oConnection.getHeaderField("Location"));
		else if (pExpected != null)
			assertEquals(pPath, pExpected, body(oConnection));
	}

	private static RewriterConfiguration load(String pXml) throws Exception {
		// Wraps the fragment in a rewriter root element and loads it from the parsed DOM, so
		// configuration errors are tested without a server.
		return RewriterConfiguration.loadFromNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<rewriter>" + pXml + "</rewriter>").getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	@Test
	public void filterStartFailsWithoutReadableValidConfiguration() throws Exception {
		// Each pair is a configuration parameter and a fragment the error must contain: no
		// parameter, a file that is absent, and a file with an unknown element.
		String[][] oCases = { { null, "Must specify configuration file" }, { "/missing.xml", "Invalid access" }, { "/bad.xml", "'bogus' is not allowed" } };
		for (String[] oCase : oCases) {
			ServletException oError = assertThrows(ServletException.class, () -> start(oCase[0]));
			assertTrue(oError.toString(), oError.toString().contains(oCase[1]));
		}
	}

	@Test
	public void internalRewriteServesTargetOnly() throws Exception {
		// Cleared first because earlier requests in other tests also add to the queue.
		mServed.clear();
		// The id parameter shows that the query string of the rewritten location reached the
		// servlet.
		assertGet("/products/5", 200, "/echo id=5");
		// Leaves time for any further dispatch of the same request to be recorded before mServed
		// is read.
		Thread.sleep(100);
		// Only the target was served, never /products/5 itself.
		assertEquals("[/echo]", mServed.toString());
		assertGet("/ifrw/7", 200, "/echo id=7");
	}

	@Test
	public void redirectsArePermanentUnlessSaidOtherwise() throws Exception {
		assertGet("/old/5", 301, "/products/5");
		assertGet("/moved/5", 302, "/products/5");
		assertGet("/ifrd/5", 302, "/r/5");
	}

	@Test
	public void conditionsMustAllHold() throws Exception {
		// Only a POST with X-Key set to open is redirected; a wrong header value or a wrong method
		// falls through to the servlet with 200.
		HttpURLConnection oConnection = request("POST", "/cond", "X-Key", "open");
		assertEquals(301, oConnection.getResponseCode());
		assertEquals("/cond-ok", oConnection.getHeaderField("Location"));
		assertEquals(200, request("POST", "/cond", "X-Key", "shut").getResponseCode());
		assertEquals(200, request("GET", "/cond", "X-Key", "open").getResponseCode());
		assertEquals("/header-ok", request("GET", "/header", "X-Key", "open").getHeaderField("Location"));
		assertGet("/header", 200, "/header id=null");
		// /exists/rules matches because the mapped path exists under WEBAPP, while /exists/nothing
		// falls through to the servlet.
		assertGet("/exists/rules", 301, "/found/rules");
		assertGet("/exists/nothing", 200, "/exists/nothing id=null");
	}

	@Test
	public void statusRulesGoToTheirErrorHandler() throws Exception {
		// After a rule sets the status, the error handler's redirect goes out as 302, because
		// setRedirectLocation keeps only 301 or 302; 450 shows a code set by SetStatusAction.
		assertGet("/forbidden", 302, "/e403");
		assertGet("/gone", 302, "/e410");
		assertGet("/not-allowed", 302, "/e405");
		assertGet("/not-found", 302, "/e404");
		assertGet("/set-status", 302, "/e450");
		HttpURLConnection oConnection = request("GET", "/not-implemented");
		assertEquals(501, oConnection.getResponseCode());
		// X-Handled shows that Handler ran; it only adds a header, so 501 reaches the client.
		assertEquals("yes", oConnection.getHeaderField("X-Handled"));
		// /unhandled ends in 500, and null skips the body check.
		assertGet("/unhandled", 500, null);
	}

	@Test
	public void headersAndCookiesReachTheResponse() throws Exception {
		HttpURLConnection oConnection = request("GET", "/add/abc");
		// The header carries ABC for /add/abc, and the unchanged echo body shows that processing
		// went on to the servlet.
		assertEquals("ABC", oConnection.getHeaderField("X-Added"));
		assertEquals("/add/abc id=null", body(oConnection));
		assertTrue(request("GET", "/cookie/mint").getHeaderField("Set-Cookie").startsWith("flavour=mint"));
	}

	@Test
	public void propertiesHoldSetValuesHeadersCookiesAndAddress() throws Exception {
		HttpURLConnection oConnection = request("GET", "/prop/abc", "X-Key", "k", "Cookie", "c=cv");
		// The segments hold a set value, the URL match, the X-Key header, the c cookie and
		// REMOTE_ADDR; without the header and cookie, those two segments are empty.
		assertEquals("/got/v-abc/abc/k/cv/127.0.0.1", oConnection.getHeaderField("Location"));
		assertGet("/prop/abc", 301, "/got/v-abc/abc///127.0.0.1");
	}

	@Test
	public void expansionsApplyTransformsAndMappings() throws Exception {
		// The expected Location holds lower-cased, upper-cased and reversed forms of MiXed, along
		// with encoding, Base64 and mapping results.
		assertGet("/expand/MiXed", 301, "/x/mixed/MIXED/a+b/a/b/aGk=/hi/rouge/none/deXiM");
	}

	@Test
	public void processingStopsContinuesOrRestarts() throws Exception {
		// /chain/a carries on to /echo, while /halt/a stops at /halt/b and is served there.
		assertGet("/chain/a", 200, "/echo id=b");
		assertGet("/halt/a", 200, "/halt/b id=null");
		assertGet("/restart", 200, "/echo id=9");
		// /loop ends in 500 rather than in a normal answer.
		assertGet("/loop", 500, null);
	}

	@Test
	public void extensionsAreRegisteredByClassName() throws Exception {
		// The teapot element acts as not-found, which shows that the registered parser is used.
		assertGet("/teapot", 302, "/e404");
		// The logger built from rules.xml is a NullLogger.
		assertTrue(RewriterConfiguration.loadFromFile(WEBAPP + "/rules.xml").getLogger() instanceof NullLogger);
	}

	@Test
	public void encodedLinksFollowRedirectAndErrorRules() throws Exception {
		// Each link comes back four times, once per encode method; /old/7, /forbidden and
		// /exists/rules are replaced by their redirect or error targets, while /products/5 stays
		// unchanged.
		assertGet("/echo?link=/old/7&link=/forbidden&link=/exists/rules&link=/products/5", 200, "/echo id=null /products/7 /products/7 /products/7 /products/7"
				+ " /e403 /e403 /e403 /e403 /found/rules /found/rules /found/rules /found/rules /products/5 /products/5 /products/5 /products/5");
	}

	@Test
	public void invalidConfigurationIsRefused() throws Exception {
		// Each pair is an XML fragment and text that its ConfigurationException message must
		// contain: an unknown element, a missing to attribute, a bad processing value, nested
		// content, a type that does not implement IRewriteErrorHandler, and nested content under
		// register.
		String[][] oCases = { { "<bogus/>", "'bogus' is not allowed" }, { "<rewrite url=\"x\"/>", "Attribute \"to\" is required.. Context:\n<?xml version=\"1.0\" encoding=\"UTF-8\"?><rewrite url=\"x\"/>" },
				{ "<rewrite url=\"x\" to=\"y\" processing=\"later\"/>", "'later' of the processing attribute" },
				{ "<gone>x</gone>", "'gone' element does not allow nested element" },
				{ "<error-handler code=\"403\" type=\"java.lang.String\"/>", "interface 'net.jalretia.errors.IRewriteErrorHandler'" },
				{ "<register parser=\"net.jalretia.parsers.GoneActionParser\">x</register>", "'register' element does not allow nested element" } };
		for (String[] oCase : oCases) {
			ConfigurationException oError = assertThrows(ConfigurationException.class, () -> load(oCase[0]));
			assertTrue(oError.getMessage(), oError.getMessage().contains(oCase[1]));
		}
	}
}
