package com.alvilin.data;

import com.alvilin.core.UserPreference;

import java.math.BigDecimal;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Makes the model of a web request: its parameters and what its console session holds (the user
 * id and preferences the controller servlet set).
 */
public class HttpRequestModelFactory
{
    private static final HttpRequestModelFactory instance = new HttpRequestModelFactory();

    public static HttpRequestModelFactory getInstance()
    {
        return instance;
    }

    public HttpRequestModel createModel(HttpServletRequest request)
    {
        HttpRequestModel model = new HttpRequestModel();
        for (Enumeration names = request.getParameterNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            model.setParameter(name, request.getParameterValues(name));
        }
        HttpSession session = request.getSession(false);
        if (session != null)
        {
            model.setSessionUidKey((BigDecimal) session.getAttribute("com.alvilin.SESSION_UID_KEY"));
            model.setUserPreference((UserPreference) session.getAttribute("userPreference"));
        }
        return model;
    }
}
