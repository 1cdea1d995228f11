/*
 * Drives the designer's library view through real SWT widgets on a running display. A one-time
 * setup puts a user, a process app holding one web asset, a toolkit with two named snapshots and a
 * smart folder on a test server. The tests run in name order, so the smart folder is deleted
 * first. Next come the two row-figure checks, each in its own small shell, and the dependency test
 * runs last. Helpers find the view and its rows, fill a row's context menu by sending it SWT.Show,
 * and run an entry on a later event-loop turn so a popup or dialog it opens does not block the
 * test thread. Static fields carry the setup's ids and names to every test, and a GTK widget walk
 * answers native confirmation boxes.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.pick;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.draw2d.treelist.TreeListControl;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.views.browser.popup.LibraryItemFigure;
import com.alvilin.client.ae.library.views.common.GroupingFigure;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Label;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The library view's toolkit dependencies and smart folders, and the library's figure row, in the
 * designer started through DesignerLauncher.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LibraryBrowserTest
{
    /**
     * The designer's display, set once by startDesigner; the tests use it for timers and the
     * helpers use it to move the pointer.
     */
    private static Display display;
    /**
     * Suffix taken from the low five digits of System.nanoTime and appended to each name the setup
     * creates, so names from separate runs on one server differ; for example 123456789 gives
     * "56789".
     */
    private static String n;
    private static String appName;
    /**
     * Branch id of the process app; its tip is the versioning context for the asset, the library
     * item lookup and the dependency check on the server.
     */
    private static ID<POType.Branch> app;
    /**
     * The toolkit's two snapshots in creation order: index 0 is the target first added as a
     * dependency, index 1 the latest, which the upgrade must reach.
     */
    private static ID[] toolkitSnapshots;
    /**
     * The test user's id, which owns the smart folder and is the user whose favorite is checked on
     * the server.
     */
    private static ID<POType.User> userId;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // An assumption failing in @BeforeClass makes JUnit skip every test of the class instead
        // of failing it when no X display is set.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        n = Long.toString(System.nanoTime() % 100000);
        final String user = "browser" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        userId = ID.get(POType.User, UserCore.getOrCreateUserId(user));
        appName = "Browser App " + n;
        // Everything below is created as the same user the designer later logs in as.
        TestPackages.asUser(user, () -> {
            app = TestPackages.newProject(appName, "LBA" + n, false);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("notes.txt");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            // The asset gets a one-byte stream, length 1, before it is saved at the app's tip.
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
            ManagedAssetFactory.getInstance().save(VersioningContext.forTipOfBranch(app), asset);
            // The toolkit is created with the last flag true, unlike the app; two snapshots named
            // on it in turn give an older and a latest target.
            ID<POType.Branch> toolkit = TestPackages.newProject("Browser Toolkit " + n, "LBT" + n, true);
            toolkitSnapshots = new ID[] { TestPackages.nameSnapshot(toolkit, "bt1 " + n), TestPackages.nameSnapshot(toolkit, "bt2 " + n) };
            SmartFolder folder = SmartFolderFactory.getInstance().create();
            folder.setUserId(userId);
            folder.setName("Folder " + n);
            SmartFolderFactory.getInstance().save(folder);
        });
        // Launches the designer and logs in; the returned display is kept for timers and pointer
        // moves.
        display = DesignerWorkbenchTest.launchAndLogIn(user, "pw" + n);
        // Setup ends only once the workbench runs and the library view is found; view() sits
        // behind the isWorkbenchRunning check because the workbench may not exist yet, and
        // findView gives null until the view is open.
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
    }

    /**
     * Jobs: a toolkit dependency is added from the process app's context menu, shows under the app,
     * is upgraded to the toolkit's latest snapshot and removed from its own context menu.
     */
    @Test
    public void c_addUpgradeAndRemoveADependencyInTheView() throws Exception
    {
        // Adding a dependency opens a picker, so runMenu fires the entry on a later turn and pick
        // then chooses the first snapshot by its name.
        runMenu(() -> top(appName).getData(), Messages.DependencyPopup_addDependency);
        pick("bt1 " + n, null);
        // Each poll refreshes the view and looks for a dependency child of the app labeled with
        // the first snapshot's name.
        ProjectDependency added = waitFor("the dependency in the view", () -> ui(() -> shownDependency("bt1 " + n)));
        assertEquals(toolkitSnapshots[0], added.getTargetSnapshotId());
        ui(() -> {
            snapshot(view().getSite().getShell(), "target/library-dependencies.png");
            return null;
        });
        // The view's rows are read again after each change: the menu is run on the row shown.
        runMenu(() -> shownDependency("bt1 " + n), Messages.UpgradeLatestDependencyAction_jobName);
        // The upgraded row is found by the latest snapshot's name; the asserts below require the
        // same dependency id with only the target changed.
        ProjectDependency upgraded = waitFor("the upgraded dependency", () -> ui(() -> shownDependency("bt2 " + n)));
        assertEquals(added.getId(), upgraded.getId());
        assertEquals(toolkitSnapshots[1], upgraded.getTargetSnapshotId());
        // At the latest snapshot there is nothing to upgrade to.
        assertFalse(ui(() -> enabled(shownDependency("bt2 " + n), Messages.UpgradeLatestDependencyAction_jobName)));
        runMenu(() -> shownDependency("bt2 " + n), Messages.RemoveDependencyAction_jobName);
        // Removal is checked both on the server, where no active dependency is left at the app's
        // tip, and in the refreshed view.
        waitFor("the dependency removed", () -> ui(() -> ProjectDependencyFactory.getInstance().findActive(VersioningContext.forTipOfBranch(app)).isEmpty()
            && shownDependency("bt2 " + n) == null));
    }

    /** Job: the user's smart folder shows in the view and is deleted from its context menu, confirmed. */
    @Test
    public void a_deleteASmartFolder() throws Exception
    {
        // The confirmation is the platform's own message box, which runs its own event loop: a
        // timer answers it with its Yes button.
        final Runnable[] answer = new Runnable[1];
        // The timer reschedules itself every 300 ms until a visible modal dialog with a Yes button
        // is found and clicked.
        answer[0] = () -> {
            if (!pressYesOfModalDialog())
            {
                display.timerExec(300, answer[0]);
            }
        };
        ui(() -> {
            // The folder row is selected and revealed before the screenshot.
            view().getViewer().setSelection(new StructuredSelection(top("Folder " + n).getData()), true);
            return null;
        });
        // Gives the view time to paint the selection before the screenshot.
        Thread.sleep(300);
        ui(() -> {
            snapshot(view().getSite().getShell(), "target/library-smart-folder.png");
            // The timer is armed before the menu runs, so it is already pending when the message
            // box opened by Delete takes over the event loop.
            display.timerExec(1000, answer[0]);
            return null;
        });
        runMenu(() -> top("Folder " + n).getData(), "Delete");
        // Deletion is checked on the server first, by the user's smart folders becoming empty.
        waitFor("the smart folder gone", () -> ui(() -> SmartFolderFactory.getInstance().findByUser(userId).isEmpty()));
        ui(() -> {
            // The view is refreshed so its rows reflect the server before checking that no
            // top-level row keeps the folder's name.
            view().refresh();
            for (TreeItem item : view().getViewer().getTree().getItems())
            {
                assertFalse(item.getText().equals("Folder " + n));
            }
            return null;
        });
    }

    /**
     * Job: a library item's figure row shows the favorite star while the mouse is over the row;
     * pressing the star marks the item as the user's favorite on the server, pressing it again
     * clears it.
     */
    @Test
    public void b_markAFavoriteInTheItemRow() throws Exception
    {
        // The row is built in its own shell, outside the library view, from the library item of
        // the web asset, after the library is pointed at the app's tip.
        final Object[] made = ui(() -> {
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName("notes.txt", POType.ManagedAsset);
            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            TreeListControl tree = new TreeListControl(shell);
            LibraryItemFigure row = new LibraryItemFigure(item, true, false);
            tree.addChildItem(tree.getRootItem(), row);
            shell.setSize(320, 120);
            shell.open();
            return new Object[] { tree, row, item };
        });
        TreeListControl tree = (TreeListControl) made[0];
        TWLibraryItem item = (TWLibraryItem) made[2];
        ui(() -> {
            // The same point (11, 12) serves for moves, press and release: the moves put the mouse
            // over the row, where the star shows, and the press lands on it.
            mouse(tree, SWT.MouseMove, 11, 12);
            mouse(tree, SWT.MouseMove, 11, 12);
            mouse(tree, SWT.MouseDown, 11, 12);
            mouse(tree, SWT.MouseUp, 11, 12);
            return null;
        });
        // Gives the press time to take effect before the screenshot and the asserts.
        Thread.sleep(300);
        ui(() -> {
            snapshot(tree.getShell(), "target/library-item-figure.png");
            return null;
        });
        // Both the client item and the server must record the favorite.
        assertTrue(item.isFavorite());
        assertTrue(RepositoryServicesDelegateFactory.getInstance().newInstance().isFavorite(userId, item.getId()));
        // The library read again knows the favorite.
        assertTrue(ui(() -> {
            AlraNoLibraryModel.getRepositoryServerNode().reload();
            return AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName("notes.txt", POType.ManagedAsset).isFavorite();
        }));
        ui(() -> {
            // Only a press is sent this time, at the same point as before.
            mouse(tree, SWT.MouseDown, 11, 12);
            return null;
        });
        assertFalse(RepositoryServicesDelegateFactory.getInstance().newInstance().isFavorite(userId, item.getId()));
        ui(() -> {
            // The test's own shell is disposed so it does not stay open for the tests that follow.
            tree.getShell().dispose();
            return null;
        });
    }

    /** A row's figure set to show only on mouse over shows while the mouse is over the row, and hides after. */
    @Test
    public void b_aRowsFigureShownOnMouseOverOnlyShowsWhileTheMouseIsOver() throws Exception
    {
        assertTrue(ui(() -> {
            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            TreeListControl tree = new TreeListControl(shell);
            GroupingFigure row = new GroupingFigure("Group " + n);
            Label count = new Label("3");
            // The second argument true is the show-on-mouse-over setting this test checks.
            row.setRightFigure(count, true);
            tree.addChildItem(tree.getRootItem(), row);
            shell.setSize(320, 120);
            shell.open();
            // (11, 12) lies in the only row; (11, 110) lies below it in the 120-pixel-high shell,
            // so the second move leaves the row.
            mouse(tree, SWT.MouseMove, 11, 12);
            boolean shown = count.isVisible();
            mouse(tree, SWT.MouseMove, 11, 110);
            shell.dispose();
            return shown && !count.isVisible();
        }));
    }

    // --- helpers -------------------------------------------------------------------------------

    private static RepositoryView view()
    {
        // findView returns null when the view is not open on the active page, which the setup's
        // wait relies on.
        return (RepositoryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(RepositoryView.ID);
    }

    /** The view's top-level row of the label. */
    private static TreeItem top(String label)
    {
        // Only top-level rows are searched, matched by their exact text.
        for (TreeItem item : view().getViewer().getTree().getItems())
        {
            if (item.getText().equals(label))
            {
                return item;
            }
        }
        // Fails the test instead of returning null when no top-level row has the label.
        throw new AssertionError("no " + label);
    }

    /** The dependency of the test's process app the view shows under the app by the label, or null. */
    private static ProjectDependency shownDependency(String label)
    {
        // Refreshes first so the rows reflect the server, then expands the app row one level so
        // its child items exist in the tree.
        view().refresh();
        TreeItem appItem = top(appName);
        view().getViewer().expandToLevel(appItem.getData(), 1);
        for (TreeItem item : appItem.getItems())
        {
            // Only children whose data is a ProjectDependency count, matched by their exact label.
            if (item.getData() instanceof ProjectDependency && item.getText().equals(label))
            {
                return (ProjectDependency) item.getData();
            }
        }
        return null;
    }

    /**
     * Selects the element, then sends SWT.Show to the viewer's context menu so its show listeners
     * fill the entries for that selection without the menu appearing.
     */
    private static Menu menu(Object element)
    {
        view().getViewer().setSelection(new StructuredSelection(element), true);
        Menu menu = view().getViewer().getControl().getMenu();
        menu.notifyListeners(SWT.Show, new Event());
        return menu;
    }

    /**
     * Gives false both when the entry is disabled and when no entry has the label.
     */
    private static boolean enabled(Object element, String label)
    {
        for (MenuItem item : menu(element).getItems())
        {
            if (item.getText().equals(label))
            {
                return item.isEnabled();
            }
        }
        return false;
    }

    /** Runs the enabled entry of the element's context menu (later: it may open a popup or dialog). */
    private static void runMenu(final java.util.concurrent.Callable<Object> of, final String label) throws Exception
    {
        // The window is active before a popup opens: one activated later would close it.
        // The popups open at the pointer: it is on the view, as where a user right-clicks.
        ui(() -> {
            view().getSite().getShell().forceActive();
            display.setCursorLocation(200, 200);
            return null;
        });
        // Waits until the view's window is the active shell, then pauses a further second before
        // building the menu.
        waitFor("the active window", () -> ui(() -> display.getActiveShell() == view().getSite().getShell()));
        Thread.sleep(1000);
        ui(() -> {
            List<String> labels = new ArrayList<String>();
            // The element is looked up on the UI thread at this point, so it reflects the view
            // after the previous step's changes.
            for (MenuItem item : menu(of.call()).getItems())
            {
                if (item.getText().equals(label) && item.isEnabled())
                {
                    // The entry runs on a later event-loop turn, so this call returns at once even
                    // when the action opens a modal popup or dialog.
                    display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
                    return null;
                }
                // The failure message lists every entry the menu offered, with disabled ones
                // marked.
                labels.add(item.getText() + (item.isEnabled() ? "" : " (disabled)"));
            }
            throw new AssertionError("no " + label + " in " + labels);
        });
    }

    private static void mouse(TreeListControl tree, int type, int x, int y)
    {
        Event event = new Event();
        event.x = x;
        event.y = y;
        // Moves carry no button; presses and releases carry button 1.
        event.button = type == SWT.MouseMove ? 0 : 1;
        // The event goes straight to the control's listeners rather than through the window
        // system, so the real pointer does not move.
        tree.notifyListeners(type, event);
    }

    /** Clicks the Yes button (its mnemonic Y) of the visible modal GTK dialog (a native message box). */
    private static boolean pressYesOfModalDialog()
    {
        // Scans every GTK top-level window, since the confirmation is a native box.
        long windows = GTK.gtk_window_list_toplevels();
        for (int i = 0; i < OS.g_list_length(windows); i++)
        {
            long window = OS.g_list_nth_data(windows, i);
            // Only visible modal windows are searched; 0 stands for no button found.
            long button = GTK.gtk_widget_get_visible(window) && GTK.gtk_window_get_modal(window) ? yesButton(window, 0) : 0;
            if (button != 0)
            {
                GTK.gtk_button_clicked(button);
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search in which button carries the nearest enclosing GTK button. A label whose
     * mnemonic key is 'y' yields that button; a label outside any button, and any widget that is
     * not a container, yields 0.
     */
    private static long yesButton(long widget, long button)
    {
        if (GTK.GTK_IS_LABEL(widget))
        {
            return GTK.gtk_label_get_mnemonic_keyval(widget) == 'y' ? button : 0;
        }
        if (!GTK.GTK_IS_CONTAINER(widget))
        {
            return 0;
        }
        long children = GTK.gtk_container_get_children(widget);
        for (int i = 0; i < OS.g_list_length(children); i++)
        {
            // A button passes itself down as the enclosing button; other containers pass on the
            // one they received.
            long found = yesButton(OS.g_list_nth_data(children, i), GTK.GTK_IS_BUTTON(widget) ? widget : button);
            if (found != 0)
            {
                return found;
            }
        }
        return 0;
    }
}
