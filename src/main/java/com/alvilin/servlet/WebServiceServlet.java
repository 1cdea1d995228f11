/*
 * Checks each web service request before handing it to Axis. GET and POST both go through
 * doCommon, which resolves the request's path info to a WebService and answers 404 when none is
 * found. A GET whose query string is not "WSDL" in any letter case is forwarded to an HTML page
 * instead of Axis. Only requests that pass these checks reach AxisServlet's doGet or doPost. An
 * exception during lookup or forwarding is logged and written back to the client as a SOAP fault.
 */
package com.alvilin.servlet;

import com.alvilin.client.persistence.WebService;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.soap.WebServiceURLResolver;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.transport.http.AxisServlet;

public class WebServiceServlet extends AxisServlet {

    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.SERVLET_LOGGER, "WLEPIIMessages");

    /**
     * The fully-qualified name of this class.
     */
    private static final String CLASS_NAME = WebServiceServlet.class.getName();

    /** What to do, constants */
    private static final int DO_GET_ACTION = 1;
    private static final int DO_POST_ACTION = 2;

    public static String fileVersion = "#%#Id#%#";


    /**
     * Override doGet from AxisServlet so that we can respond to HTML requests of the webservice providing the WSDL
     *
     * @see AxisServlet#doGet(HttpServletRequest, HttpServletResponse)
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doCommon(request, response, DO_GET_ACTION);
    }

    /**
     * Override doPost from AxisServlet so that we can respond to HTML requests of the webservice providing the WSDL
     *
     * @see AxisServlet#doPost(HttpServletRequest, HttpServletResponse)
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doCommon(request, response, DO_POST_ACTION);
    }


    /**
     * Common handling for doGet and doPost so that we can respond to HTML requests of the webservice providing the WSDL
     *
     * @see AxisServlet#doGet(HttpServletRequest, HttpServletResponse)
     */
    private void doCommon(HttpServletRequest request, HttpServletResponse response, int doAction)
            throws ServletException, IOException {
        final String METHOD_NAME = "doCommon";

        // The guard keeps the string concatenations from being built unless FINE logging is on.
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: doCommon(), request.getServletPath() = " + request.getServletPath());
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "request.getQueryString() = " + request.getQueryString());
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "request.getContextPath() = " + request.getContextPath());
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "request.getPathInfo() = " + request.getPathInfo());
        }

        try {
            String path = request.getPathInfo();
            // The service is looked up from the path info, the part of the URL after the servlet
            // mapping and before the query string.
            WebServiceURLResolver webServiceURLResolver = new WebServiceURLResolver(path);
            WebService webService = webServiceURLResolver.getWebService();
            if (webService == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            } else {
                // POST always goes on to Axis once a service is found. A GET reaches Axis only for
                // "?wsdl" or "?WSDL". No query string, where getQueryString returns null, or
                // "?WSDL=1" gets the index page instead.
                if (doAction == DO_GET_ACTION && !"WSDL".equalsIgnoreCase(request.getQueryString())) {
                    // The return after forwarding is needed: falling through would call
                    // super.doGet on a response the JSP has already written.
                    getServletContext().getRequestDispatcher("/html/webservices/index.jsp").forward(request, response);
                    return;
                } else {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "findWebService, webService = " + webService.toXMLString());
                    }
                }
            }
        } catch (Exception e) {
            WLELoggerUtils.logError(logger, "EXCEPTION_IN_DOCOMMON", new Object[]{e}, e);
            try {
                Exception exceptionToBeThrown;
                // makeFault needs an Exception. If the innermost cause is an Error or another
                // non-Exception Throwable, it is wrapped in a new Exception whose message carries
                // its text and lowest stack trace.
                Throwable realException = ExceptionHandler.findLowestThrowable(e);
                if (realException instanceof Exception) {
                    exceptionToBeThrown = (Exception) realException;
                } else {
                    exceptionToBeThrown = new Exception(realException.toString() + "\n" + ExceptionHandler.getLowestStackTrace(realException));
                }
                // The failure is written to the client as a SOAP fault in an XML body; Axis never sees the request.
                Message responseMsg = new Message(AxisFault.makeFault(exceptionToBeThrown));
                // The content type is set before the body is written, because headers can no
                // longer change once output is committed.
                response.setContentType("text/xml");
                responseMsg.writeTo(response.getOutputStream());
                return;
            } catch (SOAPException ex) {
                ex.printStackTrace();
                WLELoggerUtils.logError(logger, "CANT_CREATE_SOAP_FAULT", new Object[]{ex.toString()}, ex);
                // If even the fault cannot be built, the original exception's text is thrown
                // unchecked, and the servlet container produces the error response.
                throw new RuntimeException(e.toString());
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEFORE AXIS");
        }

        /* Forward to superclass method now. */
        switch (doAction) {
            case DO_GET_ACTION:
                super.doGet(request, response);
                break;
            case DO_POST_ACTION:
                super.doPost(request, response);
                break;
            default:
                // doGet and doPost never pass any other code, so this only catches a new caller
                // that passes an unknown action.
                throw new ServletException("Unknown action, doAction = " + doAction);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "AFTER AXIS");
        }
    }
}
