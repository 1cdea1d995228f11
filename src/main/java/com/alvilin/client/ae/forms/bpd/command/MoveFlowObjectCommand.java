/*
 * Moves a flow object to a new point and, when setLane gave a target lane, into that lane. Callers
 * set the part and location, and optionally the lane, edit part and dimension, before execute.
 * Execute records the old position, parent and attached position id, and converts a no-task
 * activity into a task when it moves into a non-system lane, after the user confirms. It then
 * clamps the point to the lane and repaints the enclosing pool figure, and undo restores each
 * recorded piece.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.AEHelper;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.internal.Workbench;

/**
 * Moves a flow object to a new position.
 *
 */
public class MoveFlowObjectCommand extends Command {
    private static final Category logger = Category.getInstance(MoveFlowObjectCommand.class);
    private Point newPos;
    /**
     * Captured from the model position by each execute and used by undo.
     */
    private Point oldPos;
    private BPDViewFlowObject flowObject;
    private BPDViewLane lane;

    /**
     * Set only when a target lane was given; while it is null, undo leaves the parent unchanged.
     */
    private BpmnFlowObjectParent oldFlowObjectParent;
    private String oldAttachedPositionId;
    private FlowObjectEditPart editPart;
    private Dimension flowObjectDimension;
    /**
     * Non-null only when this execute turned a no-task activity into a task; undo uses it with
     * oldImplementationType to reverse that.
     */
    private BPDActivityImpl convertedActivity;
    private int oldImplementationType;

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.gef.commands.Command#execute()
      */
    public void execute() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute(), newPos = " + newPos);

        try {
            // Bookkeeping first
            oldPos = AEHelper.toDraw2DPoint(flowObject.getPosition());
            // Cleared on every execute so that a later run without a conversion does not leave
            // undo reverting an earlier one.
            convertedActivity = null;
            if (flowObject.isAttachedToFlowObject())
                oldAttachedPositionId = flowObject.getPositionId();

            if (this.lane != null) {
                try {
                    if (logger.isDebugEnabled())
                        logger.debug("Lane is different, newLane = " + this.lane.getName());
                    // Moving a no-task activity out of the system lane turns it into a task, after confirmation
                    boolean isSystemLane = this.lane.getSystemLane();
                    // The conversion is considered only for a non-system target lane, and applies
                    // only when the flow object is a no-task activity.
                    if (!isSystemLane) {
                        BPDFlowObjectImpl fobj = (BPDFlowObjectImpl) flowObject;
                        if (fobj.isTaskActivityNoTask()) {
                            if (!MessageDialog.openConfirm(Workbench.getInstance()
                                                                    .getActiveWorkbenchWindow()
                                                                    .getShell(), Messages.MoveFlowObjectCommand_title,
                                                           Messages.MoveFlowObjectCommand_message)) {
                              // Thrown after the old position is recorded but before any model
                              // change, so the move is abandoned as a whole.
                              throw new CommandAbortedException(
                                  "User cancelled move operation.  No changes were made.");
                            }
                            //Now remove this no-task
                            BPDActivityImpl activityObject = (BPDActivityImpl) flowObject.getComponent();
                            BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) (Object) activityObject.getImplementation();
                            // The previous type is saved before setImplementationType(1)
                            // overwrites it.
                            oldImplementationType = activityObject.getImplementationType();
                            convertedActivity = activityObject;
                            taskImpl.setNoTask(false);
                            activityObject.setImplementationType(1);
                        }
                    }
                    // The parent is recorded just before re-parenting so undo can move the object
                    // back.
                    oldFlowObjectParent = flowObject.getFlowObjectParent();
                    flowObject.setFlowObjectParent(this.lane);
                }
                catch (BpmnException e) {
                    // A failure here is reported and execution still goes on to adjust and set the
                    // position.
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }

            // adjust the position (x,y)
            int height = (flowObjectDimension == null) ? 55 : flowObjectDimension.height;
            // Height falls back to 55 when no dimension was set; the lane is read after any
            // re-parenting, so clamping uses the new lane's height.
            BPDViewLane lane = (BPDViewLane) flowObject.getLane();
            // adjustPosition changes newPos itself, so the Point passed to setLocation ends up
            // holding the clamped value.
            adjustPosition(newPos, lane.getHeight(), height);

            flowObject.getPosition().setXY(newPos.x, newPos.y);

            // The pool edit part is two levels above the flow object's edit part; its content
            // rectangle is invalidated and the figure revalidated and repainted to show the move.
            if (editPart != null && editPart.getParent() != null) {
                BPDPoolEditPart poolEditPart = (BPDPoolEditPart) editPart.getParent().getParent();
                if (poolEditPart != null) {
                    BPDPoolWidget pool = ((BPDPoolWidget) poolEditPart.getFigure());
                    pool.getContentRectangle().invalidateTree();
                    pool.revalidate();
                    pool.repaint();
                }
            }
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Clamps p in place to a 2-pixel margin: y between 2 and laneHeight minus flowObjectHeight
     * minus 2, and x at least 2 with no upper bound. With a lane height of 200 and an object
     * height of 55, y = 180 becomes 143 and y = -5 becomes 2.
     */
    public static void adjustPosition(Point p, int laneHeight, int flowObjectHeight) {
        if (p.y < 2) {
            p.y = 2;
        }
        else if (p.y > laneHeight - flowObjectHeight
                - 2) {
            p.y = laneHeight - flowObjectHeight - 2;

        }
        if (p.x < 2) {
            p.x = 2;
        }
    }

    public String getLabel() {

        return Messages.MoveAttachedEventCommand_label;
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.gef.commands.Command#redo()
      */
    public void redo() {
        // Redo runs execute again, recording the old state afresh and asking for confirmation
        // again if the object is still a no-task activity.
        execute();
    }

    /**
     * @param point Point
     */
    public void setLocation(Point point) {
        newPos = point;
    }

    /**
     * @param eventPart BPDViewFlowObject
     */
    public void setPart(BPDViewFlowObject eventPart) {
        flowObject = eventPart;
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.gef.commands.Command#undo()
      */
    public void undo() {
        // Order mirrors execute: parent first, then the implementation type and no-task flag, then
        // the position and, for an attached object, its position id.
        try {
            // Set back the flow object parent (a move within its lane kept it).
            if (oldFlowObjectParent != null)
                flowObject.setFlowObjectParent(oldFlowObjectParent);
            // Turn a converted activity back into a no-task.
            if (convertedActivity != null) {
                convertedActivity.setImplementationType(oldImplementationType);
                ((BPDTaskActivityImpl) (Object) convertedActivity.getImplementation()).setNoTask(true);
            }
            flowObject.getPosition().setXY(oldPos.x, oldPos.y);
            if (flowObject.isAttachedToFlowObject())
                flowObject.setPositionId(oldAttachedPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * A non-null lane makes execute move the flow object into it; without one the object keeps its
     * current parent.
     */
    public void setLane(BPDViewLane lane) {
        this.lane = lane;
    }

    public void setEditPart(FlowObjectEditPart editPart) {
        this.editPart = editPart;
    }

    /**
     * Only its height is used, as the object height when clamping; when null, 55 is used.
     */
    public void setFlowObjectDimension(Dimension flowObjectDimension) {
        this.flowObjectDimension = flowObjectDimension;
    }
}
