/*
 * Links a report to one tracking group by reference; the report id, GUID and last change it
 * carries come from ReportPart.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A tracking group whose data a report reads.
 */
public class ReportTGLink extends ReportPart<POType.ReportTGLink>
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.TrackingGroup> trackingGroupRef;

    @Override
    public POType.ReportTGLink getPOType()
    {
        return POType.ReportTGLink;
    }

    /**
     * Only a typed alias for setId; the link has no matching getter of its own, so the id is read
     * through getId.
     */
    public void setReportTGLinkId(ID<POType.ReportTGLink> id)
    {
        setId(id);
    }

    public Reference<POType.TrackingGroup> getTrackingGroupRef()
    {
        return trackingGroupRef;
    }

    public void setTrackingGroupRef(Reference<POType.TrackingGroup> trackingGroupRef)
    {
        this.trackingGroupRef = trackingGroupRef;
    }
}
