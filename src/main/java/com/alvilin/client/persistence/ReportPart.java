package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.Timestamp;

/**
 * A part of a report (page, chart, data source, constant, link), stored with it in its own table
 * with the report's id (REPORT_ID), a GUID and the time and user of its last change.
 */
public abstract class ReportPart<T extends POType<T>> extends AbstractPO<T>
{
    private static final long serialVersionUID = 1L;

    private Report parent;
    private ID<POType.Report> reportId;
    private String guid;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;

    /** The report this part belongs to. */
    public Report getParent()
    {
        return parent;
    }

    public void setParent(Report parent)
    {
        this.parent = parent;
    }

    public ID<POType.Report> getReportId()
    {
        return reportId;
    }

    public void setReportId(ID<POType.Report> reportId)
    {
        this.reportId = reportId;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }
}
