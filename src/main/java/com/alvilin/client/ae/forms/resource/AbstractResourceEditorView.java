package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.persistence.Layout;

import org.eclipse.swt.graphics.Image;

/**
 * The base of the layout (resource) editors' views: the header names the layout the view shows.
 */
public abstract class AbstractResourceEditorView extends TWAbstractEditorView
{
    /** The layout the view shows; null before one is set. */
    protected abstract Layout getLayout();

    @Override
    protected String getEditorName()
    {
        return getLayout() == null ? "" : getLayout().getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PROCESS_APP_32);
    }
}
