package alrano.ae.product;

import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.dialogs.LoginDialog;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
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
    private static Display display;
    private static String n;
    private static String appName;
    private static ID<POType.Branch> app;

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
        TestPackages.asUser(user, () -> {
            app = TestPackages.newProject(appName, "WBA" + n, false);
            for (String name : new String[] { "notes.txt", "rename.txt" })
            {
                ManagedAsset asset = ManagedAssetFactory.getInstance().create();
                asset.setName(name);
                asset.setAssetType(ManagedAsset.AssetType.WEB);
                ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
                ManagedAssetFactory.getInstance().save(VersioningContext.forTipOfBranch(app), asset);
            }
            TestPackages.nameSnapshot(app, "v1");
        });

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
        display = waitFor("the designer's display", () -> Display.findDisplay(designer));
        LoginDialog login = waitFor("the login dialog", () -> ui(() -> window(LoginDialog.class)));
        ui(() -> {
            login.getUserNameText().setText(user);
            login.getPasswordText().setText("pw" + n);
            login.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
            return null;
        });
        waitFor("the library view", () -> ui(() -> PlatformUI.isWorkbenchRunning() ? view() : null));
    }

    /** Job: the start through the workbench shows the library view with the user's process app, its items and snapshots. */
    @Test
    public void a_startShowsTheLibraryView() throws Exception
    {
        List<String> labels = ui(() -> {
            List<String> children = new ArrayList<String>();
            for (TreeItem item : appItem().getItems())
            {
                children.add(item.getText());
            }
            return children;
        });
        assertTrue(labels.toString(), labels.contains("notes.txt") && labels.contains("v1"));
        ui(() -> {
            snapshot(view().getSite().getShell(), "target/workbench.png");
            return null;
        });
    }

    // --- helpers -------------------------------------------------------------------------------

    private static RepositoryView view()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window == null ? null : (RepositoryView) window.getActivePage().findView(RepositoryView.ID);
    }

    /** The tree item of the test's process app, expanded. */
    private static TreeItem appItem()
    {
        for (TreeItem item : view().getViewer().getTree().getItems())
        {
            if (item.getText().equals(appName))
            {
                view().getViewer().expandToLevel(item.getData(), 1);
                return item;
            }
        }
        throw new AssertionError("no " + appName);
    }

    /** The library item of the process app by name, or null. */
    static TWLibraryItem item(String name)
    {
        for (TreeItem item : appItem().getItems())
        {
            if (item.getData() instanceof TWLibraryItem && ((TWLibraryItem) item.getData()).getName().equals(name))
            {
                return (TWLibraryItem) item.getData();
            }
        }
        return null;
    }

    /** The open window of the class, or null. */
    @SuppressWarnings("unchecked")
    static <W extends Window> W window(Class<W> type)
    {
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
    static <T> T ui(final Callable<T> call) throws Exception
    {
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

    /** Asks until the answer is neither null nor false (a minute at most). */
    static <T> T waitFor(String what, Callable<T> call) throws Exception
    {
        for (int i = 0; i < 600; i++)
        {
            T answer = call.call();
            if (answer != null && !Boolean.FALSE.equals(answer))
            {
                return answer;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + what);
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
