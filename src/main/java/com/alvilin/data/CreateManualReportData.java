package com.alvilin.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of an ad-hoc (manual) report's chart: a value per label, in the order of the labels.
 */
public class CreateManualReportData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<Object> labels = new ArrayList<Object>();
    private List<Object> data = new ArrayList<Object>();

    public List<Object> getLabels()
    {
        return labels;
    }

    public void setLabels(List<Object> labels)
    {
        this.labels = labels;
    }

    public List<Object> getData()
    {
        return data;
    }

    public void setData(List<Object> data)
    {
        this.data = data;
    }
}
