/*
 * Milestone creation with the pool given by setPool first: execute creates the milestone, undo
 * removes it and redo adds the same object back. Only redo catches BpmnException.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.commands.Command;

/**
 * Adds a milestone of the next available name, 200 wide, after the pool's last milestone.
 */
public class CreateMilestoneCommand extends Command {

    private BPDPoolImpl pool;

    private BPDMilestoneImpl newMilestone;

    public void execute() {
        // The milestone is kept so that undo and redo act on this instance; BPDMilestoneEditPart
        // draws it 200 wide.
        newMilestone = (BPDMilestoneImpl) pool.createMilestone(Messages.NextAvailableName_text, 200);
    }

    public void undo() {
        pool.remove(newMilestone);
    }

    public void redo() {
        try {
            pool.add(newMilestone);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void setPool(BPDPoolImpl pool) {
        this.pool = pool;
    }
}
