/*
 * Moves the lane given through setLane one step down, using BPDViewLane.moveDown for execute and
 * redo and moveUp for undo. setLane must be called before execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/** Move a lane down in the pool hierarchy.
 *
 * */

public class MoveDownLaneCommand extends Command {
	private static final Category logger = Category.getInstance(MoveDownLaneCommand.class);

	private BPDViewLane lane;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		if(logger.isDebugEnabled())
			logger.debug("BEGIN: execute() ");
		if(logger.isDebugEnabled())
			logger.debug("step 1");
		lane.moveDown();
		if(logger.isDebugEnabled())
			logger.debug("step 2");
	}

	public String getLabel() {
		return Messages.MoveDownLaneCommand_label;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		lane.moveDown();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo is a single moveUp, the inverse of the one step taken by execute or redo.
		lane.moveUp();
	}

	public void setLane(BPDViewLane lane) {
		this.lane = lane;
	}

}
