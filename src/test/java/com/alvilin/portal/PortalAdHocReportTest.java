package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The ad hoc report wizard lists the processes exposed with business data and, for one, its
 * auto-tracked fields and steps; the chart servlet draws the chart of a field's values by another
 * (the performance server's view of the process's tracked data) as a PNG, and gives its data as a
 * worksheet.
 */
public class PortalAdHocReportTest
{
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String USER = "adHoc" + RUN;
    private static final String PROCESS = "AdHoc" + RUN;

    @BeforeClass
    public static void aProcessExposedWithBusinessData() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.userWithPassword(USER, "secret");
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            // a process app as the designer makes it: with its dependency on the system data (and its chart layouts)
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject("Ad hoc " + RUN, "AH" + RUN, "",
                false, "Main", new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername()), true), () -> null);
            VersioningContext tip = VersioningContext.forTipOfBranch(branch);
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(PROCESS);
            BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
            pool.createTrackedField("Region", Integer.valueOf(0), "tw.local.region");
            pool.createTrackedField("Amount", Integer.valueOf(1), "tw.local.amount");
            BPDFlowObject review = ((BPDLaneImpl) pool.createLane("Clerks", 150)).createFlowObject("Activity");
            review.setName("Review");
            // its business data exposed to a participant the user belongs to, as the BPD's overview sets it
            Participant analysts = ParticipantFactory.getInstance().create();
            analysts.setName("Analysts");
            analysts.getStandardMembers().add("USER:" + USER);
            ParticipantFactory.getInstance().save(tip, analysts);
            diagram.setExposedTo(BPDBusinessProcessDiagramImpl.ExposedType.BUSINESSDATA_PROCESS, Reference.getLocalReference(analysts.getId()));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        });
        // the performance server's view of the process's auto-tracked data, named after the process
        ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate")).getJdbcOperations().execute("create view " + PROCESS
            + " as select * from (values ('North', 3, now()), ('North', 4, now()), ('South', 10, now()), ('South', 1, now()),"
            + " ('\u0141\u00f3d\u017a & Co', 5, now()))"
            + " as t(\"Region\", \"Amount\", TIME_STAMP)");
    }

    @Test
    public void theWizardListsItsChoicesAndTheServletDrawsTheChart() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        String wizard = portal.get("viewAdHocReportWizard.do", 200);
        assertTrue(wizard, wizard.contains(">" + PROCESS + "</li>") && wizard.contains("<p id=\"functionTypes\">[COUNT, SUM, AVG, MIN, MAX]</p>"));
        // the process as the wizard lists it, by the id its form sends back
        String listed = wizard.substring(0, wizard.indexOf(">" + PROCESS + "</li>"));
        String id = listed.substring(listed.lastIndexOf("<li id=\"bpd") + "<li id=\"bpd".length(), listed.length() - 1);
        wizard = portal.get("viewAdHocReportWizard.do?bpdId=" + id + "&xAxisBindingNodeTypeProp=0&yAxisBindingNodeTypeProp=2&businessDataType=0", 200);
        assertTrue(wizard, wizard.contains("<p id=\"xAxisTrackedItems\">[Region, Amount]</p>")
            && wizard.contains("<p id=\"yAxisTrackedItems\">[Review]</p>") && wizard.contains("<p id=\"businessDataItems\">[Region, Amount]</p>"));

        String chart = "adHocReportChart?bpdId=" + id + "&xAxisBindingType=0&xAxisBindingItem=Region&xAxisSortOrder=DESC"
            + "&yAxisBindingType=0&yAxisBindingItem=Amount&yAxisFunction=SUM&timePeriod=0&chartType=7"
            + "&businessDataItem0=Amount&businessDataOperator0=%3E&businessDataValue0=2";
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(portal.bytes(chart)));
        assertEquals(412, image.getWidth());
        assertEquals(526, image.getHeight());
        String sheet = portal.get(chart + "&generationType=xls", 200);
        assertTrue(sheet, sheet.contains("<Row><Cell><Data ss:Type=\"String\">South</Data></Cell><Cell><Data ss:Type=\"Number\">10</Data></Cell></Row>\n"
            + "<Row><Cell><Data ss:Type=\"String\">North</Data></Cell><Cell><Data ss:Type=\"Number\">7</Data></Cell></Row>"));
        // a label with markup and letters beyond Latin-1 comes whole and escaped
        assertTrue(sheet, sheet.contains("<Data ss:Type=\"String\">\u0141\u00f3d\u017a &amp; Co</Data>"));
    }
}
