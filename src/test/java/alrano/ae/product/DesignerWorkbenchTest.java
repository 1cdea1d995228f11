/*
 * Exercises the designer end to end as a user would. A class setup starts the test server and
 * makes users, process apps, a toolkit with two snapshots and an app shared read-only, then
 * launches the designer on its own thread and logs in. Each test works through the library view,
 * menus, dialogs, popups and editors on the designer's display by way of ui, which runs a call
 * there synchronously, and waitFor, which polls for up to a minute. Actions that may open a modal
 * dialog are fired with asyncExec, so the test thread stays free to answer them. The tests run in
 * name order and build on one another's renamed, deleted, copied and tagged items, the renamed
 * app, the service editor left open and the clipboard between cut and paste.
 */
package alrano.ae.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.forms.dependency.RemoveDependencyAction;
import com.alvilin.client.ae.forms.inspector.ExecutionStateView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.views.browser.popup.BranchWrapper;
import com.alvilin.client.ae.library.views.browser.popup.DependencyPopup;
import com.alvilin.client.ae.library.views.browser.popup.ProjectPopup;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.RepositoryPerspective;
import com.alvilin.client.ae.sm.forms.service.monitoring.view.ServiceExecutionStatusPage;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.sm.forms.service.monitoring.view.BreakpointsView;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewPart;
import com.alvilin.client.ae.sm.forms.service.actions.ServiceItemBreakpointAction;
import com.alvilin.client.ae.sm.forms.service.command.CreateServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.jobs.DebugServiceJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.DebugServiceInstanceData;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.ServiceDebugModel;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.client.ae.sm.forms.service.ServiceVariablesEditorPageView;
import com.alvilin.client.ae.sm.forms.service.actions.RemoveVariableAction;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableAdapter;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import org.eclipse.jface.action.Action;
import com.alvilin.client.ae.sm.forms.service.actions.AutoLayoutServiceAction;
import com.alvilin.client.ae.sm.forms.service.actions.CreateServiceConnectionControlPointAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.DeleteServiceControlPointAction;
import com.alvilin.client.ae.sm.forms.service.clipboard.ServiceEditorClipboardData;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.actions.LibraryRenameAction;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetEditor;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.forms.resource.CoachLayoutEditor;
import com.alvilin.client.ae.forms.resource.ScoreboardLayoutEditor;
import com.alvilin.client.ae.forms.trackinggroup.TrackingGroupEditor;
import com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentEditor;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Combo;
import java.util.Arrays;
import org.eclipse.core.runtime.jobs.Job;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import com.alvilin.client.ae.widgets.dialogs.LoginDialog;
import java.nio.file.Files;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The designer as its users run it: started through DesignerLauncher (Equinox 3.3 and the
 * workbench), logged in, with the library view of the repository perspective; the library's
 * item actions run from the view's context menu on its selection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerWorkbenchTest
{
    /**
     * The designer's display, found in launchAndLogIn; every ui call, window lookup and posted key
     * goes through it, and the presentation test shares it.
     */
    public static Display display;
    /**
     * A number from the clock that makes this run's names unique, e.g. nanoTime 987654321 % 100000
     * gives 54321, so the user is workbench54321 and the tracking group Orders54321.
     */
    private static String n;
    /**
     * The label of the main app's library row; k_ saves the app under a new name and resets this,
     * so every later lookup by row text follows it.
     */
    private static String appName;
    /**
     * The app that receives pastes, copies and moves.
     */
    private static String otherAppName;
    /**
     * The app made by another user who grants this user only READ, used by the decoration and rule
     * tests.
     */
    private static String readOnlyAppName;
    /**
     * Branch ids, used to read tips from the server without going through the view.
     */
    private static ID<POType.Branch> app;
    private static ID<POType.Branch> otherApp;
    private static ID<POType.Branch> toolkit;
    /**
     * The toolkit's two named snapshots in creation order; the dependency test adds the first and
     * changes to the second.
     */
    private static ID[] toolkitSnapshots;

    /**
     * Skipped without DISPLAY. Everything is saved through the server API as the test user before
     * the designer starts, so the library shows it at login.
     */
    @BeforeClass
    public static void startDesigner() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        n = Long.toString(System.nanoTime() % 100000);
        final String user = "workbench" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        appName = "Workbench App " + n;
        otherAppName = "Paste App " + n;
        readOnlyAppName = "Shared App " + n;
        // Four web assets in the app, each consumed by later tests: notes.txt is duplicated and
        // deleted, rename.txt renamed, reverted and copied, copied.txt and moved.txt leave for the
        // other app.
        TestPackages.asUser(user, () -> {
            app = TestPackages.newProject(appName, "WBA" + n, false);
            asset(app, "notes.txt");
            asset(app, "rename.txt");
            asset(app, "copied.txt");
            asset(app, "moved.txt");
            // The settings are saved only when the new app came without them; the variable set is
            // likewise made only when missing, and gets a variable named endpoint either way.
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            if (ProjectDefaultsFactory.getInstance().find(tip) == null)
            {
                ProjectDefaultsFactory.getInstance().save(tip, ProjectDefaultsFactory.getInstance().createProjectDefaults(tip));
            }
            EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
            if (set == null)
            {
                set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
                set.setName("Environment Variables");
            }
            set.addEnvironmentVariable().setName("endpoint");
            EnvironmentVariableSetFactory.getInstance().save(tip, set);
            TrackingGroup group = TrackingGroupFactory.getInstance().create();
            group.setName("Orders" + n);
            TrackingGroupFactory.getInstance().save(VersioningContext.forTipOfBranch(app), group);
            Layout layout = LayoutFactory.getInstance().create();
            layout.setName("Board Layout" + n);
            layout.setLayoutData("<table></table>");
            LayoutFactory.getInstance().save(VersioningContext.forTipOfBranch(app), layout);
            Layout coachLayout = LayoutFactory.getInstance().create();
            coachLayout.setName("Coach Layout" + n);
            coachLayout.setUrl("/portal/coach.jsp");
            LayoutFactory.getInstance().save(VersioningContext.forTipOfBranch(app), coachLayout);
            // Snapshot v1 is named after all items exist, so it keeps rename.txt and notes.txt for
            // the revert and copy-to-tip test.
            TestPackages.nameSnapshot(app, "v1");
            otherApp = TestPackages.newProject(otherAppName, "WBB" + n, false);
            asset(otherApp, "target.txt");
            // The toolkit is made with the last argument true, unlike the apps, and gets two
            // snapshots whose names the dependency popup is searched for.
            toolkit = TestPackages.newProject("Workbench Toolkit " + n, "WBT" + n, true);
            toolkitSnapshots = new ID[] { TestPackages.nameSnapshot(toolkit, "tk1 " + n), TestPackages.nameSnapshot(toolkit, "tk2 " + n) };
        });
        // A second user owns the shared app and grants the test user READ on its project, so the
        // test user sees it without being able to change it.
        final String owner = "owner" + n;
        TestPackages.allowToCreateProcessApps(owner);
        TestPackages.asUser(owner, () -> {
            ID<POType.Branch> shared = TestPackages.newProject(readOnlyAppName, "WBC" + n, false);
            asset(shared, "shared.txt");
            AuthorizationServiceDelegateFactory.getInstance().newInstance().addPermission(
                BranchFactory.getInstance().findByPrimaryKey(shared).getProjectId(),
                new UserPrincipal(ID.get(POType.User, UserCore.getOrCreateUserId(user)), user), TWPermission.READ);
        });

        launchAndLogIn(user, "pw" + n);
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
    }

    /**
     * Starts the designer through DesignerLauncher, in a workspace of its own (the preferences start
     * from the plug-in's defaults), and logs the user in; the helpers run on its display, which it gives.
     */
    public static Display launchAndLogIn(final String user, final String password) throws Exception
    {
        // Each launch gets a fresh temporary area, so the designer's preferences start from the
        // plug-in's defaults.
        System.setProperty("designer.area", Files.createTempDirectory("designer").toString());
        // The launcher's main blocks while the designer runs, so it gets its own thread; as a
        // daemon it does not keep the JVM alive once the tests end.
        final Thread designer = new Thread(() -> {
            try
            {
                DesignerLauncher.main(new String[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, "designer");
        designer.setDaemon(true);
        designer.start();
        // findDisplay stays null until the designer's thread has made its display, and waitFor
        // retries until then.
        display = waitFor("the designer's display", () -> Display.findDisplay(designer));
        LoginDialog login = waitFor("the login dialog", () -> ui(() -> window(LoginDialog.class)));
        ui(() -> {
            login.getUserNameText().setText(user);
            login.getPasswordText().setText(password);
            // The login dialog is filled on the UI thread and submitted by a Selection on its
            // default button; a null event is allowed, SWT makes one.
            login.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
            return null;
        });
        return display;
    }

    /**
     * Saves a web asset of one byte, the character x, under the name on the branch's tip.
     */
    private static void asset(ID<POType.Branch> branch, String name) throws Exception
    {
        ManagedAsset asset = ManagedAssetFactory.getInstance().create();
        asset.setName(name);
        asset.setAssetType(ManagedAsset.AssetType.WEB);
        ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
        ManagedAssetFactory.getInstance().save(VersioningContext.forTipOfBranch(branch), asset);
    }

    /** Job: the start through the workbench shows the library view with the user's process app, its items and snapshots. */
    @Test
    public void a_startShowsTheLibraryView() throws Exception
    {
        // The app's children include its snapshots, so v1 appears next to the items.
        List<String> labels = ui(() -> {
            List<String> children = new ArrayList<String>();
            for (TreeItem item : appItem().getItems())
            {
                children.add(item.getText());
            }
            return children;
        });
        assertTrue(labels.toString(), labels.contains("notes.txt") && labels.contains("v1"));
        shot("start");
    }

    /** Job: rename an item through its dialog; the library shows the new name. */
    @Test
    public void b_renameAnItem() throws Exception
    {
        // Rename opens its dialog later; answer waits for it, types the new name and presses OK.
        runMenu(() -> item("rename.txt"), "Rename");
        answer(LibraryRenameAction.RenameDialog.class, "renamed.txt", "OK");
        // First the server's tip, then the view, which may catch up later.
        waitFor("the renamed item", () -> tip(app).contains("renamed.txt"));
        waitFor("the view showing it", () -> ui(() -> names(appItem()).contains("renamed.txt") && !names(appItem()).contains("rename.txt")));
        shot("renameAnItem");
    }

    /** Job: duplicate an item; the library holds two of its name's items. */
    @Test
    public void c_duplicateAnItem() throws Exception
    {
        runMenu(() -> item("notes.txt"), "Duplicate");
        // A duplicate gets a name starting with notes, so two such names on the server and in the
        // view; null names from the server are skipped.
        waitFor("the duplicate", () -> tip(app).stream().filter(name -> name != null && name.startsWith("notes")).count() == 2);
        waitFor("the view showing it", () -> ui(() -> names(appItem()).stream().filter(name -> name.startsWith("notes")).count() == 2));
        shot("duplicateAnItem");
    }

    /** Job: delete an item, confirmed in its dialog. */
    @Test
    public void d_deleteAnItem() throws Exception
    {
        runMenu(() -> item("notes.txt"), "Delete");
        // The delete confirmation is a message dialog with a toggle; Yes confirms it.
        answer(MessageDialogWithToggle.class, null, "Yes");
        waitFor("the item gone", () -> !tip(app).contains("notes.txt"));
        waitFor("the view showing it", () -> ui(() -> !names(appItem()).contains("notes.txt")));
        shot("deleteAnItem");
    }

    /** Job: revert an item of the tip to its version in a snapshot; copy a deleted item from the snapshot to the tip. */
    @Test
    public void e_revertAndCopyToTip() throws Exception
    {
        // After b_ only renamed.txt is at the tip; reverting v1's rename.txt brings the old name
        // back and removes the new one. notes.txt, deleted in d_, returns from v1 by Copy to Tip.
        runMenu(() -> snapshotItem("v1", "rename.txt"), "Revert");
        waitFor("the reverted item", () -> tip(app).contains("rename.txt") && !tip(app).contains("renamed.txt"));
        runMenu(() -> snapshotItem("v1", "notes.txt"), "Copy to Tip");
        waitFor("the item copied to the tip", () -> tip(app).contains("notes.txt"));
        shot("revertAndCopyToTip");
    }

    /** Job: copy an item and paste it into another process app. */
    @Test
    public void f_copyAndPaste() throws Exception
    {
        // Copy is run on one item and Paste on an item of the other app, which puts the copy into
        // that app.
        runMenu(() -> item("rename.txt"), "Copy");
        runMenu(() -> item(otherAppName, "target.txt"), "Paste");
        waitFor("the pasted item", () -> tip(otherApp).contains("rename.txt"));
        waitFor("the view showing it", () -> ui(() -> names(projectItem(otherAppName)).contains("rename.txt")));
        // The paste ends with a report dialog, closed here so later window lookups don't find it.
        MessageDialog report = waitFor("the paste's report", () -> ui(() -> window(MessageDialog.class)));
        ui(() -> {
            press(report.getShell(), "OK");
            return null;
        });
        shot("copyAndPaste");
    }

    /** Job: name the snapshot selected in the library (File > Name Snapshot). */
    @Test
    public void g_nameASnapshot() throws Exception
    {
        // Selects the snapshot row itself; the File menu's action names the selected snapshot.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(child(appItem(), "v1").getData()), true);
            return null;
        });
        // runWindowMenu compares only the start of the item text, so an accelerator after the
        // label does not stop the match.
        runWindowMenu("File", Messages.NameSnapshotAction_text);
        answer(InputDialog.class, "release " + n, "OK");
        waitFor("the named snapshot in the view", () -> ui(() -> names(appItem()).contains("release " + n)));
        shot("nameASnapshot");
    }

    /** Job: the decorators mark the items of a process app the user may only read, and tracking groups. */
    @Test
    public void h_decoratorsMarkReadOnlyItems() throws Exception
    {
        // An assertion failing inside the poll counts as not yet, so this retries until the
        // decorations are applied.
        String label = waitFor("the decorated item", () -> ui(() -> {
            TreeItem readOnly = child(projectItem(readOnlyAppName), "shared.txt");
            assertTrue(readOnly.getText(), readOnly.getText().endsWith("[read-only]"));
            return readOnly.getText();
        }));
        assertEquals("shared.txt [read-only]", label);
        // Tracking groups get their own suffix; an item of the user's own app gets none.
        assertEquals("Orders" + n + " [tracked]", ui(() -> child(appItem(), "Orders" + n).getText()));
        assertEquals("rename.txt", ui(() -> child(appItem(), "rename.txt").getText()));
        shot("decoratorsMarkReadOnlyItems");
    }

    /** Job: a preference page stores its values (the library decorations page, through the preferences dialog). */
    @Test
    public void i_preferencePageStoresItsValues() throws Exception
    {
        // The preferences dialog is modal, so it is opened asynchronously on the page's id and
        // awaited.
        display.asyncExec(() -> PreferencesUtil.createPreferenceDialogOn(view().getSite().getShell(),
            "com.alvilin.client.ae.library.preferences.LibraryDecorationPreferencesPage", null, null).open());
        PreferenceDialog dialog = waitFor("the preferences dialog", () -> ui(() -> window(PreferenceDialog.class)));
        ui(() -> {
            // The checkbox is found by its label; setSelection alone sends no event, so Selection
            // is sent for the page to take the change before OK.
            Button showSuffix = find(dialog.getShell(), Button.class, Messages.LibraryDecorationPreferencesPage_field_2);
            showSuffix.setSelection(false);
            showSuffix.notifyListeners(SWT.Selection, new Event());
            press(dialog.getShell(), "OK");
            return null;
        });
        // OK stores the page's values, and the store now says not to show the suffix. h_ runs
        // earlier in name order, while suffixes are still shown.
        assertFalse(AEPlugin.getAEPlugin().getPreferenceStore().getBoolean("twpref.library.decorator.showsuffix"));
        shot("preferencePageStoresItsValues");
    }

    /** Job: tag an item with a new tag (Tag > Add Tag > Other...); the server keeps it. */
    @Test
    public void j_tagAnItem() throws Exception
    {
        // Each cascade's Show fills it before its items are read; Other... is fired later because
        // it opens an input dialog.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item("rename.txt")), true);
            Menu menu = view().getViewer().getControl().getMenu();
            menu.notifyListeners(SWT.Show, new Event());
            Menu tags = menuItem(menu, "Tag").getMenu();
            tags.notifyListeners(SWT.Show, new Event());
            Menu add = menuItem(tags, "Add Tag").getMenu();
            MenuItem other = menuItem(add, "Other...");
            display.asyncExec(() -> other.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        answer(InputDialog.class, "urgent" + n, "OK");
        // Reads the tip's library from the server until rename.txt carries exactly the new tag and
        // no other.
        waitFor("the tag", () -> ui(() -> {
            for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(VersioningContext.forTipOfBranch(app)))
            {
                if ("rename.txt".equals(element.getName()))
                {
                    return element.getTags().equals(Collections.singletonList("urgent" + n));
                }
            }
            return false;
        }));
        shot("tagAnItem");
    }

    /** Jobs: open items in their editors (Open), then save all dirty editors in one call (File > Save All). */
    @Test
    public void k_openItemsAndSaveAll() throws Exception
    {
        // Two editors are opened so that Save All has two dirty editors to save in one call.
        runMenu(() -> itemOfType(POType.ProjectDefaults), "Open");
        ProcessAppSettingsEditor settings = waitFor("the settings editor", () -> ui(() -> editor(ProcessAppSettingsEditor.class)));
        runMenu(() -> itemOfType(POType.EnvironmentVariableSet), "Open");
        EnvironmentVariableSetEditor variables = waitFor("the variables editor", () -> ui(() -> editor(EnvironmentVariableSetEditor.class)));
        ui(() -> {
            // The property editors come from each editor's property view; the name field commits
            // on DefaultSelection, as Enter would.
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) propertyView(settings).getPropertyEditor("name");
            name.getTextWidget().setText("Saved App " + n);
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            // The first variable is selected, then its cell is set through the viewer's cell
            // modifier, with the third column's header text as the property.
            TableEditor table = (TableEditor) propertyView(variables).getPropertyEditor("environmentVariables");
            table.setSelectedValue(table.getTableViewer().getElementAt(0));
            table.getTableViewer().getCellModifier().modify(table.getTableViewer().getTable().getItem(0),
                table.getTableViewer().getTable().getColumn(2).getText(), "http://localhost/" + n);
            assertTrue(settings.isDirty() && variables.isDirty());
            return null;
        });
        // One menu action saves both editors; each one's dirty flag is awaited.
        runWindowMenu("File", Messages.SaveAllAction_text);
        waitFor("the saved editors", () -> ui(() -> !settings.isDirty() && !variables.isDirty()));
        ui(() -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            // The settings' name is stored as the project's name on the server; the variable's
            // value as its default value.
            assertEquals("Saved App " + n, ProjectFactory.getInstance().findByPrimaryKey(BranchFactory.getInstance().findByPrimaryKey(app).getProjectId()).getName());
            assertEquals("http://localhost/" + n,
                EnvironmentVariableSetFactory.getInstance().find(tip).getEnvironmentVariables().get(0).getDefaultValue());
            return null;
        });
        // The app's row now shows the saved name, so later row lookups use it.
        appName = "Saved App " + n;
        shot("openItemsAndSaveAll");
    }

    /** Job: send the tracking definitions of the library's process app to the performance server (Library > Send Tracking Definitions). */
    @Test
    public void l_sendTrackingDefinitions() throws Exception
    {
        // An item of the app is selected so the Library menu's action acts on its app.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item("rename.txt")), true);
            return null;
        });
        runWindowMenu("Library", "Send Tracking Definitions");
        MessageDialog done = waitFor("the answer", () -> ui(() -> window(MessageDialog.class)));
        assertEquals(Messages.SendDefinitionsAction_messageDialog_title_1, ui(() -> done.getShell().getText()));
        shot("sendTrackingDefinitions");
        // The answer is closed only after the shot so the shot shows it.
        ui(() -> {
            press(done.getShell(), "OK");
            return null;
        });
    }

    /**
     * Rules of the item actions: nothing changes an item the user may only read; the process app's
     * settings and variables are neither renamed nor duplicated; revert and copy to tip act on a
     * snapshot's items only; a tag applied is removed by choosing it again.
     */
    @Test
    public void m_itemActionsFollowTheirRules() throws Exception
    {
        // The context menu state of an item of the read-only app: every changing action disabled,
        // Copy enabled.
        Map<String, Boolean> readOnly = ui(() -> menuState(child(projectItem(readOnlyAppName), "shared.txt").getData()));
        for (String change : new String[] { "Rename", "Duplicate", "Delete", "Tag", "Paste" })
        {
            assertEquals(change, Boolean.FALSE, readOnly.get(change));
        }
        assertEquals(Boolean.TRUE, readOnly.get("Copy"));
        // The process app's variables may be neither renamed nor duplicated.
        Map<String, Boolean> variables = ui(() -> menuState(itemOfType(POType.EnvironmentVariableSet)));
        assertEquals(Boolean.FALSE, variables.get("Rename"));
        assertEquals(Boolean.FALSE, variables.get("Duplicate"));
        // On an item of the tip, the snapshot-only actions are disabled.
        Map<String, Boolean> tip = ui(() -> menuState(item("rename.txt")));
        assertEquals(Boolean.FALSE, tip.get("Revert"));
        assertEquals(Boolean.FALSE, tip.get("Copy to Tip"));
        // a snapshot's items are kept as they are: only reading actions
        Map<String, Boolean> snapshot = ui(() -> menuState(snapshotItem("release " + n, "rename.txt")));
        for (String change : new String[] { "Rename", "Duplicate", "Delete", "Tag" })
        {
            assertEquals(change, Boolean.FALSE, snapshot.get(change));
        }
        // The snapshot release n was named in g_, while rename.txt existed, so the snapshot holds
        // it.
        assertEquals(Boolean.TRUE, snapshot.get("Revert"));

        // The applied tag shows checked in the Tag cascade; selecting it again removes it.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item("rename.txt")), true);
            Menu menu = view().getViewer().getControl().getMenu();
            menu.notifyListeners(SWT.Show, new Event());
            Menu tags = menuItem(menu, "Tag").getMenu();
            tags.notifyListeners(SWT.Show, new Event());
            MenuItem applied = menuItem(tags, "urgent" + n);
            assertTrue(applied.getSelection());
            applied.notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // Polled on the server until rename.txt carries no tag.
        waitFor("the tag removed", () -> ui(() -> {
            for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(VersioningContext.forTipOfBranch(app)))
            {
                if ("rename.txt".equals(element.getName()))
                {
                    return element.getTags().isEmpty();
                }
            }
            return false;
        }));
    }

    /** Job: copy an item to another process app (Copy Item to > Other Process App..., the app picked in the project popup by typing its name). */
    @Test
    public void n_copyAnItemToAnotherProject() throws Exception
    {
        // Copy Item to's cascade is filled by a job, so runSubmenu retries until its entry exists;
        // the app is then picked in the project popup by typing its lower-case name and Enter.
        runSubmenu("copied.txt", "Copy Item to", "Other Process App...");
        pick(otherAppName.toLowerCase(), "project-popup");
        waitFor("the copied item", () -> tip(otherApp).contains("copied.txt"));
        // A copy leaves the item in the source app.
        assertTrue(tip(app).contains("copied.txt"));
        shot("copyAnItemToAnotherProject");
    }

    /** The question before an installation service is copied to another process app, closed by its window's close button: nothing is copied. */
    @Test
    public void n_copyQuestionClosedCopiesNothing() throws Exception
    {
        // An installation service made for this test; copying it to another app makes the designer
        // ask first.
        stored(VersioningContext.forTipOfBranch(app), "Install" + n, TWProcess.ServiceType.INSTALLATION.getType());
        runSubmenu("Install" + n, "Copy Item to", "Other Process App...");
        pick(otherAppName.toLowerCase(), null);
        // Closing the question's shell answers it without any button.
        MessageDialog question = waitFor("the question", () -> ui(() -> window(MessageDialog.class)));
        ui(() -> {
            question.getShell().close();
            return null;
        });
        // the popup's Enter ends, the question answered
        ui(() -> null);
        // Waits until no job of the library actions' package is left, so the copy has been decided
        // before the check that nothing arrived.
        waitFor("the copy's jobs", () -> Arrays.stream(Job.getJobManager().find(null))
            .noneMatch(job -> job.getClass().getName().startsWith("com.alvilin.client.ae.library.actions.")));
        assertFalse(tip(otherApp).contains("Install" + n));
    }

    /** Job: move an item to another process app (Move Item to > Other Process App or Toolkit...). */
    @Test
    public void o_moveAnItemToAnotherProject() throws Exception
    {
        runSubmenu("moved.txt", "Move Item to", "Other Process App or Toolkit...");
        pick(otherAppName.toLowerCase(), null);
        // A move leaves the item only in the target app.
        waitFor("the moved item", () -> tip(otherApp).contains("moved.txt") && !tip(app).contains("moved.txt"));
        shot("moveAnItemToAnotherProject");
    }

    /** Jobs: add a toolkit dependency (a toolkit's snapshot picked in the dependency popup), change it to another snapshot, remove it. */
    @Test
    public void p_addChangeAndRemoveADependency() throws Exception
    {
        // A new dependency popup (null: no dependency yet) opens asynchronously with an item of
        // the app selected.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item("rename.txt")), true);
            display.asyncExec(() -> new DependencyPopup(null).open(false, false));
            return null;
        });
        // Picking a snapshot by name adds the dependency; the popup is written to
        // target/dependency-popup.png.
        pick("tk1 " + n, "dependency-popup");
        ProjectDependency added = waitFor("the dependency", () -> dependency(toolkitSnapshots[0]));
        ui(() -> {
            // The same popup given the added dependency changes it instead of adding another.
            display.asyncExec(() -> new DependencyPopup(added).open(false, false));
            return null;
        });
        pick("tk2 " + n, null);
        ProjectDependency changed = waitFor("the changed dependency", () -> dependency(toolkitSnapshots[1]));
        // A change keeps the dependency's id.
        assertEquals(added.getId(), changed.getId());
        ui(() -> {
            new RemoveDependencyAction().run(changed.getId());
            return null;
        });
        // RemoveDependencyAction removes by id, and the app then has no active dependency.
        waitFor("the dependency removed", () -> ui(() -> ProjectDependencyFactory.getInstance().findActive(VersioningContext.forTipOfBranch(app)).isEmpty()));
    }

    /**
     * Rules: the project popup offers the other process apps the user may change (not the library's
     * own, not one the user may only read); its type-ahead hides the rows and groups without the typed
     * text, and the arrow keys pass over the group headers; copying a process app's environment
     * variables to a toolkit is not offered.
     */
    @Test
    public void q_popupsFollowTheirRules() throws Exception
    {
        // Builds the popup's model without opening it; its Process Apps group lists the apps
        // offered for the selected item's app.
        Map<String, List<BranchWrapper>> offered = ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item("rename.txt")), true);
            return new ProjectPopup(true, true).getProcessApps();
        });
        List<String> apps = new ArrayList<String>();
        for (BranchWrapper branch : offered.get("Process Apps"))
        {
            apps.add(branch.getDisplayName());
        }
        assertTrue(apps.toString(), apps.contains(otherAppName) && !apps.contains(appName) && !apps.contains(readOnlyAppName));

        ui(() -> {
            // Opened for real, asynchronously, to drive its type-ahead with key events.
            display.asyncExec(() -> new ProjectPopup(true, true).open(false, false));
            return null;
        });
        // More than two rows means the popup's content is loaded.
        TypeAheadControl tree = waitFor("the popup's rows", () -> ui(() -> {
            TypeAheadControl control = popupTree();
            return control != null && control.getItems().size() > 2 ? control : null;
        }));
        // Collects, in order, the rows still shown after typing text no app has (none expected),
        // the count of shown rows after backspacing it all, and the selection made by the first
        // down arrow. Expected: two entries, a count of at least 1 and a BranchWrapper.
        List<Object> seen = ui(() -> {
            List<Object> found = new ArrayList<Object>();
            type(tree, "zq" + n);
            for (ItemFigure<?> row : tree.getItems())
            {
                if (!row.isHidden())
                {
                    found.add(row);
                }
            }
            // One backspace per typed character clears the filter, e.g. zq54321 takes seven.
            for (int i = 0; i < ("zq" + n).length(); i++)
            {
                tree.notifyListeners(SWT.KeyDown, key(0, SWT.BS));
            }
            found.add(shownRows(tree).size());
            // With nothing selected, the down arrow must land on an app, not on a group header.
            tree.clearSelection();
            tree.notifyListeners(SWT.KeyDown, key(SWT.ARROW_DOWN, (char) 0));
            found.addAll(tree.getSelection());
            // Escape closes the popup.
            tree.notifyListeners(SWT.KeyDown, key(SWT.ESC, (char) 27));
            return found;
        });
        assertEquals(seen.toString(), 2, seen.size());
        assertTrue(seen.toString(), (Integer) seen.get(0) >= 1 && seen.get(1) instanceof BranchWrapper);

        // For the variable set, Copy Item to offers the other app but neither toolkit entry.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(itemOfType(POType.EnvironmentVariableSet)), true);
            Menu copyTo = submenu(view().getViewer().getControl().getMenu(), "Copy Item to");
            assertFalse(menuItem(copyTo, "Other Toolkit...").isEnabled());
            assertFalse(menuItem(copyTo, "New Toolkit...").isEnabled());
            assertTrue(menuItem(copyTo, "Other Process App...").isEnabled());
            return null;
        });
    }

    /** Job: a new service of each kind through its wizard (plugin.xml's new wizards); a rule service starts with its rule. */
    @Test
    public void r_newServiceOfEachKindThroughItsWizard() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        // The row count before, to check that exactly five new services appear.
        final int rows = ui(() -> names(appItem()).size());
        ui(() -> {
            // the user selects the app's row, having worked in another app last: the new items go to the app selected
            Object project = java.util.Arrays.stream(view().getViewer().getTree().getItems()).filter(item -> item.getText().equals(appName))
                .findFirst().get().getData();
            // The library context points at the other app while the app's row is selected: the
            // wizards must put the new items in the selected app.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(otherApp));
            view().getViewer().setSelection(new StructuredSelection(project), true);
            return null;
        });
        // the first through File > New > Other...: the workbench's wizard dialog, Human Service
        ui(() -> {
            // File > New > Other... through the real menu bar, each cascade filled by Show; Other
            // is fired later since it opens the modal wizard dialog.
            Menu file = menuItem(view().getSite().getShell().getMenuBar(), "&File").getMenu();
            file.notifyListeners(SWT.Show, new Event());
            Menu wizards = menuItem(file, "&New").getMenu();
            wizards.notifyListeners(SWT.Show, new Event());
            MenuItem other = java.util.Arrays.stream(wizards.getItems()).filter(item -> item.getText().replace("&", "").startsWith("Other")).findFirst().get();
            display.asyncExec(() -> other.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
        WizardDialog chooser = waitFor("the new-item wizards", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            // The chooser's first tree lists the wizards; Human Service is selected by a Selection
            // event carrying the item, then Next goes to its page.
            Tree wizards = find(chooser.getShell(), Tree.class, null);
            TreeItem human = java.util.Arrays.stream(wizards.getItems()).filter(item -> item.getText().equals("Human Service")).findFirst().get();
            wizards.setSelection(human);
            Event select = new Event();
            select.item = human;
            wizards.notifyListeners(SWT.Selection, select);
            press(chooser.getShell(), "Next >");
            return null;
        });
        // Human goes on in the chooser's dialog; the other kinds open their wizard from the
        // registry by an id built from the kind, e.g. Rule gives the id ending
        // CreateNewRuleServiceWizard.
        for (final String kind : new String[] { "Human", "Ajax", "Rule", "Integration", "Background" })
        {
            if (!kind.equals("Human"))
            {
                display.asyncExec(() -> {
                    try
                    {
                        INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
                            .findWizard("com.alvilin.client.ae.sm.wizards.CreateNew" + kind + "ServiceWizard").createWizard();
                        new WizardDialog(view().getSite().getShell(), wizard).open();
                    }
                    catch (CoreException e)
                    {
                        throw new IllegalStateException(e);
                    }
                });
            }
            WizardDialog dialog = waitFor("the " + kind + " service wizard", () -> ui(() -> window(WizardDialog.class)));
            // Background's page says General System Service; the others use the kind, e.g. Ajax
            // gives Create a new Ajax Service.
            final String label = kind.equals("Background") ? "General System Service" : kind + " Service";
            assertEquals("Create a new " + label, ui(() -> dialog.getCurrentPage().getDescription()));
            if (kind.equals("Human"))
            {
                ui(() -> {
                    snapshot(dialog.getShell(), "target/workbench-newHumanService.png");
                    return null;
                });
            }
            ui(() -> {
                // The page's first text field takes the service name, here the kind itself.
                find((Composite) dialog.getCurrentPage().getControl(), Text.class, null).setText(kind);
                press(dialog.getShell(), "Finish");
                return null;
            });
            // The kind's lower-case name gives its service type; the server must then hold exactly
            // one service of that type in the tip.
            final TWProcess.ServiceType type = TWProcess.ServiceType.fromName(kind.toLowerCase());
            TestPackages.asUser("workbench" + n, () -> waitFor("the new " + kind + " service",
                () -> TWProcessFactory.getInstance().findAllByType(tip, type).size() == 1));
        }
        // Five kinds, five new rows.
        waitFor("the new services in the view", () -> ui(() -> names(appItem()).size() == rows + 5));
        TestPackages.asUser("workbench" + n, () -> {
            // The rule service starts at a Script step whose component is marked isRule in the
            // service's XML, and that step's out link leads to the end point.
            TWProcess rule = TWProcessFactory.getInstance().findAllByType(tip, TWProcess.ServiceType.RULE).get(0);
            assertEquals("Rule", rule.getName());
            assertEquals("Script", rule.getStartProcessItem().getTWComponentName());
            String isRule = null;
            // Among the item elements, the last one that has a TWComponent sets isRule.
            for (Object item : rule.toXML().getChildren("item"))
            {
                if (((org.jdom.Element) item).getChild("TWComponent") != null)
                {
                    isRule = ((org.jdom.Element) item).getChild("TWComponent").getChildText("isRule");
                }
            }
            assertEquals("true", isRule);
            assertEquals("ExitPoint", rule.findProcessLink(rule.getStartProcessItem(), "out").getToItem().getTWComponentName());
        });
        shot("newServiceOfEachKindThroughItsWizard");
    }

    /** Job: a service opened from the library, a flow drawn (a script between the start and the end, linked), the end moved; saved and opened again. */
    @Test
    public void s_drawAServiceFlowSaveAndReopen() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        // The first service row of the app, one of those made in r_, opened from its row.
        final ID serviceId = ui(() -> itemOfType(POType.TWProcess).getId());
        runMenu(() -> service(serviceId), "Open");
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        // Draws through GEF requests and the command stack, as the tools would: a Script made at
        // (250,80) by the palette entry's creation factory, linked start to script to end, and the
        // end moved. Returns the expected diagram child count, one more than before.
        final int steps = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            EditPart contents = diagram.getGraphicalViewer().getContents();
            int before = contents.getChildren().size();
            CreateRequest create = new CreateRequest();
            create.setFactory((CreationFactory) paletteEntry(diagram, "Script").getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
            create.setLocation(new Point(250, 80));
            diagram.getCommandStack().execute(contents.getCommand(create));
            TWProcess service = diagram.getModel().getService();
            // The new script is the last of the service's process items.
            TWProcessItem script = service.getProcessItems().get(service.getProcessItems().size() - 1);
            assertEquals("Script", script.getTWComponentName());
            TWProcessItem end = service.getProcessItems("ExitPoint").get(0);
            connect(diagram, service.getStartPoint(), script);
            connect(diagram, script, end);
            ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            EditPart endPart = (EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(end);
            move.setEditParts(endPart);
            // The delta puts the end at (600,200): an end at (700,120) moves by (-100,80).
            move.setMoveDelta(new Point(600 - end.getLayoutData().getX(), 200 - end.getLayoutData().getY()));
            diagram.getCommandStack().execute(endPart.getCommand(move));
            assertEquals(before + 1, contents.getChildren().size());
            // An edit part for the service's start link shows that linking the start point made
            // that link.
            assertTrue(diagram.getGraphicalViewer().getEditPartRegistry().get(service.getStartLink()) != null);
            assertTrue(editor.isDirty());
            return before + 1;
        });
        shot("drawAServiceFlow");
        // Job: Ctrl+S saves the editor
        ui(() -> editor.getServiceEditor().getGraphicalViewer().getControl().setFocus());
        // Keys are posted to the OS queue and reach the control with focus, so the viewer is
        // focused first.
        keys(SWT.CTRL, 's');
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        // Read as the test user until the stored service starts at a Script linked by out to the
        // end, and the end sits at x 600.
        TestPackages.asUser("workbench" + n, () -> waitFor("the stored flow", () -> {
            TWProcess stored = stored(tip, serviceId);
            TWProcessItem script = stored.getStartProcessItem();
            TWProcessItem end = stored.getProcessItems("ExitPoint").get(0);
            return script != null && "Script".equals(script.getTWComponentName()) && stored.findProcessLink(script, "out") != null
                && stored.findProcessLink(script, "out").getToItem() == end && end.getLayoutData().getX() == 600;
        }));
        ui(() -> {
            // Closed unsaved, as nothing is left to save, and opened again from the library.
            editor.getSite().getPage().closeEditor(editor, false);
            return null;
        });
        runMenu(() -> service(serviceId), "Open");
        MPServiceEditor reopened = waitFor("the service editor again", () -> ui(() -> editor(MPServiceEditor.class)));
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            // The reopened diagram has the same number of children as drawn.
            assertEquals(steps, diagram.getGraphicalViewer().getContents().getChildren().size());
            TWProcess service = diagram.getModel().getService();
            assertTrue(diagram.getGraphicalViewer().getEditPartRegistry().get(service.getProcessLinks().get(0)) != null);
            return null;
        });
        shot("reopenAServiceFlow");
        // Job: a link selected in the diagram is removed by the Delete key (undone after)
        final Object deleted = ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            Object first = diagram.getModel().getService().getProcessLinks().get(0);
            // The viewer gets the focus so the posted Delete reaches it.
            diagram.getGraphicalViewer().getControl().setFocus();
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(first));
            return first;
        });
        // keys sends Delete as a key code, not a character.
        keys(0, SWT.DEL);
        waitFor("the link removed", () -> ui(() -> !reopened.getServiceEditor().getModel().getService().getProcessLinks().contains(deleted)));
        ui(() -> {
            // Undo restores the link for the steps that follow.
            reopened.getServiceEditor().getCommandStack().undo();
            return null;
        });
        // Job: Ctrl+C copies the step selected, Ctrl+V pastes it into the diagram, Ctrl+X cuts the copy (both undone after)
        final List<TWProcessItem> items = ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            // Selects the start step for the copy; the list returned is kept and read again by the
            // waits for the paste and the cut.
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(service.getStartProcessItem()));
            return service.getProcessItems();
        });
        final int before = items.size();
        keys(SWT.CTRL, 'c');
        ui(() -> {
            // Selecting the diagram itself makes the paste go into the diagram.
            reopened.getServiceEditor().getGraphicalViewer().select(reopened.getServiceEditor().getGraphicalViewer().getContents());
            return null;
        });
        keys(SWT.CTRL, 'v');
        waitFor("the pasted copy", () -> ui(() -> items.size() == before + 1));
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            // The pasted copy sits at the index of the old size.
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(items.get(before)));
            return null;
        });
        keys(SWT.CTRL, 'x');
        waitFor("the copy cut", () -> ui(() -> items.size() == before));
        // Two undos take back the cut and the paste.
        ui(() -> {
            reopened.getServiceEditor().getCommandStack().undo();
            reopened.getServiceEditor().getCommandStack().undo();
            return null;
        });
        // Job: auto layout (the diagram's context menu): left to right along the links, undone as one command.
        ui(() -> {
            // Runs the auto layout action found in the diagram's context menu.
            ServiceEditor diagram = reopened.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            for (IContributionItem item : ((MenuManager) diagram.getGraphicalViewer().getContextMenu()).getItems())
            {
                if (((ActionContributionItem) item).getAction() instanceof AutoLayoutServiceAction)
                {
                    ((ActionContributionItem) item).getAction().run();
                }
            }
            TWProcessItem script = service.getStartProcessItem();
            TWProcessItem end = service.findProcessLink(script, "out").getToItem();
            // The layout orders start, script and end left to right and moves the end off x 600.
            assertTrue(service.getStartPoint().getLayoutData().getX() < script.getLayoutData().getX()
                && script.getLayoutData().getX() < end.getLayoutData().getX() && end.getLayoutData().getX() != 600);
            // One undo puts the end back at 600, so the layout was a single command.
            diagram.getCommandStack().undo();
            assertEquals(600, end.getLayoutData().getX());
            return null;
        });
        // Job: bend a link (the link's context menu actions at the mouse's place): a bend point added, saved, removed.
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            TWProcessLink link = diagram.getModel().getService().getProcessLinks().get(0);
            ConnectionEditPart part = (ConnectionEditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(link);
            diagram.getGraphicalViewer().select(part);
            // The link's midpoint, turned into screen coordinates, gives the place where the
            // action adds the bend point.
            Point middle = ((Connection) part.getFigure()).getPoints().getMidpoint();
            new CreateServiceConnectionControlPointAction(display(diagram, part, middle), diagram.getGraphicalViewer()).run();
            assertEquals(1, link.getLayoutData().getControlPoints().size());
            // Saved directly; the stored link must then hold one control point.
            reopened.doSave(null);
            return null;
        });
        waitFor("the saved bend point", () -> ui(() -> !reopened.isDirty()));
        TestPackages.asUser("workbench" + n, () -> waitFor("the stored bend point", () -> stored(tip, serviceId).getProcessLinks().get(0).getLayoutData().getControlPoints().size() == 1));
        ui(() -> {
            ServiceEditor diagram = reopened.getServiceEditor();
            TWProcessLink link = diagram.getModel().getService().getProcessLinks().get(0);
            ConnectionEditPart part = (ConnectionEditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(link);
            TWProcessLinkControlPoint bend = link.getLayoutData().getControlPoints().get(0);
            // The delete action looks for a bend point at the given place, here the bend's own
            // position, and is enabled there.
            DeleteServiceControlPointAction delete = new DeleteServiceControlPointAction(display(diagram, part, new Point(bend.getX(), bend.getY())),
                diagram.getGraphicalViewer());
            assertTrue(delete.isEnabled());
            delete.run();
            assertEquals(0, link.getLayoutData().getControlPoints().size());
            return null;
        });
        // Job: save as image (the action's drawing of the diagram, written as JPEG).
        ui(() -> {
            // The editor's drawing of the diagram, wider than 100 pixels, is written as JPEG and
            // then disposed.
            Image image = reopened.getServiceEditor().getDiagramImage();
            assertTrue(image.getBounds().width > 100);
            ImageLoader loader = new ImageLoader();
            loader.data = new ImageData[] { image.getImageData() };
            loader.save("target/workbench-serviceDiagram.jpg", SWT.IMAGE_JPEG);
            image.dispose();
            return null;
        });
    }

    /** Job: copy and cut steps (the editor's global copy, the diagram's context menu's cut): the copied step on the clipboard, the cut one gone once saved. */
    @Test
    public void t_copyAndCutAServiceStep() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final ID serviceId = ui(() -> editor.getServiceEditor().getModel().getService().getId());
        final ID scriptId = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            TWProcessItem script = service.getStartProcessItem();
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(script));
            // The editor's global Copy handler copies the selected start step: the clipboard holds
            // it as a copy, and the step stays in the service.
            editor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.COPY.getId()).run();
            ServiceEditorClipboardData copied = (ServiceEditorClipboardData) Clipboard.getDefault().getContents();
            assertTrue(copied.isCopy() && copied.getElements().contains(script) && service.getProcessItems().contains(script));
            // The context menu's cut removes the step and leaves the clipboard data marked as a
            // cut.
            contextAction(diagram, CutServiceItemAction.class).run();
            assertFalse(service.getProcessItems().contains(script));
            assertFalse(((ServiceEditorClipboardData) Clipboard.getDefault().getContents()).isCopy());
            // Saved; the stored service must lose the cut step's id. The clipboard keeps the step
            // for u_.
            editor.doSave(null);
            return script.getId();
        });
        shot("cutAServiceStep");
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> waitFor("the cut step gone", () -> stored(tip, serviceId).getItemById(scriptId) == null));
    }

    /** Job: paste steps (the editor's global paste on the diagram): the cut step back as a copy, a second paste named anew, undo, saved. */
    @Test
    public void u_pasteServiceSteps() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final ID serviceId = ui(() -> editor.getServiceEditor().getModel().getService().getId());
        final String[] names = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            // The step cut in t_, still on the clipboard.
            TWProcessItem cut = (TWProcessItem) ((ServiceEditorClipboardData) Clipboard.getDefault().getContents()).getElements().iterator().next();
            diagram.getGraphicalViewer().select(diagram.getGraphicalViewer().getContents());
            IAction paste = editor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.PASTE.getId());
            // Pasted on the diagram, the cut step returns as a new item with its name and a new
            // id; a second paste of the same data gets Copy of before the name, e.g. a step named
            // Check becomes Copy of Check.
            paste.run();
            TWProcessItem first = service.getProcessItems().get(service.getProcessItems().size() - 1);
            assertTrue(first != cut && cut.getName().equals(first.getName()) && !cut.getId().equals(first.getId()));
            diagram.getGraphicalViewer().select(diagram.getGraphicalViewer().getContents());
            paste.run();
            TWProcessItem second = service.getProcessItems().get(service.getProcessItems().size() - 1);
            assertEquals("Copy of " + cut.getName(), second.getName());
            // The second paste is undone before the save.
            diagram.getCommandStack().undo();
            assertFalse(service.getProcessItems().contains(second));
            editor.doSave(null);
            // The id goes to the server check as its external string.
            return new String[] { first.getName(), ID.toExternalString(first.getId()) };
        });
        shot("pasteAServiceStep");
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        // The stored service must hold the first paste under its id and name and no step named
        // Copy of.
        TestPackages.asUser("workbench" + n, () -> waitFor("the pasted step stored", () -> {
            TWProcessItem stored = stored(tip, serviceId).getItemById(ID.fromExternalString(names[1]));
            return stored != null && names[0].equals(stored.getName())
                && stored(tip, serviceId).getProcessItems().stream().noneMatch(item -> item.getName().startsWith("Copy of"));
        }));
    }

    /** Job: the variables tree (the variables page's buttons, the tree's remove action): a private variable and an input added, the input removed, saved. */
    @Test
    public void v_addAndRemoveServiceVariables() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final ID serviceId = ui(() -> editor.getServiceEditor().getModel().getService().getId());
        final String[] names = ui(() -> {
            TWProcess service = editor.getServiceModel().getService();
            ServiceVariablesEditorPageView page = editor.getVariablesPage();
            // Shows the variables page as a click on its tab would.
            activePage(editor, page);
            // The page's second child holds its buttons; Add Input and Add Private each add one
            // variable.
            for (Control button : ((Composite) page.getChildren()[1]).getChildren())
            {
                if (((Button) button).getText().equals("Add Input") || ((Button) button).getText().equals("Add Private"))
                {
                    button.notifyListeners(SWT.Selection, new Event());
                }
            }
            // The newest private variable and parameter are last in their lists.
            TWProcessVariable variable = service.getProcessVariables().get(service.getProcessVariables().size() - 1);
            TWProcessParameter input = service.getProcessParameters().get(service.getProcessParameters().size() - 1);
            assertTrue(input.isInputParameter());
            // The private variable's tree node binds to tw.local and its name, e.g.
            // tw.local.counter for a variable named counter.
            ServiceVariableAdapter node = (ServiceVariableAdapter) editor.getVariablePrivate().getChildren(null)[service.getProcessVariables().size() - 1];
            assertEquals("tw.local." + variable.getName(), node.getBinding());
            ServiceVariableAdapter inputNode = (ServiceVariableAdapter) editor.getVariableInput().getChildren(null)[0];
            page.getViewer().setSelection(new StructuredSelection(inputNode));
            // The remove action is driven with a plain Action whose text it sets from the part and
            // the selection: Remove Input for an input.
            RemoveVariableAction remove = new RemoveVariableAction();
            Action proxy = new Action() {};
            remove.setActivePart(proxy, editor);
            remove.selectionChanged(proxy, page.getViewer().getSelection());
            assertEquals("Remove Input", proxy.getText());
            remove.run(proxy);
            assertFalse(service.getProcessParameters().contains(input));
            editor.doSave(null);
            return new String[] { variable.getName(), input.getName() };
        });
        shot("serviceVariables");
        waitFor("the saved service", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> waitFor("the variable stored", () -> stored(tip, serviceId).getProcessVariables().stream()
            .anyMatch(variable -> names[0].equals(variable.getName()))
            && stored(tip, serviceId).getProcessParameters().stream().noneMatch(parameter -> names[1].equals(parameter.getName()))));
        ui(() -> {
            // Back to the first page for the tests that follow.
            activePage(editor, null);
            return null;
        });
    }

    /**
     * Job: debug a service (a breakpoint from the diagram's menu; Debug Service, the service changed, saves it first
     * when the user says Yes; the inspector shows the run stopped before the step, its variables in the execution
     * state, resumed there, it ends); then Window > Open Perspective leads back to the repository.
     */
    @Test
    public void w_debugAServiceAtABreakpoint() throws Exception
    {
        MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        // Copy-on-write, as the listener writes to it and the test thread's waits read it.
        final List<DebugEvent> events = new java.util.concurrent.CopyOnWriteArrayList<DebugEvent>();
        AlraNoLibraryModel.getDebugServerNode().addDebugEventListener(events::add);
        // Gives the script a body, links start to script to end by link commands, shows the
        // diagram's context menu so its actions update, and toggles a breakpoint on the end.
        final Object[] run = ui(() -> {
            ServiceEditor diagram = editor.getServiceEditor();
            TWProcess service = diagram.getModel().getService();
            TWProcessItem script = service.getProcessItems("Script").get(0);
            TWProcessItem end = service.getProcessItems("ExitPoint").get(0);
            ((Script) script.getTWComponentPO()).setScript("var step = 1;");
            for (TWModelObject[] link : new TWModelObject[][] { { service.getStartPoint(), script }, { script, end } })
            {
                CreateServiceLinkCommand command = new CreateServiceLinkCommand();
                command.setSource(link[0]);
                command.setTarget(link[1]);
                diagram.getCommandStack().execute(command);
            }
            diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(end));
            ((MenuManager) diagram.getGraphicalViewer().getContextMenu()).getMenu().notifyListeners(SWT.Show, new Event());
            contextAction(diagram, ServiceItemBreakpointAction.class).run();
            assertEquals(1, BreakpointsModel.getInstance().getBreakpoints().size());
            editor.doSave(null);
            // Kept for the later steps: the service, the end step's id and the script.
            return new Object[] { service, end.getId(), script };
        });
        // The breakpoint must also be stored on the server under its user.
        waitFor("the saved service and breakpoint", () -> ui(() -> !editor.isDirty()) && !BreakpointFactory.getInstance().findByUserId(
            BreakpointsModel.getInstance().getBreakpoints().get(0).getUserId()).isEmpty());
        shot("debugAService");
        ui(() -> {
            // the user works in the service's process app (its item selected in the library)
            view().getViewer().setSelection(new StructuredSelection(service(((TWProcess) run[0]).getId())), true);
            ((Script) ((TWProcessItem) run[2]).getTWComponentPO()).setScript("var step = 2;");
            // The script is changed again and the editor marked dirty, so the debug action must
            // offer to save first.
            editor.setDirty(true);
            editor.getSite().getPage().activate(editor);
            // The debug action is taken from the editor's toolbar by its contribution id and run
            // later, since it asks questions.
            IAction debug = ((ActionContributionItem) editor.getEditorSite().getActionBars().getToolBarManager()
                .find("com.alvilin.client.ae.sm.forms.service.actions.DebugServiceActionDelegate")).getAction();
            display.asyncExec(debug::run);
            return null;
        });
        // The first question is answered Yes; the stored script must then be the changed one
        // before the second question is answered.
        answer(MessageDialogWithToggle.class, null, "Yes");
        TestPackages.asUser("workbench" + n, () -> waitFor("the change saved first", () -> "var step = 2;".equals(((Script) stored(
            VersioningContext.forTipOfBranch(app), ((TWProcess) run[0]).getId()).getProcessItems("Script").get(0).getTWComponentPO()).getScript())));
        answer(MessageDialogWithToggle.class, null, "Yes");
        // The first event is the stop: the test expects command 1, the end step's id and
        // variables.
        DebugEvent stopped = waitFor("the run stopped at the breakpoint", () -> events.isEmpty() ? null : events.get(0));
        assertEquals(1, stopped.getCommand());
        assertEquals(run[1], stopped.getProcessItemId());
        assertNotNull(stopped.getVariables());
        // Waits for the execution state view to show a service page whose Resume is enabled.
        ServiceExecutionStatusPage state = waitFor("the run's execution state", () -> ui(() -> {
            ExecutionStateView view = (ExecutionStateView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView(ExecutionStateView.class.getName());
            return view != null && view.getShownPage() instanceof ServiceExecutionStatusPage
                && ((ServiceExecutionStatusPage) view.getShownPage()).getResumeButton().isEnabled() ? (ServiceExecutionStatusPage) view.getShownPage() : null;
        }));
        ui(() -> {
            snapshot(state.getControl().getShell(), "target/workbench-executionState.png");
            // a click on Resume first activates the view: the page it shows stays the one made, listening for later runs
            Control shown = state.getControl();
            org.eclipse.ui.IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            // Activating the view must not rebuild the page; the same control proves it.
            page.activate(page.findView(ExecutionStateView.class.getName()));
            assertSame(shown, state.getControl());
            state.getResumeButton().notifyListeners(SWT.Selection, new Event());
            return null;
        });
        // A second event with command 2 ends the run.
        waitFor("the run ended", () -> events.size() == 2 && events.get(1).getCommand() == 2);
        ui(() -> {
            assertEquals("no other window", null, window(MessageDialog.class));
            Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            // Window > Open Perspective > Repository through the menu bar, each cascade filled by
            // Show.
            Menu open = menuItem(menuItem(window.getMenuBar(), "&Window").getMenu(), "Open &Perspective").getMenu();
            open.notifyListeners(SWT.Show, new Event());
            menuItem(open, "Repository").notifyListeners(SWT.Selection, new Event());
            assertEquals(RepositoryPerspective.PERSPECTIVE_ID, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
            return null;
        });
    }

    /**
     * Job: a later debug run of the service stops at the breakpoint again; the execution state shows the run now
     * stopped and selected in the instances list (the one its Resume lets go on), not the first, ended run.
     */
    @Test
    public void w_debugAgainAndTheExecutionStateShowsTheNewRun() throws Exception
    {
        final MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        final List<DebugEvent> events = new java.util.concurrent.CopyOnWriteArrayList<DebugEvent>();
        AlraNoLibraryModel.getDebugServerNode().addDebugEventListener(events::add);
        // Scheduled directly, without the toolbar action.
        new DebugServiceJob(VersioningContext.forTipOfBranch(app), ui(() -> editor.getServiceModel().getService().getId())).schedule();
        // the first run, resumed, shows no more; the page shows the new run, which it resumes
        ServiceExecutionStatusPage state = waitFor("the new run's execution state", () -> ui(() -> {
            // Any question on the way is answered Yes inside the poll.
            MessageDialogWithToggle question = window(MessageDialogWithToggle.class);
            if (question != null)
            {
                press(question.getShell(), "Yes");
            }
            // Reads the first workbench window rather than the active one.
            ExecutionStateView view = (ExecutionStateView) PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
                .findView(ExecutionStateView.class.getName());
            return view != null && view.getShownPage() instanceof ServiceExecutionStatusPage
                && ((ServiceExecutionStatusPage) view.getShownPage()).getResumeButton().isEnabled() ? (ServiceExecutionStatusPage) view.getShownPage() : null;
        }));
        ui(() -> {
            state.getResumeButton().notifyListeners(SWT.Selection, new Event());
            return null;
        });
        waitFor("the run ended", () -> events.stream().anyMatch(event -> event.getCommand() == 2));
        // back to the repository, as the user goes on there
        ui(() -> PlatformUI.getWorkbench().showPerspective(RepositoryPerspective.PERSPECTIVE_ID, PlatformUI.getWorkbench().getWorkbenchWindows()[0]));
    }

    /**
     * Job: the inspector perspective shows the breakpoints view; its refresh reads the user's breakpoint from the
     * server (the service and step), and a double-click opens the service.
     */
    @Test
    public void w_seeTheBreakpointInTheBreakpointsViewAndOpenItsService() throws Exception
    {
        final MPServiceEditor editor = waitFor("the service editor", () -> ui(() -> editor(MPServiceEditor.class)));
        // Switches to the inspector perspective; finally switches back even when the test fails.
        final TableViewer breakpoints = breakpointsView(true);
        try
        {
            ui(() -> {
                // The user works in the service's app, whose services the view shows.
                AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(editor, false);
                BreakpointsModel.getInstance().getBreakpoints().clear();
                IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(BreakpointsView.class.getName());
                ((ActionContributionItem) view.getViewSite().getActionBars().getToolBarManager().getItems()[0]).getAction().run();
                return null;
            });
            waitFor("the breakpoint listed", () -> ui(() -> breakpoints.getTable().getItemCount() == 1));
            ui(() -> {
                snapshot(breakpoints.getTable().getShell(), "target/workbench-breakpointsView.png");
                TableItem row = breakpoints.getTable().getItem(0);
                // Column 0 holds the service's name, column 1 the step's, here the end.
                assertEquals(editor.getServiceModel().getService().getName(), row.getText(0));
                assertEquals(editor.getServiceModel().getService().getProcessItems("ExitPoint").get(0).getName(), row.getText(1));
                breakpoints.getTable().setSelection(0);
                // DefaultSelection on the selected row, as a double click, opens the service.
                breakpoints.getTable().notifyListeners(SWT.DefaultSelection, new Event());
                return null;
            });
            MPServiceEditor reopened = waitFor("the service opened", () -> ui(() -> (MPServiceEditor) PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage().getActiveEditor()));
            assertEquals(editor.getServiceModel().getService().getId(), reopened.getServiceModel().getService().getId());
        }
        finally
        {
            breakpointsView(false);
        }
    }

    /** Job: the breakpoint unset in the service editor leaves the breakpoints view, and a debug run goes to the end without stopping. */
    @Test
    public void w_unsetTheBreakpointAndTheServiceRunsThrough() throws Exception
    {
        final List<DebugEvent> events = new java.util.concurrent.CopyOnWriteArrayList<DebugEvent>();
        AlraNoLibraryModel.getDebugServerNode().addDebugEventListener(events::add);
        final TableViewer breakpoints = breakpointsView(true);
        try
        {
            final TWProcess service = ui(() -> {
                ServiceEditor diagram = ((MPServiceEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                    .getActiveEditor()).getServiceEditor();
                TWProcessItem end = diagram.getModel().getService().getProcessItems("ExitPoint").get(0);
                diagram.getGraphicalViewer().select((EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(end));
                ((MenuManager) diagram.getGraphicalViewer().getContextMenu()).getMenu().notifyListeners(SWT.Show, new Event());
                // The same toggle on the end removes the breakpoint set earlier.
                contextAction(diagram, ServiceItemBreakpointAction.class).run();
                return diagram.getModel().getService();
            });
            waitFor("the breakpoint gone from the view and the server", () -> ui(() -> breakpoints.getTable().getItemCount() == 0)
                && BreakpointFactory.getInstance().findByUserId(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)).isEmpty());
            new DebugServiceJob(VersioningContext.forTipOfBranch(app), service.getId()).schedule();
            DebugEvent first = waitFor("the run's first event", () -> events.isEmpty() ? null : events.get(0));
            // Without a breakpoint the first event is already the end, command 2.
            assertEquals(2, first.getCommand());
        }
        finally
        {
            breakpointsView(false);
        }
    }

    /** The breakpoints view of the inspector perspective, shown (true) or left for the repository perspective (false). */
    static TableViewer breakpointsView(final boolean show) throws Exception
    {
        // Switches perspective in the active window; when showing, the view's selection provider
        // is its table viewer, otherwise null is returned.
        return ui(() -> {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            PlatformUI.getWorkbench().showPerspective(show ? BPDProcessInspectorPerspective.PERSPECTIVE_ID : RepositoryPerspective.PERSPECTIVE_ID, window);
            return show ? (TableViewer) window.getActivePage().showView(BreakpointsView.class.getName()).getSite().getSelectionProvider() : null;
        });
    }

    /** Shows the multi-page editor's page of the control (the first page for null), as a click on its tab does. */
    static void activePage(org.eclipse.ui.part.MultiPageEditorPart editor, Control page) throws Exception
    {
        // MultiPageEditorPart's getControl(int) and setActivePage(int) are protected, so they are
        // reached by reflection.
        java.lang.reflect.Method getControl = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredMethod("getControl", int.class);
        java.lang.reflect.Method setActivePage = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredMethod("setActivePage", int.class);
        getControl.setAccessible(true);
        setActivePage.setAccessible(true);
        // Counts pages until one's control is the given page; null stops at index 0.
        int index = 0;
        while (page != null && getControl.invoke(editor, index) != page)
        {
            index++;
        }
        setActivePage.invoke(editor, index);
    }

    /** The action of the class in the diagram's context menu as it shows. */
    static IAction contextAction(ServiceEditor diagram, Class<?> type)
    {
        // Scans the context menu's contributions for an action of the class; null when none.
        for (IContributionItem item : ((MenuManager) diagram.getGraphicalViewer().getContextMenu()).getItems())
        {
            if (type.isInstance(((ActionContributionItem) item).getAction()))
            {
                return ((ActionContributionItem) item).getAction();
            }
        }
        return null;
    }

    /** The service of the id as the server holds it now. */
    static TWProcess stored(VersioningContext tip, ID serviceId) throws Exception
    {
        // Searches every service type; the last match wins, and null means the server has no
        // service of the id.
        TWProcess stored = null;
        for (TWProcess.ServiceType type : TWProcess.ServiceType.values())
        {
            for (TWProcess each : TWProcessFactory.getInstance().findAllByType(tip, type))
            {
                stored = serviceId.equals(each.getId()) ? each : stored;
            }
        }
        return stored;
    }

    /** The library's item of the id in the app. */
    static TWLibraryItem service(ID id)
    {
        // Only the app's direct rows are searched; null when none holds the id.
        for (TreeItem item : appItem().getItems())
        {
            if (item.getData() instanceof TWLibraryItem && id.equals(((TWLibraryItem) item.getData()).getId()))
            {
                return (TWLibraryItem) item.getData();
            }
        }
        return null;
    }

    /**
     * The palette entry of the id, two levels down: drawers, then their entries; null when none.
     */
    static ToolEntry paletteEntry(ServiceEditor diagram, String id)
    {
        for (Object drawer : diagram.getPaletteViewer().getPaletteRoot().getChildren())
        {
            for (Object entry : ((PaletteContainer) drawer).getChildren())
            {
                if (id.equals(((PaletteEntry) entry).getId()))
                {
                    return (ToolEntry) entry;
                }
            }
        }
        return null;
    }

    /** The place on the screen of a point of the diagram, as the mouse gives it to the link's actions. */
    static org.eclipse.swt.graphics.Point display(ServiceEditor diagram, ConnectionEditPart part, Point point)
    {
        // Copies the point, turns it into the viewer control's coordinates with
        // translateToAbsolute, then into screen coordinates.
        Point absolute = point.getCopy();
        part.getFigure().translateToAbsolute(absolute);
        return diagram.getGraphicalViewer().getControl().toDisplay(absolute.x, absolute.y);
    }

    /** Draws a link between two steps as the connection tool does. */
    /** Presses the key with the modifier (0 for none), as the keyboard does. */
    static void keys(int modifier, int key) throws Exception
    {
        // Key downs go modifier first, key ups key first, as a keyboard sends them: keys(SWT.CTRL,
        // 's') posts Ctrl down, s down, s up, Ctrl up.
        for (int type : new int[] { SWT.KeyDown, SWT.KeyUp })
        {
            for (int code : type == SWT.KeyDown ? new int[] { modifier, key } : new int[] { key, modifier })
            {
                // A zero modifier is skipped, so keys(0, SWT.DEL) posts only the Delete down and
                // up.
                if (code != 0)
                {
                    Event event = new Event();
                    event.type = type;
                    // The modifier and Delete go in keyCode, any other key as a character.
                    if (code == modifier || code == SWT.DEL)
                        event.keyCode = code;
                    else
                        event.character = (char) code;
                    // post puts the event in the OS input queue, so the focused control receives
                    // it like a real key.
                    display.post(event);
                }
            }
        }
        // Time for the posted keys to be handled before the caller checks.
        Thread.sleep(300);
    }

    /**
     * The source gets the start request first; GEF's connection policy keeps its start command in
     * the request, and the target's answer to the end request is the command that is run.
     */
    static void connect(ServiceEditor diagram, Object from, Object to)
    {
        EditPart source = (EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(from);
        EditPart target = (EditPart) diagram.getGraphicalViewer().getEditPartRegistry().get(to);
        CreateConnectionRequest request = new CreateConnectionRequest();
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setTargetEditPart(source);
        source.getCommand(request);
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(target);
        diagram.getCommandStack().execute(target.getCommand(request));
    }

    /** The active dependency of the test's process app on the snapshot, or null. */
    static ProjectDependency dependency(ID snapshot) throws Exception
    {
        // Reads the app's active dependencies on the UI thread; null lets waitFor keep polling.
        return ui(() -> {
            for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(VersioningContext.forTipOfBranch(app)))
            {
                if (snapshot.equals(dependency.getTargetSnapshotId()))
                {
                    return dependency;
                }
            }
            return null;
        });
    }

    /** Shows the cascade's menu of the context menu's item of the label. */
    static Menu submenu(Menu menu, String label)
    {
        // Show on the menu fills it, Show on the cascade fills the cascade.
        menu.notifyListeners(SWT.Show, new Event());
        Menu cascade = menuItem(menu, label).getMenu();
        cascade.notifyListeners(SWT.Show, new Event());
        return cascade;
    }

    /** Runs the entry of the item's context menu's cascade (the menu reads its recent branches in a job: asked until it is there). */
    static void runSubmenu(String item, String cascade, String label) throws Exception
    {
        // Retried as a whole: menuItem fails while the cascade's job has not yet added the entry,
        // and waitFor counts that as not yet.
        waitFor(cascade + " > " + label, () -> ui(() -> {
            view().getSite().getShell().forceActive();
            view().getViewer().setSelection(new StructuredSelection(item(item)), true);
            MenuItem entry = menuItem(submenu(view().getViewer().getControl().getMenu(), cascade), label);
            display.asyncExec(() -> entry.notifyListeners(SWT.Selection, new Event()));
            return true;
        }));
    }

    /** The tree of the open popup, or null. */
    static TypeAheadControl popupTree()
    {
        // The first shell, not disposed, that contains a type-ahead control.
        for (Shell shell : display.getShells())
        {
            TypeAheadControl tree = shell.isDisposed() ? null : find(shell, TypeAheadControl.class, null);
            if (tree != null)
            {
                return tree;
            }
        }
        return null;
    }

    /**
     * Waits for the popup to list a row with the text, types the text and Enter (later: the choice may ask a question); the
     * popup is written to target/<shot>.png.
     */
    static void pick(String text, String shot) throws Exception
    {
        // Waits until the shown rows' text, lower-cased, contains the text; the callers pass
        // lower-case text.
        TypeAheadControl tree = waitFor("the popup with " + text, () -> ui(() -> {
            TypeAheadControl control = popupTree();
            return control != null && shownRows(control).toString().toLowerCase().contains(text) ? control : null;
        }));
        ui(() -> {
            type(tree, text);
            return null;
        });
        // Time for the type-ahead to filter before the shot and Enter.
        Thread.sleep(300);
        ui(() -> {
            if (shot != null)
            {
                snapshot(tree.getShell(), "target/" + shot + ".png");
            }
            // Enter is sent later, since the choice may open a modal question.
            display.asyncExec(() -> tree.notifyListeners(SWT.KeyDown, key(SWT.CR, '\r')));
            return null;
        });
    }

    /**
     * One KeyDown per character, with no key code.
     */
    static void type(TypeAheadControl tree, String text)
    {
        for (char c : text.toCharArray())
        {
            tree.notifyListeners(SWT.KeyDown, key(0, c));
        }
    }

    static Event key(int keyCode, char character)
    {
        Event event = new Event();
        event.keyCode = keyCode;
        event.character = character;
        return event;
    }

    /** The texts of the popup's rows that are shown. */
    static List<String> shownRows(TypeAheadControl tree)
    {
        // Rows hidden or without an identifier are left out; a row's text is its first child's
        // label.
        List<String> rows = new ArrayList<String>();
        for (ItemFigure<?> row : tree.getItems())
        {
            if (!row.isHidden() && row.getIdentifier() != null)
            {
                rows.add(String.valueOf(((org.eclipse.draw2d.Label) ((org.eclipse.draw2d.IFigure) row.getChildren().get(0))).getText()));
            }
        }
        return rows;
    }

    /** Job: change a service's type from the library (Change Service Type, offering the types the service has not, never installation); the server holds the new type. */
    @Test
    public void x_changeAServiceTypeFromTheLibrary() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        // A human service made for this test and shown in the library.
        final ID serviceId = stored(tip, "Convert" + n, TWProcess.ServiceType.HUMAN.getType());
        // The offered types must not include HUMAN or INSTALLATION; AJAX is chosen.
        runMenuOf(() -> item("Convert" + n), "Change Service Type", submenu -> {
            List<String> offered = new ArrayList<String>();
            for (MenuItem type : submenu.getItems())
            {
                offered.add(type.getText());
            }
            assertFalse(offered.toString(), offered.contains("HUMAN") || offered.contains("INSTALLATION"));
            return menuItem(submenu, "AJAX");
        });
        TestPackages.asUser("workbench" + n, () -> waitFor("the converted service",
            () -> TWProcess.ServiceType.AJAX.getType().equals(stored(tip, serviceId).getProcessType())));
        shot("changeAServiceType");
    }

    /** Job: a tracking group opened from the library gets a new field, named; saved, the server has it. */
    @Test
    public void y_trackingGroupGetsAFieldAndIsSaved() throws Exception
    {
        runMenu(() -> item("Orders" + n), "Open");
        TrackingGroupEditor editor = waitFor("the tracking group editor", () -> ui(() -> editor(TrackingGroupEditor.class)));
        ui(() -> {
            // The fields table's standard button at index 2 adds a field, which is then selected
            // so the name editor edits it.
            TableEditor fields = (TableEditor) propertyView(editor).getPropertyEditor("trackedFields");
            fields.getStandardButton(2).notifyListeners(SWT.Selection, new Event());
            fields.setSelectedValue(fields.getTableViewer().getElementAt(0));
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("fieldName");
            name.getTextWidget().setText("amount");
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved group", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> {
            for (TrackingGroup group : TrackingGroupFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)))
            {
                if (group.getName().equals("Orders" + n))
                {
                    assertEquals("amount", group.getTrackedVariables().get(0).getName());
                    // A new field's stored type is string followed by two spaces.
                    assertEquals("string  ", group.getTrackedVariables().get(0).getType());
                }
            }
        });
        shot("trackingGroupEditor");
        // a stored field's type change (the group opened again) asks first; No keeps the type, with no error
        ui(() -> editor.getSite().getPage().closeEditor(editor, false));
        runMenu(() -> item("Orders" + n), "Open");
        TrackingGroupEditor stored = waitFor("the tracking group editor again", () -> ui(() -> editor(TrackingGroupEditor.class)));
        // Selects the stored field and returns the type combo.
        Combo type = ui(() -> {
            TableEditor fields = (TableEditor) propertyView(stored).getPropertyEditor("trackedFields");
            fields.setSelectedValue(fields.getTableViewer().getElementAt(0));
            return ((ComboPropertyEditor) propertyView(stored).getPropertyEditor("type")).getCombo();
        });
        // The shells before the change, so the question is found as a new visible shell with a No
        // button.
        final List<Shell> before = ui(() -> java.util.Arrays.asList(display.getShells()));
        // Changed later, since the change opens the question.
        display.asyncExec(() -> {
            type.select(1);
            type.notifyListeners(SWT.Selection, new Event());
        });
        Shell question = waitFor("the question", () -> ui(() -> java.util.Arrays.stream(display.getShells())
            .filter(shell -> shell.isVisible() && !before.contains(shell) && find(shell, Button.class, "No") != null).findFirst().orElse(null)));
        ui(() -> {
            press(question, "No");
            return null;
        });
        // Time for No to take effect.
        Thread.sleep(500);
        ui(() -> {
            // After No, the combo and the field's stored type keep String, and no other window
            // appeared.
            assertEquals("String", type.getText());
            assertEquals("no new window", 0, java.util.Arrays.stream(display.getShells()).filter(shell -> shell.isVisible() && !before.contains(shell)).count());
            assertEquals("string  ", ((TrackedVariable) propertyView(stored).getPropertyEditor("type").getData()).getType());
            return null;
        });
    }

    /** Jobs: the wizard makes an under-cover agent running a service (opened in its editor); an hour checked in its time schedule is saved. */
    @Test
    public void z_underCoverAgentMadeByTheWizardAndScheduled() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        UnderCoverAgentEditor editor = agentByWizard(tip, "Agent" + n, "Time Elapsed");
        ui(() -> {
            assertEquals("Time Elapsed", ((Text) propertyView(editor).getPropertyEditor("schedType").getControl()).getText());
            Table hours = (Table) propertyView(editor).getPropertyEditor("hourList").getControl();
            // Row 8 is checked and sent as a check Selection; the stored hour list is then 9.
            hours.getItem(8).setChecked(true);
            Event check = new Event();
            check.detail = SWT.CHECK;
            check.item = hours.getItem(8);
            hours.notifyListeners(SWT.Selection, check);
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved agent", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> {
            UnderCoverAgentDef agent = null;
            for (UnderCoverAgentDef each : UnderCoverAgentDefFactory.getInstance().findAll(tip))
            {
                agent = each.getName().equals("Agent" + n) ? each : agent;
            }
            // Time Elapsed is stored as schedule type 1; the agent is enabled and refers to a
            // service.
            assertEquals("9", agent.getHourList());
            assertTrue(agent.getIsEnabled());
            assertEquals(java.math.BigDecimal.ONE, agent.getSchedType());
            assertNotNull(agent.getProcessRef());
        });
        shot("underCoverAgentEditor");
    }

    /** Job: the wizard makes an under-cover agent of the type chosen in its list, a message event's with an event name. */
    @Test
    public void z_underCoverAgentOnAMessageEvent() throws Exception
    {
        final VersioningContext tip = VersioningContext.forTipOfBranch(app);
        agentByWizard(tip, "Event Agent" + n, "Message Event");
        TestPackages.asUser("workbench" + n, () -> {
            UnderCoverAgentDef agent = waitFor("the stored agent", () -> UnderCoverAgentDefFactory.getInstance().findAll(tip).stream()
                .filter(each -> each.getName().equals("Event Agent" + n)).findFirst().orElse(null));
            // Message Event is stored as schedule type 2 with an event name.
            assertEquals(java.math.BigDecimal.valueOf(2), agent.getSchedType());
            assertNotNull(agent.getSchedEventName());
        });
    }

    /** Runs the new under-cover agent wizard: the name, the type chosen from the wizard's list (which offers both), a new service; its editor. */
    private UnderCoverAgentEditor agentByWizard(VersioningContext tip, String name, String type) throws Exception
    {
        // A background service named after the agent, e.g. Agent54321 Service, for the wizard to
        // pick.
        stored(tip, name + " Service", TWProcess.ServiceType.BACKGROUND.getType());
        // The wizard is modal, so it is opened later from the registry.
        display.asyncExec(() -> {
            try
            {
                INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
                    .findWizard("com.alvilin.client.ae.forms.undercoveragent.wizard.CreateNewUnderCoverAgentWizard").createWizard();
                new WizardDialog(view().getSite().getShell(), wizard).open();
            }
            catch (CoreException e)
            {
                throw new IllegalStateException(e);
            }
        });
        WizardDialog dialog = waitFor("the under-cover agent wizard", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            Text field = find(dialog.getShell(), Text.class, null);
            field.setText(name);
            // DefaultSelection commits the name.
            field.notifyListeners(SWT.DefaultSelection, new Event());
            Combo types = find(dialog.getShell(), Combo.class, null);
            // The list offers exactly these two types, in this order.
            assertEquals(Arrays.asList("Time Elapsed", "Message Event"), Arrays.asList(types.getItems()));
            assertTrue(labels(dialog.getShell()).containsAll(Arrays.asList("Schedule type:", "Service to run:")));
            types.select(types.indexOf(type));
            types.notifyListeners(SWT.Selection, new Event());
            // Select opens a list dialog, so it is pressed later; answer types the service name as
            // the filter and presses OK.
            display.asyncExec(() -> press(dialog.getShell(), Messages.Button_label_select));
            return null;
        });
        answer(org.eclipse.ui.dialogs.ElementListSelectionDialog.class, name + " Service", "OK");
        ui(() -> {
            snapshot(dialog.getShell(), "target/workbench-newUnderCoverAgent-" + type.replace(' ', '-') + ".png");
            press(dialog.getShell(), "Finish");
            return null;
        });
        // The editor is recognised by its part name, the agent's.
        return waitFor("the new agent's editor", () -> ui(() -> {
            UnderCoverAgentEditor editor = editor(UnderCoverAgentEditor.class);
            return editor != null && editor.getPartName().equals(name) ? editor : null;
        }));
    }

    /** Job: a scoreboard layout opened from the library gets its report count and HTML; saved, the server has them. */
    @Test
    public void za_scoreboardLayoutChangedAndSaved() throws Exception
    {
        runMenu(() -> item("Board Layout" + n), "Open");
        ScoreboardLayoutEditor editor = waitFor("the scoreboard layout editor", () -> ui(() -> editor(ScoreboardLayoutEditor.class)));
        ui(() -> {
            // The count commits on DefaultSelection, the HTML text on FocusOut.
            FreeTextPropertyEditor count = (FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("reportCount");
            count.getTextWidget().setText("4");
            count.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            FreeTextPropertyEditor html = (FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("layoutData");
            html.getTextWidget().setText("<table><tr><td>report</td></tr></table>");
            html.getTextWidget().notifyListeners(SWT.FocusOut, new Event());
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved layout", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> {
            for (Layout layout : LayoutFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)))
            {
                if (layout.getName().equals("Board Layout" + n))
                {
                    assertEquals(Integer.valueOf(4), layout.getReportCount());
                    assertEquals("<table><tr><td>report</td></tr></table>", layout.getLayoutData());
                }
            }
        });
        shot("scoreboardLayoutEditor");
    }

    /** Job: a coach layout opened from the library gets a parameter, named, and a new page address; saved, the server has them. */
    @Test
    public void zb_coachLayoutGetsAParameterAndIsSaved() throws Exception
    {
        runMenu(() -> item("Coach Layout" + n), "Open");
        CoachLayoutEditor editor = waitFor("the coach layout editor", () -> ui(() -> editor(CoachLayoutEditor.class)));
        ui(() -> {
            // Button 2 of the parameters tree adds a parameter; its first item is selected so the
            // name editor edits it.
            TreeEditor parameters = editor.getParametersTreeEditor();
            parameters.getStandardButton(2).getControl().notifyListeners(SWT.Selection, new Event());
            parameters.setSelectedValue(parameters.getTreeViewer().getTree().getItem(0).getData());
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("paramName");
            name.getTextWidget().setText("customer");
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            FreeTextPropertyEditor url = (FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("url");
            url.getTextWidget().setText("/portal/coaches.jsp");
            url.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved layout", () -> ui(() -> !editor.isDirty()));
        TestPackages.asUser("workbench" + n, () -> {
            for (Layout layout : LayoutFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)))
            {
                if (layout.getName().equals("Coach Layout" + n))
                {
                    assertEquals("/portal/coaches.jsp", layout.getUrl());
                    assertEquals("customer", layout.getProperties().get(0).getName());
                    // A new parameter's type is String.
                    assertEquals("String", layout.getProperties().get(0).getType());
                }
            }
        });
        shot("coachLayoutEditor");
    }

    /** A service of the name and type saved in the context as the test's user, shown in the library; its id. */
    static ID stored(VersioningContext tip, String name, String type) throws Exception
    {
        // A one-element array carries the id out of the lambda.
        final ID[] id = new ID[1];
        TestPackages.asUser("workbench" + n, () -> {
            TWProcess process = TWProcessFactory.getInstance().createProcess();
            process.setName(name);
            process.setProcessType(type);
            TWProcessFactory.getInstance().save(tip, process);
            id[0] = process.getId();
        });
        ui(() -> {
            // Points the library at the context, reloads it and refreshes the view so the new
            // service gets a row.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            view().refresh();
            return null;
        });
        return id[0];
    }

    /** Selects the element in the library view and runs the item the chooser picks from the submenu of the label. */
    static void runMenuOf(final Callable<Object> of, final String label, final java.util.function.Function<Menu, MenuItem> chooser) throws Exception
    {
        // Like runMenu but for a cascade and without waiting for jobs; the chooser may check the
        // cascade and returns the entry, fired later.
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(of.call()), true);
            Menu menu = view().getViewer().getControl().getMenu();
            menu.notifyListeners(SWT.Show, new Event());
            Menu submenu = menuItem(menu, label).getMenu();
            submenu.notifyListeners(SWT.Show, new Event());
            MenuItem chosen = chooser.apply(submenu);
            display.asyncExec(() -> chosen.notifyListeners(SWT.Selection, new Event()));
            return null;
        });
    }

    // --- helpers -------------------------------------------------------------------------------

    static RepositoryView view()
    {
        // Null before the workbench has an active window, which the setup's first wait relies on.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window == null ? null : (RepositoryView) window.getActivePage().findView(RepositoryView.ID);
    }

    /** The tree item of the test's process app, expanded. */
    private static TreeItem appItem()
    {
        return projectItem(appName);
    }

    /**
     * The top-level row with exactly the name, expanded one level so its children exist; fails
     * when missing.
     */
    private static TreeItem projectItem(String name)
    {
        for (TreeItem item : view().getViewer().getTree().getItems())
        {
            if (item.getText().equals(name))
            {
                view().getViewer().expandToLevel(item.getData(), 1);
                return item;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The library item of the test's process app by name, or null. */
    static TWLibraryItem item(String name)
    {
        return item(appName, name);
    }

    /**
     * Matches the item's own name, not the row text, so decorations do not matter; null when
     * absent.
     */
    static TWLibraryItem item(String project, String name)
    {
        for (TreeItem item : projectItem(project).getItems())
        {
            if (item.getData() instanceof TWLibraryItem && name.equals(((TWLibraryItem) item.getData()).getName()))
            {
                return (TWLibraryItem) item.getData();
            }
        }
        return null;
    }

    /** Selects the element in the library view and runs its context menu's action of the label (later: it may open a dialog). */
    static void runMenu(final Callable<Object> of, final String label) throws Exception
    {
        // The element is selected and the menu shown on the UI thread, so the menu's jobs start.
        Object element = ui(() -> {
            Object selected = of.call();
            assertNotNull(label, selected);
            view().getViewer().setSelection(new StructuredSelection(selected), true);
            view().getViewer().getControl().getMenu().notifyListeners(SWT.Show, new Event());
            return selected;
        });
        // the user chooses once the menu's jobs have ended; the item stays selected
        waitFor("the menu's jobs", () -> Arrays.stream(Job.getJobManager().find(null))
            .noneMatch(job -> job.getClass().getName().startsWith("com.alvilin.client.ae.library.actions.")));
        // A little more time after the jobs end.
        Thread.sleep(300);
        ui(() -> {
            // The selection must still be the element.
            assertEquals(label, element, ((StructuredSelection) view().getViewer().getSelection()).getFirstElement());
            Menu menu = view().getViewer().getControl().getMenu();
            List<String> labels = new ArrayList<String>();
            // Only an enabled item with exactly the label is fired; otherwise this fails with
            // every label, disabled ones marked.
            for (MenuItem item : menu.getItems())
            {
                if (item.getText().equals(label) && item.isEnabled())
                {
                    display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
                    return null;
                }
                labels.add(item.getText() + (item.isEnabled() ? "" : " (disabled)"));
            }
            throw new AssertionError("no " + label + " in " + labels);
        });
    }

    /** The library item of the test's process app of the type. */
    static TWLibraryItem itemOfType(POType type)
    {
        for (TreeItem item : appItem().getItems())
        {
            if (item.getData() instanceof TWLibraryItem && ((TWLibraryItem) item.getData()).getType().equals(type))
            {
                return (TWLibraryItem) item.getData();
            }
        }
        return null;
    }

    /** The active editor, when it is of the class. */
    static <E> E editor(Class<E> type)
    {
        // The page's active editor when it is of the class, else null.
        Object editor = view().getSite().getPage().getActiveEditor();
        return type.isInstance(editor) ? type.cast(editor) : null;
    }

    static PropertyView propertyView(TWAbstractEditor editor) throws Exception
    {
        // getPropertyView is looked up on the editor's own class, by reflection.
        Method getter = editor.getClass().getDeclaredMethod("getPropertyView");
        getter.setAccessible(true);
        return (PropertyView) getter.invoke(editor);
    }

    /** The labels of the library view's context menu on the element, enabled or not. */
    static Map<String, Boolean> menuState(Object element)
    {
        // Shows the menu for the element and maps each item's text to its enabled state; with
        // duplicate texts the last item wins.
        view().getViewer().setSelection(new StructuredSelection(element), true);
        Menu menu = view().getViewer().getControl().getMenu();
        menu.notifyListeners(SWT.Show, new Event());
        Map<String, Boolean> state = new HashMap<String, Boolean>();
        for (MenuItem item : menu.getItems())
        {
            state.put(item.getText(), item.isEnabled());
        }
        return state;
    }

    static MenuItem menuItem(Menu menu, String label)
    {
        for (MenuItem item : menu.getItems())
        {
            if (item.getText().equals(label))
            {
                return item;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Runs the item of the workbench window's menu (later: it may open a dialog). */
    static void runWindowMenu(final String menu, final String label) throws Exception
    {
        // Matches the menu and item texts with & removed; the item only by its start, so an item
        // text that goes on after the label still matches.
        ui(() -> {
            for (MenuItem top : view().getSite().getShell().getMenuBar().getItems())
            {
                if (top.getText().replace("&", "").equals(menu))
                {
                    top.getMenu().notifyListeners(SWT.Show, new Event());
                    for (MenuItem item : top.getMenu().getItems())
                    {
                        if (item.getText().replace("&", "").startsWith(label) && item.isEnabled())
                        {
                            display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
                            return null;
                        }
                    }
                }
            }
            throw new AssertionError("no " + menu + " > " + label);
        });
    }

    /** Waits for the dialog, types the text (when given) into its text field and presses its button. */
    static void answer(Class<? extends Window> type, final String text, final String button) throws Exception
    {
        // The window's simple class name names the wait; a missing dialog fails after the minute.
        final Window dialog = waitFor(type.getSimpleName(), () -> ui(() -> window(type)));
        ui(() -> {
            if (text != null)
            {
                find(dialog.getShell(), Text.class, null).setText(text);
            }
            press(dialog.getShell(), button);
            return null;
        });
    }

    static void press(Shell shell, String label)
    {
        // Fails on a disabled button rather than sending it a Selection.
        Button button = find(shell, Button.class, label);
        assertTrue(label + " is disabled", button.isEnabled());
        button.notifyListeners(SWT.Selection, new Event());
    }

    /** The first control of the type (with the text, when given) under the composite. */
    @SuppressWarnings("unchecked")
    public static <C extends Control> C find(Composite parent, Class<C> type, String text)
    {
        // Depth first, first match wins; with a text given, only Buttons can match, by their text
        // with & removed.
        for (Control control : parent.getChildren())
        {
            if (type.isInstance(control) && (text == null || (control instanceof Button && ((Button) control).getText().replace("&", "").equals(text))))
            {
                return (C) control;
            }
            if (control instanceof Composite)
            {
                C found = find((Composite) control, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the labels in the composite and its children. */
    static List<String> labels(Composite parent)
    {
        // Depth first, so nested label texts follow in the order of their composites.
        List<String> texts = new ArrayList<String>();
        for (Control control : parent.getChildren())
        {
            if (control instanceof org.eclipse.swt.widgets.Label)
            {
                texts.add(((org.eclipse.swt.widgets.Label) control).getText());
            }
            else if (control instanceof Composite)
            {
                texts.addAll(labels((Composite) control));
            }
        }
        return texts;
    }

    /** The names of the items of the branch's tip, as the server has them. */
    static List<String> tip(ID<POType.Branch> branch) throws Exception
    {
        // Reads the server's library for the branch's tip, on the UI thread.
        return ui(() -> {
            List<String> names = new ArrayList<String>();
            for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(VersioningContext.forTipOfBranch(branch)))
            {
                names.add(element.getName());
            }
            return names;
        });
    }

    static List<String> names(TreeItem parent)
    {
        List<String> names = new ArrayList<String>();
        for (TreeItem item : parent.getItems())
        {
            names.add(item.getText());
        }
        return names;
    }

    /**
     * Matches the row text or the library item's name; the match is expanded one level; fails
     * listing the names.
     */
    static TreeItem child(TreeItem parent, String label)
    {
        for (TreeItem item : parent.getItems())
        {
            if (item.getText().equals(label) || item.getData() instanceof TWLibraryItem && label.equals(((TWLibraryItem) item.getData()).getName()))
            {
                view().getViewer().expandToLevel(item.getData(), 1);
                return item;
            }
        }
        throw new AssertionError("no " + label + " in " + names(parent));
    }

    /** The item of a snapshot of the test's process app. */
    static TWLibraryItem snapshotItem(String snapshot, String name)
    {
        // The snapshot's row under the app, then the item inside it.
        return (TWLibraryItem) child(child(appItem(), snapshot), name).getData();
    }

    /** The open window of the class, or null. */
    @SuppressWarnings("unchecked")
    public static <W extends Window> W window(Class<W> type)
    {
        // JFace windows keep themselves as their shell's data; returns the first visible shell
        // whose data is of the class.
        for (Shell shell : display.getShells())
        {
            if (type.isInstance(shell.getData()) && shell.isVisible())
            {
                return (W) shell.getData();
            }
        }
        return null;
    }

    /** Runs the call on the designer's user interface thread. */
    @SuppressWarnings("unchecked")
    public static <T> T ui(final Callable<T> call) throws Exception
    {
        // Slot 0 takes the call's result, slot 1 whatever it threw; an Exception is rethrown on
        // the test thread as it is, anything else as an Error.
        final Object[] result = new Object[2];
        display.syncExec(() -> {
            try
            {
                result[0] = call.call();
            }
            catch (Throwable e)
            {
                result[1] = e;
            }
        });
        if (result[1] instanceof Exception)
        {
            throw (Exception) result[1];
        }
        if (result[1] != null)
        {
            throw (Error) result[1];
        }
        return (T) result[0];
    }

    /** Asks until the answer is neither null nor false (a minute at most); a failure counts as no answer yet. */
    public static <T> T waitFor(String what, Callable<T> call) throws Exception
    {
        // 600 tries 100 ms apart, about a minute; a thrown exception or assertion counts as not
        // yet, and the last one becomes the final error's cause.
        Throwable failure = null;
        for (int i = 0; i < 600; i++)
        {
            try
            {
                T answer = call.call();
                // Boolean.FALSE counts as no answer, so boolean conditions are polled like
                // lookups.
                if (answer != null && !Boolean.FALSE.equals(answer))
                {
                    return answer;
                }
            }
            catch (Exception | AssertionError e)
            {
                failure = e;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + what, failure);
    }

    /** Writes the workbench window, with the test's process apps open, to target/workbench-<name>.png. */
    static void shot(String name) throws Exception
    {
        // Refreshes the view, scrolls the app's row to the top and expands the other two apps so
        // every shot shows them.
        ui(() -> {
            view().refresh();
            view().getViewer().getTree().setTopItem(appItem());
            projectItem(otherAppName);
            child(projectItem(readOnlyAppName), "shared.txt");
            snapshot(view().getSite().getShell(), "target/workbench-" + name + ".png");
            return null;
        });
    }

    public static void snapshot(Shell shell, String file)
    {
        // Dispatches pending events first, so pending paints are in the image.
        while (shell.getDisplay().readAndDispatch())
        {
        }
        // Copies the shell's client area from the screen into an image, saved as PNG and then
        // disposed.
        GC gc = new GC(shell);
        Image image = new Image(shell.getDisplay(), shell.getClientArea().width, shell.getClientArea().height);
        gc.copyArea(image, 0, 0);
        gc.dispose();
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { image.getImageData() };
        loader.save(file, SWT.IMAGE_PNG);
        image.dispose();
    }
}
