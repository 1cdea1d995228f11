package com.alvilin.client.ae.forms.webservice.model.adapters;

import com.alvilin.client.persistence.WebServiceOperation;

/**
 * A node of the web service editor's operations tree: one operation of the web service.
 */
public class WebServiceOperationAdapter
{
    private final WebServiceOperation webServiceOperation;

    public WebServiceOperationAdapter(WebServiceOperation webServiceOperation)
    {
        this.webServiceOperation = webServiceOperation;
    }

    public WebServiceOperation getWebServiceOperation()
    {
        return webServiceOperation;
    }
}
