/*
 * Editor model wrapping one resource bundle group; the id, name and model object are read from the
 * current group, and setModelObject swaps it for another.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the resource bundle group editor edits: the group with its keys.
 */
public class ResourceBundleGroupAEModel implements AEEditorModel<POType.ResourceBundleGroup>
{
    /**
     * Returned by getModelType as this model's type string.
     */
    public static final String RESOURCE_BUNDLE_GROUP_MODEL_TYPE = "ResourceBundleGroup";

    private TWResourceBundleGroup resourceBundleGroup;

    public ResourceBundleGroupAEModel(TWResourceBundleGroup resourceBundleGroup)
    {
        this.resourceBundleGroup = resourceBundleGroup;
    }

    public Object getId()
    {
        return resourceBundleGroup.getId();
    }

    public TWModelObject getModelObject()
    {
        return resourceBundleGroup;
    }

    public void setModelObject(TWModelObject model)
    {
        // A model object of another class fails here with a ClassCastException.
        this.resourceBundleGroup = (TWResourceBundleGroup) model;
    }

    public String getModelType()
    {
        return RESOURCE_BUNDLE_GROUP_MODEL_TYPE;
    }

    public String getName()
    {
        return resourceBundleGroup.getName();
    }

    public TWResourceBundleGroup getResourceBundleGroup()
    {
        // The same object as getModelObject, typed as a resource bundle group.
        return resourceBundleGroup;
    }
}
