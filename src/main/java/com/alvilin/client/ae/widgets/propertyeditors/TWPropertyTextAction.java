package com.alvilin.client.ae.widgets.propertyeditors;

import org.eclipse.jface.action.IAction;

/**
 * The text actions (cut, copy, paste, delete, select all) of a page's property fields, as an
 * editor page hands them out through its getAdapter.
 */
public interface TWPropertyTextAction
{
    /** The field (a Text or a TextViewer) the actions act on; null for none. */
    void setActiveField(Object activeField);

    Object getActiveField();

    /** Enables each action as the active field allows its operation. */
    void updateEnablement();

    /** The action of a TextViewer operation code. */
    IAction getAction(int operation);
}
