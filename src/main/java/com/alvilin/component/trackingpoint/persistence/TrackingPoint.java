/*
 * Holds a tracking point step of a service and moves it to and from a service's XML. The group
 * reference, the external unique id and the tracked variable uses are written by toXML and read
 * back by overlay, which replaces them all. Each tracked variable use is stored in the XML only as
 * its trackedVariableId text.
 */
package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.expimp.ExportImportUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A tracking point step of a service: the tracking group whose variables it records
 * (trackingGroupRef), the external unique id the performance server knows the point by
 * (externalUniqueId) and the variables it records (trackedVariableUse children).
 */
public class TrackingPoint extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.TrackingGroup> trackingGroupRef;
    private String externalUniqueId;
    /**
     * Final and handed out as is by getTrackedVariableUses, so callers change this same list, and
     * overlay refills it in place.
     */
    private final List<TrackedVariableUse> trackedVariableUses = new ArrayList<TrackedVariableUse>();

    public Reference<POType.TrackingGroup> getTrackingGroupRef()
    {
        return trackingGroupRef;
    }

    public void setTrackingGroupRef(Reference<POType.TrackingGroup> trackingGroupRef)
    {
        this.trackingGroupRef = trackingGroupRef;
    }

    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId)
    {
        this.externalUniqueId = externalUniqueId;
    }

    public List<TrackedVariableUse> getTrackedVariableUses()
    {
        return trackedVariableUses;
    }

    public void overlay(Element element)
    {
        trackingGroupRef = ExportImportUtil.getReference(POType.TrackingGroup, element, "trackingGroupRef");
        // JDOM returns null when there is no externalUniqueId child, so an absent element leaves
        // the id null.
        externalUniqueId = element.getChildTextTrim("externalUniqueId");
        // Cleared first so that reading a step twice replaces its uses instead of adding to them.
        trackedVariableUses.clear();
        for (Object o : element.getChildren("trackedVariableUse"))
        {
            // Each use keeps only its tracked variable id, parsed from the child's trimmed
            // trackedVariableId text and cast to a TrackedVariable id.
            trackedVariableUses.add(new TrackedVariableUse(
                POType.TrackedVariable.cast(ID.fromExternalString(((Element) o).getChildTextTrim("trackedVariableId")))));
        }
    }

    /** Writes the step's fields as overlay reads them. */
    public void toXML(Element element)
    {
        // Null fields write no element, so overlay reads them back as absent; the uses are written
        // in list order, one trackedVariableUse each.
        if (trackingGroupRef != null)
        {
            element.addContent(new Element("trackingGroupRef").setText(Reference.toExternalString(trackingGroupRef)));
        }
        if (externalUniqueId != null)
        {
            element.addContent(new Element("externalUniqueId").setText(externalUniqueId));
        }
        for (TrackedVariableUse use : trackedVariableUses)
        {
            element.addContent(new Element("trackedVariableUse")
                .addContent(new Element("trackedVariableId").setText(ID.toExternalString(use.getTrackedVariableId()))));
        }
    }
}
