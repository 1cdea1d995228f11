package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.forms.resource.model.ResourceAEModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;

/**
 * A layout editor with a parameters tree, which ResourceWithParametersEditorBehaviour wires to
 * the layout's operations.
 */
public interface IResourceWithParametersEditor
{
    TreeEditor getParametersTreeEditor();

    ResourceAEModel getResourceAEModel();

    IStatus performOperation(IUndoableOperation operation) throws ExecutionException;

    /** Shows the parameter (null: none) in the parameter details. */
    void setLayoutParam(LayoutParam layoutParam);
}
