package com.alvilin.client.ae.forms.bpd.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An activity's layout role: it lays out no children of its own, so it creates and moves none;
 * flow objects are laid out by their lane.
 */
public class ActivityLayoutPolicy extends LayoutEditPolicy
{
    protected EditPolicy createChildEditPolicy(EditPart child)
    {
        return new NonResizableEditPolicy();
    }

    protected Command getCreateCommand(CreateRequest request)
    {
        return null;
    }

    protected Command getMoveChildrenCommand(org.eclipse.gef.Request request)
    {
        return null;
    }
}
