/*
 * Routes SOAP web service requests addressed as /processAppShortName/[snapshotName/]serviceName
 * plus the configured extension to Axis. On JBoss it first establishes a login context for the
 * configured guest user. It then resolves the named or default snapshot of the project and looks
 * up the web service in that snapshot's versioning context. A GET whose query string is not WSDL
 * is forwarded to an HTML page instead of Axis, and a missing extension or service gives a 404.
 * Any exception during resolution is written back as a SOAP fault, and only a fully resolved
 * request falls through to the Axis handler.
 */
package com.alvilin.servlet;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.JBossSecurityHandler;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.CipherHelper;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.transport.http.AxisServlet;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class WebServiceServlet extends AxisServlet
{
    /**
     * Action codes passed by doGet and doPost so doCommon knows which Axis handler to call after
     * validation.
     */
    private static final int DO_GET_ACTION = 1;
    private static final int DO_POST_ACTION = 2;
    public static String fileVersion = "#%#Id#%#";
    static private Category logger = Logger.getLogger(WebServiceServlet.class.getName());
    private static final String SEPARATOR = "/";
    /**
     * Read once from configuration when the class loads; every service name must end with it.
     */
    private static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
    {
        doCommon(request, response, DO_GET_ACTION);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
    {
        doCommon(request, response, DO_POST_ACTION);
    }

    private void doCommon(HttpServletRequest request, HttpServletResponse response, int doAction) throws javax.servlet.ServletException, java.io.IOException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: doCommon(), request.getServletPath() = " + request.getServletPath());
            logger.debug("request.getQueryString() = " + request.getQueryString());
            logger.debug("request.getContextPath() = " + request.getContextPath());
            logger.debug("request.getPathInfo() = " + request.getPathInfo());
        }

        try
        {
            /**
             * If we are running on JBoss then we will use the guest user for Web Service calls.
             */
            if (ApplicationServerPlatform.JBOSS405.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                String username = TWConfiguration.getInstance().getServer().getWebservices().getGuestUser();
                String password = TWConfiguration.getInstance().getServer().getWebservices().getGuestUserPassword();

                // If the password has been encrypted then we will decrypt it before we attempt to use it
                if(TWConfiguration.getInstance().getServer().getWebservices().isGuestPasswordEncrypted())
                {
                    // Decryption happens only when the configuration flags the stored guest
                    // password as encrypted; otherwise it is used as read.
                    password = CipherHelper.getAlranoInstance().decrypt(password);
                }

                // The guest login context is set up before any snapshot or web service lookup in
                // this method.
                JBossSecurityHandler.initLoginContext(username, password);
            }

            // Parse the path and see if we found the snapshot and ws name
            String path = request.getPathInfo();
            if ( path == null || path.length() == 0 )
            {
                throw new AlraNoException("Malformed URL");
            }
            // Drops the leading slash of the path info, so "/HR/Release%201/Hire" plus extension
            // yields processAppName "HR" from the first segment.
            path = path.substring(1);
            int slashIndex = path.indexOf('/');
            String processAppName = path.substring(0, slashIndex);
            path = path.substring(slashIndex + 1);
            slashIndex = path.indexOf('/');
            String snapshotName = null;
            // A second slash means a snapshot segment is present: in the example snapshotName
            // becomes "Release 1" after decoding and path becomes "Hire" plus extension; with
            // "/HR/Hire" plus extension there is no second slash, snapshotName stays null and the
            // default snapshot is used.
            if ( slashIndex != -1 )
            {
                snapshotName = path.substring(0, slashIndex);
                path = path.substring(slashIndex + 1);
                // the snapshot name arrives URL-encoded
                snapshotName = java.net.URLDecoder.decode(snapshotName, "UTF-8");
            }

            Snapshot snapshot = null;
            // The tip flag is true only on a repository server when no snapshot was named in the
            // URL.
            boolean isTip = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository() && snapshotName == null;
            if ( snapshotName != null )
            {
                snapshot = SnapshotFactory.getInstance().findByNameInProject(processAppName, snapshotName);
            }
            else
            {
                snapshot = SnapshotFactory.getInstance().findDefaultInProject(processAppName);
            }
            // Both failure messages are raised as exceptions, so they reach the client as SOAP
            // faults rather than HTTP errors.
            if ( snapshot == null )
            {
                if ( snapshotName != null )
                {
                    throw new AlraNoException("Couldn't find snapshot '" + snapshotName + "' in project with short name '" + processAppName + "'");
                }
                else
                {
                    throw new AlraNoException("Couldn't find default snapshot in project with short name '" + processAppName + "'");
                }
            }

            VersioningContext vContext = VersioningContext.forSnapshot(snapshot.getId(), isTip);
            String webServiceName = path; 
            // Strips one leading separator, which remains when the URL has a doubled slash after
            // the snapshot segment.
            if (webServiceName.startsWith(SEPARATOR))
            {
                webServiceName = webServiceName.substring(SEPARATOR.length());
            }
            if ( !webServiceName.endsWith(WEB_SERVICES_EXTENTION) )
            {
                // not the right extension -- we will quit.
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // take off the extension
            webServiceName = webServiceName.substring(0, webServiceName.length() - WEB_SERVICES_EXTENTION.length());
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "webServiceName = " + webServiceName );
            }

            WebService webService = WebServiceFactory.getInstance().findByName(vContext, webServiceName);
            if ( webService == null )
            {
                // couldn't find the web service -- we will quit.
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            // if we are getting the web service in some format other than WSDL, just print the ui
            if (doAction == DO_GET_ACTION && !"WSDL".equalsIgnoreCase(request.getQueryString()))
            {
                getServletContext().getRequestDispatcher("/html/webservices/index.jsp").forward(request, response);
                // Returning after the forward keeps Axis from also writing to the already
                // forwarded response.
                return;
            }

            if ( logger.isDebugEnabled() )
            {
                logger.debug( "findWebService, webService = " + webService.toXMLString() );
            }
        }
        catch (Exception e)
        {
            logger.error("Exception in doCommon(): " + e, e);
            try
            {
                // if we got an exception let's create the SOAP fault and send it back,
                // built from the lowest throwable in the cause chain
                Throwable lowestThrowable = ExceptionHandler.findLowestThrowable(e);
                Exception exceptionToBeThrown = null;
                if (lowestThrowable instanceof Exception)
                {
                    exceptionToBeThrown = (Exception) lowestThrowable;
                }
                else
                {
                    // A non-Exception throwable such as an Error is wrapped, keeping its text and
                    // deepest stack trace in the message.
                    exceptionToBeThrown = new Exception(lowestThrowable.toString() + "\n" + ExceptionHandler.getLowestStackTrace(lowestThrowable));
                }
                Message responseMsg = new Message(AxisFault.makeFault(exceptionToBeThrown));
                response.setContentType("text/xml");
                responseMsg.writeTo(response.getOutputStream());
                // Returning here keeps a failed request from reaching the Axis dispatch below.
                return;
            }
            catch (SOAPException ex)
            {
                ex.printStackTrace();
                logger.error("Cannot create SOAPFault, e = "+ex.toString(),ex);
                // If the fault itself cannot be written, the original exception's text is rethrown
                // unchecked instead.
                throw new RuntimeException(e.toString());
            }
        }

        // pass it along to axis -- we do not need to care about the return as Axis will handle it.
        if (logger.isDebugEnabled())
        {
            logger.debug("BEFORE AXIS");
        }
        // Reached only when every lookup succeeded; Axis then handles the request and writes the
        // response itself.
        switch ( doAction )
        {
            case DO_GET_ACTION:
                super.doGet(request, response);
                break;
            case DO_POST_ACTION:
                super.doPost(request, response);
                break;
            // doGet and doPost pass only the two action constants, so this branch fires only for
            // any other value.
            default:
                throw new ServletException("Unknown action, doAction = " + doAction);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("AFTER AXIS");
        }
    }

}
