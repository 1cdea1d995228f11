/*
 * Starts a service, chosen by process app, optional snapshot and service name, by forwarding the
 * request to the process URL of a matching enabled favorite. init sets up logging and the servlet
 * context once. doGet checks the API login, picks the snapshot and versioning context, finds the
 * service process, filters the active favorites against it, and forwards with the caller's query
 * parameters appended. Every failure in doGet goes to doError, which stores error attributes on
 * the request and shows the configured error page.
 */
package com.alvilin.servlet;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.api.APIUserLogin;
import com.alvilin.servlet.util.manager.RequestManagerCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ExecuteServiceByNameServlet extends LswServlet {

    /**
     * Request parameter names read by doGet.
     */
    public static final String PROCESS_APP = "processApp";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SNAPSHOT_NAME = "snapshot";
    /**
     * Servlet init parameter naming the error page; doError falls back to /html/tm_error.jsp when
     * it is absent.
     */
    private static final String ERROR_PAGE = "com.alvilin.errorPage";
    private static final Logger logger = Logger.getLogger(ExecuteServiceByNameServlet.class);

    @Override
    public void init() throws ServletException {
        try {
            ServletContext context = getServletContext();
            // Logging is initialized first so the log calls that follow use the configuration
            // taken from the servlet context.
            LoggingManager.initLogging(context);
            if (logger.isInfoEnabled())
                logger.info("Starting initialization");
            logger.warn(BuildIdentifier.getDescription());
            initServletContext(context);

            new RequestManagerCache(context);
            if (logger.isInfoEnabled())
                logger.info("Initialization completed");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        if (logger.isDebugEnabled()) logger.debug("doPost(...)");
    }

    public void doGet(final HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            if (logger.isDebugEnabled()) logger.debug("doGet(...)");
            // The login check comes before any lookup; if it throws, the exception goes to doError
            // like any other failure.
            APIUserLogin.checkAndPossiblyInitLogin(request);

            String shortName = request.getParameter(PROCESS_APP);
            boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
            String snapshotName = request.getParameter(SNAPSHOT_NAME);
            // tip is true only on a repository with no snapshot named; the service is then
            // resolved at the tip of the default branch instead of a fixed snapshot. Example: a
            // repository with snapshot=null gives tip true, while a non-repository server with
            // snapshot=null uses the default snapshot and tip false.
            final boolean tip = isRepository && snapshotName == null;

            Snapshot snapshot;
            if (snapshotName == null) {
                if (!isRepository) {
                    snapshot = SnapshotFactory.getInstance().findDefaultInProject(shortName);
                } else {
                    Branch defaultBranch = BranchFactory.getInstance().findDefaultBranchInProject(shortName);
                    snapshot = SnapshotFactory.getInstance().getTipOfBranch(defaultBranch.getBranchId());
                }
            } else {
                // A named snapshot is looked up by name in the process app on both kinds of
                // server.
                snapshot = SnapshotFactory.getInstance().findByNameInProject(shortName, snapshotName);
            }
            // These are final because the favorite filter below reads them.
            final ID<POType.Branch> urlBranchId = snapshot.getBranchId();
            final ID<POType.Snapshot> urlSnapshotid = snapshot.getId();
            String serviceName = request.getParameter(SERVICE_NAME);
            // vc scopes the service lookup and is also passed on as zBaseContext in the forward
            // URL.
            VersioningContext vc = tip ? VersioningContext.forTipOfBranch(urlBranchId)
                    : VersioningContext.forSnapshot(urlSnapshotid);

            final RuntimeServicesDelegate runtimeService = RuntimeServicesDelegateFactory.getInstance().newInstance();
            final TWProcess process = TWProcessFactory.getInstance().findByName(vc, serviceName);

            // A favorite matches when it is enabled and has an exposed service type. It must also
            // point at the same process version as the service found above. In tip mode it must
            // belong to a snapshot on the same branch; otherwise it must belong to the same
            // snapshot.
            List<Favorite> favoriteList = runtimeService.getActiveFavoritesWithFilter(new UnaryPredicate<Favorite>() {
                public boolean execute(Favorite fav) {
                    if (!fav.getEnabled()) {
                        return false;
                    }
                    try {
                        if (tip) {
                            Snapshot favoriteSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(fav.getSnapshotId());
                            ID<POType.Branch> favoriteBranchId = favoriteSnapshot.getBranchId();
                            return (fav.getExposedServiceType() != null && urlBranchId.compareTo(favoriteBranchId) == 0 && process.getVersionId().equals(fav.getCachedProcessVersionId()));
                        } else {
                            ID<POType.Snapshot> favoriteSnapshotId = fav.getSnapshotId();
                            return (fav.getExposedServiceType() != null && urlSnapshotid.compareTo(favoriteSnapshotId) == 0 && process.getVersionId().equals(fav.getCachedProcessVersionId()));
                        }
                    }
                    catch (Exception e) {
                        // execute cannot throw checked exceptions, so lookup failures are wrapped
                        // as runtime exceptions and land in the generic catch of doGet.
                        throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                    }
                }
            });

            // No matching favorite fails the request; when several match, the first one returned
            // is used.
            if (favoriteList.size() == 0) {
                throw new AlraNoException("can't find favorite");
            }

            Favorite favorite = favoriteList.get(0);
            Reference<POType.TWProcess> reference = favorite.getItemRef();
            ID<POType.TWProcess> id = Reference.getTargetId(reference);

            StringBuffer forwardTo = new StringBuffer();
            // Forward target: the process reference, base context and process ID are passed as
            // external strings, followed by all of the caller's parameters.
            forwardTo.append("/alrano/process.lsw?zWorkflowState=5");
            forwardTo.append("&zProcessRef=");
            forwardTo.append(Reference.toExternalString(reference));
            forwardTo.append("&zBaseContext=");
            forwardTo.append(VersioningContext.toExternalString(vc));
            forwardTo.append("&zProcessId=");
            forwardTo.append(ID.toExternalString(id));

            appendQueryParams(request, forwardTo);

            request.setAttribute("mode", "Forwarding Response..");
            // A forward, not a redirect, so the target runs within the same request and sees the
            // mode attribute.
            request.getRequestDispatcher(forwardTo.toString()).forward(request, response);
        }
        catch (AlraNoException e) {
            // AlraNoException is logged only when debug logging is on; other exceptions are always
            // logged before doError.
            if (logger.isDebugEnabled()) logger.error("Exception in doGet()", e);
            doError(request, response, e);
        }
        catch (Exception ex) {
            logger.error("Exception in doGet()", ex);
            doError(request, response, ex);
        }
    }

    /**
     * Turns t into an AlraNoException through ExceptionHandler. It then publishes status 500, the
     * message, the exception and the stack trace text under both the standard javax.servlet.error
     * attributes and the com.alvilin ones, for the error page to read.
     */
    private void doError(HttpServletRequest request, HttpServletResponse response, Throwable t) throws ServletException {

        if (logger.isDebugEnabled()) logger.debug("doError(...)");

        AlraNoException twe;
        twe = ExceptionHandler.returnProcessedException(logger, t);
        request.setAttribute("javax.servlet.error.status_code", new Integer(HttpServletResponse.SC_INTERNAL_SERVER_ERROR));
        request.setAttribute("javax.servlet.error.exception_type", AlraNoException.class);
        request.setAttribute("com.alvilin.error.message", twe.getMessage());
        request.setAttribute("javax.servlet.error.message", twe.getMessage());
        StringWriter writer = new StringWriter(256);
        twe.printStackTrace(new PrintWriter(writer));
        request.setAttribute("com.alvilin.error.stackTrace", writer.toString());
        request.setAttribute("javax.servlet.error.exception", twe);
        String errorPage = getServletConfig().getInitParameter(ERROR_PAGE);
        if (errorPage == null)
            errorPage = "/html/tm_error.jsp";
        try {
            // A forward is not allowed once the response is committed, so in that case the error
            // page is included into what was already sent.
            if (response.isCommitted())
                request.getRequestDispatcher(errorPage).include(request, response);
            else
                request.getRequestDispatcher(errorPage).forward(request, response);

        }
        catch (java.io.IOException ioe) {
            // An IOException from the dispatcher is rethrown as ServletException, the only checked
            // exception doError declares.
            throw new ServletException(ioe);
        }
    }

    /**
     * Appends every request parameter as key=value pairs after a leading &, URL-encoding keys and
     * values in UTF-8; a parameter with several values is repeated once per value. Example:
     * a=1&a=2 adds "&a=1&a=2" once the trailing & after the last pair is deleted. An empty map
     * adds nothing.
     */
    private void appendQueryParams(HttpServletRequest request, StringBuffer queryStringBuffer) throws IOException {
        // the values as sent, which the web console escapes once as it reads the forwarded request
        Map<String, String[]> parameterMap = request.getParameterMap();
        // first records whether the leading & was written, which also tells the end of the method
        // whether there is a trailing & to remove.
        boolean first = true;
        for (Map.Entry<String, String[]> parameterEntry : parameterMap.entrySet()) {
            if (first) {
                queryStringBuffer.append("&");
                first = false;
            }
            String key = URLEncoder.encode(parameterEntry.getKey(), "UTF-8");
            String[] values = parameterEntry.getValue();
            for (String value : values) {
                queryStringBuffer.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
            }
        }
        if (!first)
            queryStringBuffer.deleteCharAt(queryStringBuffer.length() - 1);
    }
}
