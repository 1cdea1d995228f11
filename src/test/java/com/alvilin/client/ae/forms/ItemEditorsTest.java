/*
 * Opens the designer's item editors against a test server and drives them as a user would, by
 * setting widget text and firing SWT events. Each test is skipped without DISPLAY. Otherwise it
 * starts the server, lets a fresh per-run user make apps, makes sure an AEPlugin exists and then
 * works inside TestPackages.asUser on a new app whose tip the library shows. The static helpers
 * form the pipeline. open reloads the library, loads the item through the editor's load handler
 * and builds the editor in its own shell, and getView reaches the editor's property view. save
 * stores the item, waits with waitFor and pictures the shell with snapshot before closing it.
 * LibraryItemEditorsTest and ExposedProcessValueEditorTest reuse these helpers.
 */
package com.alvilin.client.ae.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetEditor;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetLoadHandler;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsLoadHandler;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import com.alvilin.client.ae.forms.managedasset.ManagedAssetEditor;
import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupLoadHandler;
import com.alvilin.client.ae.forms.rbg.actions.DeleteResourceBundleKeyAction;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetFileEditor;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetLoadHandler;
import com.alvilin.client.ae.forms.managedasset.wizard.CreateNewWebAssetWizard;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.junit.Assume;
import org.junit.Test;

/**
 * The designer's item editors under a display (Xvfb), opened in a plain shell on the items of a
 * new process app as the library lists them: a value changed in the editor is saved through the
 * library and shown when the item is opened again.
 */
public class ItemEditorsTest
{
    @Test
    public void settingsAndEnvironmentVariablesAreChangedSavedAndReopened() throws Exception
    {
        // Assume marks the test skipped, not failed, when no X display is set.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // The run number keeps names unique between runs. For example, a nanoTime ending in
        // 1234567 gives "34567", so the user is "editors34567".
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "editors" + n;
        TestPackages.allowToCreateProcessApps(user);
        // A plugin is constructed only when getAEPlugin returns null, so a run that already has
        // one does not make a second.
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Editors App " + n, "EDA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            // The settings editor opens on the app's project defaults, so they are created here if
            // the new app has none.
            if (ProjectDefaultsFactory.getInstance().find(tip) == null)
            {
                ProjectDefaultsFactory.getInstance().save(tip, ProjectDefaultsFactory.getInstance().createProjectDefaults(tip));
            }
            // An existing set is reused, or a new one is made and named. Either way it gains a
            // variable named endpoint to edit.
            EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
            if (set == null)
            {
                set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
                set.setName("Environment Variables");
            }
            set.addEnvironmentVariable().setName("endpoint");
            EnvironmentVariableSetFactory.getInstance().save(tip, set);
            // open looks items up in the library, so the library must show this app's tip before
            // any editor is opened.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);

            ProcessAppSettingsEditor settings = (ProcessAppSettingsEditor) open(new ProcessAppSettingsEditor(),
                new ProcessAppSettingsLoadHandler(), POType.ProjectDefaults, null);
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("name");
            assertEquals("Editors App " + n, name.getTextWidget().getText());
            name.getTextWidget().setText("Renamed App " + n);
            // Setting the text alone does not reach the model. The DefaultSelection event, as on
            // Enter, makes the editor take the value and become dirty.
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertTrue(settings.isDirty());
            save(settings, "target/process-app-settings.png");
            // A fresh editor loads from the reloaded library, so the text it shows proves the
            // rename was stored.
            settings = (ProcessAppSettingsEditor) open(new ProcessAppSettingsEditor(), new ProcessAppSettingsLoadHandler(), POType.ProjectDefaults, null);
            name = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("name");
            assertEquals("Renamed App " + n, name.getTextWidget().getText());
            settings.getSite().getShell().dispose();

            EnvironmentVariableSetEditor variables = (EnvironmentVariableSetEditor) open(new EnvironmentVariableSetEditor(),
                new EnvironmentVariableSetLoadHandler(), POType.EnvironmentVariableSet, null);
            TableEditor table = (TableEditor) getView(variables).getPropertyEditor("environmentVariables");
            // The element of row 0 is selected, as a click would do, before its cell is changed.
            EnvironmentVariable endpoint = (EnvironmentVariable) table.getTableViewer().getElementAt(0);
            table.setSelectedValue(endpoint);
            TableItem row = table.getTableViewer().getTable().getItem(0);
            String defaultColumn = table.getTableViewer().getTable().getColumn(2).getText();
            // The cell modifier gets row 0's TableItem and the header text of column 2 as the
            // property, just as an in-place edit would. The reopened table then reads the value
            // back from column 2.
            table.getTableViewer().getCellModifier().modify(row, defaultColumn, "http://localhost/" + n);
            assertTrue(variables.isDirty());
            save(variables, "target/environment-variables.png");
            variables = (EnvironmentVariableSetEditor) open(new EnvironmentVariableSetEditor(),
                new EnvironmentVariableSetLoadHandler(), POType.EnvironmentVariableSet, null);
            table = (TableEditor) getView(variables).getPropertyEditor("environmentVariables");
            assertEquals("http://localhost/" + n, table.getTableViewer().getTable().getItem(0).getText(2));
            // This editor was only read, not saved, so its shell is closed directly.
            variables.getSite().getShell().dispose();
        });
    }

    @Test
    public void managedAssetIsCreatedByTheWizardUpdatedAndDownloaded() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "assets" + n;
        TestPackages.allowToCreateProcessApps(user);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        // Both files sit in a temp folder. The first file's name carries the run number, so the
        // asset's name is unique; the second file only supplies new content.
        final File folder = Files.createTempDirectory("designer").toFile();
        final File first = new File(folder, "style" + n + ".css");
        Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        final File second = new File(folder, "style-2.css");
        Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Assets App " + n, "ASA" + n, false);
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(app));

            // Without blocking, open returns at once, so the test fills in and finishes the wizard
            // itself.
            WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), new CreateNewWebAssetWizard());
            dialog.setBlockOnOpen(false);
            dialog.open();
            // The first Text found in the wizard is used as the file path field.
            find(dialog.getShell(), Text.class, null).setText(first.getPath());
            Button finish = find(dialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL);
            assertTrue(finish.isEnabled());
            snapshot(dialog.getShell(), "target/new-web-file.png");
            finish.notifyListeners(SWT.Selection, null);
            // Finishing only starts the creation, so the test waits until the library finds an
            // asset with the file's name.
            waitFor(() -> AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName(first.getName(), POType.ManagedAsset) != null);

            // The asset is still opened by the first file's name; replaceWith changes its content
            // to the second file's.
            ManagedAssetEditor editor = (ManagedAssetEditor) open(new ManagedAssetEditor(), new ManagedAssetLoadHandler(), POType.ManagedAsset, first.getName());
            ((ManagedAssetFileEditor) getView(editor).getPropertyEditor("file")).replaceWith(second.getPath());
            assertTrue(editor.isDirty());
            save(editor, "target/managed-asset.png");

            editor = (ManagedAssetEditor) open(new ManagedAssetEditor(), new ManagedAssetLoadHandler(), POType.ManagedAsset, first.getName());
            final File download = new File(folder, "download.css");
            ((ManagedAssetFileEditor) getView(editor).getPropertyEditor("file")).download(download);
            // The download is awaited until the file has bytes. Reading "second" proves that the
            // replaced content was stored.
            waitFor(() -> download.length() > 0);
            assertEquals("second", new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
            editor.getSite().getShell().dispose();
        });
    }

    @Test
    public void resourceBundleKeysAreDeletedFromTheGroupEditor() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "bundles" + n;
        TestPackages.allowToCreateProcessApps(user);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Bundles App " + n, "RBA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            TWResourceBundleGroup group = TWResourceBundleGroupFactory.getInstance().create();
            group.setName("Labels" + n);
            for (String key : new String[] { "greeting", "farewell", "title" })
            {
                // Each key gets a value under the empty locale and another under "de".
                group.addKey(key).setValue("", key + " text");
                group.addKey(key).setValue("de", key + " Text");
            }
            TWResourceBundleGroupFactory.getInstance().save(tip, group);
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);

            ResourceBundleGroupEditor editor = (ResourceBundleGroupEditor) open(new ResourceBundleGroupEditor(),
                new ResourceBundleGroupLoadHandler(), POType.ResourceBundleGroup, "Labels" + n);
            // The model's group is what the table shows, so its key objects can be put into the
            // selection the action sees.
            TWResourceBundleGroup shown = editor.getModel().getResourceBundleGroup();
            DeleteResourceBundleKeyAction delete = new DeleteResourceBundleKeyAction();
            Action action = new Action() {};
            // The delete action reports whether it is enabled on this Action, which is passed to
            // setActivePart, selectionChanged and run.
            delete.setActivePart(action, editor);
            // Two of the three keys are selected, so one row should remain after the delete.
            delete.selectionChanged(action, new StructuredSelection(new Object[] { shown.getKey("greeting"), shown.getKey("farewell") }));
            assertTrue(action.isEnabled());
            delete.run(action);
            assertEquals(1, editor.getViewer().getTable().getItemCount());
            assertTrue(editor.isDirty());
            save(editor, "target/resource-bundle-group.png");

            editor = (ResourceBundleGroupEditor) open(new ResourceBundleGroupEditor(), new ResourceBundleGroupLoadHandler(),
                POType.ResourceBundleGroup, "Labels" + n);
            TWResourceBundleGroup reopened = editor.getModel().getResourceBundleGroup();
            assertEquals("[title]", reopened.getKeys().toString());
            // Only title remains, and its "de" value must answer for Locale.GERMANY, which is
            // de_DE.
            assertEquals("title Text", reopened.getMessage(java.util.Locale.GERMANY, "title"));
            editor.getSite().getShell().dispose();
        });
    }

    @Test
    public void settingsEditorRefusesEmptyNamesTakenAcronymsAndListsOnlyMatchingFiles() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "rules" + n;
        TestPackages.allowToCreateProcessApps(user);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(user, () -> {
            // The other app takes the acronym "O"+n first, so the rules app can be refused that
            // acronym below.
            TestPackages.newProject("Other App " + n, "O" + n, false);
            ID<POType.Branch> app = TestPackages.newProject("Rules App " + n, "R" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            if (ProjectDefaultsFactory.getInstance().find(tip) == null)
            {
                ProjectDefaultsFactory.getInstance().save(tip, ProjectDefaultsFactory.getInstance().createProjectDefaults(tip));
            }
            // Each entry is name:type split on the colon. For example, "page.css:DESIGN" gives the
            // name page.css and the type DESIGN.
            for (String file : new String[] { "site.css:WEB", "logo.png:WEB", "page.css:DESIGN" })
            {
                ManagedAsset asset = ManagedAssetFactory.getInstance().create();
                asset.setName(file.split(":")[0]);
                asset.setAssetType(ManagedAsset.AssetType.valueOf(file.split(":")[1]));
                ManagedAssetFactory.getInstance().save(tip, asset);
            }
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
            ProcessAppSettingsEditor settings = (ProcessAppSettingsEditor) open(new ProcessAppSettingsEditor(),
                new ProcessAppSettingsLoadHandler(), POType.ProjectDefaults, null);
            final List<String> rejected = new ArrayList<String>();
            // Each rejected input adds the property editor's name, in the order the rejections
            // happen.
            getView(settings).addPropertyEditorEventListener(new PropertyEditorEventAdapter()
            {
                public void inputRejected(InputRejectedPropertyEditorEvent event)
                {
                    rejected.add(event.getEditor().getName());
                }
            });
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("name");
            // A blank name is refused, and the field shows the app's name again.
            name.getTextWidget().setText(" ");
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertEquals("Rules App " + n, name.getTextWidget().getText());
            FreeTextPropertyEditor acronym = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("shortName");
            // "O"+n belongs to the other app, so it is refused and "R"+n is shown again.
            acronym.getTextWidget().setText("O" + n);
            acronym.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertEquals("R" + n, acronym.getTextWidget().getText());
            assertEquals("[name, shortName]", rejected.toString());
            // Both edits were refused, so there is nothing to save.
            assertFalse(settings.isDirty());

            List<String> offered = new ArrayList<String>();
            // Only site.css may be offered: logo.png is a web file but not CSS, and page.css is
            // CSS but of the DESIGN type.
            for (TWLibraryItem item : ((LibraryElementSelectorEditor) getView(settings).getPropertyEditor("defaultCssRef")).getSelectableItems())
            {
                offered.add(item.getName());
            }
            assertTrue(offered.toString(), offered.contains("site.css") && !offered.contains("logo.png") && !offered.contains("page.css"));
            // Nothing was saved, so the shell is closed here rather than by save.
            settings.getSite().getShell().dispose();
        });
    }

    /** The first widget of the class in the composite's tree (with the text, when one is given). */
    public static <W> W find(Composite composite, Class<W> type, String text)
    {
        // Children are walked in order, and each child's subtree is searched before its next
        // sibling, so the first match in that order wins. The result is null when nothing matches.
        for (Control child : composite.getChildren())
        {
            // The text is read through Button, so a text is passed only when looking for buttons.
            // With a null text, any widget of the class matches.
            if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText())))
            {
                return type.cast(child);
            }
            if (child instanceof Composite)
            {
                W found = find((Composite) child, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    static com.alvilin.client.ae.forms.common.propertysheet.PropertyView getView(TWAbstractEditor editor) throws Exception
    {
        // getDeclaredMethod finds only methods declared on the editor's own runtime class, so each
        // editor passed in must declare getPropertyView itself. setAccessible allows the call even
        // when the method is not public.
        java.lang.reflect.Method getter = editor.getClass().getDeclaredMethod("getPropertyView");
        getter.setAccessible(true);
        return (com.alvilin.client.ae.forms.common.propertysheet.PropertyView) getter.invoke(editor);
    }

    /** Opens the editor on the library's item of the type and name, in a shell of its own, as the workbench would. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static TWAbstractEditor open(TWAbstractEditor editor, LoadHandler handler, POType type, String name) throws Exception
    {
        // The library is reloaded first so that items saved since the last look, such as a
        // just-saved edit, are listed.
        AlraNoLibraryModel.getRepositoryServerNode().reload();
        TWLibraryItem item = null;
        for (Object candidate : AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type))
        {
            TWLibraryItem root = (TWLibraryItem) candidate;
            // Only items with an empty dependency path, the app's own, are considered, and a null
            // name accepts any of them. With no break, the last match wins. If nothing matches,
            // item stays null and is still passed to load.
            if (root.getReferenceFromRoot().getDependencyPath().length() == 0 && (name == null || name.equals(root.getName())))
            {
                item = root;
            }
        }
        // The load handler turns the library item into the editor's model, which the editor input
        // carries together with the item.
        AEEditorModel model = handler.load(item);
        final Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        // The site is a dynamic proxy that answers getShell with this shell and every other call
        // with null. A site method with a primitive return type would therefore throw
        // NullPointerException.
        IEditorSite site = (IEditorSite) Proxy.newProxyInstance(ItemEditorsTest.class.getClassLoader(), new Class[] { IEditorSite.class },
            (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
        // init comes before createPartControl, following the Eclipse editor lifecycle, so the
        // controls are built on the loaded model.
        editor.init(site, new TWEditorInput(model, item));
        editor.createPartControl(shell);
        // The fixed size also sets the size of the snapshot, which copies the client area.
        shell.setSize(900, 500);
        shell.open();
        return editor;
    }

    /** Saves the editor through the library and waits until the saved item is back; the shell is pictured, then closed. */
    static void save(TWAbstractEditor editor, String picture)
    {
        // The shell is taken first so it can be pictured and closed after the save.
        Shell shell = editor.getSite().getShell();
        // No progress monitor is passed. Because the save may finish later, dirtiness is polled.
        editor.doSave(null);
        waitFor(() -> !editor.isDirty());
        // waitFor returns quietly at its time limit, so this assertion is what fails a save that
        // never finished.
        assertFalse(editor.isDirty());
        // The picture is taken before dispose, because a disposed shell cannot be drawn.
        snapshot(shell, picture);
        shell.dispose();
    }

    /**
     * Polls the condition on the UI thread for up to 30 seconds, handling pending SWT events
     * between checks so work posted to the display can finish. It returns when the condition
     * holds, when time runs out or when the sleep is interrupted, and never fails on its own, so
     * callers assert afterwards.
     */
    public static void waitFor(BooleanSupplier condition)
    {
        Display display = Display.getDefault();
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            // The loop sleeps 20 ms only when no event was waiting; pending events are dispatched
            // back to back.
            if (!display.readAndDispatch())
            {
                try
                {
                    Thread.sleep(20);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    /**
     * Writes the shell's client area to a PNG file, for example 900 by 500 minus the trim for a
     * shell built by open.
     */
    public static void snapshot(Shell shell, String file)
    {
        // Pending events such as paints are dispatched first, so the picture shows the current
        // state.
        while (shell.getDisplay().readAndDispatch())
        {
        }
        // A GC on the shell copies the client area from the screen into an image of the same size.
        // The GC and the image are disposed once they are no longer needed.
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
