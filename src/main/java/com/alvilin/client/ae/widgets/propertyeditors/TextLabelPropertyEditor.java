package com.alvilin.client.ae.widgets.propertyeditors;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled property editor with a text field that the page's text actions (cut, copy, paste,
 * ...) act on while it has the focus; the page hands the actions out through its getAdapter.
 */
public abstract class TextLabelPropertyEditor extends LabelPropertyEditor
{
    private TWPropertyTextAction textActions()
    {
        IAdaptable adapter = getAdapter();
        return adapter == null ? null : (TWPropertyTextAction) adapter.getAdapter(TWPropertyTextAction.class);
    }

    protected void registerActiveTextField(Text text)
    {
        TWPropertyTextAction actions = textActions();
        if (actions != null)
        {
            actions.setActiveField(text);
            actions.updateEnablement();
        }
    }

    protected void unregisterActiveTextField()
    {
        TWPropertyTextAction actions = textActions();
        if (actions != null)
        {
            actions.setActiveField(null);
            actions.updateEnablement();
        }
    }

    protected void updateTextActions()
    {
        TWPropertyTextAction actions = textActions();
        if (actions != null)
        {
            actions.updateEnablement();
        }
    }
}
