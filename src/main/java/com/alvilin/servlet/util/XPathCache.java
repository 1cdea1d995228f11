/*
 * Compiles each XPath text once and shares the compiled object for later calls with the same text.
 * A static map holds them, and every access is synchronized on the class.
 */
package com.alvilin.servlet.util;

import com.alvilin.core.AlraNoRuntimeException;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * Compiled XPath expressions of the console's pages, by expression, for the whole web application.
 */
public class XPathCache
{
    private static final Map<String, XPath> paths = new HashMap<String, XPath>();

    /**
     * The context is not used; this only empties the map, so expressions are compiled again on
     * their next use.
     */
    public static synchronized void init(ServletContext context)
    {
        paths.clear();
    }

    /**
     * The lookup, compile and store run under one lock, so an expression is compiled once until
     * init clears the map.
     */
    public static synchronized XPath getXPath(String expression)
    {
        XPath path = paths.get(expression);
        if (path == null)
        {
            try
            {
                path = XPath.newInstance(expression);
            }
            catch (JDOMException e)
            {
                // An invalid expression throws an unchecked exception and is not stored, so each
                // later call compiles it again and fails again.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            paths.put(expression, path);
        }
        return path;
    }
}
