package com.alvilin.client.ae.sm.forms.service.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The layout of a step's own children, its ports: they stand where the step's kind puts them, so
 * nothing is created in a step or moved in it.
 */
public class ServiceItemLayoutPolicy extends XYLayoutEditPolicy
{
    protected Command createChangeConstraintCommand(EditPart child, Object constraint)
    {
        return null;
    }

    protected Command getCreateCommand(CreateRequest request)
    {
        return null;
    }
}
