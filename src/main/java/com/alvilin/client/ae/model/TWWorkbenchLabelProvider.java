/*
 * Labels elements and supplies their icons through their workbench adapters, falling back to
 * LabelProvider's toString text when an element has none. Images are created from their
 * descriptors on first request and kept in a map. Each distinct descriptor therefore yields one
 * Image, shared by every element that uses it, and dispose releases them all.
 */
package com.alvilin.client.ae.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Labels and images of the designer's tree elements through their workbench adapters
 * (IWorkbenchAdapter); images are made once and disposed with the provider.
 */
public class TWWorkbenchLabelProvider extends LabelProvider
{
    /**
     * Keyed by descriptor equality; the provider owns every Image stored here.
     */
    private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

    private static IWorkbenchAdapter adapter(Object element)
    {
        if (element instanceof IWorkbenchAdapter)
        {
            return (IWorkbenchAdapter) element;
        }
        if (element instanceof IAdaptable)
        {
            return (IWorkbenchAdapter) ((IAdaptable) element).getAdapter(IWorkbenchAdapter.class);
        }
        return null;
    }

    public String getText(Object element)
    {
        IWorkbenchAdapter adapter = adapter(element);
        return adapter == null ? super.getText(element) : adapter.getLabel(element);
    }

    public Image getImage(Object element)
    {
        IWorkbenchAdapter adapter = adapter(element);
        ImageDescriptor descriptor = adapter == null ? null : adapter.getImageDescriptor(element);
        if (descriptor == null)
        {
            // With no adapter or no descriptor there is no image, and nothing is cached.
            return null;
        }
        Image image = images.get(descriptor);
        if (image == null)
        {
            image = descriptor.createImage();
            images.put(descriptor, image);
        }
        return image;
    }

    public void dispose()
    {
        for (Image image : images.values())
        {
            image.dispose();
        }
        // Cleared so that a later getImage creates new images instead of returning disposed ones.
        images.clear();
        super.dispose();
    }
}
