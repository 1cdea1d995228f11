/*
 * Gives the generic LoadHandler, typed to the tracking-group persistence type, its getModel hook,
 * which wraps each loaded TrackingGroup in a new TrackingGroupAEModel holding that same object.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.alvilin.client.ae.forms.trackinggroup.model.TrackingGroupAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded tracking group in the model its editor edits.
 */
public class TrackingGroupLoadHandler extends LoadHandler<POType.TrackingGroup, TrackingGroup, TrackingGroupAEModel>
{
    @Override
    protected TrackingGroupAEModel getModel(TrackingGroup po) throws AlraNoException
    {
        // A fresh model on every call; the model keeps the passed object by reference rather than
        // copying it.
        return new TrackingGroupAEModel(po);
    }
}
