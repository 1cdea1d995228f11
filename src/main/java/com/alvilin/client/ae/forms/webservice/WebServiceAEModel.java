/*
 * Holds the web service an editor works on and answers the editor model's questions from it. Id
 * and name come from whichever web service is currently held, and the model type is a fixed
 * string.
 */
package com.alvilin.client.ae.forms.webservice;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the web service editor edits: the web service with its operations.
 */
public class WebServiceAEModel implements AEEditorModel<POType.WebService>
{
    /**
     * Returned by getModelType for every instance.
     */
    public static final String WEB_SERVICE_MODEL_TYPE = "WebService";

    private WebService webService;

    public WebServiceAEModel(WebService webService)
    {
        this.webService = webService;
    }

    public Object getId()
    {
        // Throws NullPointerException if the model was built or set with a null web service.
        return webService.getId();
    }

    public TWModelObject getModelObject()
    {
        return webService;
    }

    public void setModelObject(TWModelObject model)
    {
        // The cast throws ClassCastException for a model object that is not a WebService; after
        // the call, getId and getName read from the new object.
        this.webService = (WebService) model;
    }

    public String getModelType()
    {
        return WEB_SERVICE_MODEL_TYPE;
    }

    public String getName()
    {
        return webService.getName();
    }

    public WebService getWebService()
    {
        return webService;
    }
}
