package com.alvilin.client.ae;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The designer's form toolkit: the widgets of its editors, views and dialogs in the forms look.
 */
public class TWToolkit extends FormToolkit
{
    public TWToolkit(Display display)
    {
        super(display);
    }

    /** The two-column grid of the designer's editor forms. */
    public GridLayout createEditorGridLayout()
    {
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        return layout;
    }

    public FormToolkit getFormToolkit()
    {
        return this;
    }
}
