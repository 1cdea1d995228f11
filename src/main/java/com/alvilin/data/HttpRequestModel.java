package com.alvilin.data;

import com.alvilin.core.UserPreference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server-side components (reports, scoreboards, portal integrations) may read of the web
 * request they serve, kept apart from the servlet API so that it can be sent to a bean: the
 * parameters, the console session's user id and the user's preferences.
 */
public class HttpRequestModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
    private BigDecimal sessionUidKey;
    private UserPreference userPreference;

    public void setParameter(String name, String[] values)
    {
        parameters.put(name, values);
    }

    public Iterator getParameterNames()
    {
        return parameters.keySet().iterator();
    }

    public String getParameter(String name)
    {
        String[] values = parameters.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getParameterValues(String name)
    {
        return parameters.get(name);
    }

    public BigDecimal getSessionUidKey()
    {
        return sessionUidKey;
    }

    public void setSessionUidKey(BigDecimal sessionUidKey)
    {
        this.sessionUidKey = sessionUidKey;
    }

    public UserPreference getUserPreference()
    {
        return userPreference;
    }

    public void setUserPreference(UserPreference userPreference)
    {
        this.userPreference = userPreference;
    }
}
