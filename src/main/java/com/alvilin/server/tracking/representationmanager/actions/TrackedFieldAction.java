/*
 * Base for representation actions on one column of a tracking group's table; it holds the table
 * and column given at construction and exposes both to the script templates.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.representationmanager.scriptable.TrackingGroupScr;

import org.mozilla.javascript.Scriptable;

/** An action on one tracked field's column; its templates see "trackingGroup" and "trackedField". */
public abstract class TrackedFieldAction extends RepresentationAction
{
    private final Table trackingGroup;
    private final Column trackedField;

    protected TrackedFieldAction(Table trackingGroup, Column trackedField)
    {
        this.trackingGroup = trackingGroup;
        this.trackedField = trackedField;
    }

    public Table getTrackingGroup()
    {
        return trackingGroup;
    }

    public Column getTrackedField()
    {
        return trackedField;
    }

    @Override
    protected void defineScriptObjects(Scriptable scope) throws AlraNoException
    {
        // The group's script object is defined first and passed on, because the field's script
        // object is defined against it.
        TrackingGroupScr trackingGroupScr = defineTrackingGroupScr(scope, trackingGroup);
        definedTrackedFieldScr(scope, trackingGroupScr, trackedField);
    }
}
