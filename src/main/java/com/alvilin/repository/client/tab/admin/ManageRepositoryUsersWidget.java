/*
 * Adapts the generic principals list to repository members. It supplies the repository member
 * header and rows, and the popup for adding users and groups to the repository. Its refresh loads
 * repository group members from the object management service into the inherited
 * refreshMembersCallback.
 */
package com.alvilin.repository.client.tab.admin;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.PrincipalRow;
import com.alvilin.gwtcommon.client.PrincipalsWidget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.repository.client.AddUsersAndGroupsToRepositoryPopup;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.RepositoryMemberAccessRow;

public class ManageRepositoryUsersWidget extends PrincipalsWidget
{
    public ManageRepositoryUsersWidget()
    {
        super(false, true, false);
    }

    protected FlowPanel createHeader()
    {
        return new RepositoryMemberAccessRow.Header();
    }

    protected PrincipalRow createRow(ClientPrincipal principal)
    {
        return new RepositoryMemberAccessRow(principal);
    }

    protected AddUsersAndGroupsPopup createPopup(final Widget parent)
    {
        return new AddUsersAndGroupsToRepositoryPopup(parent);
    }

    /**
     * The service call is asynchronous, so the member list arrives later through
     * refreshMembersCallback rather than when this method returns.
     */
    protected void internalRefresh()
    {
        RepoUtils.getObjectManagementService().getRepositoryGroupMembers(refreshMembersCallback);
    }
}
