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
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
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
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "editors" + n;
        TestPackages.allowToCreateProcessApps(user);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Editors App " + n, "EDA" + n, false);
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
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);

            ProcessAppSettingsEditor settings = (ProcessAppSettingsEditor) open(new ProcessAppSettingsEditor(),
                new ProcessAppSettingsLoadHandler(), POType.ProjectDefaults);
            FreeTextPropertyEditor name = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("name");
            assertEquals("Editors App " + n, name.getTextWidget().getText());
            name.getTextWidget().setText("Renamed App " + n);
            name.getTextWidget().notifyListeners(SWT.DefaultSelection, null);
            assertTrue(settings.isDirty());
            save(settings, "target/process-app-settings.png");
            settings = (ProcessAppSettingsEditor) open(new ProcessAppSettingsEditor(), new ProcessAppSettingsLoadHandler(), POType.ProjectDefaults);
            name = (FreeTextPropertyEditor) getView(settings).getPropertyEditor("name");
            assertEquals("Renamed App " + n, name.getTextWidget().getText());
            settings.getSite().getShell().dispose();

            EnvironmentVariableSetEditor variables = (EnvironmentVariableSetEditor) open(new EnvironmentVariableSetEditor(),
                new EnvironmentVariableSetLoadHandler(), POType.EnvironmentVariableSet);
            TableEditor table = (TableEditor) getView(variables).getPropertyEditor("environmentVariables");
            EnvironmentVariable endpoint = (EnvironmentVariable) table.getTableViewer().getElementAt(0);
            table.setSelectedValue(endpoint);
            TableItem row = table.getTableViewer().getTable().getItem(0);
            String defaultColumn = table.getTableViewer().getTable().getColumn(2).getText();
            table.getTableViewer().getCellModifier().modify(row, defaultColumn, "http://localhost/" + n);
            assertTrue(variables.isDirty());
            save(variables, "target/environment-variables.png");
            variables = (EnvironmentVariableSetEditor) open(new EnvironmentVariableSetEditor(),
                new EnvironmentVariableSetLoadHandler(), POType.EnvironmentVariableSet);
            table = (TableEditor) getView(variables).getPropertyEditor("environmentVariables");
            assertEquals("http://localhost/" + n, table.getTableViewer().getTable().getItem(0).getText(2));
            variables.getSite().getShell().dispose();
        });
    }

    static com.alvilin.client.ae.forms.common.propertysheet.PropertyView getView(TWAbstractEditor editor) throws Exception
    {
        java.lang.reflect.Method getter = editor.getClass().getDeclaredMethod("getPropertyView");
        getter.setAccessible(true);
        return (com.alvilin.client.ae.forms.common.propertysheet.PropertyView) getter.invoke(editor);
    }

    /** Opens the editor on the library's only item of the type, in a shell of its own, as the workbench would. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static TWAbstractEditor open(TWAbstractEditor editor, LoadHandler handler, POType type) throws Exception
    {
        AlraNoLibraryModel.getRepositoryServerNode().reload();
        TWLibraryItem item = (TWLibraryItem) AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type).iterator().next();
        AEEditorModel model = handler.load(item);
        final Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        IEditorSite site = (IEditorSite) Proxy.newProxyInstance(ItemEditorsTest.class.getClassLoader(), new Class[] { IEditorSite.class },
            (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
        editor.init(site, new TWEditorInput(model, item));
        editor.createPartControl(shell);
        shell.setSize(900, 500);
        shell.open();
        return editor;
    }

    /** Saves the editor through the library and waits until the saved item is back; the shell is pictured, then closed. */
    static void save(TWAbstractEditor editor, String picture)
    {
        Shell shell = editor.getSite().getShell();
        editor.doSave(null);
        waitFor(() -> !editor.isDirty());
        assertFalse(editor.isDirty());
        snapshot(shell, picture);
        shell.dispose();
    }

    static void waitFor(BooleanSupplier condition)
    {
        Display display = Display.getDefault();
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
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

    static void snapshot(Shell shell, String file)
    {
        while (shell.getDisplay().readAndDispatch())
        {
        }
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
