package com.alvilin.client.ae.sm;

import com.alvilin.client.ae.AEPlugin;

import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The service modeler's part of the designer: its images (paths of SMConstants and the theme's
 * images, under the plug-in's root), its preferences and the reporting of failures. It lives in the
 * designer's bundle, whose activator is AEPlugin, so it is made when first asked for and hands on to
 * AEPlugin.
 */
public class ServiceModelerPlugin
{
    private static ServiceModelerPlugin plugin;

    public static synchronized ServiceModelerPlugin getServiceModelerPlugin()
    {
        if (plugin == null)
        {
            plugin = new ServiceModelerPlugin();
        }
        return plugin;
    }

    private boolean listeningToDebugEvents;

    /** From the first debug run on, the debug server's events reach the inspector's debug views. */
    public synchronized void listenToDebugEvents()
    {
        if (!listeningToDebugEvents)
        {
            com.alvilin.client.ae.library.model.AlraNoLibraryModel.getDebugServerNode().addDebugEventListener(
                new com.alvilin.client.ae.sm.forms.service.monitoring.model.AEDebugEventListener());
            listeningToDebugEvents = true;
        }
    }

    private AEPlugin ae()
    {
        return AEPlugin.getAEPlugin();
    }

    public void handleException(Throwable e)
    {
        ae().handleException(e);
    }

    public ImageDescriptor getImageDescriptor(String path)
    {
        return ae().getImageDescriptor(path);
    }

    public Image getImage(String path)
    {
        return ae().getImage(path);
    }

    public Image getThemeImage(String path)
    {
        return ae().getThemeImage(path);
    }

    /** A palette item's image; the items of this plug-in and of others lie under the theme's images. */
    public ImageDescriptor getThemePaletteImageDescriptor(String pluginId, String path)
    {
        return ae().getThemeImageDescriptor(path);
    }

    /** A resource at the plug-in's root; null when it is not there. */
    public URL find(IPath path)
    {
        return ServiceModelerPlugin.class.getResource(path.makeAbsolute().toString());
    }

    public IPreferenceStore getPreferenceStore()
    {
        return ae().getPreferenceStore();
    }

    public IWorkbenchWindow getActiveWorkbenchWindow()
    {
        return ae().getActiveWorkbenchWindow();
    }

    public Shell getActiveWorkbenchShell()
    {
        return ae().getActiveWorkbenchShell();
    }
}
