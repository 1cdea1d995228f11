package com.alvilin.core.script.js.objects.autogen;

import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;

/**
 * The generated part of the script object of a report's resource bundle group link
 * (ReportRbgLink): the link and its group's reference.
 */
public abstract class ReportRbgLinkScriptableAutoGen extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1L;

    protected ReportRbgLink reportRbgLink;

    public String getClassName()
    {
        return "ReportRbgLink";
    }

    public void setReportRbgLink(ReportRbgLink reportRbgLink)
    {
        this.reportRbgLink = reportRbgLink;
    }

    public String jsGet_rbgRef()
    {
        return Reference.toExternalString(reportRbgLink.getRbgRef());
    }
}
