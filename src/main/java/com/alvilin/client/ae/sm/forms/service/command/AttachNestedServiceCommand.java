package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Attaches a service to a nested service step (or another in its place): each line from the step
 * that leaves by no end state then gets one of the called service's, as a line drawn now gets it.
 * The step's mappings before and after are kept: undo and redo put them back (the mapping tab,
 * fitting them to the service, keeps each mapping of a parameter it has).
 */
public class AttachNestedServiceCommand extends Command
{
    private final SubProcess nestedService;
    private final ChangePropertyCommand change;
    private final List<TWProcessLink> linksGivenEndStates = new ArrayList<TWProcessLink>();
    private List<ParameterMapping> mappingsBefore;
    private List<ParameterMapping> mappingsAfter;

    public AttachNestedServiceCommand(SubProcess nestedService, Object oldValue, Object newValue)
    {
        this.nestedService = nestedService;
        change = new ChangePropertyCommand(nestedService, "attachedProcessRef", oldValue, newValue);
        setLabel(change.getLabel());
    }

    public void execute()
    {
        if (mappingsAfter == null)
        {
            mappingsBefore = new ArrayList<ParameterMapping>(nestedService.getParameterMappings());
        }
        else
        {
            setMappings(mappingsAfter);
        }
        change.execute();
        mappingsAfter = new ArrayList<ParameterMapping>(nestedService.getParameterMappings());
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
        setMappings(mappingsBefore);
        change.undo();
    }

    private void setMappings(List<ParameterMapping> mappings)
    {
        nestedService.getParameterMappings().clear();
        nestedService.getParameterMappings().addAll(mappings);
    }
}
