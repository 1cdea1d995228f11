/*
 * Replaces a web service connector's definition text and restores the previous text on undo; the
 * previous text is saved only in execute, so undo relies on execute having run, and Command's
 * default redo re-saves it.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.component.wsconnector.persistence.WSConnector;

import org.eclipse.gef.commands.Command;

/**
 * Sets a web service step's definition (its configuration's XML); undone to the definition it had.
 */
public class ChangeWSConnectorDefinition extends Command
{
    private final WSConnector connector;
    private final String definition;
    private String oldDefinition;

    public ChangeWSConnectorDefinition(WSConnector connector, String definition)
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
