/*
 * Moves the lane given through setLane one step up, using BPDViewLane.moveUp for execute and redo
 * and moveDown for undo. setLane must be called before execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/** Move Lane up in the Pool hierarchy.
 *
 * */

public class MoveUpLaneCommand extends Command {
	private static final Category logger = Category.getInstance(MoveUpLaneCommand.class);

	private BPDViewLane lane;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		if(logger.isDebugEnabled())
			logger.debug("BEGIN: execute() ");
		if(logger.isDebugEnabled())
			logger.debug("step 1");
		lane.moveUp();
		if(logger.isDebugEnabled())
			logger.debug("step 2");
	}

	public String getLabel() {
		return Messages.MoveUpLaneCommand_label;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		lane.moveUp();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo is a single moveDown, the inverse of the one step taken by execute or redo.
		lane.moveDown();
	}

	public void setLane(BPDViewLane lane) {
		this.lane = lane;
	}

}
