/*
 * Specializes the base add-users popup for one project. It searches for principals by name prefix
 * through the back end and, on submit, adds the selected principals to that project by its id. The
 * result goes to the base class's submitCallback.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.clientObjects.ClientProject;

public class AddUsersAndGroupsToProjectPopup extends AddUsersAndGroupsPopup {
	private ClientProject project;
	
	public AddUsersAndGroupsToProjectPopup(Widget parent, ClientProject project) {
		super(parent);
		this.project = project;
		rebuildPanel();
	}


	protected void loadUsersExternal(String prefix) {
		ClientPrincipal queryObject = new ClientPrincipal();
		queryObject.setName(prefix);
		// Asks for principals whose name matches the prefix, from offset 0 up to USER_LIMIT
		// results, unfiltered and sorted by NAME.
		RepoUtils.getObjectManagementService().getData(queryObject, 0, 
				USER_LIMIT, Filter.ALL, new Sorter("NAME"), getPopulateUserListCallback());
		
	}

	protected void submit() {
		// Uses the id of the project given to the constructor.
		RepoUtils.getObjectManagementService().addPrincipalsToProject(
				getSelectedPrincipals(), project.getId(), submitCallback);
	}
	
	protected void loadUsers(String prefix) {
		RepoUtils.getObjectManagementService().getUserListLimitAndPreserveInput(
				prefix, changeUserLimitCallback);
	}
}
