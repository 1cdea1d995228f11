/*
 * Moves one property within a type definition by removing it and inserting it at its old index
 * plus a step: execute and redo use +1, undo uses -1. Execute first checks that the property is
 * present and not already last, and otherwise returns CANCEL_STATUS without changing anything.
 * After each move the editor is given the property to show.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.variabletype.VariableTypeEditor;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that moves a property of a variable type one place down (nothing at
 * the last place); the editor shows the moved property selected.
 */
public class VariableTypeMovePropertyDown extends TWEditorOperation {

    private VariableTypeEditor editor;

    private TWClassDefinitionData definition;

    private TWClassProperty property;

    public VariableTypeMovePropertyDown(VariableTypeEditor editor, TWClassDefinitionData definition, TWClassProperty property) {
        super("Moving Variable Type Property");
        this.editor = editor;
        this.definition = definition;
        this.property = property;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        int index = definition.getProperties().indexOf(property);
        // With three properties and this one at index 2, index + 1 is 3, which equals the size, so
        // the move is cancelled.
        if (index < 0 || index + 1 < 0 || index + 1 >= definition.getProperties().size()) {
            return Status.CANCEL_STATUS;
        }
        return move(1);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return move(1);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return move(-1);
    }

    private IStatus move(int step) {
        // The index is read fresh on each call rather than stored, so undo and redo act from
        // wherever the property currently sits.
        int index = definition.getProperties().indexOf(property);
        definition.removeProperty(property);
        // Removing first shifts later properties up by one, so inserting at index + 1 puts this
        // one after its old neighbour: moving a in [a, b, c] gives [b, c] and then [b, a, c].
        definition.addProperty(index + step, property);
        editor.set_property(property);
        return Status.OK_STATUS;
    }
}
