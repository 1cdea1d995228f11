/*
 * Shows a project's archived workspaces in a three-column table with a restore link on each row.
 * getContents builds the intro text and the workspaces container, then rebuildWorkspaces
 * asynchronously requests the project's branches using the archived filter. On success,
 * rebuildWorkspaceTable replaces the container contents. A restore link calls unArchive and on
 * success repeats the whole request, so the table is rebuilt from the service's current answer.
 * Any failure is shown through ExceptionPopup.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;

import java.util.ArrayList;
import java.util.List;

public class ViewArchivedWorkspacesPopup extends AbstractRepositoryPopup {

  private ClientProject project = null;
  private ObjectManagementServiceWrapper service = null;

  public ViewArchivedWorkspacesPopup(Widget parent, ClientProject project) {
    super(parent);
    this.project = project;
    this.service = RepoUtils
        .getObjectManagementService();
    rebuildPanel();
  }

  protected List<LibraryButton> getButtons() {

    List<LibraryButton> buttons = new ArrayList<LibraryButton>();

    LibraryButton done = new LibraryButton(RepoUtils.getMessages().getString(
        "popupDoneButtonLabel"));
    CommonUtils.addAutomationId(done,
        "repository.client.viewArchivedWorkspacesPopup.libraryButton_done");
    done.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        close();
      }
    });

    buttons.add(done);

    return buttons;
  }

  protected Widget getContents() {
    FlowPanel contents = new FlowPanel();
    contents.addStyleName("archivedWorkspacesPopup");
    CommonUtils
        .addAutomationId(contents,
            "repository.client.viewArchivedWorkspacesPopup.flowPanel_contents");

    contents.add(new HTML(RepoUtils.getHelpMessages().getString(
        "archivedWorkspacesIntro_content")));
    contents.add(new HTML("<p><p>"));

    // Replaces the panel from the field initializer. This instance is the one
    // rebuildWorkspaceTable clears and refills.
    workspaces = new FlowPanel();
    CommonUtils.addAutomationId(workspaces,
        "repository.client.viewArchivedWorkspacesPopup.flowPanel_workspaces");
    contents.add(workspaces);

    rebuildWorkspaces();

    return contents;
  }

  protected void rebuildWorkspaces() {
    // The branch object serves only as a query template carrying the project id.
    ClientBranch clientBranch = new ClientBranch();
    clientBranch.setProjectId(project.getId());

    service.getData(clientBranch, 0, -1, Filter.ARCHIVED,
        Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientBranch>>() {
          @Override
          public void onFailure(Throwable caught) {
            ExceptionPopup.showException(caught);
          }

          @Override
          public void onSuccess(ComplexResult<ClientBranch> result) {
            rebuildWorkspaceTable(result.getList());
          }
        });
  }

  protected void rebuildWorkspaceTable(List<ClientBranch> branches) {
    workspaces.clear();

    // The row count equals the number of branches returned, so an empty list gives a grid with no
    // data rows beneath the header.
    Grid table = new Grid(branches.size(), WORKSPACE_COL_COUNT);
    CommonUtils.addAutomationId(table,
        "repository.client.viewArchivedWorkspacesPopup.grid_table");
    for (int i = 0; i < branches.size(); i++) {
      final ClientBranch branch = branches.get(i);
      table.setText(i, WORKSPACE_NAME_COLUMN, branch.getName());
      // A branch not flagged as archived gets a single space instead of a date.
      if (branch.isArchived()) {
        table.setText(i, DATE_ARCHIVED_COLUMN, RepoUtils.formatDate(branch
            .getArchivedOn()));
      } else {
        table.setText(i, DATE_ARCHIVED_COLUMN, " ");
      }
      Hyperlink restore = new Hyperlink(RepoUtils.getMessages().getString(
          "unarchiveLinkText"), "#");
      CommonUtils.addAutomationId(restore,
          "repository.client.viewArchivedWorkspacesPopup.hyperlink_restore");
      // branch is final and captured per iteration, so each link restores the branch from its own
      // row.
      restore.addClickListener(new ClickListener() {
        public void onClick(Widget sender) {
          // unArchive branch
          service.unArchive(branch, new AsyncCallback() {
            public void onFailure(Throwable caught) {
              ExceptionPopup.showException(caught);              
            }

            public void onSuccess(Object result) {              
             rebuildWorkspaces();
            }
          });
        }
      });
      table.setWidget(i, RESTORE_COLUMN, restore);
    }

    // add header
    Element thead = DOM.createTHead();
    Element headTR = DOM.createTR();
    CommonUtils.addAutomationId(headTR, "headerRow");

    Element workspaceTH = DOM.createTH();
    DOM.setElementAttribute(workspaceTH, "align", "left");
    DOM.setInnerText(workspaceTH, RepoUtils.getMessages().getString(
        "workspaceNameTableHeader"));

    Element dateTH = DOM.createTH();
    DOM.setElementAttribute(dateTH, "align", "left");
    DOM.setInnerText(dateTH, RepoUtils.getMessages().getString(
        "dateArchivedTableHeader"));

    Element restoreTH = DOM.createTH();
    DOM.setElementAttribute(restoreTH, "align", "left");
    DOM.setInnerText(restoreTH, RepoUtils.getMessages().getString(
        "restoreTableHeader"));

    DOM.appendChild(thead, headTR);

    DOM.appendChild(headTR, workspaceTH);
    DOM.appendChild(headTR, dateTH);
    DOM.appendChild(headTR, restoreTH);

    // Inserting before the table element's first child places the header ahead of the existing
    // rows, so it renders at the top.
    DOM.insertBefore(table.getElement(), thead, DOM.getFirstChild(table
        .getElement()));

    table.setStyleName("libraryTable");
    workspaces.add(table);
  }

  protected String getTitleText() {
    return RepoUtils.getMessages().getString("viewArchivedWorkspacesTitle");
  }

  private FlowPanel workspaces = new FlowPanel();

  /**
   * The three column indices below run from 0 to 2 and must stay below this count, because the
   * Grid is sized by it.
   */
  private final static int WORKSPACE_COL_COUNT = 3;

  private final static int RESTORE_COLUMN = 2;

  private final static int DATE_ARCHIVED_COLUMN = 1;

  private final static int WORKSPACE_NAME_COLUMN = 0;

}
