/*
 * Adds a text suffix, and possibly an overlay image, to element labels in Eclipse viewers,
 * controlled by the plugin's preference store. The constructor registers a listener on that store
 * and reads the flags once. Every later preference change rereads them. decorate consults only the
 * two cached flags. dispose removes the listener, after which the flags keep their last values.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class AlraNoTrackingDecorator implements ILightweightLabelDecorator
{

    /**
     * Cached flags read by decorate. updatePrefs overwrites both during construction and on every
     * preference change.
     */
    boolean showImage = true;
    boolean showSuffix = true;

    private IPropertyChangeListener prefListener;

    public AlraNoTrackingDecorator()
    {
        prefListener = new IPropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent event)
            {
                // The changed key is passed on, but updatePrefs rereads both flags whichever key
                // changed.
                updatePrefs(event.getProperty());
            }
        };
        AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(prefListener);
        // Initial read, so the flags match the store before any change event arrives.
        updatePrefs(null);
    }

    /**
     * Overlay descriptor resolved once, when the class is initialized, and shared by all
     * instances.
     */
    static ImageDescriptor TRACKING_MARKER_OVERLAY = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_LIBRARY_TRACKING_MARKER);

    private void updatePrefs(final String prop)
    {
        final IPreferenceStore pref = AEPlugin.getAEPlugin().getPreferenceStore();
        showImage = false;
        // IPreferenceStore.getBoolean returns false for a key with no value and no default, so the
        // suffix then stays hidden.
        showSuffix = pref.getBoolean("twpref.library.tracking.decorator.showsuffix");
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
        if (prefListener != null)
        {
            AEPlugin.getAEPlugin().getPreferenceStore().removePropertyChangeListener(prefListener);
            // Set to null so that a second dispose call does not try to remove the listener again.
            prefListener = null;
        }
    }

    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false means no property change on an element makes the viewer re-decorate it.
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

    public void decorate(Object element, IDecoration decoration)
    {
        if (showSuffix)
        {
            decoration.addSuffix(Messages.AlraNoTrackingDecorator_suffix);
        }
        if (showImage)
        {
            decoration.addOverlay(TRACKING_MARKER_OVERLAY, IDecoration.BOTTOM_LEFT);
        }
    }
}
