package com.alvilin.gwtcommon.server;

import com.alvilin.client.LocaleUtils;
import com.alvilin.gwtcommon.server.util.LocalizationUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The script a console's host page loads before its module: it defines each message dictionary
 * the module reads (init-param "bundles", comma-separated) from its JSON bundle under the
 * init-param "root", in the user's locale (the locale cookie, else the browser's), and the same
 * bundle in the default locale as its "_default" dictionary.
 */
public class MessageBundlesServlet extends HttpServlet
{
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        String root = getInitParameter("root");
        String locale = request.getLocale().toString();
        if (request.getCookies() != null)
        {
            for (Cookie cookie : request.getCookies())
            {
                if (LocaleUtils.LOCALE_COOKIE.equals(cookie.getName()))
                    locale = cookie.getValue();
            }
        }
        response.setContentType("text/javascript; charset=UTF-8");
        PrintWriter out = response.getWriter();
        for (String bundle : getInitParameter("bundles").split(","))
        {
            bundle = bundle.trim();
            out.println("var " + bundle + " = " + LocalizationUtils.getResourceBundleContent(root, bundle, locale) + ";");
            out.println("var " + bundle + "_default = " + LocalizationUtils.getResourceBundleContent(root, bundle,
                LocalizationUtils.DEFAULT_LOCALE) + ";");
        }
    }
}
