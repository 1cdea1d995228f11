/*
 * Extends the shared principal row with two toggles placed ahead of its own widgets, and keeps the
 * rule that admin down implies write down. The toggles start from the principal's permission list.
 * Each click first adjusts the other toggle, then sends the single resulting permission for this
 * principal and project to the object management service. Removal is a separate server call. In
 * both calls a failure opens an exception popup and success does nothing further.
 */
package com.alvilin.repository.client;

import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.PrincipalRow;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;

/**
 * A user or group with access to a process app: a write and an admin toggle, and removal of its
 * access.
 */
public class UserAccessRow extends PrincipalRow
{
    private final ClientProject project;
    /**
     * Field initializers run after super(principal, true) returns, so the base-class constructor
     * cannot reach these toggles.
     */
    private final ToggleButton write = toggle();
    private final ToggleButton admin = toggle();

    public UserAccessRow(ClientPrincipal principal, ClientProject project)
    {
        super(principal, true);
        this.project = project;
        // Folds every permission into the toggles. For example, [READ, ADMINISTRATION] leaves both
        // down, [WRITE] leaves only write down, and an empty list leaves neither down.
        for (ClientPermission p : principal.getPermissions())
        {
            write.setDown(write.isDown() || p == ClientPermission.WRITE || p == ClientPermission.ADMINISTRATION);
            admin.setDown(admin.isDown() || p == ClientPermission.ADMINISTRATION);
        }
        write.addClickListener(new ClickListener()
        {
            public void onClick(Widget sender)
            {
                // By now the clicked toggle already shows its new state. Turning write off clears
                // admin and sends READ; turning it on sends WRITE with admin left up.
                admin.setDown(admin.isDown() && write.isDown());
                changePermission(write.isDown() ? ClientPermission.WRITE : ClientPermission.READ);
            }
        });
        admin.addClickListener(new ClickListener()
        {
            public void onClick(Widget sender)
            {
                // Turning admin on forces write down and sends ADMINISTRATION. Turning it off
                // leaves write down and sends WRITE.
                write.setDown(write.isDown() || admin.isDown());
                changePermission(admin.isDown() ? ClientPermission.ADMINISTRATION : ClientPermission.WRITE);
            }
        });
        // Both go in at index 0, so write ends up first and admin second, the same order Header
        // uses for its labels.
        insert(admin, 0);
        insert(write, 0);
    }

    private static ToggleButton toggle()
    {
        ToggleButton toggle = new ToggleButton(CommonUtils.COMMON_IMAGES.itemUnchecked().createImage(),
            CommonUtils.COMMON_IMAGES.itemChecked().createImage());
        toggle.setStyleName("rowItemButton");
        return toggle;
    }

    private void changePermission(ClientPermission permission)
    {
        RepoUtils.getObjectManagementService().setPrincipalProjectPermission(getPrincipal(), project.getId(), permission,
            new AsyncCallback()
            {
                public void onFailure(Throwable caught)
                {
                    ExceptionPopup.showException(caught, null);
                }

                public void onSuccess(Object result)
                {
                }
            });
    }

    /**
     * Only asks the server to drop this principal's access to the project. This method does not
     * touch any widget.
     */
    protected void doRemoveRow()
    {
        RepoUtils.getObjectManagementService().removePrincipalFromProject(getPrincipal(), project.getId(), new AsyncCallback()
        {
            public void onFailure(Throwable caught)
            {
                ExceptionPopup.showException(caught, null);
            }

            public void onSuccess(Object result)
            {
            }
        });
    }

    /** The column heads of the rows. */
    public static class Header extends PrincipalRow.Header
    {
        public Header()
        {
            Label writeHeader = new Label(CommonUtils.getCommonMessages().getString("permissionWrite"));
            writeHeader.setStyleName("rowColumnHeader");
            insert(writeHeader, 0);
            Label adminHeader = new Label(CommonUtils.getCommonMessages().getString("permissionAdmin"));
            adminHeader.setStyleName("rowColumnHeader");
            insert(adminHeader, 1);
        }
    }
}
