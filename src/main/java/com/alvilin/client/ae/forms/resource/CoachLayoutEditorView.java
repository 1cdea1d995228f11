package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.autogen.CoachLayoutEditorViewAG;
import com.alvilin.client.persistence.Layout;

import org.eclipse.ui.PlatformUI;

/**
 * The view of the coach layout editor; its header names the layout, its tree shows the layout's
 * parameters.
 */
public class CoachLayoutEditorView extends CoachLayoutEditorViewAG
{
    public CoachLayoutEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected Layout getLayout()
    {
        return layout;
    }

    @Override
    protected void set_layout(Layout layout)
    {
        super.set_layout(layout);
        getParameters().setData(layout);
        setHeaderDetails();
    }

    /** The public APIs activity (the system id shown) is the workbench's: without it, in the designer's plain shell, the id stays shown. */
    @Override
    protected void activateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.activateActivityListeners();
        }
    }

    @Override
    protected void deactivateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.deactivateActivityListeners();
        }
    }

    @Override
    protected void updateActivity()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.updateActivity();
        }
    }
}
