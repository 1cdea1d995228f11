/*
 * Loading is left to LoadHandler; this subclass only supplies the model, a new TWServiceModel
 * built around each service it reads.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads a library service for the service editor.
 */
public class ServiceLoadHandler extends LoadHandler<POType.TWProcess, TWProcess, TWServiceModel>
{
    protected TWServiceModel getModel(TWProcess service)
    {
        return new TWServiceModel(service);
    }
}
