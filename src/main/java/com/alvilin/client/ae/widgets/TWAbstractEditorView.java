package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The base of the generated item editor views: above the view's content stands the editor's
 * header, with the editor's name and image.
 */
public abstract class TWAbstractEditorView extends TWAbstractView
{
    private TWEditorHeader header;

    protected abstract String getEditorName();

    protected abstract Image getEditorImage();

    /** The header, then the body the view's content is built in. */
    @Override
    protected Composite createControlBody(Composite parent, TWToolkit toolkit)
    {
        Composite control = toolkit.createComposite(parent);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        control.setLayout(layout);
        header = new TWEditorHeader(control, toolkit, getEditorName(), getEditorImage());
        header.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        Composite body = toolkit.createComposite(control);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        body.setLayout(new org.eclipse.swt.layout.FillLayout());
        return body;
    }

    /** Shows the editor's name and image again (they follow the model). */
    public void setHeaderDetails()
    {
        if (header != null && !header.isDisposed())
        {
            header.setHeaderDetails(getEditorName(), getEditorImage());
        }
    }
}
