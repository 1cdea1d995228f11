package com.alvilin.client.ae.forms.coachDesigner.actions;

import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;

import org.eclipse.jface.action.Action;

/**
 * Forwards a text edit action to the active coach page of the design page.
 */
public class CoachDesignerEditActions extends Action {

	private DesignPage editor;
	private String textEditAction;
	
	/**
	 * The action's text and the forwarded edit command are the same string.
	 */
	public CoachDesignerEditActions(DesignPage editor, String textEditAction) {
		super(textEditAction);
		this.textEditAction = textEditAction;
		this.editor = editor;
	}

	@Override
	public void run() {
		// Assumes the design page has an active coach page whenever this action runs.
		editor.getActiveCoachPage().doAction(textEditAction);
	}

}
