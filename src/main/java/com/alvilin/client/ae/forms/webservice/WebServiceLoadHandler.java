package com.alvilin.client.ae.forms.webservice;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded web service in the model its editor edits.
 */
public class WebServiceLoadHandler extends LoadHandler<POType.WebService, WebService, WebServiceAEModel>
{
    @Override
    protected WebServiceAEModel getModel(WebService po) throws AlraNoException
    {
        return new WebServiceAEModel(po);
    }
}
