/*
 * Answers the diagram's delete request for a step with a delete command built from the host edit
 * part's model, which is cast to a TWModelObject.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceItemCommand;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes a step of a service with its links.
 */
public class ServiceComponentEditPolicy extends ComponentEditPolicy
{
    protected Command createDeleteCommand(GroupRequest request)
    {
        // The command is built on each request, so it holds the model the host shows at that
        // moment.
        return new DeleteServiceItemCommand((TWModelObject) getHost().getModel());
    }
}
