package com.alvilin.servlet.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;

/**
 * What a console session remembers between requests: the values of the parameters that
 * SessionStateConfig names, and the cookies of the last request.
 */
public class SessionState implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String SESSION_KEY = "com.alvilin.SESSION_STATE";

    private final transient ServletContext context;
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, String> cookies = new HashMap<String, String>();

    public SessionState(ServletContext context)
    {
        this.context = context;
    }

    public synchronized void record(LswRequestWrapper wrapper)
    {
        // The context is not kept when the container stores the session: the request names it.
        SessionStateConfig config = SessionStateConfig.get(context != null ? context : wrapper.getRequest().getServletContext());
        for (Enumeration names = wrapper.getParameterNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            if (config.isRemembered(name))
            {
                values.put(name, wrapper.getParameter(name));
            }
        }
    }

    public synchronized void setCookies(LswRequestWrapper wrapper)
    {
        cookies.clear();
        Cookie[] requestCookies = wrapper.getRequest().getCookies();
        if (requestCookies != null)
        {
            for (Cookie cookie : requestCookies)
            {
                cookies.put(cookie.getName(), cookie.getValue());
            }
        }
    }

    public synchronized String getValue(String name)
    {
        return values.get(name);
    }

    public synchronized String getCookie(String name)
    {
        return cookies.get(name);
    }
}
