/*
 * Deletion of a flow object with its flows. Execute records the diagram, the parent and every
 * incoming and outgoing flow, removes those flows, and then detaches the object. Undo works in
 * reverse order: it puts the object back under the recorded parent and then reattaches each
 * recorded flow. A BpmnException stops the current sequence at that point and is reported through
 * the plugin's handler.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes a flow object from its lane with the sequence flows that enter and leave it.
 */
public class DeleteFlowObjectCommand extends Command {

    private final BPDFlowObjectImpl flowObject;

    private BPDBusinessProcessDiagramImpl diagram;

    private BpmnFlowObjectParent parent;

    private final List<BPDFlowImpl> removedFlows = new ArrayList<BPDFlowImpl>();

    public DeleteFlowObjectCommand(BPDFlowObjectImpl flowObject) {
        this.flowObject = flowObject;
    }

    public void execute() {
        // Taken when execute runs rather than in the constructor, so the command reflects the
        // model as it stands at that moment.
        diagram = (BPDBusinessProcessDiagramImpl) flowObject.getDiagram();
        parent = flowObject.getFlowObjectParent();
        // Cleared because GEF's default redo calls execute again, which would otherwise record
        // every flow twice.
        removedFlows.clear();
        // Flows are copied into the command's own list first, so the removal loop does not walk
        // the model's lists while flows are being removed.
        for (Object flow : flowObject.getIncomingFlows()) {
            removedFlows.add((BPDFlowImpl) flow);
        }
        for (Object flow : flowObject.getOutgoingFlows()) {
            removedFlows.add((BPDFlowImpl) flow);
        }
        try {
            for (BPDFlowImpl flow : removedFlows) {
                diagram.remove(flow);
            }
            flowObject.setFlowObjectParent(null);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void undo() {
        try {
            // The parent comes back first, and the flows are reattached after it.
            flowObject.setFlowObjectParent(parent);
            for (BPDFlowImpl flow : removedFlows) {
                diagram.reattach(flow);
            }
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
