/*
 * Runs one end-to-end scenario as a fresh user on a test server. Setup creates a process app with
 * one participant and an org chart whose single unit references it, and the designer then opens
 * the chart from the library view. In one UI call the test moves to the chart page, renames the
 * unit, adds a unit and saves. Polling as the same user then requires the renamed unit, the added
 * unit under it and the new unit's participant with definition type 0.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.resource.OrgChartMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.OrgChartFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.server.launcher.ServerLauncher;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;
import org.junit.Assume;
import org.junit.Test;

/**
 * The org chart editor in the designer's workbench (under Xvfb): a unit of a chart is renamed in
 * the chart page and a unit is added under it (with its new participant); saved, the server has both.
 */
public class OrgChartEditorTest
{
    @Test
    public void unitRenamedAndAddedIsSavedOnTheServer() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // Suffix from the low five digits of System.nanoTime, so names from separate runs differ.
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "orgchart" + n;
        final String appName = "Org Chart App " + n;
        // One-element holder so the lambda can set the app's tip context and the checks after it
        // can read it.
        final VersioningContext[] tip = new VersioningContext[1];
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "OCA" + n, false));
            Participant sales = ParticipantFactory.getInstance().createParticipant(true);
            sales.setName("Sales" + n);
            ParticipantFactory.getInstance().save(tip[0], sales);
            OrgChart chart = OrgChartFactory.getInstance().create();
            chart.setName("Company" + n);
            OrganizationUnitNode unit = OrganizationFactory.getInstance().createOrganizationUnitNode();
            unit.setName("Sales");
            // The unit points to the participant by a local reference to its id.
            unit.setOrganizationUnitRef(Reference.getLocalReference(sales.getId()));
            chart.getOrganizationChart().getNodes().add(unit);
            OrgChartFactory.getInstance().save(tip[0], chart);
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, "Company" + n) != null));

        runMenu(() -> item(appName, "Company" + n), "Open");
        OrgChartMPEditor editor = waitFor("the org chart editor", () -> ui(() -> editor(OrgChartMPEditor.class)));
        ui(() -> {
            // setActivePage is protected in MultiPageEditorPart, so it is called through
            // reflection; page 1 is the chart page with the nodes tree.
            java.lang.reflect.Method page = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredMethod("setActivePage", int.class);
            page.setAccessible(true);
            page.invoke(editor, 1);
            // Item 0 is the chart's only unit at this point, the one created in setup.
            Object sales = editor.getNodesViewer().getTree().getItem(0).getData();
            editor.getNodesViewer().setSelection(new StructuredSelection(sales), true);
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) editor.getNodeView().getPropertyEditor("name");
            name.getTextWidget().setText("Sales and Marketing");
            // DefaultSelection, the event Enter sends, commits the typed name.
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            // The server check below requires the added unit's parent to be the selected, renamed
            // unit.
            editor.addUnit();
            assertTrue(editor.isDirty());
            snapshot(editor.getSite().getShell(), "target/workbench-orgChartEditor.png");
            editor.doSave(null);
            return null;
        });
        // The checks run as the test user; nodes are read in order, the renamed unit first and the
        // added one second.
        waitFor("the org chart saved on the server", () -> {
            TestPackages.asUser(user, () -> {
                assertEquals(1, OrgChartFactory.getInstance().findAll(tip[0]).size());
                OrgChart chart = OrgChartFactory.getInstance().findAll(tip[0]).get(0);
                OrganizationUnitNode sales = chart.getOrganizationChart().getNodes().get(0);
                assertEquals("Sales and Marketing", sales.getName());
                OrganizationUnitNode added = chart.getOrganizationChart().getNodes().get(1);
                assertEquals(sales, added.getParent());
                Participant unit = ParticipantFactory.getInstance().findByPrimaryKey(tip[0], added.getOrganizationUnitRef());
                assertEquals(Integer.valueOf(0), unit.getDefinitionType());
            });
            return Boolean.TRUE;
        });
    }
}
