/*
 * Builds one new property on first execute and appends it to the type definition's properties.
 * Redo adds that same property object again and undo removes it, so repeated undo and redo move
 * one instance in and out of the list rather than making new ones.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that adds a property to a variable type: a name no property has yet
 * ("untitled", "untitled1", ...) and the default type (String of the system data).
 */
public class VariableTypeAddPropertyOperation extends TWEditorOperation {

    private static final String NAME_PREFIX = "untitled";

    private TWClassDefinitionData definition;

    private TWClassProperty property;

    public VariableTypeAddPropertyOperation(TWClassDefinitionData definition) {
        super("Adding Variable Type Property");
        this.definition = definition;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        String name = NAME_PREFIX;
        // Tries suffixes from 1 upward until getPropertyByName finds no match: with "untitled" and
        // "untitled1" taken, the loop stops at "untitled2".
        for (int i = 1; definition.getPropertyByName(name) != null; i++) {
            name = NAME_PREFIX + i;
        }
        TWLibraryItem type = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass);
        // When no default item is found, the property is created with a null class reference
        // rather than failing.
        property = new TWClassProperty(name, type == null ? null : type.getReferenceFromRoot(), false);
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The index is the current size, so after an undo and redo the property lands last again,
        // wherever it stood before.
        definition.addProperty(definition.getProperties().size(), property);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        definition.removeProperty(property);
        return Status.OK_STATUS;
    }
}
