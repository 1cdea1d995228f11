/*
 * Wraps each Layout that the load handler loads in a new ResourceAEModel, which keeps the layout
 * itself rather than a copy, and hands that model to the layout editors.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.forms.resource.model.ResourceAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded layout in the model its editor edits.
 */
public class ResourceLoadHandler extends LoadHandler<POType.Layout, Layout, ResourceAEModel>
{
    @Override
    protected ResourceAEModel getModel(Layout po) throws AlraNoException
    {
        // The layout is not checked, so a null layout makes a model whose getId and getName throw.
        return new ResourceAEModel(po);
    }
}
