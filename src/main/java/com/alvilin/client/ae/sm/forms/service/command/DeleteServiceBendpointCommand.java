/*
 * Removes the control point at a given index from a link's layout data and keeps the removed
 * object. Undo puts that same object back at the same index.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import org.eclipse.gef.commands.Command;

/**
 * Removes a bend point of a line of a service's diagram; undo puts it back.
 */
public class DeleteServiceBendpointCommand extends Command
{
    private TWProcessConnection connection;
    private int index;
    private TWProcessLinkControlPoint removed;

    public DeleteServiceBendpointCommand()
    {
        super(Messages.DeleteServiceBendpointCommand_label);
    }

    public void setConnection(TWProcessConnection connection)
    {
        this.connection = connection;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void execute()
    {
        // Kept so undo can restore the very point that was taken out.
        removed = connection.getLayoutData().removeControlPoint(index);
    }

    public void undo()
    {
        // There is no redo override; GEF's Command.redo calls execute, which removes at the same
        // index again.
        connection.getLayoutData().addControlPoint(index, removed);
    }
}
