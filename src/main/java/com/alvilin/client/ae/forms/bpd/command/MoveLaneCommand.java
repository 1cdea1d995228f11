/*
 * Repositions a lane through repeated single steps of moveUp or moveDown. Execute derives offset
 * from the lane's index and that of placeAfterLane, null meaning first, and undo takes the same
 * number of steps in the opposite direction using the stored offset.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/** Moves a lane
 *
 * */
public class MoveLaneCommand extends Command {

	private static final Category logger = Category.getInstance(MoveLaneCommand.class);

	private BPDViewLane placeAfterLane;
	private BPDViewLane laneToMove;
	private int offset;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		if(logger.isDebugEnabled()) logger.debug("BEGIN: execute()");
		if(placeAfterLane == null) {
			// placed first: one move more than after a lane, so the lane reaches index 0
			this.offset = this.laneToMove.getIndex() + 1;
		} else {
			this.offset = this.laneToMove.getIndex() - this.placeAfterLane.getIndex();
		}
		// Offset 3, for a lane at index 3 placed after index 0, gives two moveUp calls and ends at
		// index 1; an offset of -2 gives two moveDown calls.
		if(this.offset > 0) {
			for(int i = 1; i < this.offset; i++) {
				this.laneToMove.moveUp();
			}
		} else if(this.offset < 0) {
			for(int i = 0; i < -this.offset; i++) {
				this.laneToMove.moveDown();
			}
		}
	}

	public String getLabel() {

		return Messages.MoveAttachedEventCommand_label;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		execute();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		if(this.offset > 0) {
			for(int i = 1; i < this.offset; i++) {
				this.laneToMove.moveDown();
			}
		} else if(this.offset < 0) {
			for(int i = 0; i < -this.offset; i++) {
				this.laneToMove.moveUp();
			}
		}
	}

	public void setLaneToMove(BPDViewLane laneToMove) {
		this.laneToMove = laneToMove;
	}

	public void setPlaceAfterLane(BPDViewLane placeAfterLane) {
		this.placeAfterLane = placeAfterLane;
	}

}
