package com.alvilin.client.ae.widgets;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;

/**
 * Where changes to a model run as undoable operations (an item editor).
 */
public interface OperationContext
{
    IStatus performOperation(IUndoableOperation operation) throws ExecutionException;
}
