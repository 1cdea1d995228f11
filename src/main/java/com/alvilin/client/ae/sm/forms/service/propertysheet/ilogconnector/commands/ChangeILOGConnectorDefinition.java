/*
 * A GEF command that swaps an ILOG connector's definition string and restores it on undo; execute
 * must run before undo, because only execute records the previous definition.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.ilogconnector.commands;

import com.alvilin.component.ilogconnector.persistence.ILOGConnector;

import org.eclipse.gef.commands.Command;

public class ChangeILOGConnectorDefinition extends Command {
    private ILOGConnector connector;
    private String def;
    private String oldDef;

    public ChangeILOGConnectorDefinition(ILOGConnector connector, String def) {
        this.connector = connector;
        this.def = def;
    }

    public void execute() {
        oldDef = connector.getDefinition();
        connector.setDefinition(def);
    }

    public void undo() {
        connector.setDefinition(oldDef);
    }
}
