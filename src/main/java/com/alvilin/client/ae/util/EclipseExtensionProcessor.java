package com.alvilin.client.ae.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Handles one element of an extension that contributes to an extension point.
 */
public interface EclipseExtensionProcessor
{
    Object process(IExtension extension, IConfigurationElement member);
}
