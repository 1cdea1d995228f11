/*
 * Plugs the resource bundle group type into the generic load handler, which gets each loaded group
 * back as a new ResourceBundleGroupAEModel.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads a resource bundle group for its editor.
 */
public class ResourceBundleGroupLoadHandler extends LoadHandler<POType.ResourceBundleGroup, TWResourceBundleGroup, ResourceBundleGroupAEModel>
{
    @Override
    protected ResourceBundleGroupAEModel getModel(TWResourceBundleGroup po)
    {
        return new ResourceBundleGroupAEModel(po);
    }
}
