package com.alvilin.client.ae.core.operations;

import org.eclipse.core.commands.operations.AbstractOperation;

/**
 * An undoable change an item editor makes to its model; the editor runs it through its operation
 * history (TWAbstractEditor.performOperation).
 */
public abstract class TWEditorOperation extends AbstractOperation
{
    public TWEditorOperation(String label)
    {
        super(label);
    }
}
