/*
 * Removal of one sequence flow, with the diagram and the flow fixed at construction. Undo
 * reattaches that same flow object, and GEF's default redo simply runs execute again.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;

import org.eclipse.gef.commands.Command;

/**
 * Removes a sequence flow from its diagram.
 */
public class DeleteSequenceFlowCommand extends Command {

    private final BPDBusinessProcessDiagramImpl diagram;

    private final BPDFlowImpl flow;

    public DeleteSequenceFlowCommand(BPDBusinessProcessDiagramImpl diagram, BPDFlowImpl flow) {
        this.diagram = diagram;
        this.flow = flow;
    }

    public void execute() {
        diagram.remove(flow);
    }

    public void undo() {
        diagram.reattach(flow);
    }
}
