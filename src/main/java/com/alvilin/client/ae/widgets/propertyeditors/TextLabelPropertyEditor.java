package com.alvilin.client.ae.widgets.propertyeditors;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.ITextOperationTarget;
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

    /** The page's text actions (cut, copy, paste, select all) as the field's context menu. */
    protected void addTextContextMenu(Text text)
    {
        TWPropertyTextAction actions = textActions();
        if (actions == null)
        {
            return;
        }
        MenuManager menu = new MenuManager();
        for (int operation : new int[] { ITextOperationTarget.CUT, ITextOperationTarget.COPY, ITextOperationTarget.PASTE, ITextOperationTarget.SELECT_ALL })
        {
            if (actions.getAction(operation) != null)
            {
                menu.add(actions.getAction(operation));
            }
        }
        text.setMenu(menu.createContextMenu(text));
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
