package com.alvilin.client.ae.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the contributions to an extension point of the running platform.
 */
public class EclipseExtensionsHelper
{
    /**
     * Hands each element of each extension of the point to the processor; a point the platform
     * does not hold (no platform runs) has none.
     */
    public static void process(String extensionPointId, EclipseExtensionProcessor processor)
    {
        IExtensionPoint point = Platform.getExtensionRegistry() == null ? null
            : Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
        if (point == null)
        {
            return;
        }
        for (IExtension extension : point.getExtensions())
        {
            for (IConfigurationElement member : extension.getConfigurationElements())
            {
                processor.process(extension, member);
            }
        }
    }
}
