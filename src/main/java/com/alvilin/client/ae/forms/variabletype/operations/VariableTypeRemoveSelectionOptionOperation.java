/*
 * Removes one option from a validator configuration's option list and remembers the index it had
 * when execute ran, so undo can put it back at that place. Redo removes it again by object.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.core.Option;
import com.alvilin.data.twclass.ValidatorConfigData;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that removes an option of a selection type; undo puts it back at its
 * place.
 */
public class VariableTypeRemoveSelectionOptionOperation extends TWEditorOperation {

    private ValidatorConfigData config;

    private Option option;

    /**
     * Set only by execute; undo reinserts the option here, so one taken from index 0 returns at
     * the front.
     */
    private int index;

    public VariableTypeRemoveSelectionOptionOperation(ValidatorConfigData config, Option option) {
        super("Removing Selection Option");
        this.config = config;
        this.option = option;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        index = config.getOptions().indexOf(option);
        // An option not in the list (index -1) cancels the operation, and nothing is removed.
        if (index < 0) {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Redo keeps the index from execute, which stays right as long as undo restored the list
        // as it was.
        config.removeOption(option);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        config.addOption(index, option);
        return Status.OK_STATUS;
    }
}
