/*
 * Moves a diagram item's top-left point to a new location, saving the old point the first time it
 * runs. Redo writes the new point and undo the old one. setServiceItem and setLocation are called
 * before execute.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemLayoutData;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Moves a step (or the start point, or the global exception handler) of a service's diagram to a
 * location; undo puts it back.
 */
public class MoveServiceItemCommand extends Command
{
    /**
     * Typed as Object because the item can be a TWProcessItem or a
     * TWProcessGlobalExceptionHandler, and both give layout data with x and y.
     */
    private Object serviceItem;
    private Point location;
    private Point oldLocation;

    public MoveServiceItemCommand()
    {
        super(Messages.MoveServiceItemCommand_label);
    }

    public void setServiceItem(Object serviceItem)
    {
        this.serviceItem = serviceItem;
    }

    public void setLocation(Point location)
    {
        this.location = location;
    }

    private TWProcessItemLayoutData getLayoutData()
    {
        // Anything that is not a TWProcessItem is cast to the global exception handler, so any
        // other model object fails here with ClassCastException.
        return serviceItem instanceof TWProcessItem ? ((TWProcessItem) serviceItem).getLayoutData()
                : ((TWProcessGlobalExceptionHandler) serviceItem).getLayoutData();
    }

    public void execute()
    {
        // The old point is saved only in execute, so an undo after a redo still returns to the
        // point held before the first run.
        oldLocation = new Point(getLayoutData().getX(), getLayoutData().getY());
        redo();
    }

    public void redo()
    {
        getLayoutData().setX(location.x);
        getLayoutData().setY(location.y);
    }

    public void undo()
    {
        getLayoutData().setX(oldLocation.x);
        getLayoutData().setY(oldLocation.y);
    }
}
