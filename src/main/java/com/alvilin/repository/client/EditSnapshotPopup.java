/*
 * Popup for editing an existing snapshot: it provides the snapshot, a Save button label and an
 * edit title to the shared snapshot popup. On submit it saves through the object management
 * service's update call and closes when the call finishes, showing an error popup first if the
 * call failed.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

public class EditSnapshotPopup extends AbstractSnapshotPopup {

  private ClientSnapshot snapshot = null;

  public EditSnapshotPopup(Widget parent, ClientSnapshot snapshot) {
    super(parent);
    // Set before rebuildPanel() so getSnapshot() returns it during the build.
    this.snapshot = snapshot;
      rebuildPanel();
  }

  protected String getTitleText() {
    return RepoUtils.getMessages().getString("popupEditSnapshotTitle");
  }

  @Override
  protected ClientSnapshot getSnapshot() {
    return snapshot;
  }

  @Override
  protected String getDefaultButtonName() {
    return RepoUtils.getMessages().getString("popupSaveButtonLabel");
  }

  @Override
  protected void submit() {
    RepoUtils.getObjectManagementService().update(getSnapshot(), new AsyncCallback() {
      public void onFailure(Throwable caught) {
        ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorSaveChanges"));
        close();
      }

      public void onSuccess(Object result) {
        close();
      }
    });
  }

}
