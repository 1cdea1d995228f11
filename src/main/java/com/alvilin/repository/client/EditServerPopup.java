/*
 * Popup for editing an existing server: it supplies the server, a Save button label and an edit
 * title to the shared server popup. On submit it sends the server to the object management
 * service's update call. It closes after the call whether the call succeeds or fails, showing the
 * error first on failure.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;

public class EditServerPopup extends AbstractServerPopup {

  private ClientServer server;

  public EditServerPopup(Widget parent, ClientServer server) {
    super(parent);
    // Assigned before rebuildPanel() runs, so any read of getServer() during the build sees the
    // server.
    this.server = server;
    rebuildPanel();
  }

  @Override
  protected String getDefaultButtonName() {
    return RepoUtils.getMessages().getString("popupSaveButtonLabel");
  }

  @Override
  protected ClientServer getServer() {
    return server;
  }

  @Override
  protected void submit() {
    updateServer();
  }

  private void updateServer() {
    RepoUtils.getObjectManagementService().update(getServer(), new AsyncCallback() {
      public void onFailure(Throwable caught) {
        // The error is shown and the popup then closes, so the user's edits are not kept for a
        // retry.
        ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorSaveChanges"));
        close();
      }

      public void onSuccess(Object result) {
        close();
      }
    });
  }

  protected String getTitleText() {
    return RepoUtils.getMessages().getString("popupEditServerTitle");
  }

}
