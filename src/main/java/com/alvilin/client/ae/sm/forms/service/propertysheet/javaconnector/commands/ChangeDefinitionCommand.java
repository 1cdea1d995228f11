/*
 * Replaces a Java connector's definition text and puts the previous text back on undo; execute
 * reads the old value each time it runs, so Command's default redo, which calls execute, saves it
 * again before setting.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.component.javaconnector.persistence.JavaConnector;

import org.eclipse.gef.commands.Command;

/**
 * Sets a Java connector step's definition; undone to the definition it had.
 */
public class ChangeDefinitionCommand extends Command
{
    private final JavaConnector connector;
    private final String definition;
    private String oldDefinition;

    public ChangeDefinitionCommand(JavaConnector connector, String definition)
    {
        this.connector = connector;
        this.definition = definition;
    }

    public void execute()
    {
        oldDefinition = connector.getDefinition();
        connector.setDefinition(definition);
    }

    public void undo()
    {
        connector.setDefinition(oldDefinition);
    }
}
