/*
 * Specializes the shared add-users-and-groups popup for one security group. Principal lookups go
 * through the process admin service, sorted by name, and submit sends the selected principals to
 * be added to the group given at construction. The constructor stores that group before calling
 * rebuildPanel.
 */
package com.alvilin.processadmin.client.tools;

import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;

/**
 * Popup that allows user(s) to add users or groups to security groups
 */
public class AddUsersAndGroupsToSecurityGroupPopup extends AddUsersAndGroupsPopup
{
    /**
     * Target group; its id is what submit passes to addToGroup.
     */
    private AbstractClientObject group;

    public AddUsersAndGroupsToSecurityGroupPopup(Widget parent, AbstractClientObject group)
    {
        super(parent);
        this.group = group;
        this.rebuildPanel();
    }

    protected void loadUsersExternal(String prefix)
    {
        ClientPrincipal queryObject = new ClientPrincipal();
        queryObject.setName(prefix);
        // Matches principal names against the typed prefix, from offset 0 up to USER_LIMIT
        // results, with no filtering, and hands the page to the superclass's list-populating
        // callback.
        AdminConsoleUtils.getProcessAdminService().getData(queryObject, 0, USER_LIMIT, Filter.ALL, new Sorter("NAME"), getPopulateUserListCallback());
    }

    protected void submit()
    {
        AdminConsoleUtils.getProcessAdminService().addToGroup(getSelectedPrincipals(), group.getId(), submitCallback);
    }

    protected void loadUsers(String prefix)
    {
        // Asks the service for the user list limit while keeping the typed prefix; the answer goes
        // to changeUserLimitCallback.
        AdminConsoleUtils.getProcessAdminService().getUserListLimitAndPreserveInput(prefix, changeUserLimitCallback);
    }


}
