/*
 * Wraps one SLA for the editor framework. The id and name are read from the wrapped SLA each time
 * they are asked for, and the model type is always "SLA". setModelObject swaps in another object,
 * which must be an SLA or the cast throws.
 */
package com.alvilin.client.ae.forms.sla;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the SLA editor edits: the SLA with its conditions and trigger.
 */
public class SLAAEModel implements AEEditorModel<POType.SLA>
{
    public static final String SLA_MODEL_TYPE = "SLA";

    private SLA sla;

    public SLAAEModel(SLA sla)
    {
        this.sla = sla;
    }

    public Object getId()
    {
        // Reads through to the SLA, so a model built with null throws here.
        return sla.getId();
    }

    public TWModelObject getModelObject()
    {
        return sla;
    }

    public void setModelObject(TWModelObject model)
    {
        this.sla = (SLA) model;
    }

    public String getModelType()
    {
        return SLA_MODEL_TYPE;
    }

    public String getName()
    {
        return sla.getName();
    }

    public SLA getSLA()
    {
        return sla;
    }
}
