/*
 * Invalidates the HTTP session, which drops every attribute it held, and then redirects to the web
 * application's root path.
 */
package com.alvilin.servlet.util.manager;


import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Ends the console session and sends the browser to the console's first page, which asks for a new login.
 */
public class SessionLogoutRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(SessionLogoutRM.class.getName());

    public static String getCacheKey()
    {
        return "Session.Logout";
    }

    public SessionLogoutRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // getSession() creates a session first if none exists, so invalidate always has one to
            // end, and it runs before the redirect is sent.
            wrapper.getRequest().getSession().invalidate();
            // getContextPath is empty for an application deployed at the server root, which gives
            // "/"; a context "/console" gives "/console/".
            response.sendRedirect(wrapper.getRequest().getContextPath() + "/");
            return new Result(true);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
