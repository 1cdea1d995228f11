/*
 * Creates one project for the whole class and renders reports and scoreboards from it through the
 * report and scoreboard delegates. The report helper saves a report whose page template prints its
 * name, a constant, a request parameter, a filter value converted by a script and a chart's name;
 * the request helper supplies those parameters and the session user. One test takes a snapshot of
 * a branch holding two reports and a scoreboard, changes a report on the tip afterwards, and
 * checks that the rendered page and scoreboard match the snapshot. The other test checks a start
 * page id that names no page, a requested page id that names none, and a scoreboard run with no
 * user. The branch and its tip context are set once in startServer and shared by both tests.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.ReportAPIDelegate;
import com.alvilin.client.delegate.ReportAPIDelegateFactory;
import com.alvilin.client.delegate.ScoreboardAPIDelegateFactory;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reports and scoreboards of a snapshot run through the ReportAPI and ScoreboardAPI delegates as
 * the portal calls them.
 */
public class ReportsAndScoreboardsTest
{
    /**
     * RUN is computed once when the class loads, so both tests share one user and one project, and
     * each run gets new ones.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String USER = "reports" + RUN;
    /**
     * Set by startServer before any test runs and read by both tests.
     */
    private static ID<POType.Branch> branch;
    private static VersioningContext tip;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.allowToCreateProcessApps(USER);
        // The project is created as USER, whom the previous line allowed to create process apps.
        TestPackages.asUser(USER, () -> branch = TestPackages.newProject("Reports " + RUN, "RP" + RUN, false));
        // tip always follows the branch's latest state, unlike the snapshot contexts the tests
        // take.
        tip = VersioningContext.forTipOfBranch(branch);
    }

    /** A report with a page over its constant, its chart, the request and a data source's filter. */
    private static Report report(String name) throws Exception
    {
        Report report = ReportFactory.getInstance().create();
        report.setName(name);
        ReportPage page = new ReportPage();
        page.setName("Main");
        // Each <#= ... #> part prints one value. With the request from request("Ann", ...) this
        // page renders as Sales West Ann year 2009 Sales: the report name, constant region,
        // parameter who, filter year and the name of the Sales chart.
        page.setData("<#= report.name #> <#= report.getConstant('region') #> <#= request.getParameter('who') #>"
            + " <#= report.applyFilter('year', '-') #> <#= report.getChartInstance('Sales').name #>");
        report.getReportPages().add(page);
        ReportVariable region = new ReportVariable();
        region.setName("region");
        region.setValue("West");
        report.getReportVariables().add(region);
        ReportChart chart = new ReportChart();
        chart.setName("Sales");
        report.getReportCharts().add(chart);
        ReportDatasource source = new ReportDatasource();
        ReportDatasourceLayoutLink year = new ReportDatasourceLayoutLink();
        year.setName("year");
        // The filter's default of 2008 does not show, because the request's twrep_year value of
        // 2009 is used instead, and the conversion script prefixes it to give year 2009, as the
        // first test expects.
        year.setDefaultValue("2008");
        year.setConvertionScript("return 'year ' + filter.value;");
        source.getReportDatasourceLayoutLinks().add(year);
        report.getReportDatasources().add(source);
        ReportFactory.getInstance().save(tip, report);
        return report;
    }

    /**
     * who feeds request.getParameter('who'), twrep_year feeds the year filter, and the session key
     * is the user a scoreboard runs for; a null userId leaves the request with no user.
     */
    private static HttpRequestModel request(String who, BigDecimal userId)
    {
        HttpRequestModel request = new HttpRequestModel();
        request.setParameter("who", new String[] { who });
        request.setParameter("twrep_year", new String[] { "2009" });
        request.setSessionUidKey(userId);
        return request;
    }

    @Test
    public void aReportAndAScoreboardOfASnapshotRunAndReturnTheirData() throws Exception
    {
        TestPackages.asUser(USER, () -> {
            Report sales = report("Sales");
            Report costs = report("Costs");
            Layout layout = LayoutFactory.getInstance().create();
            layout.setName("Board");
            // The layout prints the scoreboard's name and a colon, then each report's name after a
            // space, in the order getReports returns them.
            layout.setLayoutData("<#= scoreboard.name #>:<# var rs = scoreboard.getReports(); for (var i = 0; i < rs.length; i++) { #> <#= rs[i].name #><# } #>");
            LayoutFactory.getInstance().save(tip, layout);
            Scoreboard scoreboard = ScoreboardFactory.getInstance().create();
            scoreboard.setName("Overview");
            scoreboard.setLayoutRef(Reference.getLocalReference(layout.getId()));
            for (Report report : new Report[] { sales, costs })
            {
                ScoreboardReportLink link = new ScoreboardReportLink();
                // Sales gets seq 2 and Costs gets seq 1, so the expected board, Overview: Costs
                // Sales, lists Costs first even though Sales was linked first; the order follows
                // seq.
                link.setSeq(BigDecimal.valueOf(report == sales ? 2 : 1));
                link.setReportRef(Reference.getLocalReference(report.getId()));
                scoreboard.getScoreboardReportLinks().add(link);
            }
            ScoreboardFactory.getInstance().save(tip, scoreboard);
            // The snapshot fixes both reports and the scoreboard as they stand at this point.
            VersioningContext v1 = VersioningContext.forSnapshot(TestPackages.repository().createSnapshot(branch, "V1", "").getId());
            // A change on the tip after the snapshot is not what the snapshot's report shows.
            sales.getReportVariables().get(0).setValue("East");
            // Both the variable and the report get record state 3 before the save, as this class
            // does whenever it saves a change to a report that is already stored.
            sales.getReportVariables().get(0).setRecordState(3);
            sales.setRecordState(3);
            ReportFactory.getInstance().save(tip, sales);

            BigDecimal userId = UserCore.getOrCreateUserId(USER);
            // The report is read at snapshot v1, so the page shows West and not the East that was
            // saved on the tip afterwards.
            String page = ReportAPIDelegateFactory.getInstance().newInstance().getReportContent(sales.getId(), null, request("Ann", userId), v1);
            System.out.println("report page: " + page);
            assertEquals("Sales West Ann year 2009 Sales", page);
            // The scoreboard call takes the branch's project id rather than a versioning context,
            // and the session user comes from the request.
            String board = ScoreboardAPIDelegateFactory.getInstance().newInstance().getScoreboardContent(
                Reference.getLocalReference(scoreboard.getId()), BranchFactory.getInstance().findByPrimaryKey(branch).getProjectId(), request("Ann", userId));
            System.out.println("scoreboard: " + board);
            assertEquals("Overview: Costs Sales", board);
        });
    }

    /**
     * A default start page that names no page of the report is dropped when the report is read; a
     * page id that names none shows the "no page" message; a scoreboard run for no user fails.
     */
    @Test
    public void pagesThatAreNotThereAndScoreboardsForNoUser() throws Exception
    {
        TestPackages.asUser(USER, () -> {
            Report report = report("Dangling");
            // A freshly made page-type id belongs to no page of the report.
            report.setDefaultStartPageId(TWUUID.newID(POType.ReportPage));
            report.setRecordState(3);
            ReportFactory.getInstance().save(tip, report);
            ReportAPIDelegate reports = ReportAPIDelegateFactory.getInstance().newInstance();
            // Reading the report back drops the start page id that names no page, so the getter
            // returns null.
            assertNull(reports.getReport(report.getId(), tip).getDefaultStartPageId());
            // The requested page id matches no page either, so the fixed message comes back in
            // place of a rendered page; a report renders here even though the request carries no
            // user.
            assertEquals("This report has no page to display.",
                reports.getReportContent(report.getId(), TWUUID.newID(POType.ReportPage), request("Bo", null), tip));

            Layout layout = LayoutFactory.getInstance().create();
            layout.setName("Lists");
            layout.setLayoutData("<#= scoreboard.getReports().length #>");
            LayoutFactory.getInstance().save(tip, layout);
            Scoreboard scoreboard = ScoreboardFactory.getInstance().create();
            scoreboard.setName("Nobody's");
            scoreboard.setLayoutRef(Reference.getLocalReference(layout.getId()));
            ScoreboardFactory.getInstance().save(tip, scoreboard);
            TestPackages.repository().createSnapshot(branch, "V2", "");
            try
            {
                // With no session user in the request, the scoreboard call is expected to throw
                // AlraNoException whose message names the missing active user; a normal return
                // fails the test.
                ScoreboardAPIDelegateFactory.getInstance().newInstance().getScoreboardContent(Reference.getLocalReference(scoreboard.getId()),
                    BranchFactory.getInstance().findByPrimaryKey(branch).getProjectId(), request("Bo", null));
                fail("a scoreboard ran for no user");
            }
            catch (AlraNoException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("Can not determine active user"));
            }
        });
    }
}
