/*
 * Links a report to one exposed process value by reference, the value the report's scripts read;
 * as a ReportPart it also carries the report id, GUID and last change.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An exposed process value a report's scripts may read (report.epv).
 */
public class ReportEpvLink extends ReportPart<POType.ReportEpvLink>
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.Epv> epvRef;

    @Override
    public POType.ReportEpvLink getPOType()
    {
        return POType.ReportEpvLink;
    }

    public Reference<POType.Epv> getEpvRef()
    {
        return epvRef;
    }

    public void setEpvRef(Reference<POType.Epv> epvRef)
    {
        this.epvRef = epvRef;
    }
}
