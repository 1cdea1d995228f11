package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The controller of an activity's property sheet: the adapter its property editors are handed,
 * through which they run their changes as commands of the diagram editor the activity is drawn in.
 */
public class ActivityController implements IAdaptable
{
    private final TWDiagramEditor editor;

    public ActivityController(TWDiagramEditor editor)
    {
        this.editor = editor;
    }

    /** The diagram editor of the activity. */
    public TWDiagramEditor getEditor()
    {
        return editor;
    }

    /** The diagram editor, or the item editor that holds it (a property editor's getTWEditor). */
    public Object getAdapter(Class adapter)
    {
        if (adapter.isInstance(editor))
        {
            return editor;
        }
        return adapter == TWAbstractMPEditor.class ? editor.getMainEditor() : null;
    }
}
