package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * An action the BPD editor contributes: it acts on the diagram page and the model of the editor
 * that is active.
 */
public abstract class AbstractBPDAction extends ActionDelegate implements IEditorActionDelegate
{
    private MPBPDEditor editor;

    public void setActiveEditor(IAction action, IEditorPart targetEditor)
    {
        editor = (MPBPDEditor) targetEditor;
    }

    /** The diagram page of the active BPD editor. */
    protected BPDEditor getEditor()
    {
        return editor.getBPDEditor();
    }

    protected TWBPDAEModel getBPDAEModel()
    {
        return editor.getBPDAEModel();
    }
}
