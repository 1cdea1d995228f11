package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * An action of the service editor (plugin.xml's editor actions): it acts on the active service
 * editor and its service.
 */
public abstract class AbstractServiceActionDelegate extends ActionDelegate implements IEditorActionDelegate
{
    private MPServiceEditor editor;

    public void setActiveEditor(IAction action, IEditorPart targetEditor)
    {
        editor = (MPServiceEditor) targetEditor;
    }

    public MPServiceEditor getEditor()
    {
        return editor;
    }

    public TWServiceModel getServiceAEModel()
    {
        return editor.getServiceModel();
    }
}
