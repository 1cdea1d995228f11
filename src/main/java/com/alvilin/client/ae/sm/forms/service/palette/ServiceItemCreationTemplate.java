package com.alvilin.client.ae.sm.forms.service.palette;

import com.alvilin.client.ae.sm.forms.service.palette.command.CreateServiceItemCommandImpl;

/**
 * What a palette entry of the service editor makes: a step of a kind (its id, the component name),
 * named as the entry, by the entry's command class (CreateServiceItemCommandImpl when it has none).
 */
public class ServiceItemCreationTemplate
{
    private final String name;
    private final String commandClass;
    private final String id;

    public ServiceItemCreationTemplate(String name, String commandClass, String id)
    {
        this.name = name;
        this.commandClass = commandClass;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public String getCommandClass()
    {
        return commandClass;
    }

    public String getId()
    {
        return id;
    }

    /** A command that makes a step of the template's kind. */
    public CreateServiceItemCommandImpl createCommand()
    {
        try
        {
            CreateServiceItemCommandImpl command = commandClass == null ? new CreateServiceItemCommandImpl()
                    : (CreateServiceItemCommandImpl) Class.forName(commandClass).getConstructor().newInstance();
            command.setComponentName(id);
            command.setName(name);
            return command;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot make the command " + commandClass, e);
        }
    }
}
