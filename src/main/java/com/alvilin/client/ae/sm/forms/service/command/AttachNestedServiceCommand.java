package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Attaches a service to a nested service step (or another in its place): each line from the step
 * that leaves by no end state then gets one of the called service's, as a line drawn now gets it.
 */
public class AttachNestedServiceCommand extends Command
{
    private final SubProcess nestedService;
    private final ChangePropertyCommand change;
    private final List<TWProcessLink> linksGivenEndStates = new ArrayList<TWProcessLink>();

    public AttachNestedServiceCommand(SubProcess nestedService, Object oldValue, Object newValue)
    {
        this.nestedService = nestedService;
        change = new ChangePropertyCommand(nestedService, "attachedProcessRef", oldValue, newValue);
        setLabel(change.getLabel());
    }

    public void execute()
    {
        change.execute();
        TWProcessItem step = nestedService.getParent();
        for (TWProcessLink link : step.getParent().getProcessLinks())
        {
            if (step.getId().equals(link.getFromItemId()) && link.getEndStateId() == null)
            {
                link.setEndStateId(CreateServiceLinkCommand.nextEndStateId(step.getParent(), step));
                linksGivenEndStates.add(link);
            }
        }
    }

    public void undo()
    {
        for (TWProcessLink link : linksGivenEndStates)
        {
            link.setEndStateId(null);
        }
        linksGivenEndStates.clear();
        change.undo();
    }
}
