/*
 * Undoable removal of one parameter from a layout's properties list. execute records the
 * parameter's position and only then removes it through redo. undo inserts it back at that
 * recorded position, which restores the order as it was when execute ran.
 */
package com.alvilin.client.ae.forms.resource.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that removes one parameter from a layout; undo puts it back at its
 * place.
 */
public class LayoutRemoveParameterOperation extends TWEditorOperation
{
    private Layout layout;

    private LayoutParam parameter;

    private int index;

    public LayoutRemoveParameterOperation(Layout layout, LayoutParam parameter)
    {
        super("Removing Layout Parameter");
        this.layout = layout;
        this.parameter = parameter;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // The index is taken once, before removal, and both redo and undo reuse it.
        index = layout.getProperties().indexOf(parameter);
        if (index < 0)
        {
            // A parameter that is not in the list cancels the operation and changes nothing.
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // remove(Object) drops the first element equal to the parameter.
        layout.getProperties().remove(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Removing b from [a, b, c] records index 1, and undo inserts b back at 1, giving [a, b,
        // c] again.
        layout.getProperties().add(index, parameter);
        return Status.OK_STATUS;
    }
}
