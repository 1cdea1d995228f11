/*
 * Drives the multi-page editor base and the save-as dialog in real SWT shells against a test
 * server, and all of it is skipped when no DISPLAY is set. The class setup starts the server and
 * creates an owner and a reader whose names carry a per-run suffix. The owner creates a process
 * app holding two web files and grants the reader READ on its project. The static suffix, user
 * names and branch tip set there are read by every test and by open(). That helper reloads the
 * library at the tip, finds one of the web files and builds a TwoPageEditor around it in a plain
 * shell. Error dialogs and pending events are handled by timer polling and by pumping the display
 * loop.
 */
package com.alvilin.client.ae.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ItemEditorsTest;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetLoadHandler;
import com.alvilin.client.ae.library.SaveAsDialog;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.launcher.ServerLauncher;

import com.alvilin.server.core.ManagedAssetHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorSite;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The multi-page editor base under a display (Xvfb), opened in a plain shell on the environment
 * variables of a process app that its owner shares read-only with a reader; and the save-as
 * dialog the editors open.
 */
public class MultiPageEditorTest
{
    /**
     * Suffix of System.nanoTime() modulo 100000, so that user, app and file names differ between
     * runs on the same server; for example 987654321 gives 54321, and the owner becomes
     * mpowner54321.
     */
    private static String n;
    private static String owner;
    private static String reader;
    /**
     * Tip of the app's branch, set in the class setup; open() and the save-as test load the
     * library from it, and the second test checks permission against it.
     */
    private static VersioningContext tip;

    /** A multi-page editor with two plain pages, as the BPD and service editors build theirs. */
    static class TwoPageEditor extends TWAbstractMPEditor
    {
        /**
         * Indices passed to pageChange, in call order; the second test reads only the last one.
         */
        final List<Integer> pagesShown = new ArrayList<Integer>();

        public MultiPageActionHelper getMultiPageActionHelper()
        {
            return new MultiPageActionHelper();
        }

        /**
         * The two Label pages are added after super.createPages(); addPage returns the new page's
         * index, which setPageText labels, so the tabs are Overview at 0 and Details at 1, and the
         * editor starts on page 0.
         */
        protected void createPages()
        {
            super.createPages();
            for (String name : new String[] { "Overview", "Details" })
            {
                Label page = new Label(getContainer(), SWT.NONE);
                page.setText(name + " page");
                setPageText(addPage(page), name);
            }
            setActivePage(0);
        }

        /**
         * Records each page switch the base reports, so a test can check which page was shown
         * last.
         */
        protected void pageChange(int newPageIndex)
        {
            pagesShown.add(newPageIndex);
        }

        public boolean isSaveAsAllowed()
        {
            return true;
        }
    }

    @BeforeClass
    public static void sharedApp() throws Exception
    {
        // An Assume failure in @BeforeClass skips every test of the class instead of failing them.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        n = Long.toString(System.nanoTime() % 100000);
        owner = "mpowner" + n;
        reader = "mpreader" + n;
        // The owner needs this right for newProject below.
        TestPackages.allowToCreateProcessApps(owner);
        // A plug-in is created only when getAEPlugin() has none, so one made earlier in the same
        // JVM is reused.
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(reader, () -> {});
        TestPackages.asUser(owner, () -> {
            ID<POType.Branch> app = TestPackages.newProject("MP App " + n, "MPA" + n, false);
            tip = VersioningContext.forTipOfBranch(app);
            // page<n>.html is the file the editor opens and the name the save-as dialog starts
            // with; other<n>.html is an existing name that the dialog must refuse.
            for (String name : new String[] { "page" + n + ".html", "other" + n + ".html" })
            {
                ManagedAsset asset = ManagedAssetFactory.getInstance().create();
                asset.setName(name);
                asset.setAssetType(ManagedAsset.AssetType.WEB);
                // One byte of content, 'x', with its length 1.
                ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
                ManagedAssetFactory.getInstance().save(tip, asset);
            }
            // READ on the app's project, granted to the reader's principal built from its user id,
            // is enough to open the editor, which then reports isReadOnly().
            AuthorizationServiceDelegateFactory.getInstance().newInstance().addPermission(
                BranchFactory.getInstance().findByPrimaryKey(app).getProjectId(),
                new UserPrincipal(ID.get(POType.User, UserCore.getOrCreateUserId(reader)), reader), TWPermission.READ);
        });
    }

    @Test
    public void aReadOnlyUsersEditorRefusesToSaveWithTheProgramsMessage() throws Exception
    {
        TestPackages.asUser(reader, () -> {
            TwoPageEditor editor = open();
            assertTrue(editor.isReadOnly());
            List<String> shown = new ArrayList<String>();
            // The poller is started before doSave so that it is already running when the refusal
            // dialog opens; it collects the dialog's text into shown.
            closeErrorDialogs(editor, shown);
            editor.doSave(null);
            waitFor(() -> !shown.isEmpty());
            ItemEditorsTest.snapshot(editor.getSite().getShell(), "target/multi-page-editor-refused.png");
            assertEquals(Messages.AuthoringAuthorizationImpl_errorMessage_5, shown.get(0));
            // Each poller handles one dialog, so a second poller is started for the refusal that
            // getSaveItem() shows again; that second message lands at shown.get(1).
            closeErrorDialogs(editor, shown);
            assertNull("Save All leaves out what the policy refuses", editor.getSaveItem());
            waitFor(() -> shown.size() > 1);
            assertEquals(Messages.AuthoringAuthorizationImpl_errorMessage_5, shown.get(1));
            editor.getSite().getShell().dispose();
        });
    }

    @Test
    public void theOwnerMaySaveAndTheTabsSwitchPages() throws Exception
    {
        TestPackages.asUser(owner, () -> {
            TwoPageEditor editor = open();
            assertFalse(editor.isReadOnly());
            assertNotNull(editor.getSaveItem());
            assertEquals(2, editor.getPageCount());
            assertEquals(0, editor.getActivePage());
            // The first ToolBar in the shell holds the page tabs, and item 1 is the second page.
            ToolItem details = find(editor.getSite().getShell(), ToolBar.class).getItem(1);
            assertEquals("Details", details.getText());
            // setSelection sends no event in SWT, so the Selection event is delivered by hand so
            // that the tab's listener switches the page.
            details.setSelection(true);
            details.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
            assertEquals(1, editor.getActivePage());
            assertEquals(Integer.valueOf(1), editor.pagesShown.get(editor.pagesShown.size() - 1));
            assertTrue(editor.getControl(1).getVisible());
            assertFalse(editor.getControl(0).getVisible());
            // After page 0 is removed, the Details page moves to index 0 with its text unchanged.
            editor.removePage(0);
            assertEquals(1, editor.getPageCount());
            assertEquals("Details", editor.getPageText(0));
            editor.getSite().getShell().dispose();
        });
        // This user is never granted any permission on the app, so opening it in the designer must
        // fail with the first authorization message.
        TestPackages.asUser("mpnobody" + n, () -> {
            try
            {
                AEPlugin.getAEPlugin().getAuthorizationPolicy().assertOpenInDesigner(tip);
                throw new AssertionError("a user without READ opened the process app");
            }
            catch (AuthorizationDeniedException e)
            {
                assertEquals(Messages.AuthoringAuthorizationImpl_errorMessage_1, e.getMessage());
            }
        });
    }

    @Test
    public void theSaveAsDialogTakesAValidNewNameOnly() throws Exception
    {
        TestPackages.asUser(owner, () -> {
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            Shell parent = new Shell(Display.getDefault());
            SaveAsDialog dialog = new SaveAsDialog(parent, "page" + n + ".html", "web file", POType.ManagedAsset);
            // With blocking turned off, open() returns at once and the test drives the dialog
            // itself.
            dialog.setBlockOnOpen(false);
            dialog.open();
            pump();
            Text name = find(dialog.getShell(), Text.class);
            assertEquals("page" + n + ".html", name.getText());
            name.setText(" leading space");
            // Text typed with a leading space is not taken, so the field keeps its previous value.
            assertEquals("a name refused as typed is not taken", "page" + n + ".html", name.getText());
            name.setText("other" + n + ".html");
            assertFalse("another item's name", okButton(dialog.getShell()).isEnabled());
            assertTrue(shows(dialog.getShell(), Messages.LibraryNamePropertyValidator_validation_4));
            name.setText("copy" + n + ".html");
            assertTrue(okButton(dialog.getShell()).isEnabled());
            ItemEditorsTest.snapshot(dialog.getShell(), "target/save-as-dialog.png");
            okButton(dialog.getShell()).notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
            // A return code of 0 is JFace's Window.OK, set by the OK button.
            assertEquals(0, dialog.getReturnCode());
            assertEquals("copy" + n + ".html", dialog.getName());
            parent.dispose();
        });
    }

    /**
     * The reload makes the files saved in the class setup visible to the library. The proxy site
     * answers getShell with the new shell and returns null for every other method.
     */
    private static TwoPageEditor open() throws Exception
    {
        AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
        AlraNoLibraryModel.getRepositoryServerNode().reload();
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName("page" + n + ".html", POType.ManagedAsset);
        TwoPageEditor editor = new TwoPageEditor();
        final Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        IEditorSite site = (IEditorSite) Proxy.newProxyInstance(MultiPageEditorTest.class.getClassLoader(), new Class[] { IEditorSite.class },
            (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
        editor.init(site, new TWEditorInput(new ManagedAssetLoadHandler().load(item), item));
        editor.createPartControl(shell);
        editor.reflectModifiedItemState(false);
        shell.setSize(600, 300);
        shell.open();
        // Pumps the loop for half a second so the shell is laid out and painted before callers
        // inspect it.
        pump();
        return editor;
    }

    /** Reads the message of each error dialog that opens over the editor, then closes it. */
    private static void closeErrorDialogs(TWAbstractMPEditor editor, List<String> shown)
    {
        // Every 100 ms, scans the display's shells for a visible one, other than the editor's own
        // shell, whose title is the error title. When it finds one, it adds the dialog's non-empty
        // label texts to shown, takes a snapshot, closes the dialog and stops. Otherwise it
        // schedules itself again.
        Display display = Display.getDefault();
        display.timerExec(100, new Runnable()
        {
            public void run()
            {
                for (Shell shell : display.getShells())
                {
                    if (shell != editor.getSite().getShell() && shell.isVisible() && Messages.Dialog_title_error.equals(shell.getText()))
                    {
                        for (Label label : all(shell, Label.class))
                        {
                            if (label.getText().length() > 0)
                            {
                                shown.add(label.getText());
                            }
                        }
                        ItemEditorsTest.snapshot(shell, "target/multi-page-editor-refusal.png");
                        shell.close();
                        return;
                    }
                }
                display.timerExec(100, this);
            }
        });
    }

    /** Whether a label or a read-only text of the shell shows the message. */
    private static boolean shows(Shell shell, String message)
    {
        for (Control control : all(shell, Control.class))
        {
            // Only Label and Text controls are read; any other control yields an empty string,
            // which contains no non-empty message.
            String text = control instanceof Label ? ((Label) control).getText() : control instanceof Text ? ((Text) control).getText() : "";
            if (text.contains(message))
            {
                return true;
            }
        }
        return false;
    }

    private static Button okButton(Shell shell)
    {
        for (Button button : all(shell, Button.class))
        {
            // The mnemonic marker is stripped, so a button labelled "&OK" still matches.
            if (button.getText().replace("&", "").equals("OK"))
            {
                return button;
            }
        }
        throw new AssertionError("no OK button");
    }

    private static <W extends Control> W find(Composite parent, Class<W> type)
    {
        // Returns the first match of the depth-first walk in child order, or null when nothing
        // matches.
        List<W> found = all(parent, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order walk: a Composite that matches is added before its own descendants, and every
     * Composite's children are searched whether or not it matched.
     */
    private static <W extends Control> List<W> all(Composite parent, Class<W> type)
    {
        List<W> found = new ArrayList<W>();
        for (Control child : parent.getChildren())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Composite)
            {
                found.addAll(all((Composite) child, type));
            }
        }
        return found;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition)
    {
        // Waits up to 30 seconds and then returns without failing, leaving the caller's next
        // assertion to report the timeout.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            pump();
        }
    }

    private static void pump()
    {
        // Always pumps for the full 500 ms, sleeping 10 ms whenever no event is pending, so
        // waitFor rechecks its condition about every half second; an interrupt ends the pumping
        // early.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end)
        {
            if (!Display.getDefault().readAndDispatch())
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }
}
