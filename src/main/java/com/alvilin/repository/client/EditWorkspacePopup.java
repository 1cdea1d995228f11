/*
 * Popup for editing an existing workspace branch: it supplies the branch, the field labels, a Save
 * button label and a title to the shared workspace popup. On submit it sends the branch to the
 * object management service's update call. Unlike the server and snapshot popups, it closes only
 * on success; on failure it stays open with saving enabled again.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.repository.client.clientObjects.ClientBranch;

public class EditWorkspacePopup extends AbstractWorkspacePopup {

  private ClientBranch workspace = null;

  public EditWorkspacePopup(Widget parent, ClientBranch workspace) {
    super(parent);
    // Set before rebuildPanel() so getWorkspace() returns it while the panel is built.
    this.workspace = workspace;
    rebuildPanel();
  }

  protected String getDescriptionLabel() {
    return RepoUtils.getMessages().getString("popupDescriptionFieldLabel");
  }

  protected String getNameLabel() {
    return RepoUtils.getMessages().getString("popupWorkspaceNameFieldLabel");
  }

  protected String getDefaultButtonName() {
    return RepoUtils.getMessages().getString("popupSaveButtonLabel");
  }

  protected ClientBranch getWorkspace() {
    return this.workspace;
  }

  protected void submit() {
    // The branch passed in is sent as is, so any edits made to it through the popup are what gets
    // saved.
    RepoUtils.getObjectManagementService().update(getWorkspace(), new AsyncCallback() {
      public void onFailure(Throwable caught) {
        // The popup stays open after the error is shown and saving is enabled again, so the
        // entry can be corrected and resubmitted. Only success closes it.
        enableSave();
        ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorSaveChanges"));
      }

      public void onSuccess(Object result) {
        close();
      }
    });
  }

  protected String getTitleText() {
    return RepoUtils.getMessages().getString("popupEditWorkspaceTitle");
  }
  
}
