/*
 * Adapts an Epv to AEEditorModel, so the editor framework can ask for its id, name, type string
 * and object. Every getter reads the held Epv when it is called, so after setModelObject all of
 * them answer for the new object.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the exposed process value editor edits: the value with its variables.
 */
public class ExposedProcessValueAEModel implements AEEditorModel<POType.Epv>
{
    /**
     * The same type string is returned by getModelType for every instance.
     */
    public static final String EPV_MODEL_TYPE = "Epv";

    private Epv epv;

    public ExposedProcessValueAEModel(Epv epv)
    {
        this.epv = epv;
    }

    public Object getId()
    {
        return epv.getId();
    }

    public TWModelObject getModelObject()
    {
        return epv;
    }

    /**
     * The cast means that any model object other than an Epv throws ClassCastException.
     */
    public void setModelObject(TWModelObject model)
    {
        this.epv = (Epv) model;
    }

    public String getModelType()
    {
        return EPV_MODEL_TYPE;
    }

    public String getName()
    {
        return epv.getName();
    }

    public Epv getEpv()
    {
        return epv;
    }
}
