/*
 * Editor model over one OrgChart. Id and name are read from the chart on each call, the model type
 * is the constant "OrgChart", and setModelObject swaps in another chart, after which every getter
 * answers for it.
 */
package com.alvilin.client.ae.forms.resource.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the org chart editor edits: the org chart.
 */
public class OrgChartAEModel implements AEEditorModel<POType.OrgChart>
{
    public static final String ORG_CHART_MODEL_TYPE = "OrgChart";

    private OrgChart orgChart;

    public OrgChartAEModel(OrgChart orgChart)
    {
        this.orgChart = orgChart;
    }

    public Object getId()
    {
        // A model made with a null chart throws NullPointerException here and in getName.
        return orgChart.getId();
    }

    public TWModelObject getModelObject()
    {
        return orgChart;
    }

    public void setModelObject(TWModelObject model)
    {
        // A model object that is not an OrgChart throws ClassCastException.
        this.orgChart = (OrgChart) model;
    }

    public String getModelType()
    {
        return ORG_CHART_MODEL_TYPE;
    }

    public String getName()
    {
        return orgChart.getName();
    }

    public OrgChart getOrgChart()
    {
        return orgChart;
    }
}
