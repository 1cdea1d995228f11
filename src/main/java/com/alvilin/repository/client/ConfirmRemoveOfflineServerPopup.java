/*
 * Yes/No popup asking whether to remove an offline server. The server name given to the
 * constructor fills both the title and the warning message. Yes ends with close() and No with
 * cancel(), so the two answers leave through different base-class paths.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRemoveOfflineServerPopup extends AbstractRepositoryPopup {
  private String offlineServerName;

  public ConfirmRemoveOfflineServerPopup(String serverName) {
    super(false);
    // The name must be set before rebuildPanel, because getTitleText and getContents format it
    // into their messages.
    this.offlineServerName = serverName;
    rebuildPanel();
  }

  @Override
  protected List<LibraryButton> getButtons() {
    List<LibraryButton> buttons = new ArrayList<>();
    LibraryButton yesButton = new LibraryButton(RepoUtils.getMessages().getString("confirmRemoveOfflineServerPopupYesButtonLabel"));
    yesButton.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        // Closing is the confirming answer; this popup performs no removal itself.
        close();
      }
    });
    LibraryButton noButton = new LibraryButton(RepoUtils.getMessages().getString("confirmRemoveOfflineServerPopupNoButtonLabel"));
    noButton.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        // The qualified this reaches the popup's cancel, not a method of the anonymous listener.
        ConfirmRemoveOfflineServerPopup.this.cancel();
      }
    });
    // Yes comes before No in the button list.
    buttons.add(yesButton);
    buttons.add(noButton);
    return buttons;
  }

  @Override
  protected Widget getContents() {
    FlowPanel contents = new FlowPanel();
    Label confirmationMsg = new Label(RepoUtils.getMessages().getString("confirmRemoveOfflineServerWarning", new Object[]{offlineServerName}));
    contents.add(confirmationMsg);
    return contents;
  }

  @Override
  protected String getTitleText() {
    return RepoUtils.getMessages().getString("confirmRemoveOfflineServerPopupTitle", new Object[]{offlineServerName});
  }
}
