/*
 * Inserts a control point at a given index in a link's layout data. Undo removes the point at that
 * index. The connection, index and location setters are called before execute.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Adds a bend point to a line of a service's diagram at its place among the others; undo takes it out.
 */
public class CreateNewServiceBendpointCommand extends Command
{
    private TWProcessConnection connection;
    private int index;
    private Point location;

    public CreateNewServiceBendpointCommand()
    {
        super(Messages.CreateNewServiceBendpointCommand_label);
    }

    public void setConnection(TWProcessConnection connection)
    {
        this.connection = connection;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setLocation(Point location)
    {
        this.location = location;
    }

    public void execute()
    {
        // Only the x and y ints of location are copied into the new point, so later changes to
        // that Point do not move the bend.
        connection.getLayoutData().addControlPoint(index, new TWProcessLinkControlPoint(location.x, location.y));
    }

    public void undo()
    {
        // Removal is by index, so it finds the right point only while the points before it are as
        // execute left them. The command stack undoes commands in reverse order, which keeps them
        // that way.
        connection.getLayoutData().removeControlPoint(index);
    }
}
