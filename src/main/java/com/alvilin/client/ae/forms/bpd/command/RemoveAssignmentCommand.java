package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;

import org.eclipse.gef.commands.Command;

/**
 * Removes an assignment from a flow object's pre or post assignments; undo puts it back at its
 * place in the same list.
 */
public class RemoveAssignmentCommand extends Command {

    private final BPDFlowObjectImpl flowObject;

    private final BPDAssignmentImpl assignment;

    private boolean pre;

    private int index;

    public RemoveAssignmentCommand(BPDFlowObjectImpl flowObject, BPDAssignmentImpl assignment) {
        super("Removing an assignment");
        this.flowObject = flowObject;
        this.assignment = assignment;
    }

    public void execute() {
        index = flowObject.getPreAssignments().indexOf(assignment);
        pre = index >= 0;
        if (!pre) {
            index = flowObject.getPostAssignments().indexOf(assignment);
        }
        flowObject.removeAssignment(assignment);
    }

    public void undo() {
        if (index >= 0) {
            flowObject.addAssignment(pre, index, assignment);
        }
    }
}
