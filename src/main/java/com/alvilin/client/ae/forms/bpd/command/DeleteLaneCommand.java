/*
 * Removes a lane from its pool together with its flow objects, the flows touching them and its
 * notes, and puts them all back on undo. The constructor reads the lane, its pool and the pool's
 * diagram from the edit part's model, so these stay fixed for the command's life. Execute may
 * first ask the user and abort by throwing CommandAbortedException. It deletes only when the pool
 * has more than one lane and otherwise shows an information dialog. Everything removed is kept in
 * two sets and a map keyed by flow id, and undo replays them in order: lane, flow objects, flows,
 * notes.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.resource.Messages;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;

/** Deletes a lane.
 *
 */
public class DeleteLaneCommand extends Command {
    private static final Category logger = Category.getInstance(DeleteLaneCommand.class);
    /**
     * When true, execute asks for confirmation and a No answer throws CommandAbortedException
     * before anything changes; setPromptOnDelete switches this off.
     */
    private boolean promptOnDelete = true;
    // Command container data
    private ISelection selection;
    private BPDBusinessProcessDiagramImpl diagram;

    private BPDLaneEditPart editPart;
    // Target data
    private BPDViewPool pool;
    private BPDLaneImpl removedLane;
    /**
     * The lane's position in the pool before removal, so undo can reinsert it at the same place.
     */
    private int oldLaneIndex;
    /**
     * Filled by execute and read by undo; until a delete runs in a pool with more than one lane,
     * this stays null and undo returns at once.
     */
    private Set removedFlowObjects;
    /**
     * Flow details keyed by the flow's BPMN id, so a flow between two objects of this lane is
     * recorded only once.
     */
    private Map removedFlows;
    private Set removedNotes;

    private EditPartViewer viewer;

    public DeleteLaneCommand(BPDLaneEditPart editPart) {
        super();
        this.editPart = editPart;
        viewer = editPart.getViewer();
        removedLane = (BPDLaneImpl) editPart.getModel();
        pool = (BPDViewPool) removedLane.getPool();
        diagram = (BPDBusinessProcessDiagramImpl) pool.getDiagram();
    }

    /**
     * @param b boolean
     */
    public void setPromptOnDelete(boolean b) {
        promptOnDelete = b;
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#execute()
       */
    public void execute() {
        if (logger.isDebugEnabled()) logger.debug("execute(), editPart = " + editPart);
        if (promptOnDelete && !MessageDialog.openQuestion(
            AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
            Messages.Dialog_title_question,
            AEMessages.getInstance().getString("bpd.lane.message.delete"))) {
          throw new CommandAbortedException(
              "User cancelled delete operation.  No changes were made.");
        }
        try {
            if (editPart != null) {
                BPDLaneEditPart l = editPart;
                // A pool must keep at least one lane; with a single lane nothing is removed and
                // only an information dialog is shown.
                if (pool.getLanes().size() > 1) {
                    oldLaneIndex = removedLane.getIndex();
                    List flowObjects = removedLane.getFlowObjects();
                    removedFlowObjects = new HashSet();
                    removedFlows = new HashMap();
                    removedNotes = new HashSet();
                    // Flows are captured before any removal, while each still holds its source and
                    // target ports, which DeletedFlowDetails keeps for undo.
                    for (Iterator it = flowObjects.iterator(); it.hasNext();) {
                        BPDFlowObjectImpl nextFlowObject = (BPDFlowObjectImpl) it.next();
                        addFlows(nextFlowObject.getIncomingFlows(), removedFlows);
                        addFlows(nextFlowObject.getOutgoingFlows(), removedFlows);
                    }
                    removedNotes.addAll(removedLane.getNotes());

                    // Flows are removed before flow objects, and the collection returned by
                    // removeFlowObjects is what undo adds back to the lane.
                    removedLane.removeFlows();
                    removedFlowObjects.addAll(removedLane.removeFlowObjects());
                    removedLane.removeNotes();
                    removedLane.removeLane();
	          } else {
	          		MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchWindow()
							.getShell(), Messages.DeleteLaneCommand_title_2, Messages.DeleteLaneCommand_message);
	          }

            }
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Adds a DeletedFlowDetails for each flow whose BPMN id is not yet a key; a flow seen both as
     * outgoing from one object of the lane and incoming to another keeps its first entry.
     */
    private void addFlows(List flows, Map flowDetails) {
        for (Iterator it = flows.iterator(); it.hasNext();) {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            if (!flowDetails.containsKey(flow.getBpmnId())) {
                flowDetails.put(flow.getBpmnId(), new DeletedFlowDetails(flow));
            }
        }
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#undo()
       */
    public void undo() {
        // Null means execute never reached the removal step, so there is nothing to restore.
        if (removedFlowObjects == null) {
            return;
        }
        // The lane goes back first at its old index and then its flow objects, so they are in
        // place before restoreFlows reattaches each flow to its source; notes come last.
        try {
            ((BPDPoolImpl) pool).add(removedLane, oldLaneIndex);
            restoreFlowObjects(removedFlowObjects);
            restoreFlows(removedFlows.values());
            restoreNotes(removedNotes);
        }
        catch (BpmnException e) {
            // Failures in undo are only logged, not passed to the plugin's handler, and the steps
            // after the failing one are skipped.
            logger.error("Exception in undo", e);
        }
    }

    private void restoreFlowObjects(Set flowObjects)
            throws BpmnException {
        for (Iterator it = flowObjects.iterator(); it.hasNext();) {
            BPDFlowObjectImpl next = (BPDFlowObjectImpl) it.next();
            removedLane.add(next);
        }
    }

    /**
     * Sets each flow's source and target back to the ports recorded at delete time, then asks the
     * source flow object to reattach the flow.
     */
    private void restoreFlows(Collection flows)
            throws BpmnException {
        for (Iterator it = flows.iterator(); it.hasNext();) {
            DeletedFlowDetails flowDetails = (DeletedFlowDetails) it.next();
            BPDFlowImpl flow = flowDetails.getFlow();
            flow.setSource(flowDetails.getSourcePort());
            flow.setTarget(flowDetails.getTargetPort());
            ((BPDFlowObjectImpl) flow.getSource()).reattachFlow(flow);
        }
    }

    /**
     * Notes are added back to the diagram, not to the lane.
     */
    private void restoreNotes(Set notes) throws BpmnException {
        for (Iterator it = notes.iterator(); it.hasNext();) {
            BPDNoteImpl note = (BPDNoteImpl) it.next();
            diagram.add(note);
        }
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#redo()
       */
    public void redo() {
        // Redo runs execute in full, so the confirmation is asked again when promptOnDelete is
        // true and the removal records are rebuilt.
        execute();
    }

    /**
     * Snapshot of a deleted flow and its two ports, taken in the constructor so the ports are
     * still known once the flow has been detached.
     */
    private static class DeletedFlowDetails {
        private BPDFlowImpl flow;
        private BPDPortImpl sourcePort;
        private BPDPortImpl targetPort;

        DeletedFlowDetails(BPDFlowImpl flow) {
            this.flow = flow;
            this.sourcePort = flow.getSourcePort();
            this.targetPort = flow.getTargetPort();
        }

        public BPDFlowImpl getFlow() {
            return flow;
        }

        public BPDPortImpl getSourcePort() {
            return sourcePort;
        }

        public BPDPortImpl getTargetPort() {
            return targetPort;
        }
    }
}
