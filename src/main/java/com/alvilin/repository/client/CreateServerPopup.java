/*
 * Popup that creates a new server record from a form supplied by AbstractServerPopup. The record
 * starts with an empty name, production type and the given offline flag. Submitting sends it to
 * the service; success closes the popup, and failure shows the error and leaves the popup open.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;

public class CreateServerPopup extends AbstractServerPopup {
  private ClientServer server = new ClientServer();
  private boolean offline;

  public CreateServerPopup(Widget parent, boolean offline) {
    super(parent);
    // Defaults are set before rebuildPanel so that the form is built from them.
    server.setName("");
    server.setType(ClientServer.Type.PRODUCTION);
    server.setOffline(offline);
    this.offline = offline;
    rebuildPanel();
  }

  @Override
  protected void rebuildPanel() {
    super.rebuildPanel();
  }

  @Override
  protected ClientServer getServer() {
    return server;
  }

  @Override
  protected String getTitleText() {
    return RepoUtils.getMessages().getString("popupCreateServerTitle");
  }

  @Override
  protected void submit() {
    createServer();
  }

  private void createServer() {
      RepoUtils.getObjectManagementService().create(server, new AsyncCallback() {
      public void onFailure(Throwable caught) {
        // The popup stays open after a failure, so the user can edit the fields and submit again.
        ExceptionPopup.showException(caught);
      }

      public void onSuccess(Object result) {
        close();
      }
    });
  }

  @Override
  protected String getDefaultButtonName() {
    // The default button reads as Create instead of the base label.
    return RepoUtils.getMessages().getString("popupCreateButtonLabel");
  }
}
