package com.alvilin.servlet.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of the console's servlets and request managers.
 */
public class Utility
{
    /**
     * The path of a page in the web application without its extension: "cs_monitor.lsw" gives
     * "/cs_monitor". Without a page name, the page the request was made for.
     */
    public static StringBuffer getPageRoot(HttpServletRequest request, String pageName)
    {
        if (pageName == null)
        {
            pageName = request.getServletPath();
        }
        int dot = pageName.lastIndexOf('.');
        if (dot > pageName.lastIndexOf('/'))
        {
            pageName = pageName.substring(0, dot);
        }
        StringBuffer page = new StringBuffer(pageName.length() + 5);
        if (!pageName.startsWith("/"))
        {
            page.append('/');
        }
        return page.append(pageName);
    }
}
