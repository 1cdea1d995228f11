/*
 * Links a report to one resource bundle group by reference so the report's scripts can read it;
 * the report id, GUID and last change come from ReportPart.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A resource bundle group a report's scripts may read (tw.resource).
 */
public class ReportRbgLink extends ReportPart<POType.ReportRbgLink>
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.ResourceBundleGroup> rbgRef;

    @Override
    public POType.ReportRbgLink getPOType()
    {
        return POType.ReportRbgLink;
    }

    /**
     * Typed alias for setId, so the link's id is set under its own name.
     */
    public void setReportRbgLinkId(ID<POType.ReportRbgLink> id)
    {
        setId(id);
    }

    public Reference<POType.ResourceBundleGroup> getRbgRef()
    {
        return rbgRef;
    }

    public void setRbgRef(Reference<POType.ResourceBundleGroup> rbgRef)
    {
        this.rbgRef = rbgRef;
    }
}
