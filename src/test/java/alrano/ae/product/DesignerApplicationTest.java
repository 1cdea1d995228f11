/*
 * Checks the designer's login and repository view end to end against a test server. A throwaway
 * user gets a process app holding one web asset and a named snapshot, all created as that user.
 * The login dialog is then driven without blocking: a wrong password must be refused, and the
 * right one must close the dialog and leave a subject. Under that subject the repository view is
 * opened, the app's node is expanded and its children are checked, and a PNG of the window is
 * saved.
 */
package alrano.ae.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.repository.RepositoryView;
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
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Subject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Assume;
import org.junit.Test;

/**
 * The designer under a display (Xvfb): a wrong password is refused with the program's message in
 * the login dialog; the right one logs in, and the repository view shows the user's process app
 * with its items and snapshots.
 */
public class DesignerApplicationTest
{
    @Test
    public void logsInAndShowsTheLibraryTree() throws Exception
    {
        // Skips rather than fails on machines with no X display.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // A suffix of at most five digits keeps the user, app name and acronym apart across runs,
        // e.g. nanoTime 123456789 gives "56789".
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "designer" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        // The setup runs as the new user, so the app and its contents belong to the account that
        // logs in below.
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Designer App " + n, "DSA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("notes.txt");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            // The asset content is a single byte, 'x', with its length of 1 passed alongside.
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
            ManagedAssetFactory.getInstance().save(tip, asset);
            TestPackages.nameSnapshot(app, "v1");
        });

        final Display display = Display.getDefault();
        LoginDialog login = DesignerApplication.newLoginDialog();
        // Without blocking, open returns at once, so the test can fill in the fields and press
        // buttons itself.
        login.setBlockOnOpen(false);
        login.open();
        login.getUserNameText().setText(user);
        login.getPasswordText().setText("wrong");
        // Firing Selection on the default button stands in for a click on it.
        login.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
        assertEquals("Authentication failure", login.getErrorMessage());
        assertNull(login.getSubject());

        login.getPasswordText().setText("pw" + n);
        login.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
        // A successful login closes the dialog, so its shell is gone.
        assertTrue(login.getShell() == null);

        // The window is opened with the logged-in subject's rights, as the real application would
        // use them.
        Subject.doAs(login.getSubject(), (PrivilegedAction<Void>) () -> {
            RepositoryView view = DesignerApplication.openWindow(display);
            List<String> labels = new ArrayList<String>();
            for (TreeItem app : view.getViewer().getTree().getItems())
            {
                if (app.getText().equals("Designer App " + n))
                {
                    // Expanding one level first makes the app's child items exist before they are
                    // read.
                    view.getViewer().expandToLevel(app.getData(), 1);
                    view.getViewer().getTree().setTopItem(app);
                    for (TreeItem child : app.getItems())
                    {
                        labels.add(child.getText());
                    }
                }
            }
            // The collected labels serve as the failure message, showing what the tree actually
            // held.
            assertTrue(labels.toString(), labels.contains("notes.txt") && labels.contains("v1"));
            snapshot(view.getViewer().getControl().getShell(), "target/designer.png");
            return null;
        });
    }

    private static void snapshot(Shell shell, String file)
    {
        // Pending events are drained so the window is painted before its pixels are copied.
        while (shell.getDisplay().readAndDispatch())
        {
        }
        GC gc = new GC(shell);
        Image image = new Image(shell.getDisplay(), shell.getClientArea().width, shell.getClientArea().height);
        // Copies the shell's client area, from its top-left corner, into an image of the same
        // size.
        gc.copyArea(image, 0, 0);
        gc.dispose();
        ImageLoader loader = new ImageLoader();
        loader.data = new org.eclipse.swt.graphics.ImageData[] { image.getImageData() };
        // Overwrites any earlier capture at the same path.
        loader.save(file, SWT.IMAGE_PNG);
        image.dispose();
    }
}
