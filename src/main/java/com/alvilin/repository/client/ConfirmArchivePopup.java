/*
 * One-button notice popup that shows a caller-given title and body. The button and the Enter key
 * both close it.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.ArrayList;
import java.util.List;

public class ConfirmArchivePopup extends AbstractRepositoryPopup {

  private String title = "";
  private String content = "";

  /**
   * The style name is added before rebuildPanel, and title and content are set before it as well,
   * since getTitleText and getContents read them.
   */
  public ConfirmArchivePopup(Widget parent,String title, String content) {
    super(parent);
    addStyleName("archivePopup");
    this.title = title;
    this.content = content;
    rebuildPanel();
  }

  @Override
  protected List<LibraryButton> getButtons() {
    List<LibraryButton> buttons = new ArrayList<>();
    LibraryButton save = new LibraryButton(RepoUtils.getMessages().getString("confirmArchiveButtonLabel"));
    save.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        close();
      }
    });
    buttons.add(save);
    return buttons;
  }

  @Override
  protected Widget getContents() {
    // The content string is rendered as HTML markup, not as plain text.
    return new HTML(content);
  }


  @Override
  protected String getTitleText() {
    return title;
  }

  @Override
  protected void onEnterKey() {
    // The base handling runs first, then the popup closes just as the button does.
    super.onEnterKey();
    close();
  }

}
