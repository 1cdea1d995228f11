/*
 * A table row that shows one principal's repository access and lets the user switch it between
 * administration and read with a toggle placed in the first column. Clicks and row removal go
 * straight to asynchronous calls on the object management service; success needs no local action,
 * and a failure is shown in an exception popup. The nested Header puts a matching label into the
 * first column of the header row, so the toggle column lines up under its title.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.PrincipalRow;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;

public class RepositoryMemberAccessRow extends PrincipalRow {

    /**
     * The unchecked image shows while the button is up and the checked image while it is down;
     * down stands for administration.
     */
    ToggleButton admin = new ToggleButton(CommonUtils.COMMON_IMAGES.itemUnchecked()
        .createImage(), CommonUtils.COMMON_IMAGES
        .itemChecked().createImage());

    public RepositoryMemberAccessRow(ClientPrincipal principal) {
        super(principal, true);

        admin.setStyleName("rowItemButton");
        admin.addClickListener(new ClickListener() {

            // isDown already holds the state the click produced, so pressing sends ADMINISTRATION
            // and releasing sends READ; the row never sends any other level.
            public void onClick(Widget sender) {
                if (admin.isDown())
                    doChangePrincipalPermissionLevel(ClientPermission.ADMINISTRATION);
                else
                    doChangePrincipalPermissionLevel(ClientPermission.READ);
            }

        });

        // The toggle starts pressed only when ADMINISTRATION is among the principal's permissions;
        // with an empty list it stays up.
        for (ClientPermission p : principal.getPermissions()) {
            if (p == ClientPermission.ADMINISTRATION) {
                admin.setDown(true);
            }
        }

        // Index 0 places the toggle ahead of the cells the base row added, matching the header
        // label that Header inserts at 0.
        insert(admin, 0);
    }

    /**
     * Sends this one principal, wrapped in a single-element list, to setRepositoryMembers with the
     * false flag; nothing local changes when the call succeeds.
     */
    protected void doRemoveRow() {
        RepoUtils.getObjectManagementService().setRepositoryMembers(
                CommonUtils.singletonList(this.getPrincipal()), false, new AsyncCallback() {

                    public void onFailure(Throwable caught) {
                        ExceptionPopup.showException(caught, null);
                    }

                    public void onSuccess(Object result) {
                    }
                });
    }

    protected void doChangePrincipalPermissionLevel(ClientPermission permission) {
        RepoUtils.getObjectManagementService().setRepositoryPermission(getPrincipal(), permission, new AsyncCallback() {

                    public void onFailure(Throwable caught) {
                        ExceptionPopup.showException(caught, null);
                    }

                    public void onSuccess(Object result) {
                    }
                });
    }

    public static class Header extends PrincipalRow.Header {
        public Header() {

            Label adminHeaderLabel = new Label(CommonUtils.getCommonMessages().getString(
                    "permissionAdmin"));

            adminHeaderLabel.setStyleName("rowColumnHeader");
            insert(adminHeaderLabel, 0);
        }
    }
}
