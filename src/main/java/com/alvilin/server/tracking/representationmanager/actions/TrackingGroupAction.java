package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import org.mozilla.javascript.Scriptable;

/** An action on one tracking group's table; its templates see the table as "trackingGroup". */
public abstract class TrackingGroupAction extends RepresentationAction
{
    private final Table table;

    protected TrackingGroupAction(Table table)
    {
        this.table = table;
    }

    public Table getTable()
    {
        return table;
    }

    @Override
    protected void defineScriptObjects(Scriptable scope) throws AlraNoException
    {
        defineTrackingGroupScr(scope, table);
    }
}
