/*
 * Extends the generated report DAO with two hooks. After loading, each report's default start page
 * ID is matched against its loaded pages: on a match, the default page is set to that same page
 * object, and with no match both the ID and the page are cleared. For version summaries, a report
 * is described by a small XML element.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.ejb.persistence.dao.autogen.ReportDAOAutoGen;

import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class ReportDAO extends ReportDAOAutoGen
{
    public ReportDAO()
    {}

    public ReportDAO(SimpleJdbcTemplate jdbc, ReportDatasourceDAO reportDatasourceDAO, ReportPageDAO reportPageDAO, ReportChartDAO reportChartDAO, ReportVariableDAO reportVariableDAO, ReportTGLinkDAO reportTGLinkDAO, ReportEpvLinkDAO reportEpvLinkDAO, ReportRbgLinkDAO reportRbgLinkDAO)
    {
        super(jdbc, reportDatasourceDAO, reportPageDAO, reportChartDAO, reportVariableDAO, reportTGLinkDAO, reportEpvLinkDAO, reportRbgLinkDAO);
    }

    /**
     * Runs after the generated loading, so the report pages are already in place when the start
     * page ID is checked.
     */
    @Override
    public void postLoad(List<Report> pos) throws AlraNoException
    {
        super.postLoad(pos);

        // Make sure we don't have a reportPage ID for which there is no corresponding report page
        for (Report report : pos)
        {
            ID<POType.ReportPage> defaultStartPageId = report.getDefaultStartPageId();
            if (defaultStartPageId != null)
            {
                // found stays false only when no loaded page has an equal ID, including when the
                // report has no pages at all.
                boolean found = false;
                for (ReportPage page : report.getReportPages())
                {
                    if (defaultStartPageId.equals(page.getId()))
                    {
                        // Let us point these two at the same object
                        report.setDefaultReportPage(page);
                        found = true;
                        break;
                    }
                }

                if (!found)
                {
                    // No matching page, so drop the dangling reference
                    report.setDefaultReportPage(null);
                    report.setDefaultStartPageId(null);
                }
            }
        }
    }

    /**
     * Builds a bare report element and adds the exposedParticipantRef attribute only when a
     * participant reference is set, so a report without one is summarised as an empty element.
     */
    @Override
    protected String getXMLStringForPOVersionSummary(Report po)
    {
        Element xml = new Element("report");
        if (po.getParticipantRef() != null)
        {
            xml.setAttribute("exposedParticipantRef", Reference.toExternalString(po.getParticipantRef()));
        }
        return XMLUtilities.getXMLAsString(xml, false, false, true);
    }

}
