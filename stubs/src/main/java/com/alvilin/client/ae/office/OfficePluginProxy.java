// Stand-in for the proxy to the designer's Office integration plug-in, which does not ship here:
// the plug-in is never ready, so the diagram shows no Office markers.
package com.alvilin.client.ae.office;

import com.alvilin.core.AlraNoException;

import org.eclipse.swt.graphics.Image;

public class OfficePluginProxy
{
    public static boolean isReady()
    {
        return false;
    }

    public static Image getImage(String path) throws AlraNoException
    {
        throw new AlraNoException("The Office plug-in is not installed: " + path);
    }
}
