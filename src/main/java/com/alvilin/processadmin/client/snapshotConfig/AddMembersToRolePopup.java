/*
 * Specializes the shared add-users-and-groups popup to add principals to the group bound to a
 * role. It appends inline help to the base contents, supplies the user lookups and a title naming
 * the role's group, and on submit sends the selected principals to that group's ID through the
 * process admin service.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;

public class AddMembersToRolePopup  extends AddUsersAndGroupsPopup
{

    private ClientRoleBindingEntry roleBindingEntry;

    public AddMembersToRolePopup( Widget parent, ClientRoleBindingEntry roleBindingEntry)
    {
        super( parent);
        // The entry is stored before rebuildPanel runs, because getTitleText reads it while the
        // panel is built.
        this.roleBindingEntry = roleBindingEntry;
        rebuildPanel();
    }


    @Override
	protected Widget getContents()
    {
        // The cast requires the base contents to be a FlowPanel. The help text is added after the
        // base widgets, so it appears below them.
        FlowPanel container = (FlowPanel)super.getContents();
        HTMLPanel helpInfo = new HTMLPanel( AdminConsoleUtils.getHelpMessages().getString("roleAddUsers_content") );
        helpInfo.setStyleName("inlineHelpContent");
        container.add( helpInfo);
        return container;
    }

    
    /**
     * Looks up principals by name prefix. It requests results 0 to USER_LIMIT with no filtering
     * (Filter.ALL), sorted by NAME, and hands them to the base class's populate callback.
     */
    protected void loadUsersExternal( String prefix)
    {
        ClientPrincipal queryObject = new ClientPrincipal();
        queryObject.setName( prefix);

        AdminConsoleUtils.getProcessAdminService().getData(queryObject, 0, USER_LIMIT, Filter.ALL, new Sorter("NAME"),
                getPopulateUserListCallback());

    }
    
    protected void loadUsers( String prefix)
    {
        // Passes the prefix to the service and uses the base class's changeUserLimitCallback for
        // the reply.
        AdminConsoleUtils.getProcessAdminService().getUserListLimitAndPreserveInput( prefix, changeUserLimitCallback);
    }

    /**
     * Override to change title text.
     * @return string representing the title text.
     */
    protected String getTitleText()
    {
        // Fills the title message's only placeholder with the group name of the role binding
        // entry.
        return AdminConsoleUtils.getMessages().getString("addMemberPopupTitle", new Object[]{roleBindingEntry.getGroupName()});
    }

    /**
     * Override to change submit action.
     */
    protected void submit()
    {
        // The popup closes only after the addition succeeds. On failure it stays open and shows the
        // error message.
        AdminConsoleUtils.getProcessAdminService().addToGroup( getSelectedPrincipals(), roleBindingEntry.getGroupId(),new AsyncCallback() {
            public void onFailure(Throwable caught){
                Window.alert( caught.getMessage());
            }
            public void onSuccess(Object result){
                close();
            }
        });
    }
}
