package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * An image link of a view (add a row, map automatically): its listeners are told when it is
 * clicked; a read-only view disables it.
 */
public class ImageHyperlinkFacade implements ControlFacade
{
    private final ImageHyperlink hyperlink;

    public ImageHyperlinkFacade(ImageHyperlink hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    public void setImage(Image image)
    {
        hyperlink.setImage(image);
    }

    public void addHyperlinkListener(IHyperlinkListener listener)
    {
        hyperlink.addHyperlinkListener(listener);
    }

    public Control getControl()
    {
        return hyperlink;
    }

    public void setReadOnly(boolean readOnly)
    {
        if (!hyperlink.isDisposed())
        {
            hyperlink.setEnabled(!readOnly);
        }
    }
}
