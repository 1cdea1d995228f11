package com.alvilin.core.script.js.objects;

import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;

/**
 * The filter a report's filter conversion script sees as "filter" (report.applyFilter): its name,
 * the value the user set (else its default) and the content it applies to.
 */
public class ReportFilterScriptable extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1L;

    private ReportDatasourceLayoutLink link;
    private ReportScriptable report;
    private String content;

    public ReportFilterScriptable()
    {
    }

    ReportFilterScriptable(ReportDatasourceLayoutLink link, ReportScriptable report, String content)
    {
        this.link = link;
        this.report = report;
        this.content = content;
    }

    public String getClassName()
    {
        return "TWReportFilter";
    }

    public String jsGet_name()
    {
        return link.getName();
    }

    public String jsGet_value()
    {
        String value = report.jsFunction_getFilterValue(link.getName());
        return value != null ? value : link.getDefaultValue();
    }

    public String jsGet_content()
    {
        return content;
    }
}
