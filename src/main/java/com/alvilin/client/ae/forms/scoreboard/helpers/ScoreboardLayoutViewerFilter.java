package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.portal.report.ViewAdHocReportWizardConstants;

import java.util.Arrays;

/**
 * Lets through the layouts a scoreboard may take: not the chart layouts (one a chart type, as the
 * system data holds them), which lay out a report's chart.
 */
public class ScoreboardLayoutViewerFilter implements ILibraryFilter
{
    public boolean match(TWLibraryItem libraryItem)
    {
        return !Arrays.asList(ViewAdHocReportWizardConstants.CHART_TYPES).contains(libraryItem.getName());
    }
}
