/*
 * Editor model over one Layout. Id and name are read from the layout on each call, the model type
 * is the constant "Layout", and setModelObject replaces the layout for all later getters.
 */
package com.alvilin.client.ae.forms.resource.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What a layout (resource) editor edits: the layout.
 */
public class ResourceAEModel implements AEEditorModel<POType.Layout>
{
    public static final String RESOURCE_MODEL_TYPE = "Layout";

    private Layout layout;

    public ResourceAEModel(Layout layout)
    {
        this.layout = layout;
    }

    public Object getId()
    {
        // A model made with a null layout throws NullPointerException here and in getName.
        return layout.getId();
    }

    public TWModelObject getModelObject()
    {
        return layout;
    }

    public void setModelObject(TWModelObject model)
    {
        // A model object that is not a Layout throws ClassCastException.
        this.layout = (Layout) model;
    }

    public String getModelType()
    {
        return RESOURCE_MODEL_TYPE;
    }

    public String getName()
    {
        return layout.getName();
    }

    public Layout getLayout()
    {
        return layout;
    }
}
