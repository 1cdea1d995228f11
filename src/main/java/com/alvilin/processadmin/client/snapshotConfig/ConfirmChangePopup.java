/*
 * A confirmation popup for one snapshot action: toggling activation, making the snapshot default,
 * or uninstalling it. Its title and description are chosen from the action and the snapshot's
 * current flags. When an active default snapshot is being deactivated, the constructor first
 * builds the panel, then asks the service isOnlySnapInApp and rebuilds once the reply arrives, so
 * the text can change while the popup is open. submit sets the flag on the snapshot object before
 * calling the service and restores it on failure. The OK button and the Enter key both lead to
 * submit.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.SnapshotConfigPanel;
import com.alvilin.processadmin.client.api.SnapshotAction;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.util.ArrayList;
import java.util.List;

public class ConfirmChangePopup extends AbstractRepositoryPopup {

    
    private ClientInstalledSnapshot snapshot;
    private SnapshotAction typeOfAction;
    /**
     * Starts true and changes only from the isOnlySnapInApp reply, so every other case is treated
     * as allowed.
     */
    private boolean allowedToDeactivate = true;
    
    public ConfirmChangePopup(Widget parent, ClientInstalledSnapshot snapshotToModify, SnapshotAction typeOfAction) {
        super(parent);
        this.snapshot = snapshotToModify;
        this.typeOfAction = typeOfAction;
        
        // The check runs only for DEACTIVATE on a snapshot that is both active and default. The
        // first rebuildPanel shows the popup before the asynchronous reply arrives.
        if (typeOfAction.equals(SnapshotAction.DEACTIVATE) && snapshot.getIsActive() && snapshot.isDefault()) {
            rebuildPanel();
            AdminConsoleUtils.getProcessAdminService().isOnlySnapInApp(snapshot, new AsyncCallback() {
                public void onFailure(Throwable caught) {
                    // On failure allowedToDeactivate stays true and the panel is not rebuilt.
                    Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertErrorSnapshot") + "\n" + caught);
                }
                public void onSuccess(Object result) {
                    // The reply must be a non-null Boolean because it is unboxed here. The second
                    // rebuild redraws the title and text with the answer.
                    allowedToDeactivate = ((Boolean) result).booleanValue();
                    rebuildPanel();    
                }
            });
        }
        else {
            rebuildPanel();
        }
        
    }    
    
    protected void rebuildPanel() {
        super.rebuildPanel();
    }
    
    protected void submit() {
        // DEACTIVATE covers both directions. An active snapshot is deactivated and an inactive one
        // is activated, since the flag is inverted.
        if (typeOfAction.equals(SnapshotAction.DEACTIVATE)) {
            // An active snapshot that may not be deactivated closes the popup with no service
            // call.
            if (snapshot.getIsActive() && !allowedToDeactivate) {
                // cannot deactivate snapshot (cancel deactivation)
                close();
            } else {
                // The flag is flipped before the call, so modifySnapshot receives the new state.
                // onFailure flips it back, which leaves the object matching the server.
                snapshot.setIsActive(!snapshot.getIsActive());
                AdminConsoleUtils.getProcessAdminService().modifySnapshot(this.snapshot, typeOfAction, new AsyncCallback() {
                    public void onFailure(Throwable caught) {
                        snapshot.setIsActive(!snapshot.getIsActive());
                        Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertErrorSaveChanges") + "\n" + caught);
                    }
                    // On success the parent, which must be a SnapshotConfigPanel, is refreshed,
                    // then the popup closes.
                    public void onSuccess(Object result) {
                        ((SnapshotConfigPanel)parent).manualRefresh();
                        close();
                    }
                });
            }
        } else if (typeOfAction.equals(SnapshotAction.MAKE_DEFAULT) && !snapshot.isDefault()) {
            // The target state is set before the call. The failure path sets it back to false,
            // which is correct because this branch runs only when the snapshot was not default.
            snapshot.setDefault(true);
            AdminConsoleUtils.getProcessAdminService().modifySnapshot(this.snapshot, typeOfAction, new AsyncCallback() {
                public void onFailure(Throwable caught) {
                    snapshot.setDefault(false);
                    Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertErrorSaveChanges") + "\n" + caught);
                }
                public void onSuccess(Object result) {
                    ((SnapshotConfigPanel)parent).manualRefresh();
                    close();
                }
            });                
        } else if (typeOfAction.equals(SnapshotAction.UNINSTALL)) {
            // Uninstall changes no local state and refreshes no parent; it only closes on success.
            AdminConsoleUtils.getProcessAdminService().removeSnapshot(this.snapshot, new AsyncCallback() {
                public void onFailure(Throwable caught) {
                    Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertErrorUninstallSnapshot") + "\n" + caught);
                }
                public void onSuccess(Object result) {
                    close();
                }
            });                
        }
          else {
            // Reached by MAKE_DEFAULT on a snapshot that is already default: the popup closes with
            // no service call.
            close();
        }
    }
    
    /**
     * Uses the same branching as getContents. A disallowed deactivation reuses the
     * popupAlreadyDefaultTitle key, and any action other than DEACTIVATE or MAKE_DEFAULT gets the
     * uninstall title.
     */
    protected String getTitleText() {
        if (typeOfAction.equals(SnapshotAction.DEACTIVATE)) {
            if (snapshot.getIsActive()) {
                if (allowedToDeactivate) {
                    return AdminConsoleUtils.getMessages().getString("popupDeactivateAppTitle");
                } else {
                    // cannot deactivate snapshot
                    return AdminConsoleUtils.getMessages().getString("popupAlreadyDefaultTitle");
                }
            } else {
                return AdminConsoleUtils.getMessages().getString("popupActivateAppTitle");
            }
        } else if (typeOfAction.equals(SnapshotAction.MAKE_DEFAULT)) {
            if (snapshot.isDefault()) {
                // cannot make default snapshot default
                return AdminConsoleUtils.getMessages().getString("popupAlreadyDefaultTitle");
            } else {
                return AdminConsoleUtils.getMessages().getString("popupMakeDefaultTitle");
            }
        } else {
            return AdminConsoleUtils.getMessages().getString("popupUninstallTitle");
        }
    }
    
    protected Widget getContents() {
        FlowPanel contents = new FlowPanel();
        contents.setWidth("400px");
        // Attaches a fixed automation id to the contents panel.
        CommonUtils.addAutomationId(contents, "processadmin.client.snapshotConfig.confirmChangePopup.flowPanel_1");

        Label descriptionLabel = new Label();
        if (typeOfAction.equals(SnapshotAction.DEACTIVATE)) {
            if (snapshot.getIsActive()) {
                if (allowedToDeactivate) {
                    descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupDeactivateDescriptionLabel"));
                } else {
                    descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupCannotDeactivateDescriptionLabel"));
                }
            } else {
                descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupActivateDescriptionLabel"));
            }
        } else if (typeOfAction.equals(SnapshotAction.MAKE_DEFAULT)) {
            if (snapshot.isDefault()) {
                descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupAlreadyDefaultDescriptionLabel"));
            } else {
                descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupMakeDefaultDescriptionLabel"));
            }
        } else {
            descriptionLabel.setText(AdminConsoleUtils.getMessages().getString("popupUninstallDescriptionLabel"));
        }
        contents.add(descriptionLabel);
      
        return contents;
    }

    protected List<LibraryButton> getButtons() {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();        
        
        LibraryButton ok = new LibraryButton( AdminConsoleUtils.getMessages().getString("okButton"));
        // The only button built here is OK, and it runs the same submit path as Enter.
        ok.addClickListener(new ClickListener() { public void onClick(Widget sender){submit();} });
        buttons.add(ok);

        return buttons;
    }

    protected void onEnter()
    {
        submit();
    }


}
