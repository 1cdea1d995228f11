package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.client.ae.core.operations.ChangePropertyOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.Command;

/**
 * Sets one bean property of a model object in a diagram editor's command stack: the new value on
 * execute and redo, the old one on undo, through its bean setter as ChangePropertyOperation does.
 */
public class ChangePropertyCommand extends Command
{
    private final ChangePropertyOperation operation;

    public ChangePropertyCommand(Object propertyObject, String propertyName, Object oldValue, Object newValue)
    {
        super("Changing " + propertyName);
        operation = new ChangePropertyOperation(propertyObject, propertyName, oldValue, newValue);
    }

    public void execute()
    {
        try
        {
            operation.execute(null, null);
        }
        catch (ExecutionException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void undo()
    {
        try
        {
            operation.undo(null, null);
        }
        catch (ExecutionException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
