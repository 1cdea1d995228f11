/*
 * Lets a link be drawn between two steps of the service diagram with one command. The source step
 * sets the command up when the drag starts, and the target step completes it. Moving either end of
 * an existing link is not offered.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.sm.forms.service.command.CreateServiceLinkCommand;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * A link drawn from one step of a service to another (the connection tool).
 */
public class ServiceItemEditPolicy extends GraphicalNodeEditPolicy
{
    protected Command getConnectionCreateCommand(CreateConnectionRequest request)
    {
        CreateServiceLinkCommand command = new CreateServiceLinkCommand();
        command.setSource((TWModelObject) getHost().getModel());
        // The request keeps the command until the drag ends, so the target step can finish the
        // same object.
        request.setStartCommand(command);
        return command;
    }

    protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
    {
        // The cast holds only because the start step stored a CreateServiceLinkCommand on the
        // request.
        CreateServiceLinkCommand command = (CreateServiceLinkCommand) request.getStartCommand();
        command.setTarget((TWModelObject) getHost().getModel());
        return command;
    }

    protected Command getReconnectSourceCommand(ReconnectRequest request)
    {
        // A null command means GEF offers no reconnect, so a link's ends cannot be dragged to
        // another step.
        return null;
    }

    protected Command getReconnectTargetCommand(ReconnectRequest request)
    {
        return null;
    }
}
