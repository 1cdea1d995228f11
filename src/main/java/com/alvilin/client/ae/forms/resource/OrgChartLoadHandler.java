/*
 * Gives the generic load handler its model step for org charts: each loaded OrgChart object
 * becomes a new OrgChartAEModel.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.forms.resource.model.OrgChartAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded org chart in the model its editor edits.
 */
public class OrgChartLoadHandler extends LoadHandler<POType.OrgChart, OrgChart, OrgChartAEModel>
{
    @Override
    protected OrgChartAEModel getModel(OrgChart po) throws AlraNoException
    {
        // A failure in the constructor propagates as AlraNoException.
        return new OrgChartAEModel(po);
    }
}
