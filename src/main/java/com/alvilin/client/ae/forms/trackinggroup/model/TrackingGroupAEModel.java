/*
 * Adapts one TrackingGroup to the AEEditorModel interface: id and name are read live from the held
 * group, the model type is the fixed string "TrackingGroup", and setModelObject swaps the group
 * that every later getter reads.
 */
package com.alvilin.client.ae.forms.trackinggroup.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the tracking group editor edits: the group with its tracked fields.
 */
public class TrackingGroupAEModel implements AEEditorModel<POType.TrackingGroup>
{
    /**
     * Not final, because setModelObject replaces it; the constructor accepts null, but getId and
     * getName then throw NullPointerException.
     */
    private TrackingGroup trackingGroup;

    public TrackingGroupAEModel(TrackingGroup trackingGroup)
    {
        this.trackingGroup = trackingGroup;
    }

    public Object getId()
    {
        return trackingGroup.getId();
    }

    public TWModelObject getModelObject()
    {
        return trackingGroup;
    }

    public void setModelObject(TWModelObject model)
    {
        // Any model object that is not a TrackingGroup fails here with ClassCastException.
        this.trackingGroup = (TrackingGroup) model;
    }

    public String getModelType()
    {
        return "TrackingGroup";
    }

    public String getName()
    {
        return trackingGroup.getName();
    }

    public TrackingGroup getTrackingGroup()
    {
        return trackingGroup;
    }
}
