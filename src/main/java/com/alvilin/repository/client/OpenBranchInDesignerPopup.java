/*
 * Popup that lets the user choose one branch from a list and open it. The constructor preselects
 * the first branch. getContents draws one radio button row per branch, and each radio click
 * records its branch in the shared branch field. Both the Open button and the Enter key call
 * submit. submit opens the recorded branch by id through RepoUtils and closes the popup, and does
 * nothing when no branch is recorded.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientBranch;

import java.util.ArrayList;
import java.util.List;

public class OpenBranchInDesignerPopup extends AbstractRepositoryPopup {
  private static final int GRID_COLS_NUM = 3;
  private static final int FILLER_COL_INDEX = 1;
  private static final int DESCRIPTION_COL_INDEX = 2;
  
  
  private List branches = new ArrayList();
  /**
   * The branch submit will open; changed by radio clicks.
   */
  private ClientBranch branch = null;
  
  private OpenBranchInDesignerPopup() {
  }

  public OpenBranchInDesignerPopup(Widget parent, List branches) {
    super(parent);
    this.branches = branches;
    // A null or empty list leaves branch null, which makes submit a no-op.
    if (branches != null && branches.size() > 0)  {
      this.branch = (ClientBranch)branches.get(0);
    }
    rebuildPanel();
  }
  
  protected List<LibraryButton> getButtons() {
    List<LibraryButton> buttons = new ArrayList<LibraryButton>();

    LibraryButton open = new LibraryButton(RepoUtils.getMessages().getString("popupOpenButtonLabel"));
    CommonUtils.addAutomationId(open, "repository.client.openBranchInDesignerPopup.libraryButton_open");
    open.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        submit();
      }
    });
    buttons.add(open);

    return buttons;
  }

  protected Widget getContents() {
    FlowPanel contents = new FlowPanel();

    HTML intro = new HTML(RepoUtils.getMessages().getString("multipleWorkspacesText"));
    contents.add(intro);

    // One grid row per branch, with columns for the radio button, a spacer and the description.
    Grid grid = new Grid(branches.size(), GRID_COLS_NUM);
    CommonUtils.addAutomationId(grid, "repository.client.openBranchInDesignerPopup.grid_0");
    for (int i = 0; i < branches.size(); i++) {
      final ClientBranch current = (ClientBranch)branches.get(i);
      // Every radio shares the group name "branches", so checking one unchecks the others.
      RadioButton button = new RadioButton("branches", current.getName());
      CommonUtils.addAutomationId(button, "repository.client.openBranchInDesignerPopup.radioButton_0");
      grid.setWidget(i, 0, button);
      grid.setHTML(i, FILLER_COL_INDEX, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      grid.setText(i, DESCRIPTION_COL_INDEX, current.getDescription());
      // Ids are compared so the radio for the preselected branch starts checked.
      if(branch.getId().equals(current.getId())) {
        button.setChecked(true);
      }
      button.addClickListener(new ClickListener() {
        public void onClick(Widget sender) {
          // current is a new final local on each pass, so each listener records its own branch.
          branch = current;
        }
      });
    }
    contents.add(grid);

    return contents;
  }

  protected String getTitleText() {
    return RepoUtils.getMessages().getString("popupOpenBranchInDesignerTitle");
  }
  
  @Override
  protected void onEnterKey() {
    super.onEnterKey();
    submit();
  }

  protected void submit() {
    if (branch == null) {
      return;
    }
    
    // The popup closes only after a branch was opened; with no branch it stays open.
    RepoUtils.openBranchInAE(branch.getId());
    
    close();
  }
}
