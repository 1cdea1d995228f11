package com.alvilin.client.ae;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.security.AuthoringAuthorizationImpl;
import com.alvilin.client.ae.security.AuthoringAuthorizationPolicy;
import com.alvilin.client.delegate.BusinessDelegateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The designer's plug-in (activator): its images (paths of AEConstants, under the plug-in's root),
 * its resources (AEResources), and the one place failures are reported to the user.
 */
public class AEPlugin extends AbstractUIPlugin
{
    private static final Logger logger = Logger.getLogger(AEPlugin.class);

    /** This designer's run, as the server's debug context names the designer that opened a task or service. */
    public static final String APPLICATION_INSTANCE_ID = java.util.UUID.randomUUID().toString();

    private static AEPlugin plugin;

    private AEResources aeResources;

    private final AuthoringAuthorizationPolicy authorizationPolicy = new AuthoringAuthorizationImpl();

    public AEPlugin()
    {
        plugin = this;
    }

    public static AEPlugin getAEPlugin()
    {
        return plugin;
    }

    /** Logs the failure and shows its message, on the user interface thread. */
    public void handleException(Throwable e)
    {
        logger.error(e.getMessage(), e);
        Throwable shown = e instanceof BusinessDelegateException && e.getCause() != null ? e.getCause() : e;
        final String message = shown.getLocalizedMessage() != null ? shown.getLocalizedMessage() : shown.toString();
        Display display = Display.getDefault();
        display.asyncExec(() -> MessageDialog.openError(getActiveWorkbenchShell(), Messages.Dialog_title_error, message));
    }

    /** A file the plug-in ships (its resources' path, one slash a step), as a file of the local file system. */
    public File getExternalResource(String path) throws IOException
    {
        URL url = AEPlugin.class.getResource(path.replaceAll("/+", "/"));
        if (url == null)
            throw new FileNotFoundException(path);
        try
        {
            return new File(FileLocator.toFileURL(url).toURI());
        }
        catch (URISyntaxException e)
        {
            throw new IOException(e);
        }
    }

    public ImageDescriptor getImageDescriptor(String path)
    {
        URL url = AEPlugin.class.getResource("/" + path);
        return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
    }

    /** The image of the path, made once and kept by the plug-in's image registry. */
    public Image getImage(String path)
    {
        ImageRegistry registry = getImageRegistry();
        Image image = registry.get(path);
        if (image == null)
        {
            registry.put(path, getImageDescriptor(path));
            image = registry.get(path);
        }
        return image;
    }

    /** The images of the theme lie under themes/ in the plug-in. */
    public ImageDescriptor getThemeImageDescriptor(String path)
    {
        return getImageDescriptor("themes/" + path);
    }

    public Image getThemeImage(String path)
    {
        return getImage("themes/" + path);
    }

    /** The active workbench window; null when no window is active or no workbench runs. */
    public IWorkbenchWindow getActiveWorkbenchWindow()
    {
        return PlatformUI.isWorkbenchRunning() ? getWorkbench().getActiveWorkbenchWindow() : null;
    }

    /** The active workbench window's shell; null when no window is active. */
    public Shell getActiveWorkbenchShell()
    {
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        return window == null ? null : window.getShell();
    }

    /** What the user may do in the designer, checked before an editor saves. */
    public AuthoringAuthorizationPolicy getAuthorizationPolicy()
    {
        return authorizationPolicy;
    }

    public synchronized AEResources getAEResources()
    {
        if (aeResources == null)
        {
            aeResources = new AEResources();
        }
        return aeResources;
    }
}
