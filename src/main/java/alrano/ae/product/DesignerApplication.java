package alrano.ae.product;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.InitBreakpoints;
import com.alvilin.client.ae.widgets.dialogs.LoginDialog;
import com.alvilin.server.launcher.ServerLauncher;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The designer's start: the login, then a window with the repository view, whose calls run as
 * the logged-in user. The start runs the process server in the same JVM first (unless a test has
 * started one), so the designer's calls reach its beans in-process.
 * As a workbench application (the plug-in's application "designer", started by DesignerLauncher)
 * the login opens the workbench; started by its main, the views run in a plain SWT shell.
 */
public class DesignerApplication implements IApplication
{
    static
    {
        // At login the service modeler reads the user's breakpoints.
        LoginDialog.addUserLoginListener(new InitBreakpoints());
    }

    public Object start(IApplicationContext context) throws Exception
    {
        // A test starts the server itself, then the workbench.
        if (!ServerLauncher.isStartedForTests())
        {
            ServerLauncher.main(new String[0]);
        }
        final Display display = PlatformUI.createDisplay();
        LoginDialog login = newLoginDialog();
        if (login.open() != Window.OK)
        {
            return IApplication.EXIT_OK;
        }
        return Subject.doAs(login.getSubject(), (PrivilegedAction<Object>) () ->
            PlatformUI.createAndRunWorkbench(display, new DesignerWorkbenchAdvisor()) == PlatformUI.RETURN_RESTART
                ? IApplication.EXIT_RESTART : IApplication.EXIT_OK);
    }

    public void stop()
    {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getDisplay().syncExec(() -> workbench.close());
    }

    public static void main(String[] args) throws Exception
    {
        ServerLauncher.main(args);
        final Display display = new Display();
        LoginDialog login = newLoginDialog();
        if (login.open() == Window.OK)
        {
            Subject.doAs(login.getSubject(), (PrivilegedAction<Void>) () -> {
                Shell shell = openWindow(display).getViewer().getControl().getShell();
                while (!shell.isDisposed())
                {
                    if (!display.readAndDispatch())
                    {
                        display.sleep();
                    }
                }
                return null;
            });
        }
        display.dispose();
        System.exit(0);
    }

    /** The login dialog, with the client login configuration and the designer's plug-in in place. */
    public static LoginDialog newLoginDialog()
    {
        if (System.getProperty("java.security.auth.login.config") == null)
        {
            System.setProperty("java.security.auth.login.config",
                DesignerApplication.class.getResource("/config/wslogin.conf").toExternalForm());
        }
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        return new LoginDialog(null);
    }

    /** Opens the designer's window with the repository view. */
    public static RepositoryView openWindow(Display display)
    {
        Shell shell = new Shell(display);
        shell.setText("Designer");
        shell.setLayout(new FillLayout());
        RepositoryView view = new RepositoryView();
        view.createPartControl(shell);
        shell.setSize(640, 480);
        shell.open();
        return view;
    }
}
