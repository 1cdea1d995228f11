/*
 * Dispatches a console request to a page controller chosen by its zPageController parameter. The
 * class of that simple name in this package is loaded, checked to be a PageController, built
 * through its no-argument constructor and handed the request, response and context.
 */
package com.alvilin.servlet.controller;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.http.HttpServletResponse;

/**
 * A page controller answers the console requests that name it in zPageController: the simple name
 * of its class in this package, a subclass of PageController.
 */
public abstract class PageController
{
    protected abstract void handle(LswRequestWrapper wrapper, HttpServletResponse response, VersioningContext context) throws AlraNoException;

    public static void handleRequest(LswRequestWrapper wrapper, HttpServletResponse response, VersioningContext context) throws AlraNoException
    {
        String name = wrapper.getParameter("zPageController");
        Class<?> type;
        try
        {
            // A name such as "Foo" resolves to com.alvilin.servlet.controller.Foo, and a name that
            // no class bears gives the same error as a class of the wrong kind.
            type = Class.forName(PageController.class.getPackage().getName() + "." + name);
        }
        catch (ClassNotFoundException e)
        {
            throw new AlraNoException("No page controller " + name);
        }
        // The dot test keeps names such as "sub.Foo" from reaching classes in subpackages.
        if (!PageController.class.isAssignableFrom(type) || name.indexOf('.') >= 0)
        {
            throw new AlraNoException("No page controller " + name);
        }
        try
        {
            ((PageController) type.getDeclaredConstructor().newInstance()).handle(wrapper, response, context);
        }
        catch (ReflectiveOperationException e)
        {
            // Construction failures, including a throwing constructor, are wrapped here;
            // exceptions thrown by handle itself pass through unchanged.
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
