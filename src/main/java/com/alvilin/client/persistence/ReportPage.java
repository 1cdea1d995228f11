/*
 * Holds one page of a report: its name and its script, kept in data.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A page of a report: its name and its script (HTML with embedded expressions).
 */
public class ReportPage extends ReportPart<POType.ReportPage>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String data;

    @Override
    public POType.ReportPage getPOType()
    {
        return POType.ReportPage;
    }

    /**
     * The page's own id under a typed name; Report.getDefaultReportPage compares this id with
     * defaultStartPageId to pick the page shown first.
     */
    public ID<POType.ReportPage> getReportPageId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }
}
