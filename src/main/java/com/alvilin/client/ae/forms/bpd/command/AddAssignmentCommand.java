package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;

import org.eclipse.gef.commands.Command;

/**
 * Adds an empty assignment at the end of a flow object's pre or post assignments (a new row of
 * its sheet's Pre and post tab); redo puts the same assignment back.
 */
public class AddAssignmentCommand extends Command {

    private final BPDFlowObjectImpl flowObject;

    private final boolean pre;

    private final BPDAssignmentImpl assignment = new BPDAssignmentImpl(null, null);

    public AddAssignmentCommand(BPDFlowObjectImpl flowObject, boolean pre) {
        super("Adding an assignment");
        this.flowObject = flowObject;
        this.pre = pre;
    }

    public void execute() {
        flowObject.addAssignment(pre, (pre ? flowObject.getPreAssignments() : flowObject.getPostAssignments()).size(), assignment);
    }

    public void undo() {
        flowObject.removeAssignment(assignment);
    }
}
