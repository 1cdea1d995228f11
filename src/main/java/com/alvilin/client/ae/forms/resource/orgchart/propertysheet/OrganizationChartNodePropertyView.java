package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.organization.OrganizationChartNode;

/**
 * The properties of the org chart node selected in the chart page: its name.
 */
public class OrganizationChartNodePropertyView extends OrganizationChartNodePropertyViewAG
{
    public OrganizationChartNodePropertyView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    public void set_nodeObject(OrganizationChartNode nodeObject)
    {
        super.set_nodeObject(nodeObject);
    }
}
