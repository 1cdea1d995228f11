/*
 * Sequence flow creation, driven by FlowObjectEditPart's node policy: it sets the source when a
 * drag starts and the target when it ends on another flow object. The diagram used is always the
 * source's.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.gef.commands.Command;

/**
 * Draws a sequence flow from one flow object to another of the same diagram.
 */
public class CreateSequenceFlowCommand extends Command {

    private BPDFlowObjectImpl source;

    private BPDFlowObjectImpl target;

    private BPDFlowImpl flow;

    /**
     * Refuses a flow with a missing end and a flow from an object to itself.
     */
    public boolean canExecute() {
        return source != null && target != null && source != target;
    }

    public void execute() {
        try {
            // On a BpmnException the flow stays null.
            flow = (BPDFlowImpl) getDiagram().createFlow("SequenceFlow", source, target);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void undo() {
        getDiagram().remove(flow);
    }

    public void redo() {
        // Redo reattaches the flow made by execute instead of creating a new one.
        getDiagram().reattach(flow);
    }

    private BPDBusinessProcessDiagramImpl getDiagram() {
        // Read from the source, so the source must be set before any of execute, undo or redo.
        return (BPDBusinessProcessDiagramImpl) source.getDiagram();
    }

    public void setSource(BPDFlowObjectImpl source) {
        this.source = source;
    }

    public void setTarget(BPDFlowObjectImpl target) {
        this.target = target;
    }
}
