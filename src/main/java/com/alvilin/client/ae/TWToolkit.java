package com.alvilin.client.ae;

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

    public FormToolkit getFormToolkit()
    {
        return this;
    }
}
