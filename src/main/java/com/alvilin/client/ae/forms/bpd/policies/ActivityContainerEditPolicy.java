package com.alvilin.client.ae.forms.bpd.policies;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An activity's container role: nothing is created inside an activity; an event dropped on it is
 * attached to its boundary by moving it (the attached-event command), not created there.
 */
public class ActivityContainerEditPolicy extends ContainerEditPolicy
{
    protected Command getCreateCommand(CreateRequest request)
    {
        return null;
    }
}
