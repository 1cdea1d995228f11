/*
 * Toggles the current user's breakpoint on a service step. It builds a Breakpoint from the user
 * id, the step's service and the step, removes it from the shared BreakpointsModel if present and
 * schedules its deletion, or else adds it and schedules its save, then tells the edit part which
 * way it went.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.jobs.DeleteBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.jobs.SaveBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.Action;

/**
 * Sets or clears the user's breakpoint on the selected step of a service (the diagram's context
 * menu): kept in the breakpoints model, stored on the server (001's breakpoint jobs), shown on the
 * step.
 */
public class ServiceItemBreakpointAction extends Action
{
    private final ServiceItemEditPart part;

    public ServiceItemBreakpointAction(ServiceItemEditPart part)
    {
        super(Messages.ServiceItemBreakpointAction_actionName);
        this.part = part;
    }

    public void run()
    {
        TWProcessItem item = (TWProcessItem) part.getModel();
        Breakpoint breakpoint;
        try
        {
            breakpoint = new Breakpoint(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null),
                Reference.getLocalReference(item.getProcessId()), item.getProcessItemId(), item.getName());
        }
        catch (AlraNoException e)
        {
            // Without the user id no breakpoint can be built, so the error is reported and nothing
            // changes.
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        // Removal is tried first and its result picks the branch, so the toggle depends on the
        // stored breakpoint matching one newly built for the same user and step.
        boolean removed = BreakpointsModel.getInstance().remove(breakpoint);
        if (removed)
        {
            new DeleteBreakpointJob(breakpoint).schedule();
        }
        else
        {
            BreakpointsModel.getInstance().add(breakpoint);
            new SaveBreakpointJob(breakpoint).schedule();
        }
        part.breakpointChanged(removed);
    }
}
