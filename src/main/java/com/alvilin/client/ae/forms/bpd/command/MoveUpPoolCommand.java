/*
 * Pool reordering, with the pool given by setPool. Undo calls moveDown to reverse moveUp, and the
 * label comes from Messages rather than from the constructor.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.commands.Command;

/**
 * Moves a pool one place up in its diagram.
 */
public class MoveUpPoolCommand extends Command {

	private BPDViewPool pool;

	public void execute() {
		pool.moveUp();
	}

	public String getLabel() {
		return Messages.MoveUpPoolCommand_label;
	}

	public void undo() {
		pool.moveDown();
	}

	public void setPool(BPDViewPool pool) {
		this.pool = pool;
	}
}
