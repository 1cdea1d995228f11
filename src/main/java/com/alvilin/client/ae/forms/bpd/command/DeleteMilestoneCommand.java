/*
 * Removes a milestone from its pool and reinserts it at its former index on undo. The constructor
 * takes the milestone from the edit part's model and the pool from the milestone. Execute may ask
 * for confirmation and throws CommandAbortedException on a No answer before any change; it then
 * records the index and removes the milestone.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;

/** Deletes a Mile Stone.
 *
 */
public class DeleteMilestoneCommand extends Command {
    private static final Category logger = Category.getInstance(DeleteMilestoneCommand.class);
    /**
     * Set false through setPromptOnDelete to skip the confirmation dialog.
     */
    private boolean promptOnDelete = true;

    private BPDMilestoneEditPart editPart;
    // Target data
    private BPDViewPool pool;
    private BPDMilestoneImpl removedMilestone;
    /**
     * Index in the pool recorded by execute, used by undo to put the milestone back in the same
     * place.
     */
    private int oldMilestoneIndex;

    public DeleteMilestoneCommand(BPDMilestoneEditPart editPart) {
        super();
        this.editPart = editPart;
        removedMilestone = (BPDMilestoneImpl) editPart.getModel();
        pool = removedMilestone.getPool();
    }

    /**
     * @param b boolean
     */
    public void setPromptOnDelete(boolean b) {
        promptOnDelete = b;
    }

    public void execute() {
        if (logger.isDebugEnabled()) logger.debug("execute(), editPart = " + editPart);
        if (promptOnDelete && !MessageDialog.openQuestion(
            AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
            Messages.Dialog_title_question,
            AEMessages.getInstance().getString("bpd.milestone.message.delete"))) {
          throw new CommandAbortedException(
              "User cancelled delete operation.  No changes were made.");
        }
        try {
            if (editPart != null) {
                // The index has to be read before remove so that undo has the original position.
                oldMilestoneIndex = removedMilestone.getIndex();
                removedMilestone.remove();
            }
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void undo() {
        // Reinserts at the recorded index; a BpmnException here is logged rather than passed to
        // the plugin's handler.
        try {
            ((BPDPoolImpl) pool).add(removedMilestone, oldMilestoneIndex);
        }
        catch (BpmnException e) {
            logger.error("Exception in undo", e);
        }
    }

    /* (non-Javadoc)
       * @see org.eclipse.gef.commands.Command#redo()
       */
    public void redo() {
        // Redo repeats execute, so the index is read afresh and the dialog is shown again unless
        // promptOnDelete is false.
        execute();
    }
}
