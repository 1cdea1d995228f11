/*
 * Shows a popup with a single Close button and caller-supplied HTML as its body. The constructor
 * sets the title and content fields before calling rebuildPanel, so they are ready for the
 * overridden getters below.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.ArrayList;
import java.util.List;

public class InformationPopup  extends AbstractRepositoryPopup {
  private String title = "";
  private String content = "";
  
  public InformationPopup(Widget parent, String title, String content, boolean importSuccessful) {
    super(parent);
    
    // The title is set only when importSuccessful is true, wrapping the passed title in the
    // infoPopupTitleWithWarnings message; when it is false the title stays the empty string.
    if (importSuccessful) {
      this.title = RepoUtils.getMessages().getString("infoPopupTitleWithWarnings", new Object[]{title});
    }
    
    this.content = content;
    rebuildPanel();
  }
  
  protected List<LibraryButton> getButtons() {
    List<LibraryButton> buttons = new ArrayList<LibraryButton>();
    LibraryButton closeButton = new LibraryButton(RepoUtils.getMessages().getString("close"));
    closeButton.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        close();
      }
    });
    buttons.add(closeButton);

    return buttons;
  }
  
  protected Widget getContents() {
    // Content is put in as HTML, not plain text, so markup in it is rendered.
    HTML html = new HTML(content);
    html.addStyleName("errorInfoPopup");
    return html;
  }
  
  protected String getTitleText() {
    return title;    
  }
  
  @Override
  protected void onEnterKey() {
    // Enter runs the base handling and then closes, the same as the Close button.
    super.onEnterKey();
    close();
  }
  
}
