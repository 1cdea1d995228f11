package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Takes a variable out of a service: a private variable, an input or output, or an EPV link (or a
 * resource link); undo puts it back where it was.
 */
public class RemoveVariableCommand extends Command
{
    private final TWProcess service;
    private final Object variable;
    private List list;
    private int index;

    public RemoveVariableCommand(TWProcess service, Object variable)
    {
        super(Messages.RemoveVariableAction_actionName_3);
        this.service = service;
        this.variable = variable;
    }

    public void execute()
    {
        if (variable instanceof TWProcessVariable)
            list = service.getProcessVariables();
        else if (variable instanceof TWProcessParameter)
            list = service.getProcessParameters();
        else if (variable instanceof EpvProcessLink)
            list = service.getEpvProcessLinks();
        else
            list = service.getResourceProcessLinks();
        index = list.indexOf(variable);
        redo();
    }

    public void redo()
    {
        list.remove(variable);
    }

    @SuppressWarnings("unchecked")
    public void undo()
    {
        list.add(index, variable);
    }
}
