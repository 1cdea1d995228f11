/*
 * Front controller for GET and POST requests. doCommon first sets up the request model, the
 * session and the client timezone, and checks console access. It then sends the request down one
 * of three paths, chosen by its parameters: a page controller run inside a TXCommand transaction
 * when zPageController is present, a RequestManager post followed by showNextPage when
 * zWorkflowState is absent or "-1", or otherwise the WebWorkflowManager, whose result type picks
 * the page to show or redirect to. Failures on these paths end in doError, which forwards to or
 * includes the configured error page. init must run first, because it creates the
 * RequestManagerCache and ConsoleAccessHandler that doCommon relies on.
 */
package com.alvilin.servlet;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.web.WebWorkflowManager;
import com.alvilin.component.common.web.WebWorkflowManagerResult;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.HttpRequestModelFactory;
import com.alvilin.server.core.TXCommand;
import com.alvilin.servlet.controller.PageController;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.SessionState;
import com.alvilin.servlet.util.manager.RequestManager;
import com.alvilin.servlet.util.manager.RequestManagerCache;
import com.alvilin.utility.LSWDebugAppender;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/** Servlet that starts a AlraNo process or completes a form in a process */
public class ControllerServlet extends LswServlet
{

  static private Category logCat = Logger.getLogger(ControllerServlet.class.getName());

  /**
   * Created once in init and used by processPost to find the RequestManager for a posted request.
   */
  private RequestManagerCache managerCache = null;
  /**
   * Created lazily by getWebWorkflowManager and then shared by every request on the workflow path.
   */
  private WebWorkflowManager workflowManagerInstance = null;
  /**
   * One handler per servlet, so its parsed console.xml and its timestamp are shared by concurrent
   * requests.
   */
  private ConsoleAccessHandler consoleAccessHandler;

  /** Initializes logging, the servlet context and the request manager cache. */
  public void init() throws ServletException
  {
    try  {
      getServletConfig();
      ServletContext servletContext = this.getServletContext();
      // Logging is set up before the first log call so the start messages go to the configured
      // appenders.
      LoggingManager.initLogging( servletContext );
      if (logCat.isInfoEnabled()) {
        logCat.info("Starting initialization");
      }            
      // Logged at warn so the build description appears even when info output is off.
      logCat.warn(BuildIdentifier.getDescription());
    
      initServletContext(servletContext);

      managerCache = new RequestManagerCache(servletContext);

      consoleAccessHandler = new ConsoleAccessHandler();

      if (logCat.isInfoEnabled()) {
        logCat.info("Initialization completed");
      }      
    }
    catch (Exception err) {
      if (logCat.isDebugEnabled()) {
        logCat.debug("ControllerServlet:init() ERROR "+err);
      }      
      err.printStackTrace();
      // Wrapping the cause in ServletException tells the container that this servlet failed to
      // start and must not be put into service.
      throw new ServletException(err);
    }
  }
  
  /**
   * GET and POST share doCommon; any Throwable, including errors and the SecurityException raised
   * by the console check, is logged and turned into the error page rather than reaching the
   * container.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException 
  {
    try {
      doCommon(request, response);
      if (logCat.isDebugEnabled()) {
        logCat.debug("doGet(...) After doCommon(...)");
      }      
    }
    catch(Throwable err) {
      logCat.error("doGet Throwable", err);
      doError(request, response, err);
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException 
  {
    try {
      doCommon(request, response);     
      if (logCat.isDebugEnabled()) {
        logCat.debug("doPost(...) After doCommon(...)");
      }      
    }
    catch(Throwable err) {
      logCat.error("doPost Throwable", err);
      doError(request, response, err);
    }
  }

  // Forward the request to the errorPage
  private void doError(HttpServletRequest request, HttpServletResponse response, Throwable err) throws ServletException
  {
    if (logCat.isDebugEnabled()) {
      logCat.debug("doError(...)");
    }
    // Any throwable is normalised into an AlraNoException, so the page always gets a message and a
    // stack trace of that one type.
    AlraNoException twe = ExceptionHandler.returnProcessedException(logCat, err);

    // The standard javax.servlet.error attributes let the error page read the failure as it would
    // a container-handled error, always reported as status 500.
    request.setAttribute("javax.servlet.error.status_code", new Integer(HttpServletResponse.SC_INTERNAL_SERVER_ERROR));
    request.setAttribute("javax.servlet.error.exception_type", AlraNoException.class);
    request.setAttribute("com.alvilin.error.message", twe.getMessage());//non-standard attrs
    request.setAttribute("javax.servlet.error.message", twe.getMessage());

    //non-standard attr
    StringWriter sw = new StringWriter(256);
    PrintWriter pw = new PrintWriter(sw);
    twe.printStackTrace(pw);
    // The full stack trace is stored as text so the page can print it without writing to a stream.
    request.setAttribute("com.alvilin.error.stackTrace", sw.toString());

    request.setAttribute("javax.servlet.error.exception", twe);

    // The com.alvilin.errorPage init parameter chooses the page; when it is unset,
    // /html/tm_error.jsp is used.
    String page = getServletConfig().getInitParameter(ERROR_PAGE);
    if (page == null)
    {
      page ="/html/tm_error.jsp";
    }

    try
    {
      // A committed response can no longer be forwarded, because forward would throw
      // IllegalStateException, so the error page is appended with include; otherwise forward
      // replaces any buffered output.
      if(response.isCommitted())
      {
        getServletContext().getRequestDispatcher(page).include(request, response);
      }
      else
      {
        getServletContext().getRequestDispatcher(page).forward(request, response);
      }
    }
    catch(IOException x)
    {
      throw new ServletException(x);
    }
  }
  /**
   * Name of the servlet init parameter that overrides the default error page.
   */
  private static final String ERROR_PAGE = "com.alvilin.errorPage";



  /**
   * Builds the path from context path, servlet path and path info, and checks only paths under
   * "/alrano/cs_". For example, "/alrano/cs_users.lsw" is cut at index 8 to "cs_users.lsw" and
   * passed on, while shorter or other paths return at once; a refused check throws
   * SecurityException from the handler.
   */
  private void checkConsoleAccess(HttpServletRequest request) {
    String jsp = request.getContextPath() + request.getServletPath();
    if (request.getPathInfo() != null) {
      jsp = jsp + request.getPathInfo();
    }
    // 11 is the length of "/alrano/cs_", so the substring(0,11) below cannot fail.
    if (jsp.length()<11) {
      if (logCat.isDebugEnabled()) {
        logCat.debug("checkConsoleAccess("+ jsp + ") < 11");
      }
      return;
    }
    if (!jsp.substring(0,11).equals("/alrano/cs_")) {
      if (logCat.isDebugEnabled()) {
        logCat.debug("checkConsoleAccess("+ jsp + ") not cs_");
      }
      return;
    }
    jsp = jsp.substring(8);

    // Any query part is dropped so that only the screen name is matched against console.xml links.
    if (jsp.indexOf('?')>0) {
      jsp = jsp.substring(0, jsp.indexOf('?'));
    }

    consoleAccessHandler.checkAccess(request, jsp);
  }

  /**
   * Every return below ends the request, and the finally block at the end runs on each of those
   * exits.
   */
  private void doCommon(HttpServletRequest request, HttpServletResponse response) throws ServletException 
  {
    LswRequestWrapper wrapper = null;
    try {
      if (logCat.isDebugEnabled())
      {
         logCat.debug("doCommon(...)");
      }

      // Initialize the webcomponent model
      WebComponentRegistry.set(HttpRequestModelFactory.getInstance().createModel(request));

      // Set a cookie with the alrano release version
      Cookie cookie = new Cookie("AlraNo", com.alvilin.core.BuildIdentifier.getVersion());
      // Every response carries the release version in the AlraNo cookie.
      response.addCookie(cookie);

      //If the parameter zRequestLog is set then create the requestlog
      if (request.getParameter("zRequestLog") != null) {
        // With zRequestLog present, debug logging is tagged with the user principal and servlet
        // path; otherwise any earlier tag is cleared.
        LSWDebugAppender.setLoggerDataObject (request.getUserPrincipal()+request.getServletPath());
      } else {//just clear it out
         LSWDebugAppender.setLoggerDataObject(null);
      }


      // Later steps read parameters through this wrapper rather than through the raw request.
      wrapper = new LswRequestWrapper(request);

      if (logCat.isDebugEnabled()) {
        dumpParams(wrapper, logCat);
        logCat.debug("Principal - "+request.getUserPrincipal());
      }

      // A session is created if none exists, so the session is never null below.
      HttpSession session = request.getSession(true);

      BigDecimal requestUID = null;
      try
      {
        // The security delegate resolves the current user id from the session's userPreference; a
        // failure shows the error page and ends the request.
        requestUID = ID.getBigDecimal(SecurityDelegateFactory.getInstance().
        newInstance().
        getCurrentUserId((UserPreference) session.getAttribute("userPreference")));
      } catch (AlraNoException err) {
        doError(request, response, err);
        return;
      }

      BigDecimal userUID = (BigDecimal) session.getAttribute("com.alvilin.SESSION_UID_KEY");

      // A session with no stored UID, or one whose int value differs from the current user's, is
      // treated as new and rebuilt by initSession, which returns the session used from here on.
      if ((userUID == null) || (userUID.intValue() != requestUID.intValue()))
      {
        if (logCat.isInfoEnabled())
        {
          logCat.info("Initializing a new AlraNo Session");
        }
        wrapper.getParameter("zPost");
        wrapper.getParameter("twToken");
        session = initSession(requestUID, request, response);
      }


      /*
       * Checks if the client's timezone has not been set into the
       * userPreferences yet and, if so, retrieves it from the cookie;
       * a request forwarded to set the cookie runs when the browser comes back
       */

      if (checkForClientTimezone(request,response,session)) {
        // The request was forwarded to collect the timezone cookie, so nothing more is written
        // now.
        return;
      }

      /* Console Access Check */
      checkConsoleAccess(request);


      // Records this request and its cookies in the per-session SessionState.
      SessionState state = (SessionState) session.getAttribute(SessionState.SESSION_KEY);
      state.record(wrapper);
      state.setCookies(wrapper);

      String zSave = wrapper.getParameter("zSave");
      // With zSave=1, the parameter map is kept in the session under "zObject.zActivity"; for
      // example, zObject=order and zActivity=edit store it as "order.edit". If either of the two
      // is missing, nothing is saved.
      if (zSave != null && zSave.equals("1"))
      {
        String zObject = wrapper.getParameter("zObject");
        String zActivity = wrapper.getParameter("zActivity");

        if (zObject != null && zActivity != null)
        {
          String key = zObject+"."+zActivity;
          if (logCat.isDebugEnabled())
          {
            logCat.debug("Saving parameters for key "+key);
          }

          session.setAttribute(key, wrapper.getParameterMap());
        }
      }


      // check if we are able to get a page controller for this request
      String pageControllerName = wrapper.getParameter("zPageController");
      // Final copies so the anonymous TXCommand can use them.
      final LswRequestWrapper requestWrapper = wrapper;
      final HttpServletResponse httpResponse = response;
      if (pageControllerName != null) {
        try {
          // The page controller runs inside a TXCommand transaction with the request's versioning
          // context, and its handling ends the request; an AlraNoException shows the error page
          // instead.
          new TXCommand() {
            protected Object doInTransaction() throws AlraNoException {
              PageController.handleRequest(requestWrapper, httpResponse, getVersioningContext(requestWrapper));
              return null;
            }
          }.execute();
          return;
        } catch (AlraNoException err) {
          doError(request, response, err);
          return;
        }
      }

      String zWorkflowState = wrapper.getParameter("zWorkflowState");
      // A missing zWorkflowState or the value "-1" selects the request manager path; any other
      // value goes to the WebWorkflowManager.
      if(zWorkflowState == null || zWorkflowState.equals("-1"))
      {
        RequestManager.Result result = null;

        String zPost = wrapper.getParameter("zPost");
        // Only zPost=1 runs a RequestManager; otherwise result stays null and showNextPage below
        // gets no page name.
        if (zPost != null && zPost.equals("1"))
        {
          if (logCat.isDebugEnabled())
          {
            logCat.debug("doCommon(...) Going to RequestManager");
          }
          try {
            result = processPost(wrapper, response);
          } catch (LswServletException err) {
            doError(request, response, err);
            return;
          }
        }

        // Check for expired Password...
        if (request.getSession().getAttribute("alrano.internal.ExpiredPassword") != null) {
           logCat.debug("Expired Password found");
           // The noredir attribute marks a request already sent to the expiry page, so the
           // redirect happens at most once per request; it is also skipped when the expiry page
           // itself is requested.
           if (request.getAttribute("noredir") == null) {
              if (!request.getRequestURI().equals("/alrano/tm_pw_expired.lsw")) {
                logCat.debug("Expired Password still valid.. Redirecting: >"+request.getRequestURI()+"<");

                // The page chosen by the post is saved as zAfterLoginPage and zNextPage so that
                // the flow can continue there.
                String nPage = null;
                if (result != null)
                {
                   nPage = result.pageName;
                }
                if (nPage != null)
                {
                   request.setAttribute("zAfterLoginPage", nPage);
                   request.setAttribute("zNextPage", nPage);
                }
                request.setAttribute("noredir", "true");
                // The expiry page comes from the com.alvilin.PASSWORD_EXPIRE_PAGE context init
                // parameter.
                showNextPage( getServletContext().getInitParameter("com.alvilin.PASSWORD_EXPIRE_PAGE"), (String)null,
                  wrapper, response, new HashMap());
                return;
              }
           }
        }

        boolean flgCustom = false;

        if (logCat.isDebugEnabled())
        {
          logCat.debug("doCommon(...) Result "+result);
        }

        if (result != null) {
          flgCustom = result.custom;
        }


        // No page is shown here when the result is marked custom; with no result at all,
        // showNextPage gets a null page and message.
        if (!flgCustom) {
          if (result == null)
          {
            showNextPage(null, null, wrapper, response, new HashMap());
          } else {
            showNextPage(result.pageName, result.message, wrapper, response, result.addparam);
          }
        }

        if (logCat.isDebugEnabled())
        {
          logCat.debug("doCommon(...) Leaving at end");
        }
        return;
      }
      else {
        if (logCat.isDebugEnabled())
        {
          logCat.debug("doCommon(...) Going to WebWorkflowManager");
        }
        try {
          // The workflow manager processes the given state with the request's versioning context
          // and returns a result type that selects the page.
          WebWorkflowManagerResult workflowResult =
            getWebWorkflowManager().processRequest(zWorkflowState, wrapper, response, getVersioningContext(wrapper));

          WebWorkflowManagerResult.ResultType resultType = workflowResult.getResultType();
          if (logCat.isDebugEnabled())
          {
            logCat.debug("doCommon(...) WebWorkflowManagerResult "+resultType.toString());
          }

          // The four process-ending result types all go to tm_process_finished through
          // redirectToGet, carrying the workflow's parameters.
          if (resultType == WebWorkflowManagerResult.PROCESS_FINISHED) {
            redirectToGet("tm_process_finished", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.PROCESS_ALREADY_FINISHED) {
            redirectToGet("tm_process_finished", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.PROCESS_SUSPENDED) {
            redirectToGet("tm_process_finished", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.PROCESS_STOPPED) {
            redirectToGet("tm_process_finished", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.TASK_CLOSED) {
            redirectToGet("tm_task_closed", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.TASK_NOT_OWNED) {
            redirectToGet("tm_task_not_owned", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.PROCESS_DEBUG) {
              // Debug output is shown directly with showPage instead of redirectToGet.
              showPage("tm_process_debug", (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.REDIRECT_TO_PAGE) {
            redirectToGet(workflowResult.getPageName(), (String) null, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.CONTINUE_WITH_PAGE) {
            // The parameters are cast to HashMap; a zMessage entry becomes the page message, and
            // the message is null when the entry is absent.
            HashMap params = (HashMap) workflowResult.getParameters();
            String zMessage = null;
            if (params.get("zMessage") != null) {
              zMessage = (String) params.get("zMessage");
            }
            showPage(workflowResult.getPageName(), zMessage, wrapper, response, workflowResult.getParameters());
          } else if (resultType == WebWorkflowManagerResult.RESPONSE_COMPLETED) {
            // do nothing since the response has already been written
          } else {
            // An unrecognised result type gets a bare 500 response.
            logCat.error("InternalError: Unknown response type from WebWorkflowManager");
            try {
              response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch (IOException err) {
              logCat.error("IOException", err);
            }
          }
        } catch (Throwable err) {
          // Any failure on the workflow path, including runtime errors, shows the error page.
          doError(request, response, err);
        }
      }
    } finally {
      // Runs on every exit from doCommon, including each early return and each error path.
      wrapper.deleteAllFileData();
    }
  }

  /**
   * With zNoTaskFav set to "true" in any case, the snapshot of the Favorite named by zFavId wins.
   * If loading it raises AlraNoException, the error is logged and the lookup falls through to
   * zContext, then to zBaseContext; with neither set, VersioningContext.invalid is returned.
   */
  private VersioningContext getVersioningContext(LswRequestWrapper wrapper)
  {
    String noTaskFav = wrapper.getParameter("zNoTaskFav");
    // check the favorite id
    if ("true".equalsIgnoreCase(noTaskFav))
    {
      try
      {
        String favIdString = wrapper.getParameter("zFavId");
        // The favorite id is parsed as a BigDecimal and typed as a Favorite ID before the lookup.
        Favorite fav = FavoriteFactory.getInstance().findByPrimaryKey(ID.get(POType.Favorite, new BigDecimal(favIdString)));
        return VersioningContext.forSnapshot(fav.getSnapshotId());
      }
      catch (AlraNoException e)
      {
        logCat.error(e.getMessage(), e);
      }
    }
    // this parameter takes precedence, so look for it first
    String contextExtStr = wrapper.getParameter("zContext");
    // otherwise fall back to the base context
    if (contextExtStr == null)
    {
      contextExtStr = wrapper.getParameter("zBaseContext");
    }
    // parse into a versioning context as long as the value exists
    if (contextExtStr != null)
    {
      return VersioningContext.fromExternalString(contextExtStr);
    }
    return VersioningContext.invalid;
  }

  private RequestManager.Result processPost(LswRequestWrapper request, HttpServletResponse response)
    throws LswServletException {
    // The cache chooses a RequestManager from the request; with none, null is returned and
    // doCommon treats it like a request that posted nothing.
    RequestManager manager = managerCache.getManager(request);
    if (manager != null) {
      return manager.execute(getServletConfig().getServletContext(), request, response);
    }
    return null;
  }

  public void destroy() {
    if (logCat.isDebugEnabled())
    {
      logCat.debug("destroy()");
    }
    super.destroy();
  }

  /**
   * Synchronized so that concurrent first requests create only one WebWorkflowManager.
   */
  private synchronized WebWorkflowManager getWebWorkflowManager() {
    if (workflowManagerInstance == null) {
      workflowManagerInstance = new WebWorkflowManager(this.getServletContext());
    }
    return workflowManagerInstance;
  }

  /**
    * If the userPreference of this session still has the default server timezone,
    * attempt to retrieve the client's timezone from a client cookie. If the cookie
    * is not set yet, the request is forwarded to a page that pushes it, and true is returned.
    */
  private boolean checkForClientTimezone(HttpServletRequest request, HttpServletResponse response, HttpSession session){

    UserPreference userPreference = (UserPreference)session.getAttribute("userPreference");

    /*
     * First check if this is a browser request and not
     * something else like soap
     */

    String requestingClient = request.getHeader("User-Agent");

    // A missing or blank User-Agent skips the timezone step entirely, and the method returns
    // false.
    boolean isRequestFromBrowser = (requestingClient != null && requestingClient.trim().length() > 0);

    // The lookup runs only while the preference still equals the server's default timezone.
    if(isRequestFromBrowser && (userPreference.getTimeZone().equals(TimeZone.getDefault())))
    {
      boolean isTZCookieSet = false;
      int timezoneOffset = 0;
      Cookie[] cookies = request.getCookies();
      if (cookies != null) {
        // If several timezoneOffset cookies arrive, the last one wins; a non-numeric value throws
        // NumberFormatException, which reaches doGet or doPost and shows the error page.
        for (Cookie cookie : cookies) {
          if (cookie.getName().equals("timezoneOffset")) {
            timezoneOffset = Integer.parseInt(cookie.getValue());
            isTZCookieSet = true;
          }
        }
      }

      if (!isTZCookieSet) {
        try {
          // "origin" holds the URI plus "?query" when the query string is non-empty, for example
          // "/alrano/home.lsw?x=1", for use by the cookie page.
          request.setAttribute("origin", request.getRequestURI() + ((request.getQueryString()!=null && !request.getQueryString().isEmpty())?"?" + request.getQueryString():""));
          request.getRequestDispatcher("/pushTZCookie.jsp").forward(request,response);
          return true;
        }
        catch (ServletException e) {
          logCat.error("ServletException forwarding to pushTZCookie.jsp", e);
          // Forward failures are rethrown unchecked because this method declares no checked
          // exceptions.
          throw new RuntimeException(e);
        }
        catch (IOException e) {
          logCat.error("IOException forwarding to pushTZCookie.jsp", e);
          throw new RuntimeException(e);
        }
      } else {
        // The timezone from the cookie offset is set on the preference, which is then written back
        // to the session.
        userPreference.setTimeZone(getTimezoneFromOffset(timezoneOffset));
        session.setAttribute("userPreference", userPreference);
      }
    }
    return false;
  }


  /*
   * Checks access to console screens against the constraints in console.xml.
   */

  private static class ConsoleAccessHandler {
    /**
     * Parsed console.xml, replaced by checkConfig when the file changes on disk.
     */
    private Document config;
    /**
     * lastModified of the loaded file; the starting value of 0 forces a load on first use.
     */
    private long lastTimestamp = 0;

    /**
     * Reloads the configuration if needed and walks it from the root element. Only an explicit
     * FALSE refuses access, so a screen that matches nothing in console.xml is allowed.
     */
    public void checkAccess(HttpServletRequest request, String jsp) {
      this.checkConfig();
      Boolean access = checkAccess(request, null, jsp, config.getRootElement());
      // The recursion returns only null or the Boolean.TRUE and Boolean.FALSE constants, so
      // comparing by identity matches FALSE.
      if (access!=null && access == Boolean.FALSE) {
        throw new SecurityException("No access to this console screen");
      }
    }

    /**
     * currentAccess is null or FALSE, and it becomes FALSE once the constraints of any enclosing
     * element refuse the user. At this level, the first item whose link shares its first path
     * segment with jsp decides: it gives TRUE only if its own constraints allow and no ancestor
     * refused, and FALSE otherwise. With no matching item, folders are searched in order: a TRUE
     * from any folder wins at once, a FALSE is remembered while later folders are still tried, and
     * null means nothing matched.
     */
    private Boolean checkAccess(HttpServletRequest request, Boolean currentAccess, String jsp, Element ele) {
      List constraints = ele.getChildren("constraint");
      if (!this.isAllowed(constraints, request)) {
        currentAccess = Boolean.FALSE;
      }

      for (Iterator itemIterator = ele.getChildren("item").iterator(); itemIterator.hasNext();) {
        Element item = (Element)itemIterator.next();
        String name = null;
        // Items without a link attribute keep a null name and never match.
        if (item.getAttribute("link")!=null) {
          name = item.getAttribute("link").getValue();
          if (name.indexOf('?')>0) {
            name = name.substring(0, name.indexOf('?'));
          }
        }

        // For example, jsp "cs_users.lsw" and link "cs_users.lsw?tab=2" both give "cs_users.lsw"
        // and match, while a link "cs_admin/users.lsw" gives "cs_admin" and does not.
        String jspPrefix = jsp.split("/")[0];
        String namePrefix = name!=null?name.split("/")[0]:null;

        if(namePrefix!=null && namePrefix.equals(jspPrefix)) {
          constraints = item.getChildren("constraint");
          if (logCat.isDebugEnabled()) {
          	logCat.debug("found ("+jsp+") in console.xml. constraints="+constraints);
          }
          if (this.isAllowed(constraints, request)) {
            if (currentAccess == null) {
              return Boolean.TRUE;
            } else {
              return Boolean.FALSE;
            }
          }
          return Boolean.FALSE;
        }
      }

      Boolean accessSoFar = null;
      for (Iterator folderIterator = ele.getChildren("folder").iterator(); folderIterator.hasNext();) {
        Element folder = (Element)folderIterator.next();
        Boolean access = this.checkAccess(request, currentAccess, jsp, folder);
        if (access!=null) {
          if (access == Boolean.TRUE) {
            return Boolean.TRUE;
          }
          accessSoFar = Boolean.FALSE;
        }
      }

      return accessSoFar;
    }

    /**
     * An empty constraint list allows everyone. Otherwise the user passes if any "role" constraint
     * names a role in the session's USER_ROLE_MEMBERSHIP list; constraints of other types are
     * ignored.
     */
    private boolean isAllowed(List constraints, HttpServletRequest request) {
      if (constraints.isEmpty()) {
        return true;
      }
      List memberRoles = (List)request.getSession().getAttribute("com.alvilin.USER_ROLE_MEMBERSHIP");
      for (Iterator constraintIterator = constraints.iterator(); constraintIterator.hasNext();) {
        Element constraint = (Element)constraintIterator.next();
        String type = constraint.getAttribute("type").getValue();// we should probably do a validate of the document at load time
        if (type.equals("role")) {
          String role = constraint.getAttributeValue("value");
          if (memberRoles.contains(role)) {
            return true;
          }
        }
      }

      return false;
    }

    /**
     * The file is read from "alrano.server.home"/config/console.xml; a missing property or file
     * throws SecurityException, so the console request ends on the error page.
     */
    private void checkConfig() {
      String serverHome = System.getProperty("alrano.server.home");
      if (serverHome == null) {
        throw new SecurityException("Couldn't load console configuration: system property alrano.server.home is not set");
      }

      File configFile = new File(serverHome+"/config", "console.xml");
      if (!configFile.exists()) {
        throw new SecurityException("Couldn't load console configuration: file "+configFile+" doesn't exist.");
      }

      long configFileTimestamp = configFile.lastModified();
      // reload only when the file has been modified since the last load
      synchronized(this) {
        if (configFileTimestamp>lastTimestamp) {
          config = loadConfig(configFile);
          lastTimestamp = configFileTimestamp;
        }
      }
    }

    /**
     * Load Console Configuration file.
     * @param file the configuration file.
     * @return document with content of the file.
     * @throws SecurityException - if any error occurs during loading.
     */
    private Document loadConfig(File file) {
      // Read and parse errors are both logged and rethrown as SecurityException, so a broken
      // console.xml refuses console screens rather than allowing them.
      try {
        if (logCat.isDebugEnabled()) {
          logCat.debug("Loading console configuration: " + file);
        }
        SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
        Reader input = new BufferedReader(new FileReader(file));
        try {
          return saxBuilder.build(input);
        } finally {
          // The reader is closed even when parsing fails.
          input.close();
        }
      } catch (IOException ex) {
        logCat.error("Error occurred during loading of console configuration: " + ex, ex);
        throw new SecurityException("Error occurred during loading of console configuration: " + ex, ex);
      } catch (JDOMException ex) {
        logCat.error("Error occurred during loading of console configuration: " + ex, ex);
        throw new SecurityException("Error occurred during loading of console configuration: " + ex, ex);
      }
    }

   }

}
