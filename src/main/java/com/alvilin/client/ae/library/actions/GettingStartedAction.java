/*
 * Workbench action that brings back the startup assistant. It sets the product preference that
 * shows the assistant, switches the active page to the repository perspective, and refreshes the
 * repository view found there. The label and tooltip come from the same message, and the id is a
 * fixed string.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.RepositoryPerspective;
import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.TWProductConfigurator;

public class GettingStartedAction extends Action implements ActionFactory.IWorkbenchAction {

	public void dispose() {
	}

	@Override
	public void run() {
		// Set preferences so that the dialog shows up.
		TWProductConfigurator.getInstance().setShowStartupAssistant(true);

		// Switch to repository view, repopulate it so project is included
		IPerspectiveDescriptor repoPerspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(
				RepositoryPerspective.PERSPECTIVE_ID);
		// The perspective is switched first, because findView below looks only in the active page
		// as it stands after the switch.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(repoPerspective);

		IViewPart viewDescriptor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(
				"com.alvilin.client.ae.forms.repository.RepositoryView");
		// findView returns null when the view is not open in the page. That case is raised as an
		// error; the view is not opened.
		if (viewDescriptor == null) {
			throw new RuntimeException("Couldn't find Repository View");
		}
		RepositoryView view = (RepositoryView) viewDescriptor;
		// Refreshing makes the view list its contents again after the perspective change.
		view.refresh();
	}

	@Override
	public String getDescription() {
		return Messages.GettingStartedAction_description;
	}

	@Override
	public String getId() {
		return "gettingstarted";
	}

    @Override
	public String getText() {
		return Messages.GettingStartedAction_text;
	}

	@Override
	public String getToolTipText() {
		return Messages.GettingStartedAction_text;
	}

}
