/*
 * Lane creation in three steps, with the pool given by setPool before execute. Execute asks the
 * pool for a new lane, undo removes that lane and redo adds the same lane object back. Each
 * BpmnException is reported through the plugin's handler and not rethrown.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.commands.Command;

/**
 * Adds a lane of the next available name, 150 high, under the pool's last lane.
 */
public class CreateLaneCommand extends Command {

    private BPDPoolImpl pool;

    private BPDLaneImpl newLane;

    public void execute() {
        try {
            // If createLane throws on the first run, newLane stays null, and the null check in
            // undo then skips the removal.
            newLane = (BPDLaneImpl) pool.createLane(Messages.NextAvailableName_text, 150);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void undo() {
        try {
            if (newLane != null) {
                pool.remove(newLane);
            }
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void redo() {
        try {
            // The lane made by execute is re-added, so its name and height return unchanged.
            pool.add(newLane);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void setPool(BPDPoolImpl pool) {
        this.pool = pool;
    }
}
