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

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceOverviewEditorPageView;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.junit.Assume;
import org.junit.Test;

/**
 * The service editor's overview page in the designer's workbench (under Xvfb): a service exposed
 * to a participant as a URL through the page (undone and done again), saved; the server holds the
 * service's exposure record.
 */
public class ServiceExposureEditorTest
{
    @Test
    public void serviceExposedAsAUrlThroughItsOverviewPageIsRecordedOnSave() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "exposure" + n;
        final String appName = "Exposure App " + n;
        final VersioningContext[] tip = new VersioningContext[1];
        final ID[] ids = new ID[2];
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject(appName, "EXA" + n, false));
            Participant clerks = ParticipantFactory.getInstance().create();
            clerks.setName("Clerks" + n);
            ParticipantFactory.getInstance().save(tip[0], clerks);
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Lookup" + n);
            service.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
            TWProcessFactory.getInstance().save(tip[0], service);
            ids[0] = clerks.getId();
            ids[1] = service.getId();
        });
        DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() && item(appName, "Lookup" + n) != null));

        runMenu(() -> item(appName, "Lookup" + n), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        ServiceOverviewEditorPageView page = editor.getOverviewPage().getView();
        ui(() -> {
            activePage(editor, page.getControl());
            Button select = find((Composite) page.getControl(), Button.class, "Select...");
            DesignerWorkbenchTest.display.asyncExec(() -> select.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        answer(ElementListSelectionDialog.class, "Clerks" + n, "OK");
        ui(() -> {
            TWProcess service = editor.getServiceModel().getService();
            assertEquals(Reference.getLocalReference(ids[0]), service.getParticipantRef());
            Combo exposedAs = ((ComboPropertyEditor) page.getPropertyEditor("exposedType")).getCombo();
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
        waitFor("the service's exposure recorded on the server", () -> {
            TestPackages.asUser(user, () -> {
                assertEquals(Reference.getLocalReference(ids[0]), stored(tip[0], ids[1]).getParticipantRef());
                Favorite record = FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(ids[1])).get(0);
                assertTrue(record.getTip());
                assertEquals("4", record.getExposedServiceType());
            });
            return Boolean.TRUE;
        });
    }
}
