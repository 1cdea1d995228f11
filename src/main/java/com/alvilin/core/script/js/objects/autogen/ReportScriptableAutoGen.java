package com.alvilin.core.script.js.objects.autogen;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;

/**
 * The generated part of the report script object (TWReport): the report it shows and the report's
 * fields as read-only properties.
 */
public abstract class ReportScriptableAutoGen extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1L;

    protected Report report;

    public void setReport(Report report)
    {
        this.report = report;
    }

    public String jsGet_reportId()
    {
        return ID.toExternalString(report.getId());
    }

    public String jsGet_name()
    {
        return report.getName();
    }

    public String jsGet_description()
    {
        return report.getDescription();
    }
}
