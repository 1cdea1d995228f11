/*
 * Removes one property from a type definition and remembers the index it had when execute ran, so
 * undo can insert it back at that place. Redo removes it again by object.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that removes a property of a variable type; undo puts it back at its
 * place.
 */
public class VariableTypeRemovePropertyOperation extends TWEditorOperation {

    private TWClassDefinitionData definition;

    private TWClassProperty property;

    /**
     * Set only by execute; undo reinserts here, so a property taken from index 1 of [a, b, c]
     * comes back between a and c.
     */
    private int index;

    public VariableTypeRemovePropertyOperation(TWClassDefinitionData definition, TWClassProperty property) {
        super("Removing Variable Type Property");
        this.definition = definition;
        this.property = property;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        index = definition.getProperties().indexOf(property);
        // A property not in the list (index -1) cancels the operation, and nothing is removed.
        if (index < 0) {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Redo does not update index: it relies on undo having put the property back at the same
        // place.
        definition.removeProperty(property);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definition.addProperty(index, property);
        return Status.OK_STATUS;
    }
}
