/*
 * Specializes the base add-users popup for the whole repository rather than one project. The user
 * search works as in the project popup. On submit, the selected principals are sent as repository
 * members, and the result goes to the base class's submitCallback.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;

public class AddUsersAndGroupsToRepositoryPopup extends AddUsersAndGroupsPopup {

	public AddUsersAndGroupsToRepositoryPopup(Widget parent) {
		super(parent);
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
		RepoUtils.getObjectManagementService().setRepositoryMembers(getSelectedPrincipals(), true,
				submitCallback);
	}
	
	protected void loadUsers(String prefix) {
		RepoUtils.getObjectManagementService().getUserListLimitAndPreserveInput(
				prefix, changeUserLimitCallback);
	}
}
