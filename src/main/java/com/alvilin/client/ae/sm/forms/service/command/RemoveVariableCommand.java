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
        list = listOf(service, variable);
        index = list.indexOf(variable);
        redo();
    }

    /** The service's list that holds the variable: its private variables, parameters, EPV links or resource links. */
    public static List listOf(TWProcess service, Object variable)
    {
        if (variable instanceof TWProcessVariable)
            return service.getProcessVariables();
        else if (variable instanceof TWProcessParameter)
            return service.getProcessParameters();
        else if (variable instanceof EpvProcessLink)
            return service.getEpvProcessLinks();
        else
            return service.getResourceProcessLinks();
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
