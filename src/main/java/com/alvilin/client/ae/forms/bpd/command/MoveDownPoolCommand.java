/*
 * Moves the pool given through setPool one step down, using BPDViewPool.moveDown for execute and
 * redo and moveUp for undo. setPool must be called before execute.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/** Move a Pool down in the pool hierarchy.
 *
 * */

public class MoveDownPoolCommand extends Command {
	private static final Category logger = Category.getInstance(MoveDownPoolCommand.class);

	private BPDViewPool pool;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		if(logger.isDebugEnabled())
			logger.debug("BEGIN: execute() ");
		if(logger.isDebugEnabled())
			logger.debug("step 1");
		pool.moveDown();
		if(logger.isDebugEnabled())
			logger.debug("step 2");
	}

	public String getLabel() {
		return Messages.MoveDownPoolCommand_label;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		pool.moveDown();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo is a single moveUp, the inverse of the one step taken by execute or redo.
		pool.moveUp();
	}

	public void setPool(BPDViewPool pool) {
		this.pool = pool;
	}

}
