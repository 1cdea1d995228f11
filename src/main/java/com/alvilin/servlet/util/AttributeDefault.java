package com.alvilin.servlet.util;

import java.io.Serializable;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The value of a tag attribute that the page leaves unset: the request's parameter, else the value
 * the session remembered for it, else the configured default.
 */
public class AttributeDefault implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final AttributeConfigInfo info;

    public AttributeDefault(AttributeConfigInfo info)
    {
        this.info = info;
    }

    public String getValue(ServletRequest request, SessionState state, HttpSession session)
    {
        if (info.parameterName != null)
        {
            String value = request.getParameter(info.parameterName);
            if (value != null)
            {
                return value;
            }
            if (info.sessionScoped && state != null && state.getValue(info.parameterName) != null)
            {
                return state.getValue(info.parameterName);
            }
        }
        return info.defaultValue;
    }
}
