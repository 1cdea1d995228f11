package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * An exposed process value a report's scripts may read (report.epv).
 */
public class ReportEpvLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.Epv> epvRef;

    public Reference<POType.Epv> getEpvRef()
    {
        return epvRef;
    }

    public void setEpvRef(Reference<POType.Epv> epvRef)
    {
        this.epvRef = epvRef;
    }
}
