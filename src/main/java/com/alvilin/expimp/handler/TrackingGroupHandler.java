/*
 * Round-trips a tracking group's tracked variables as trackedVariable elements that hold each
 * variable's simple properties.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * Exports and imports tracking groups: each of their tracked variables is a trackedVariable element.
 */
public class TrackingGroupHandler extends SimpleExportHandler<POType.TrackingGroup, TrackingGroup>
{
    public TrackingGroupHandler()
    {
        super(TrackingGroupFactory.getInstance().getAdapter(), POType.TrackingGroup);
    }

    @Override
    protected void exportParts(TrackingGroup po, Element element) throws Exception
    {
        for (TrackedVariable variable : po.getTrackedVariables())
        {
            exportPart(element, "trackedVariable", variable);
        }
    }

    @Override
    protected void readParts(TrackingGroup po, Element element) throws Exception
    {
        // Cleared first, so stored variables the element lacks are dropped from the list, not kept
        // and marked for removal as ReportHandler does with report parts.
        po.getTrackedVariables().clear();
        for (Object o : element.getChildren("trackedVariable"))
        {
            TrackedVariable variable = po.addTrackedVariable();
            readProperties(variable, (Element) o);
            // Each rebuilt variable gets record state 1, the state create gives a new item.
            variable.setRecordState(1);
        }
    }
}
