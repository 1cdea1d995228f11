package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObjectParent;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Move BPDActivity feature of the BPD Editor.  Facilitates moving an attached event to any attached event position. <br>
 * This feature relies upon the user to to drag the attached event within the confines of the referenced activity.
 */
public class MoveAttachedEventCommand extends Command {
    private static final Category logger = Category.getInstance(MoveAttachedEventCommand.class);
    /**
     * Set through setNewPositionId before execute. The event and the activity must also be set.
     */
    private String newPositionId;
    private String oldPositionId;
    private BPDViewFlowObject bpdEvent;
    private BPDViewFlowObject bpdActivity;
    private BPDViewFlowObjectParent oldFlowObjectParent;

    /* (non-Javadoc)
      * @see org.eclipse.gef.commands.Command#execute()
      */
    public void execute() {
        // Bookkeeping first
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute(), newPositionId = " + newPositionId);
        // The old position id and parent are captured before any change.
        oldPositionId = bpdEvent.getPositionId();
        oldFlowObjectParent = (BPDViewFlowObjectParent) bpdEvent.getFlowObjectParent();
        // Attach the event to the activity at the new position
        try {
            // The event is reparented to the activity first, then placed at the new position on
            // it.
            bpdEvent.setFlowObjectParent(bpdActivity);
            bpdEvent.setPositionId(newPositionId);
        }
        catch (BpmnException e) {
            // If setting the position id fails, the event keeps the new parent but its old
            // position id.
            AEPlugin.getAEPlugin().handleException(e);
        }
        if (logger.isDebugEnabled()) logger.debug("END: execute()");
    }

    /**
     * Refresh the ports within the referenced activity.
     *
     * @param ports List - a list of BPDViewPort's
     */
    private void refreshPorts(List ports) {
        if (ports != null)
            try {
                for (Iterator iter = ports.iterator(); iter.hasNext();) {
                    BPDViewPort current = (BPDViewPort) iter.next();
                    current.setPositionId(current.getPositionId());
                }
            }
            catch (BpmnException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
    }

    /**
     * The label shown for this command on the undo and redo stack.
     */
    public String getLabel() {

        return Messages.MoveAttachedEventCommand_label;
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#redo()
       */
    public void redo() {
        try {
            // Redo attaches the event to the activity again at the new position.
            bpdEvent.setFlowObjectParent(bpdActivity);
            bpdEvent.setPositionId(newPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * @param eventPartObject BPDViewFlowObject
     */
    public void setEvent(BPDViewFlowObject eventPartObject) {
        bpdEvent = eventPartObject;
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#undo()
       */
    public void undo() {
        try {
            // Restores the parent and the position id captured by the last execute.
            bpdEvent.setFlowObjectParent(oldFlowObjectParent);
            bpdEvent.setPositionId(oldPositionId);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    public void setBpdActivity(BPDViewFlowObject activityPartObject) {
        bpdActivity = activityPartObject;
    }

    public void setNewPositionId(String id) {
        newPositionId = id;
    }
}
