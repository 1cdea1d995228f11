/*
 * Lists a project's history as a page of entries rendered by HistoryPanel, with the shared
 * paginator widget below them. getContentsWidget() resets the list and the lastUpdate marker,
 * builds the links container, and then asks the superclass to fill it through initializeGrid() and
 * rebuildLinks(). getLinkObjects() first asks the server when the history cache last changed. It
 * fetches the current page only if that time is newer than lastUpdate, and HistoryCallback records
 * the total count for the paginator before handing back the entries. The panel also selects the
 * history pipe and, when running in AE, offers an Open in Designer action.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientRepositoryHistory;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.List;

/**
 * Shows the repository history of a project, one page at a time.
 */
public class ProjectHistoryPanel extends ProjectDetailsPanel {
  /**
   * Refers to the library panel.
   */
  protected LibrariesPanel libraryPanel = null;

  /**
   * Creates a new <code>ProjectHistoryPanel</code>.
   */
  public ProjectHistoryPanel(LibrariesPanel librariesPanel) {
    super(librariesPanel);
    libraryPanel = librariesPanel;
  }

  public RefreshablePanel getContentsWidget() {
    // A rebuild discards the entries from any earlier build. Resetting lastUpdate to 0 lets the
    // first history fetch go through whenever the server reports a positive timestamp.
    if (links != null) {
      links.clear();
    }
    lastUpdate = 0;
    RefreshablePanel parent = new RefreshablePanel() {
      public void refresh() {
        rebuildLinks();
      }
    };
    CommonUtils.addAutomationId(parent, "repository.client.projectHistoryPanel.refreshablePanel_parent");

    links = new FlowPanel();
    CommonUtils.addAutomationId(links, "repository.client.projectHistoryPanel.flowPanel_links");
    // Gives the container the DOM id "links" in addition to its style name.
    links.getElement().setAttribute("id", "links");
    links.setStyleName("history");
    parent.add(links);

    initializeGrid();
    rebuildLinks();

    parent.add(getPaginator().getWidget());
    return parent;

  }

  protected List<PipesMenu.ActionLink> getPipesLinks() {
    List<PipesMenu.ActionLink> result = super.getPipesLinks();
    for (PipesMenu.ActionLink action : result) {
      if (action.name.equals(RepoUtils.getMessages().getString("historyPipeLabel"))) {
        action.selected = true;
      } else {
        action.selected = false;
      }
    }
    return result;
  }

  public Widget getActionsWidget() {
    FlowPanel actions = new FlowPanel();
    CommonUtils.addAutomationId(actions, "repository.client.projectHistoryPanel.flowPanel_actions");

    // If this isn't running inside an A-E instance, do not show the Open In Designer button.
    if (!RepoUtils.isRunningInAE()) {
      // Outside AE the method returns null, not the empty panel created above.
      return null;
    }

    ImageButton openInDesigner = new ImageButton(RepoUtils.getMessages().getString("openInDesignerText"),
      "openInDesignerActionIcon");
    CommonUtils.addAutomationId(openInDesigner, "repository.client.projectHistoryPanel.flexibleHyperlink_item");

    openInDesigner.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        ProjectPanel.openInDesigner(ProjectHistoryPanel.this, project.getId());
      }
    });
    actions.add(openInDesigner);
    return actions;
  }


  public void setBranch(ClientBranch branch) {
    this.branch = branch;
  }

  public String getInformationTitle() {
    return RepoUtils.getHelpMessages().getString("workspaceHistoryInformation_title");
  }

  public String getInformationContent() {
    return RepoUtils.getHelpMessages().getString("workspaceHistoryInformation_content");
  }

  public String getInformationURL() {
    return RepoUtils.getHelpMessages().getString("workspaceHistoryInformation_url");
  }

  public String getHelpLink() {
    return RepoUtils.getHelpMessages().getString("workspaceHistoryInformation_linkText");
  }

  /**
   * Passes a page of ClientRepositoryHistory objects to callback only when the server's cache time
   * beats lastUpdate. When it does not, nothing is fetched and callback receives no call at all.
   */
  protected void getLinkObjects(final AsyncCallback callback) {
    objectService.getLastRepositoryHistoryCacheUpdate(project.getId(), new AsyncCallback<Long>() {
      public void onFailure(Throwable caught) {
        callback.onFailure(caught);
      }

      public void onSuccess(Long result) {
        // The Long is unboxed for this comparison, so a null result would throw a
        // NullPointerException here.
        if (result > lastUpdate) {
          // lastUpdate is set before the history request returns, so a repeat call with the same
          // server time does not fetch again.
          lastUpdate = result;
          // The request covers one page, starting at the paginator's first element on the current
          // page and spanning its page size.
          objectService.getHistory(project, getPaginator().getFirstElementOnCurrentPage(), getPaginator().getPageSize(), new HistoryCallback(callback));
        }
      }
    });
  }

  protected Widget getLinkPanel(AbstractClientObject theObject) {
    return new HistoryPanel((ClientRepositoryHistory) theObject, project, this);
  }

  @Override
  protected Widget getAdditionalHeaderContent() {
    return null;
  }

  protected void displayObject(AbstractClientObject theObject, Widget widget) {
    ((HistoryPanel) widget).displayObject((ClientRepositoryHistory) theObject);
  }

  /**
   * Adapts the service's ComplexResult into the plain entry list that the superclass callback
   * expects, and passes failures straight through.
   */
  class HistoryCallback implements AsyncCallback<ComplexResult<ClientRepositoryHistory>> {
    private AsyncCallback callback;

    HistoryCallback(AsyncCallback callback) {
      this.callback = callback;
    }

    public void onFailure(Throwable throwable) {
      callback.onFailure(throwable);
    }

    public void onSuccess(ComplexResult<ClientRepositoryHistory> result) {
      // The total is stored first so that the paginator knows the full count when the page's
      // entries are delivered.
      getPaginator().setElementCount(result.getTotal());
      callback.onSuccess(result.getList());
    }
  }

}
