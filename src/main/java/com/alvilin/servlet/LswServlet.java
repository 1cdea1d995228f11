package com.alvilin.servlet;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserPreference;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.AttributeConfigSource;
import com.alvilin.servlet.util.AttributeDefaultCache;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.PageInfoCache;
import com.alvilin.servlet.util.PageInfoFactory;
import com.alvilin.servlet.util.PageInfoSource;
import com.alvilin.servlet.util.PageInfoSourceXMLServlet;
import com.alvilin.servlet.util.SessionState;
import com.alvilin.servlet.util.SessionStateConfig;
import com.alvilin.servlet.util.Utility;
import com.alvilin.servlet.util.XPathCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base servlet with helpers for servlet context and session setup, I18N user preferences,
 * forwarding to the next page and redirecting after a POST.
 */

@SuppressWarnings("unchecked")
public class LswServlet  extends HttpServlet 
{
	/**
	 * Identifies the current version of this file.
	 */
	static public String fileVersion = "#%#Id#%#";

	private static Category logCat = Logger.getLogger(LswServlet.class.getName());

	/**
	 * Context attribute that is set to TRUE only after every initialization step has succeeded.
	 */
	private static final String CONTEXT_INITIALIZED = "com.alvilin.CONTEXT_INITIALIZED";

 	/**
	 * Log the request line, all the request parameters and the cookies.
	 * 
	 * @param wrapper containing the parameters from this request
	 * @param cat the category to log to
	 */
	protected void dumpParams (LswRequestWrapper wrapper, Category cat) {
		logCat.debug("dumpParams(...)");
		HttpServletRequest request = wrapper.getRequest();
		cat.debug(request.getMethod() + " " + request.getRequestURI() + " " + request.getQueryString());
		cat.debug("ContextPath = " + request.getContextPath());
		for (Enumeration en = wrapper.getParameterNames(); en.hasMoreElements();) {
			String name = (String)en.nextElement();
			String[] values = wrapper.getParameterValues(name);
			for (int i=0; i < values.length; i++) {
				cat.debug(name + " [" + i + "] = " + values[i]);
			}
		}
		Cookie c[] = request.getCookies();
		if (c==null) {
			cat.debug("Cookies = none/null");
		} else {
			String allC = "";
			for (int i=0; i < c.length; i++) {
				allC += (c[i] + ", ");
			}
			cat.debug("Cookies = " + allC);
		}
	}
	
	
	protected void dumpHeaders (HttpServletRequest request, Category cat) {
		logCat.debug("dumpHeaders(...)");
		for (Enumeration en = request.getHeaderNames(); en.hasMoreElements();) {
			String name = (String)en.nextElement();
			String value = request.getHeader(name);
			cat.debug(name + " " + value);
		}
	}
	
	/**
	 * Set up the application-scoped configuration once per servlet context.
	 * Synchronized on the context so that concurrent callers don't initialize it twice.
	 */
	protected void initServletContext(ServletContext context) throws UnavailableException {
		// Initialize app-scoped attribute config source.
		
		if(logCat.isInfoEnabled()) {
			logCat.info("Initializing servlet context");			
		}
		
		// Unsynchronized fast path; the check is repeated under the lock below.
		if (alreadyInitialized(context)) {
			if(logCat.isInfoEnabled()) {
				logCat.info("Servlet context already initialized");
			}
			return;
		}

		synchronized (context) {
			// Check again in case we waited for this to be run by another thread
			if (alreadyInitialized(context)) {
				if(logCat.isInfoEnabled()) {
					logCat.info("Servlet context already initialized");
				}
				return;
			}
			
			
			AttributeConfigSource acs  = new AttributeConfigSource();
			AttributeDefaultCache.setConfigSource(acs);
			SessionStateConfig.setConfigSource(context, acs);
			
			try {
				acs.configure(context);
			} catch (Exception lse) {
				throw new UnavailableException("Error during attribute configuration.");
			}
			
			XPathCache.init(context);
			
			try {
				PageInfoSource infoSource = new PageInfoSourceXMLServlet(context);
				PageInfoFactory.init(infoSource);
				PageInfoCache.init(context);
			} catch(LswServletException lse) {
				throw new UnavailableException("Error during setup of PageInfoCache");
			}
			
			// This is set last. If any step above throws, the flag stays unset and a later call
			// repeats the whole setup.
			context.setAttribute(CONTEXT_INITIALIZED, Boolean.TRUE);
		}
		
		if(logCat.isInfoEnabled()) {
			logCat.info("Servlet context initialization completed");			
		}
	}
	
	private boolean alreadyInitialized(ServletContext context) {
		Boolean bool = (Boolean)context.getAttribute(CONTEXT_INITIALIZED);
		// A missing attribute counts as not initialized.
		return bool != null && bool;
	}

	/**
	 * Define the calendaring and I18N variables for the user into the user preference object
	 * @param userPreference the preference object to fill in
	 * @param timeZoneID chosen time zone
	 * @param timeZoneOffset offset from time zone
	 * @param localeCountry locale country, if it is known
	 * @param localeLanguage locale language, if it is known
	 */
	private void setupI18N (UserPreference userPreference, String timeZoneID, String timeZoneOffset, String localeCountry, String localeLanguage) {
		if (logCat.isDebugEnabled()) logCat.debug("setupI18N ID = " + timeZoneID + " Offset = " + timeZoneOffset + " Country = " + localeCountry + " Language = " + localeLanguage);
		
		Locale locale = null;
		// A locale is built only when both parts are known; otherwise Locale.US is used.
		if (localeLanguage != null && localeCountry != null)
			locale = new Locale(localeLanguage, localeCountry);
		else
			locale = Locale.US;
		
		// The locale is set before the try block, so it is kept even when time zone handling
		// fails.
		userPreference.setLocale(locale);
		
		try {
			int offset = 0;
			// A non-numeric offset throws NumberFormatException, and the catch below then uses the
			// default time zone.
			if (timeZoneOffset != null)
				offset = Integer.parseInt(timeZoneOffset);
			TimeZone tz = null;
			// A nonzero offset takes precedence over the time zone ID.
			if (offset != 0)
				tz = getTimezoneFromOffset(offset);
			else if (timeZoneID != null)
				tz = TimeZone.getTimeZone(timeZoneID);
			else
				tz = TimeZone.getDefault();
			// If the tz is invalid, TimeZone.getTimeZone() just returns GMT timezone.
			if (tz.getRawOffset() == 0 && offset != 0) {
				if (logCat.isDebugEnabled()) logCat.debug("Invalid timezone ID provided so generating timezone from offset");
				tz = new SimpleTimeZone(offset, "GMT9999");
			}
			userPreference.setTimeZone(tz);
		} catch (Exception e) {
			userPreference.setTimeZone(TimeZone.getDefault());
		}
	}
	
	/**
	 * Setup the session.  Assumes that the user has already been authenticated.
	 * 
	 * In passing, parse out I18N information from the "i18n" cookie, if available, for the initial user preference.
	 * 
	 * @param principalUid 
	 * @param request
	 * @param response
	 * @return HttpSession
	 */
	protected HttpSession initSession (BigDecimal principalUid, HttpServletRequest request, HttpServletResponse response) {
		if (logCat.isDebugEnabled()) logCat.debug("initSession(...)");
		HttpSession session = request.getSession();
		
		String timeZone = null;
		String timeZoneOffset = null;
		String localeCountry = null;
		String localeLanguage = null;
		
		Cookie cookies[] = request.getCookies();
		// Cookies are read in request order. The timezoneOffset cookie and the tzo element of the
		// i18n cookie set the same variable, so whichever is processed last wins.
		if (cookies != null) {
			for (int i=0; i < cookies.length; i++) {
				String cookieName = cookies[i].getName();
				String value = cookies[i].getValue();
				// Cookies with empty values are ignored.
				if (value == null || value.length() == 0)
					continue;
				if (cookieName.equals("timezoneOffset")) {
					timeZoneOffset = value;
				}

				if (cookieName.equals("i18n")) {
					// decode the i18n cookie and parse it as XML
					try {
						value = URLDecoder.decode(value);
						if(value.length()>0)
						{
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							// The cookie comes from the client, so don't allow DTDs or external entities
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							factory.setExpandEntityReferences(false);
							DocumentBuilder builder = factory.newDocumentBuilder();
							Document doc = builder.parse(new InputSource(new StringReader(value)));
							
							// Setup the initial user preference information
							// get time zone if the cookie param is not null //
							NodeList info = doc.getElementsByTagName("tz");
							if (info.getLength() > 0 && info.item(0).getFirstChild() != null)
								timeZone = info.item(0).getFirstChild().getNodeValue();
							
							info = doc.getElementsByTagName("tzo");
							if (info.getLength() > 0 && info.item(0).getFirstChild() != null)
								timeZoneOffset = info.item(0).getFirstChild().getNodeValue();
							
							// get locale country if the cookie param is not null //
							info = doc.getElementsByTagName("lc");
							if (info.getLength() > 0 && info.item(0).getFirstChild() != null)
								localeCountry = info.item(0).getFirstChild().getNodeValue();
							
							// get locale language if the cookie param is not null //
							info = doc.getElementsByTagName("ll");
							if (info.getLength() > 0 && info.item(0).getFirstChild() != null)
								localeLanguage= info.item(0).getFirstChild().getNodeValue();
						}
					} catch (Exception e) {
						// A parse failure is logged, and fields already read from the cookie are
						// kept.
						logCat.error("Cannot obtain I18N information (" + e.getMessage() + ")", e);
					}
				}
			}
		}

		// An existing preference object is reused, but its locale and time zone are always reset
		// below.
		UserPreference userPreference = (UserPreference)session.getAttribute("userPreference");
		if (userPreference == null)
			userPreference = new UserPreference();
		
		setupI18N(userPreference, timeZone, timeZoneOffset, localeCountry, localeLanguage);

		if (logCat.isDebugEnabled()) logCat.debug("User Preferences: " + userPreference);
		
		session.setAttribute("com.alvilin.SESSION_UID_KEY", principalUid);
		session.setAttribute("userPreference", userPreference);
		
		// save all the state information in a session object
		session.setAttribute(SessionState.SESSION_KEY, new SessionState(getServletContext()));

		// Stays an empty list if initializeNewLogin fails, so the session is still completed.
		List roleMembers = new Vector();
		try {
			roleMembers = SecurityDelegateFactory.getInstance().newInstance().initializeNewLogin(userPreference);
		} catch (Exception e) {
			logCat.error("initializeNewLogin failed: " + e, e);
		}

		session.setAttribute("com.alvilin.USER_ROLE_MEMBERSHIP", roleMembers);
		
		return session;
	}
	
	/**
	 * Show the next page. For a POST (or a request with zPost) an HTTP Redirect is done first,
	 * unless forceInternalForward is set.
	 * @param nextPage the page name to redirect to
	 * @param message the message to put on the page, or <code>null</code> or empty string if none
	 * @param wrapper the current request
	 */
	protected void showNextPage (String nextPage, String message, LswRequestWrapper wrapper, HttpServletResponse response, Map additionalParameters) {
		if (logCat.isDebugEnabled()) logCat.debug("showNextPage(" + nextPage + "," + message + ",...)");
		// POST or zPost requests are redirected so the resulting page is fetched with a GET;
		// forceInternalForward always forwards instead.
		if (wrapper.getParameter("forceInternalForward") == null && (wrapper.getRequest().getMethod().equals("POST") || wrapper.getParameter("zPost") != null)) {
			redirectToGet(nextPage, message, wrapper, response, additionalParameters);
		} else {
			showPage(nextPage, message, wrapper, response, additionalParameters);
		}
	}
	
	/**
	 * Show the next page by forwarding with the RequestDispatcher.
	 * 
	 * @param nextPage
	 */
	protected void showPage(String nextPage, String message, LswRequestWrapper wrapper, HttpServletResponse response, Map additionalParameters) {
		if (logCat.isDebugEnabled()) logCat.debug("showPage(" + nextPage + ", ...)");
		
		if (additionalParameters == null)
			additionalParameters = new HashMap();
		
		HttpServletRequest request = wrapper.getRequest();
		
		// Without an explicit message the zMessage parameter is carried over as it was sent (the
		// page escapes the message it shows), both as a request attribute and as a parameter for
		// the next page.
		if (message == null)
			message = wrapper.getTypedParameter("zMessage");
		
		if (message != null) {
			request.setAttribute("com.alvilin.PAGE_MESSAGE", message);
			additionalParameters.put("zMessage", message);
		}
		
		request.setAttribute("com.alvilin.ADDITIONAL_PARAMETERS", additionalParameters);
		
		// Don't let the next page be cached by the web browser.
		response.setHeader("Cache-Control", "no-cache, no-store");
		response.setHeader("Pragma", "no-cache");
		
		DateFormat df = null;
		TimeZone tz = null;
		try {
			// Expires is set to the current time in GMT in HTTP date format, so the page is
			// already stale on arrival.
			df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			tz = df.getTimeZone();
		    df.setTimeZone(TimeZone.getTimeZone("GMT"));
		    response.setHeader("Expires", df.format(new Date()));
		}
		finally
		{
		    if (tz != null && df != null)
		    	df.setTimeZone(tz);
		}
		
		// Build the jsp path for the next page from its page root.
		StringBuffer page = Utility.getPageRoot(request, nextPage);
		page.append(".jsp");
		
		if (logCat.isDebugEnabled()) logCat.debug("showPage(...) forwarding to " + page);
		
		try {
			// Failures are logged and not rethrown, so the caller gets no sign that the forward
			// failed.
			getServletContext().getRequestDispatcher(page.toString()).forward(request, response);
			
		} catch (IOException ioe) {
			logCat.error("IOException " + ioe.getMessage(), ioe);
			
		} catch (ServletException se) {
			// Try and get at the underlying cause of the failure
			Throwable t = se;
			// Follows nested root causes until reaching one that is not a ServletException or has
			// no cause.
			while (t instanceof ServletException) {
				Throwable rootCause = ((ServletException)t).getRootCause();
				if (rootCause == null) {
					break;
				}
				t = rootCause;
			}
			String exceptionMessage = t.getMessage();
			if (exceptionMessage == null) {
				// Some exceptions carry no message; the class name keeps the log line meaningful.
				exceptionMessage = t.getClass().getName();
			}
			logCat.error("ServletException. RootCause " + exceptionMessage, t);
		}
	}
	
	
	/**
	 * Redirect to this next url
	 *
	 * @param nextPage the intended next page
	 * @param message the message to be displayed, or <code>null</code> or empty string if none
	 * @param wrapper everything we got in this HTTP request
	 * @param additionalParameters to be passed to the next page
	 */
	protected void redirectToGet (String nextPage, String message, LswRequestWrapper wrapper, HttpServletResponse response, Map additionalParameters) {
		if (logCat.isDebugEnabled()) logCat.debug("redirectToGet(" + nextPage + ", " + message + ", " + additionalParameters + " ...)");
		// 303 See Other makes the browser fetch the Location with a GET.
		response.setStatus(HttpServletResponse.SC_SEE_OTHER);
		String targetURI = null;
		
		// The target is the nextPage argument, then the zNextPage parameter, then the current
		// request URI.
		if (nextPage == null)
			nextPage = wrapper.getParameter("zNextPage");
		HttpServletRequest request = wrapper.getRequest();
		if (nextPage == null) {
			targetURI = request.getRequestURI();
		} else {
			// Remove any suffix on the nextPage name
			int pos;
			// The check uses > 0 so that a name starting with a dot keeps it. For example,
			// "admin/list.jsp" becomes "/ctx/admin/list.lsw" for context path "/ctx".
			if ( (pos = nextPage.lastIndexOf('.')) > 0)
				nextPage = nextPage.substring(0, pos);
			// With an empty context path a leading slash would give a URI starting with "//",
			// which browsers read as a host name; stripping keeps the target under the context
			// path.
			nextPage = stripLeadingSeparators(nextPage);
			targetURI = request.getContextPath() + '/' + nextPage + ".lsw";
		}
		
		// A null map appends no parameters at all, not even the message or zFromPage.
		if (additionalParameters != null) {
			if (message == null)
				message = (String)wrapper.getRequest().getAttribute("zMessage");
			if (message != null) {
				// Capped at 256 characters before URL encoding; the encoded form can be longer.
				if (message.length() > 256)
					message = message.substring(0, 256);
				additionalParameters.put("zMessage", message);
			}
			// Add zFromPage parameter
			String fromPage = wrapper.getParameter("zFromPage");
			if (fromPage != null)
				additionalParameters.put("zFromPage", fromPage);
			targetURI = appendParameters(targetURI, wrapper, additionalParameters);
		}
		
		if (logCat.isDebugEnabled()) logCat.debug("redirectToGet(" + nextPage + ",...) " + targetURI);
		response.setHeader("Location", targetURI);
		// The short body is for clients that do not follow the Location header.
		response.setContentType("text/html");
		PrintWriter pw;
		try {
			pw = response.getWriter();
			pw.println("<html>");
			pw.println("<head>");
			pw.println("<title>" + getStrutsMessage(request, "LswServlet.redirect.title") + "</title>");
			pw.println("</head>");
			pw.println("<body>");
			pw.println("<h2>" + getStrutsMessage(request, "LswServlet.redirect.body.text") + "</h2>");
			pw.println("</body>");
			pw.println("</html>");
		} catch (IOException ioe) {
			logCat.error("IOException", ioe);
		}
	}

	/**
	 * Remove leading slashes, backslashes and whitespace so that the page name
	 * stays relative to the context path.
	 */
	private static String stripLeadingSeparators(String page) {
		// Any character up to and including a space, control characters too, counts as a separator
		// here.
		int start = 0;
		while (start < page.length()) {
			char c = page.charAt(start);
			if (c != '/' && c != '\\' && c > ' ')
				break;
			start++;
		}
		return page.substring(start);
	}

	private String getStrutsMessage(HttpServletRequest httpServletRequest, String msgKey) {
		// The resources are read from the servlet context, so no session is needed.
		MessageResources resources = (MessageResources) getServletContext().getAttribute("org.apache.struts.action.MESSAGE");
		// A missing resource bundle or key shows up as !!key!! on the page.
		if (resources == null)
			return "!!" + msgKey + "!!";
		Locale userLocale = RequestUtils.getUserLocale(httpServletRequest, "org.apache.struts.action.LOCALE");
		String message = resources.getMessage(userLocale, msgKey);
		if (message == null)
			return "!!" + msgKey + "!!";
		return message;
	}
	
	private String appendParameters(String uriSoFar, LswRequestWrapper wrapper, Map params) {
		char separator;
		// A '?' at index 0 is not treated as an existing query.
		if (uriSoFar.indexOf('?') > 0)
			separator = '&';
		else
			separator = '?';
		
		StringBuilder sb = new StringBuilder(uriSoFar.length() + 256);
		sb.append(uriSoFar);
		if (params != null)
		{

			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				// Skipped pairs write nothing, and the separator changes only once a pair is
				// written. For example, {zMessage="Saved ok"} on "/ctx/a.lsw" gives
				// "/ctx/a.lsw?zMessage=Saved+ok".
				if (entry.getValue() == null || entry.getKey() == null)
					continue; // Cannot deal with null parameter values or keys yet.
				sb.append(separator);
				separator = '&';
				sb.append(urlEncode((String)entry.getKey(), wrapper));
				sb.append('=');
				String valueToEncode = (String) entry.getValue();
				String encodedValue = urlEncode(valueToEncode, wrapper);
				sb.append(encodedValue);
			}
		}

		// And now any original parameters on the request if they are supposed to be passed on
		String doSaveAllParams = wrapper.getParameter("zSaveAllParams");
		// zSaveAllParams copies every request parameter, including zSaveAllParams itself and names
		// already added from params; zSaveParam is then ignored.
		if (doSaveAllParams != null)
		{
			Enumeration allparams = wrapper.getParameterNames();
			while (allparams.hasMoreElements()) {
				String name = (String) allparams.nextElement();
				
				String[] values = wrapper.getParameterValues(name);
				
				if ( values == null || values.length == 0 )
				{	
					// This shouldn't happen.
					continue;
				}

				for (String value : values)
				{
					sb.append(separator);
					separator = '&';

					sb.append(urlEncode(name, wrapper));
					sb.append("=");

					// A null value still leaves "name=" in the URI.
					if ( value == null)
						continue;
					sb.append(urlEncode(value,wrapper));
				}
			}
		}
		else
		{
			// Also for each parameter that the user asks to be passed on to the next page,
			// (which can be specified with the "zSaveParam" parameter),
			// pass it along to the next page.
			String[] saveParams = wrapper.getParameterValues("zSaveParam");
			// Each zSaveParam value names a request parameter whose values are all passed on;
			// names absent from the request are skipped.
			if (saveParams != null) {		
				for (int i=0; i<saveParams.length; i++) {
					String name = saveParams[i];
					
					String[] values = wrapper.getParameterValues(name);
					
					if ( values == null || values.length == 0 )
					{	
						continue;
					}
					
					for (String value : values)
					{
						sb.append(separator);
						separator = '&';
						
						sb.append(urlEncode(name, wrapper));
						sb.append('=');
						if ( value == null)
							continue;
						sb.append(urlEncode(value,wrapper));
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	public static String urlEncode (String s, LswRequestWrapper wrapper) {
		// Uses the request's character encoding, or UTF-8 when none is set.
		String charset = wrapper.getRequest().getCharacterEncoding();
		if (charset == null)
			charset = "UTF-8";
		return urlEncode(s, charset);
	}

	public static String urlEncode (String s, String enc) {
		try {
			// An unsupported encoding name is rethrown as a AlraNoRuntimeException.
			return URLEncoder.encode(s, enc);
		} catch (Exception ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}	
	
	/*
	* Get TimeZone Object from the offset
	* @param offset Timezone offset
	* @return TimeZone
	*/
	public TimeZone getTimezoneFromOffset(int offset) {
		// The offset is in minutes with the sign inverted: 195 gives GMT-3:15, and -330 gives
		// GMT+5:30.
		int hours = (-1 * offset) / 60;
		int minutes = Math.abs(offset % 60);
		String timezoneId = String.format("GMT%+d:%02d", hours, minutes); // e.g. GMT-3:15
		// An ID that TimeZone cannot parse yields GMT.
		return TimeZone.getTimeZone(timezoneId);
	}
}
