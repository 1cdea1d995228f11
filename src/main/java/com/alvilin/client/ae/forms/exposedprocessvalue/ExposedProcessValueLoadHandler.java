/*
 * Turns each loaded Epv into the ExposedProcessValueAEModel that the editor works on.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded exposed process value in the model its editor edits.
 */
public class ExposedProcessValueLoadHandler extends LoadHandler<POType.Epv, Epv, ExposedProcessValueAEModel>
{
    /**
     * The model holds this same Epv object, so edits made through the model change it.
     */
    @Override
    protected ExposedProcessValueAEModel getModel(Epv po) throws AlraNoException
    {
        return new ExposedProcessValueAEModel(po);
    }
}
