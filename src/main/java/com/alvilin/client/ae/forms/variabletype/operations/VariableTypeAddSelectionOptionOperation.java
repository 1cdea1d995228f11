/*
 * Adds one option to a validator configuration's option list and takes it out again on undo. The
 * option is created once with the operation, so each redo puts back the same instance.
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
 * Undoable editor operation that adds an option (an empty value) at the end of a selection type's
 * options.
 */
public class VariableTypeAddSelectionOptionOperation extends TWEditorOperation {

    private ValidatorConfigData config;

    /**
     * Created with the operation, not in execute, so undo and redo always act on this one object.
     */
    private Option option = new Option("");

    public VariableTypeAddSelectionOptionOperation(ValidatorConfigData config) {
        super("Adding Selection Option");
        this.config = config;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The index is the current size, so the option always lands last, in whichever order undo
        // and redo run.
        config.addOption(config.getOptions().size(), option);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Undo relies on the held option being the instance redo added to the list.
        config.removeOption(option);
        return Status.OK_STATUS;
    }
}
