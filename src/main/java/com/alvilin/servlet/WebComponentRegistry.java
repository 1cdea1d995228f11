package com.alvilin.servlet;

import com.alvilin.data.HttpRequestModel;

/**
 * The model of the web request the current thread serves, for the components that run on its
 * behalf.
 */
public class WebComponentRegistry
{
    private static final ThreadLocal<HttpRequestModel> current = new ThreadLocal<HttpRequestModel>();

    public static void set(HttpRequestModel model)
    {
        current.set(model);
    }

    public static HttpRequestModel getHttpRequest()
    {
        return current.get();
    }

    public static void clear()
    {
        current.remove();
    }
}
