/*
 * Undoable removal of one variable from an Epv's variable list. execute records the variable's
 * position before removing it; if the variable is not in the list, it returns CANCEL_STATUS and
 * changes nothing. undo reinserts the variable at the recorded position and redo removes it again,
 * so undo depends on a prior successful execute.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable operation that removes a variable from an exposed process value; undo puts it back at
 * its place.
 */
public class ExposedProcessValueRemoveVariableOperation extends TWEditorOperation
{
    private Epv epv;

    private EpvVar epvVar;

    /**
     * The position at execute time: removing the third of five variables records 2, and undo then
     * adds it back at index 2, so the order is restored.
     */
    private int index;

    public ExposedProcessValueRemoveVariableOperation(Epv epv, EpvVar epvVar)
    {
        super("Removing EPV Variable"); //$NON-NLS-1$
        this.epv = epv;
        this.epvVar = epvVar;
    }

    public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
    {
        index = epv.getEpvVars().indexOf(epvVar);
        if (index < 0)
        {
            // The recorded index is -1 in this case, and the list is left as it was.
            return Status.CANCEL_STATUS;
        }
        epv.removeEpvVar(epvVar);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
    {
        epv.removeEpvVar(epvVar);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
    {
        epv.getEpvVars().add(index, epvVar);
        return Status.OK_STATUS;
    }
}
