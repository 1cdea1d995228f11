/*
 * Maps each kind of report part to child elements and back. PART_CLASSES fixes which kinds are
 * handled, getParts finds the report's list for a kind, and getPartName gives the element name. On
 * import each kind's list is rebuilt from the element: new parts are marked for adding, and stored
 * parts the element lacks stay in the list marked for removal.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportPart;
import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.ReportTGLink;
import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * Exports and imports reports: each of their pages, constants, charts, data sources and links to
 * tracking groups, exposed process values and resource bundles is an element named after its
 * class (reportPage, reportVariable, ...) holding its simple properties; an import replaces the
 * stored report's parts with the element's.
 */
public class ReportHandler extends SimpleExportHandler<POType.Report, Report>
{
    /**
     * The order here sets the order of the children on export; a kind left out here is neither
     * exported nor touched by an import.
     */
    private static final Class[] PART_CLASSES = { ReportPage.class, ReportVariable.class, ReportChart.class, ReportDatasource.class,
        ReportTGLink.class, ReportEpvLink.class, ReportRbgLink.class };

    public ReportHandler()
    {
        super(ReportFactory.getInstance().getAdapter(), POType.Report);
    }

    private static List<? extends ReportPart> getParts(Report po, Class partClass)
    {
        // Any class not matched earlier falls through to the resource bundle links, so a new kind
        // needs a branch here as well as an entry in PART_CLASSES.
        return partClass == ReportPage.class ? po.getReportPages() : partClass == ReportVariable.class ? po.getReportVariables()
            : partClass == ReportChart.class ? po.getReportCharts() : partClass == ReportDatasource.class ? po.getReportDatasources()
            : partClass == ReportTGLink.class ? po.getReportTGLinks() : partClass == ReportEpvLink.class ? po.getReportEpvLinks()
            : po.getReportRbgLinks();
    }

    private static String getPartName(Class partClass)
    {
        String name = partClass.getSimpleName();
        // Only the first letter is lowercased: ReportTGLink gives reportTGLink.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    protected void exportParts(Report po, Element element) throws Exception
    {
        for (Class partClass : PART_CLASSES)
        {
            for (ReportPart part : getParts(po, partClass))
            {
                exportPart(element, getPartName(partClass), part);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readParts(Report po, Element element) throws Exception
    {
        for (Class partClass : PART_CLASSES)
        {
            // The cast is unchecked because getParts yields a wildcard list; the parts go back
            // into the same list the report holds.
            List<ReportPart> parts = (List<ReportPart>) getParts(po, partClass);
            List<ReportPart> stored = new ArrayList<ReportPart>(parts);
            parts.clear();
            Set<ID> ids = new HashSet<ID>();
            for (Object o : element.getChildren(getPartName(partClass)))
            {
                // Each part class needs a no-argument constructor, and a new part gets only the
                // properties its element has children for.
                ReportPart part = (ReportPart) partClass.getDeclaredConstructor().newInstance();
                readProperties(part, (Element) o);
                part.setParent(po);
                part.setReportId(po.getId());
                // Record state 1 marks the part for adding; a stored part with the same id is not
                // re-added below.
                part.setRecordState(1);
                parts.add(part);
                ids.add(part.getId());
            }
            // a stored part the element lacks goes out of the snapshot with the save (record state 2)
            for (ReportPart part : stored)
            {
                if (!ids.contains(part.getId()))
                {
                    part.setRecordState(2);
                    parts.add(part);
                }
            }
        }
    }
}
