package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.autogen.OrgChartOverviewEditorPageViewAG;
import com.alvilin.client.persistence.OrgChart;

import org.eclipse.ui.PlatformUI;

/**
 * The org chart editor's overview page: the chart's name, system id, last change and description.
 */
public class OrgChartOverviewEditorPageView extends OrgChartOverviewEditorPageViewAG
{
    public OrgChartOverviewEditorPageView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    public void set_orgChart(OrgChart orgChart)
    {
        super.set_orgChart(orgChart);
    }

    /** The public APIs activity (the system id shown) is the workbench's: without it the id stays shown. */
    @Override
    protected void activateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.activateActivityListeners();
        }
    }

    @Override
    protected void deactivateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.deactivateActivityListeners();
        }
    }

    @Override
    protected void updateActivity()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.updateActivity();
        }
    }
}
