package com.alvilin.core.script.js.objects;

import com.alvilin.data.HttpRequestModel;

import org.mozilla.javascript.ScriptableObject;

/**
 * The script object "request" of a report or scoreboard page: the parameters of the HTTP request
 * that shows the page.
 */
public class HTTPRequestSCR extends ScriptableObject
{
    private static final long serialVersionUID = 1L;

    private HttpRequestModel requestModel;

    public HTTPRequestSCR()
    {
    }

    @Override
    public String getClassName()
    {
        return "HTTPRequest";
    }

    public void setRequestModel(HttpRequestModel requestModel)
    {
        this.requestModel = requestModel;
    }

    /** The first value of the request parameter, or null. */
    public String jsFunction_getParameter(String name)
    {
        return requestModel == null ? null : requestModel.getParameter(name);
    }
}
