package com.alvilin.portal.servlet;

import com.alvilin.portal.servlet.criticalpath.CriticalPathAJAXHandler;
import com.alvilin.portal.servlet.criticalpath.CriticalPathGetHandler;
import com.alvilin.portal.servlet.criticalpath.CriticalPathMassChangeHandler;
import com.alvilin.portal.servlet.criticalpath.CriticalPathPreviewHandler;
import com.alvilin.portal.servlet.criticalpath.CriticalPathRefreshHandler;
import com.alvilin.portal.servlet.criticalpath.CriticalPathUpdateHandler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class services critical path requests from the front end. Logic for servicing a request exists in
 * {@link com.alvilin.portal.servlet.criticalpath.CriticalPathAJAXHandler} implementations
 */
public class CriticalPathServlet extends HttpServlet {
    /**
     * Handler collections
     */
    private Map<String,Class> handlers = new HashMap<String,Class>();

    /**
     * Constructor that maps request action types to their respective
     * handlers.
     */
    public CriticalPathServlet() {
        handlers.put("GET", CriticalPathGetHandler.class);
        handlers.put("UPDATE", CriticalPathUpdateHandler.class);
        handlers.put("PREVIEW", CriticalPathPreviewHandler.class);
        handlers.put("MASS_CHANGE", CriticalPathMassChangeHandler.class);
        handlers.put("REFRESH", CriticalPathRefreshHandler.class);
    }

    /**
     * Invoked by the server to service a client's request; a new handler instance is created per request
     *
     * @param request  the HttpServletRequest object that contains the request the client has made of the servlet
     * @param response the HttpServletResponse object that contains the response the servlet sends to the client
     * @throws javax.servlet.ServletException if the action is unknown or the handler fails
     */
    @Override
    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException {
        try {
            String action = request.getParameter("action");
            Class handlerClass = handlers.get(action);
            CriticalPathAJAXHandler handler = (CriticalPathAJAXHandler)handlerClass.getConstructor().newInstance();
            handler.process(request, response);
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
