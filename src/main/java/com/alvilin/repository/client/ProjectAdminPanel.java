/*
 * Builds the administration view of a project, worded for a toolkit or a process app according to
 * isSharedLibrary(). The actions bar offers archiving and a view of archived workspaces, each
 * shown only when the authorization policy allows it. The contents area holds an editable library
 * panel, a workspaces on/off checkbox with a collapsible explanation, and a user-access list with
 * an Add Users button. Edits in EditLibraryPanel come back through edited(), which saves the
 * project through objectService and then rewrites the breadcrumb text. getContentsWidget() must
 * run before edited(), focusOnDefault() or access-list sizing can work, because it creates
 * editPanel and userAccessWidget.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.ClearFloatsDiv;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.List;

public class ProjectAdminPanel extends ProjectDetailsPanel implements EditLibraryPanel.EditListener {
  /**
   * Widget which lists the access users have to this library. Users are added
   *  using the Add Users button.
   */
  private ManageUserAccessWidget userAccessWidget;
  /**
   * Created in getContentsWidget(), which also registers this panel as its edit listener; edited()
   * and focusOnDefault() read it, so both need the contents to have been built first.
   */
  private EditLibraryPanel editPanel;

  public ProjectAdminPanel(LibrariesPanel librariesPanel) {
    super(librariesPanel);
  }

  /**
   * Matches links by their localized label, so the manage entry is highlighted only while the
   * label text equals the managePipeLabel message; the flag on every other link is explicitly
   * cleared.
   */
  protected List<PipesMenu.ActionLink> getPipesLinks() {
    List<PipesMenu.ActionLink> result = super.getPipesLinks();
    for (PipesMenu.ActionLink action : result) {
      if (action.name.equals(RepoUtils.getMessages().getString("managePipeLabel"))) {
        action.selected = true;
      } else {
        action.selected = false;
      }
    }
    return result;
  }

  public Widget getActionsWidget() {
    FlowPanel actions = new FlowPanel();
    CommonUtils.addAutomationId(actions, "repository.client.projectAdminPanel.flowPanel_action");

    // ARCHIVE:
    if (RepoUtils.getAuthorizationPolicy().assertArchiveProject(project) && !project.isArchived()) {
      // The archive action is left out once the project is already archived, even for users
      // allowed to archive.
      actions.add(createArchiveAction());
    }

    // VIEW ARCHIVED WORKSPACES:
    if (RepoUtils.getAuthorizationPolicy().assertViewArchivedWorkspaces(project)) {
      ImageButton item = new ImageButton(RepoUtils.getMessages().getString("viewArchiveWorkspacesActionText"), "archiveActionIcon");
      CommonUtils.addAutomationId(item.getElement(), "repository.client.projectAdminPanel.flexibleHyperlink_item");

      item.addClickListener(new ClickListener() {
        public void onClick(Widget sender) {
          // The popup gets this panel as its owner, together with the project whose archived
          // workspaces it lists.
          ViewArchivedWorkspacesPopup popup = new ViewArchivedWorkspacesPopup(ProjectAdminPanel.this, project);
          CommonUtils.addAutomationId(popup, "repository.client.projectAdminPanel.viewArchivedWorkspacesPopup_popup");
          popup.showCentered();
        }
      });

      actions.add(item);
    }

    return actions;
  }

  /**
   * Only the button label depends on the project kind; the click always goes to archiveProject(),
   * which picks its own wording again.
   */
  private Widget createArchiveAction() {
    String linkText;
    if (project.isSharedLibrary()) {
      linkText = RepoUtils.getMessages().getString("archiveToolkitActionText");
    } else {
      linkText = RepoUtils.getMessages().getString("archiveProcessAppActionText");
    }
    ImageButton archiveButton = new ImageButton(linkText, "archiveActionIcon");
    CommonUtils.addAutomationId(archiveButton.getElement(), "repository.client.projectAdminPanel.flexibleHyperlink_item");

    archiveButton.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        archiveProject();
      }

    });
    return archiveButton;
  }

  /**
   * Nothing is archived until the user confirms: the service call sits in the popup's close
   * listener. The confirmation title takes the project name as its single format argument.
   */
  private void archiveProject() {
    String title;
    String text;
    if (project.isSharedLibrary()) {
      title = RepoUtils.getMessages().getString("archiveToolkitConfirmTitle", new Object[]{project.getName()});
      text = RepoUtils.getHelpMessages().getString("archiveToolkitConfirmText_content");
    } else {
      title = RepoUtils.getMessages().getString("archiveProcessAppConfirmTitle", new Object[]{project.getName()});
      text = RepoUtils.getHelpMessages().getString("archiveProcessAppConfirmText_content");
    }
    ConfirmArchivePopup confirm = new ConfirmArchivePopup(this, title, text);
    CommonUtils.addAutomationId(confirm, "repository.client.projectAdminPanel.confirmArchivePopup_confirm");
    confirm.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
      public void onClose(AbstractRepositoryPopup theClosed) {
        // Closing the popup by cancelling skips the service call entirely, so no request is sent.
        if (theClosed.isCancelled()) {
          return;
        }
        objectService.archive(project, new AsyncCallback() {
          public void onFailure(Throwable caught) {
            ExceptionPopup.showException(caught);
          }

          public void onSuccess(Object result) {
            // On success the panel reloads itself through refresh(); on failure the exception
            // popup is shown and the panel is left unchanged.
            refresh();
          }
        });
      }
    });
    confirm.showCentered();
  }

  /**
   * Builds the breadcrumb as the name plus an optional short name in parentheses. For example,
   * name "Billing" with short name "BIL" gives "Billing (BIL)", while a null or empty short name
   * gives just "Billing".
   */
  private void updateEditableWidgets() {
    StringBuilder sb = new StringBuilder(project.getName());
    if (project.getShortName() != null && project.getShortName().length() > 0) {
      sb.append(" (");
      sb.append(project.getShortName());
      sb.append(")");
    }
    projectCrumbs.setText(sb.toString());
  }

  public RefreshablePanel getContentsWidget() {
    // The contents panel.
    RefreshablePanel contents = new RefreshablePanel() {
      // Refreshing the contents only re-lays them out through updateDimensionsDeferred(); it does
      // not rebuild the widgets or reload the project.
      public void refresh() {
        updateDimensionsDeferred();
      }
    };
    contents.setStyleName("adminContentsPanel");

    // The top panel (contains Library edit and 'workspaces' section)
    FlowPanel topContents = new FlowPanel();
    CommonUtils.addAutomationId(topContents, "repository.client.projectAdminPanel.flowPanel_topContents");
    topContents.addStyleName("inline");

    // The library edit panel
    editPanel = new EditLibraryPanel(project, true);
    CommonUtils.addAutomationId(editPanel, "repository.client.projectAdminPanel.editLibraryPanel_editPanel");
    editPanel.setStyleName("adminLibraryEditPanel");
    topContents.add(editPanel);
    // Registering this panel routes every edit made in the library panel to edited(), which
    // performs the save.
    editPanel.addEditListener(this);

    // The Workspaces panel.
    FlowPanel miscPanel = new FlowPanel();
    CommonUtils.addAutomationId(miscPanel, "repository.client.projectAdminPanel.flowPanel_miscPanel");
    miscPanel.setStyleName("adminLibraryMiscPanel");

    // Decide whether we need 'process app' or 'toolkit' wording.
    String checkboxLabel;
    if (project.isSharedLibrary()) {
      checkboxLabel = RepoUtils.getMessages().getString("allowWorkspacesToolkit");
    } else {
      checkboxLabel = RepoUtils.getMessages().getString("allowWorkspacesProcessApp");
    }

    // Workspaces checkbox.
    if (RepoUtils.getAuthorizationPolicy().assertEnableWorkspaces(project) && !project.isImmutable()) {
      CheckBox enableWorkspaces = new CheckBox(checkboxLabel, true);
      CommonUtils.addAutomationId(enableWorkspaces, "repository.client.projectAdminPanel.checkBox_enableWorkspaces");
      enableWorkspaces.setChecked(project.isBranchesEnabled());
      enableWorkspaces.addClickListener(new ClickListener() {
        public void onClick(Widget sender) {
          // Each click sends the checkbox's new state to the server at once, with no separate
          // confirmation step.
          objectService.setBranchingEnabled(project, enableWorkspaces.isChecked(), new AsyncCallback() {
            public void onFailure(Throwable caught) {
              // When this runs, isChecked() still holds the value the user tried to set, so
              // checked selects the enabling error. The box is then reset to the project's stored
              // flag, undoing the click.
              String errorMessage = enableWorkspaces.isChecked() ? RepoUtils.getMessages().getString("errorEnablingWorkspace") : RepoUtils.getMessages().getString("errorDisablingWorkspace");
              enableWorkspaces.setChecked(project.isBranchesEnabled());
              ExceptionPopup.showException(caught, errorMessage);
            }

            public void onSuccess(Object result) {
              // The server's returned Boolean decides the final state, and the local project copy
              // is then synced to match the checkbox.
              enableWorkspaces.setChecked((Boolean) result);
              project.setBranchesEnabled(enableWorkspaces.isChecked());
            }
          });
        }
      });
      miscPanel.add(enableWorkspaces);

      // Disclosure panel for the 'why workspaces' explanation.
      DisclosurePanel whyWorkspacesPanel = new DisclosurePanel(RepoUtils.getHelpMessages().getString("whyWorkspacesText_title"));
      whyWorkspacesPanel.setAnimationEnabled(true);
      CommonUtils.addAutomationId(whyWorkspacesPanel, "repository.client.projectAdminPanel.disclosurePanel_whyWorkspacesPanel");
      HTML label = new HTML(RepoUtils.getHelpMessages().getString("whyWorkspacesText_content"));
      CommonUtils.addAutomationId(label, "repository.client.projectAdminPanel.label_label");
      whyWorkspacesPanel.setContent(label);
      whyWorkspacesPanel.addStyleName("why_workspaces");
      whyWorkspacesPanel.getHeader().addStyleName("why_workspaces_header");

      miscPanel.add(whyWorkspacesPanel);

      // Add the panel
      topContents.add(miscPanel);
    }

    // Clear panel.
    topContents.add(new ClearFloatsDiv());

    // Add the top panel to the contents.
    contents.add(topContents);

    // Bottom panel: holds the access control stuff at the bottom of the panel.
    FlowPanel bottomPanel = new FlowPanel();
    bottomPanel.setStyleName("bottomPanel");
    CommonUtils.addAutomationId(bottomPanel, "repository.client.projectAdminPanel.flowPanel_bottomPanel");

    //  The section header.
    Label sectionHeader = new Label(RepoUtils.getMessages().getString("manageAccessSectionHeader"));
    sectionHeader.setStyleName("sectionHeader");
    bottomPanel.add(sectionHeader);

    // Create "Manage Access" panel.
    userAccessWidget = new ManageUserAccessWidget(project);
    // Loads the access list at build time rather than waiting for a later refresh.
    userAccessWidget.refresh();

    // Add the "Add Users" button.
    LibraryButton addButton = new LibraryButton(RepoUtils.getMessages().getString("addUsersButtonName"));
    addButton.addStyleName("addUsersOrGroupsButton");
    // The button's click behaviour comes from the access widget itself, so the widget handles
    // adding users.
    addButton.addClickListener(userAccessWidget.createAddListener());
    bottomPanel.add(addButton);

    // Add the access control panel.
    bottomPanel.add(userAccessWidget);

    // Another clear line
    bottomPanel.add(new ClearFloatsDiv());

    // Add the bottom panel to the contents.
    contents.add(bottomPanel);
    return contents;
  }

  @Override
  protected Widget getAdditionalHeaderContent() {
    return null;
  }

  public void setBranch(ClientBranch branch) {
    this.branch = branch;
  }

  /**
   * Saves only when a project is present, it is mutable and the edit panel reports valid input;
   * otherwise the edit is silently dropped. The target argument is not used, and the whole project
   * object is sent to update().
   */
  public void edited(Object target) {
    if (project == null || project.isImmutable()) {
      return;
    }
    if (!editPanel.isValid()) {
      return;
    }
    objectService.update(project, new AsyncCallback() {
      public void onFailure(Throwable caught) {
        ExceptionPopup.showException(caught);
      }

      public void onSuccess(Object result) {
        // Only the breadcrumb is refreshed after a successful save, so a changed name or short
        // name shows up there.
        updateEditableWidgets();
      }
    });
  }

  public String getInformationTitle() {
    return RepoUtils.getHelpMessages().getString("workspaceInformation_title");
  }

  public String getInformationContent() {
    return RepoUtils.getHelpMessages().getString("workspaceInformation_content");
  }

  public String getInformationURL() {
    return RepoUtils.getHelpMessages().getString("workspaceInformation_url");
  }

  public String getHelpLink() {
    return RepoUtils.getHelpMessages().getString("workspaceInformation_linkText");
  }

  public void updateDimensions(int clientWidth, int clientHeight) {
    super.updateDimensions(clientWidth, clientHeight);

    // The field stays null until getContentsWidget() has run, and resizing before that only
    // applies the superclass layout.
    if (userAccessWidget != null) {
      // Fills the space left below the widget's top edge, minus 70 pixels. For example,
      // clientHeight 800 with the widget's top at 300 gives a 430px table.
      int userAccessWidgetHeight = clientHeight - userAccessWidget.getAbsoluteTop() - 70;  // 70 is a fudge factor
      userAccessWidget.setTableHeight(userAccessWidgetHeight + "px");
    }
  }

  public void focusOnDefault() {
    // Requires getContentsWidget() to have run first, since editPanel is otherwise null.
    editPanel.setDefaultFocus();
  }
}
