/*
 * Starts the server and, as a new user, makes a process app, a group holding that user, a
 * participant whose member is the group, two integration services and a BPD, then launches the
 * designer as that user. Tests run in method-name order, so the BPD test comes first and the
 * rename test last. The rename test therefore finds "Documented" still under its first name. Each
 * test changes an item on its editor's overview page, saves, then checks the server as the user.
 * The checks go through the stored item and its exposure record from FavoriteFactory.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.activePage;
import static alrano.ae.product.DesignerWorkbenchTest.answer;
import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.find;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.stored;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl.ExposedType;
import com.alvilin.client.ae.forms.bpd.BPDOverViewPageView;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.actions.LibraryRenameAction;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceOverviewEditorPageView;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.runtime.RuntimeServicesCore;
import com.alvilin.server.launcher.ServerLauncher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import java.util.Collections;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The editors' exposing sections in the designer's workbench (under Xvfb): a service exposed to a
 * participant as a URL through its overview page (undone and done again), a BPD exposed to start to
 * a group's participant through its overview page; each saved, the server holds its exposure record.
 * The service's overview page after saves and after a rename in the library.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceExposureEditorTest
{
    /**
     * A run-specific suffix from the clock, up to five digits, e.g. 123456789012 % 100000 gives
     * "89012"; every name, the group and the app acronym carry it so runs on one server keep
     * apart.
     */
    private static final String n = Long.toString(System.nanoTime() % 100000);
    private static final String user = "exposure" + n;
    private static final String appName = "Exposure App " + n;
    /**
     * A one-element array so the setup lambda can assign the branch context, which a lambda cannot
     * do to a local or to a final field.
     */
    private static final VersioningContext[] tip = new VersioningContext[1];
    /** The participant, the service, the BPD and a documented service. */
    private static final ID[] ids = new ID[4];

    @BeforeClass
    public static void launchTheDesigner() throws Exception
    {
        // Without an X display the whole class is skipped rather than failed.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        // The items are made as the new user, inside the process app that user creates.
        TestPackages.asUser(user, () -> {
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "EXA" + n, false));
            // The group's only member is the user; the participant below names the group by its
            // "GROUP:" entry, which is what the BPD test's isExposedToUser check rests on.
            GroupCore.setGroupMembers(GroupCore.getOrCreateGroup("clerks" + n, true).getGroupId(),
                Collections.singletonList(ID.get(POType.User, UserCore.getOrCreateUserId(user))));
            Participant clerks = ParticipantFactory.getInstance().create();
            clerks.setName("Clerks" + n);
            clerks.getStandardMembers().add("GROUP:clerks" + n);
            ParticipantFactory.getInstance().save(tip[0], clerks);
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Lookup" + n);
            // Both services get the integration type, the kind whose overview page the tests
            // drive.
            service.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
            TWProcessFactory.getInstance().save(tip[0], service);
            BPDBusinessProcessDiagramImpl order = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Order" + n);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip[0], order);
            // Slots by index: 0 the participant, 1 "Lookup", 2 the BPD, 3 "Documented"; the tests
            // read them by these positions.
            ids[0] = clerks.getId();
            ids[1] = service.getId();
            ids[2] = order.getId();
            TWProcess documented = TWProcessFactory.getInstance().createProcess();
            documented.setName("Documented" + n);
            documented.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
            // The starting description, which the overview test then extends and expects to
            // survive changes of "Exposed as".
            documented.setDescription("Finds the order's customer");
            TWProcessFactory.getInstance().save(tip[0], documented);
            ids[3] = documented.getId();
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // Setup ends once the workbench runs and the library shows this app's "Lookup" service.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, "Lookup" + n) != null));
    }

    @Test
    public void serviceExposedAsAUrlThroughItsOverviewPageIsRecordedOnSave() throws Exception
    {
        runMenu(() -> item(appName, "Lookup" + n), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        ServiceOverviewEditorPageView page = editor.getOverviewPage().getView();
        ui(() -> {
            activePage(editor, page.getControl());
            // The Select button opens a modal list, so it is pressed through asyncExec and
            // answered by answer on the test thread.
            Button select = find((Composite) page.getControl(), Button.class, "Select...");
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        answer(ElementListSelectionDialog.class, "Clerks" + n, "OK");
        ui(() -> {
            TWProcess service = editor.getServiceModel().getService();
            // The pick is stored on the service model as a local reference to the participant.
            assertEquals(Reference.getLocalReference(ids[0]), service.getParticipantRef());
            // the field shows the participant selected, none once cleared, the participant again on undo
            Composite exposedTo = (Composite) page.getPropertyEditor("participantRef").getControl();
            assertEquals("Clerks" + n, find(exposedTo, Text.class, null).getText());
            // Clear empties the model reference and the field; undo through the editor's command
            // stack brings both back, which the next assertions check.
            find(exposedTo, Button.class, "Clear").notifyListeners(SWT.Selection, new Event());
            assertNull(service.getParticipantRef());
            assertEquals("", find(exposedTo, Text.class, null).getText());
            editor.getServiceEditor().getCommandStack().undo();
            assertEquals("Clerks" + n, find(exposedTo, Text.class, null).getText());
            Combo exposedAs = ((ComboPropertyEditor) page.getPropertyEditor("exposedType")).getCombo();
            // Choosing "URL" is expected to set the service's exposed type to 4; undo must return
            // it to null with "None" shown, and redo restore "URL".
            exposedAs.select(exposedAs.indexOf("URL"));
            exposedAs.notifyListeners(SWT.Selection, new Event());
            assertEquals(Integer.valueOf(4), service.getExposedType());
            assertTrue(editor.isDirty());
            editor.getServiceEditor().getCommandStack().undo();
            assertNull(service.getExposedType());
            assertEquals("None", exposedAs.getText());
            editor.getServiceEditor().getCommandStack().redo();
            assertEquals("URL", exposedAs.getText());
            return null;
        });
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/workbench-serviceExposure.png");
            editor.doSave(null);
            return null;
        });
        // The callback returns TRUE once its assertions pass against the server.
        waitFor("the service's exposure recorded on the server", () -> {
            TestPackages.asUser(user, () -> {
                assertEquals(Reference.getLocalReference(ids[0]), stored(tip[0], ids[1]).getParticipantRef());
                // The first exposure record found for the service's local reference must be at the
                // tip and carry type "4", the value set through the combo.
                Favorite record = FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(ids[1])).get(0);
                assertTrue(record.getTip());
                assertEquals("4", record.getExposedServiceType());
            });
            return Boolean.TRUE;
        });
    }

    /**
     * Job: a change of the overview page's "Exposed as" keeps the page's other fields: the documentation being
     * typed stays in its field and, handed on, is saved.
     */
    @Test
    public void serviceOverviewKeepsTheDocumentationOnAChangeOfExposedAs() throws Exception
    {
        runMenu(() -> item(appName, "Documented" + n), "Open");
        // editor may return a service editor left open by an earlier test, so the wait also
        // requires this item's part name.
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> {
            MPServiceEditor open = editor(MPServiceEditor.class);
            return open != null && open.getPartName().equals("Documented" + n) ? open : null;
        }));
        ServiceOverviewEditorPageView page = editor.getOverviewPage().getView();
        ui(() -> {
            activePage(editor, page.getControl());
            Text documentation = ((FreeTextPropertyEditor) page.getPropertyEditor("description")).getTextWidget();
            // The text is set but not committed; the combo change must not reset it, and FocusOut
            // then commits it before the save.
            documentation.setText("Finds the order's customer and address");
            Combo exposedAs = ((ComboPropertyEditor) page.getPropertyEditor("exposedType")).getCombo();
            exposedAs.select(exposedAs.indexOf("URL"));
            exposedAs.notifyListeners(SWT.Selection, new Event());
            assertEquals("Finds the order's customer and address", documentation.getText());
            documentation.notifyListeners(SWT.FocusOut, new Event());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        // The server is read as the user, polling until the description is stored.
        TestPackages.asUser(user, () -> waitFor("the saved documentation",
            () -> "Finds the order's customer and address".equals(stored(tip[0], ids[3]).getDescription())));
        // after the save the editor holds the saved item; the next change keeps the documentation, the next save stores it
        waitFor("the saved item in the editor", () -> ui(() -> "Finds the order's customer and address".equals(editor.getEditorLibraryItem().getDescription())));
        ui(() -> {
            Combo exposedAs = ((ComboPropertyEditor) page.getPropertyEditor("exposedType")).getCombo();
            // Setting "None" after the first save must store a null exposed type while keeping the
            // description.
            exposedAs.select(exposedAs.indexOf("None"));
            exposedAs.notifyListeners(SWT.Selection, new Event());
            assertEquals("Finds the order's customer and address", ((FreeTextPropertyEditor) page.getPropertyEditor("description")).getTextWidget().getText());
            editor.doSave(null);
            return null;
        });
        TestPackages.asUser(user, () -> waitFor("the documentation saved again", () -> stored(tip[0], ids[3]).getExposedType() == null
            && "Finds the order's customer and address".equals(stored(tip[0], ids[3]).getDescription())));
    }

    /** Job: a service renamed in the library while its editor is open: the editor's tab and overview take the name, its save keeps it. */
    @Test
    public void serviceRenamedInTheLibraryWhileItsEditorIsOpen() throws Exception
    {
        // This test must run after the overview test, which also opens "Documented" by this name;
        // the name order of the methods ensures it.
        runMenu(() -> item(appName, "Documented" + n), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> {
            MPServiceEditor open = editor(MPServiceEditor.class);
            return open != null && open.getPartName().equals("Documented" + n) ? open : null;
        }));
        runMenu(() -> item(appName, "Documented" + n), "Rename");
        // The rename dialog is answered with the new name and OK.
        answer(LibraryRenameAction.RenameDialog.class, "Described" + n, "OK");
        // The editor's tab follows the library's rename only after a while, so it is polled.
        waitFor("the editor's new name", () -> ui(() -> editor.getPartName().equals("Described" + n)));
        ui(() -> {
            // The overview's name field must show the new name before the change and save.
            assertEquals("Described" + n, editor.getOverviewPage().getView().getPropertyEditor("name").getValue());
            Combo exposedAs = ((ComboPropertyEditor) editor.getOverviewPage().getView().getPropertyEditor("exposedType")).getCombo();
            exposedAs.select(exposedAs.indexOf("URL"));
            exposedAs.notifyListeners(SWT.Selection, new Event());
            editor.doSave(null);
            return null;
        });
        // The save must store the exposure change without putting back the old name.
        TestPackages.asUser(user, () -> waitFor("the saved service under its new name", () -> Integer.valueOf(4).equals(stored(tip[0], ids[3]).getExposedType())
            && ("Described" + n).equals(stored(tip[0], ids[3]).getName())));
    }

    @Test
    public void bpdExposedToStartThroughItsOverviewPageIsRecordedOnSave() throws Exception
    {
        runMenu(() -> item(appName, "Order" + n), "Open");
        MPBPDEditor editor = waitFor("the BPD editor", () -> ui(() -> editor(MPBPDEditor.class)));
        BPDOverViewPageView page = editor.getOverviewPage();
        ui(() -> {
            activePage(editor, page.getControl());
            // The Select button in the control for the startable exposure is the one pressed; the
            // performance exposure control stays untouched.
            Button select = find((Composite) page.getExposedTo(ExposedType.STARTABLE_PROCESS).getControl(), Button.class, "Select...");
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        answer(ElementListSelectionDialog.class, "Clerks" + n, "OK");
        ui(() -> {
            assertEquals(Reference.getLocalReference(ids[0]), editor.getBPDAEModel().getDiagram().getExposedTo(ExposedType.STARTABLE_PROCESS));
            // The performance exposure must remain unset.
            assertNull(editor.getBPDAEModel().getDiagram().getExposedTo(ExposedType.PERFORMANCE_PROCESS));
            assertTrue(editor.isDirty());
            snapshot(editor.getSite().getShell(), "target/workbench-bpdExposure.png");
            editor.doSave(null);
            return null;
        });
        waitFor("the BPD's exposure recorded on the server", () -> {
            TestPackages.asUser(user, () -> {
                Favorite record = FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(ids[2])).get(0);
                // The test expects the exposed process type "0" for a BPD exposed to start.
                assertEquals("0", record.getExposedProcessType());
                // The user is the group's only member, and the participant holds that group, so
                // the record must count as exposed to the user.
                assertTrue(RuntimeServicesCore.isExposedToUser(record, ID.get(POType.User, UserCore.getOrCreateUserId(user))));
            });
            return Boolean.TRUE;
        });
    }
}
