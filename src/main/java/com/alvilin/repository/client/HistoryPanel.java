/*
 * Builds the widget for one repository history entry as a single line of text, sometimes led by a
 * link. The constructor stores the entry, project and owning panel, then rebuildPanel styles this
 * panel and calls rebuildHistoryEntry. That method picks localized messages by the entry's action
 * code and object type, and adds an optional hyperlink and then one text span into a new body
 * panel. Clicking the link tells the owning panel's libraryPanel to select the entry's branch and
 * show its details. displayObject swaps in another entry and rebuilds from scratch, so
 * historyEntry is the state every builder method reads.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientRepositoryHistory;

/**
 * This panel represents a single entry of repository history.
 * 
 */
public class HistoryPanel extends FlowPanel {
  // action types
  private static final int OBJECT_CREATED       = 0;
  private static final int OBJECT_MODIFIED       = 1;
  private static final int OBJECT_DELETED       = 2;
  private static final int ARCHIVED             = 3;
  private static final int UN_ARCHIVED          = 4;
  private static final int WORKSPACES_ENABLED   = 5;
  private static final int WORKSPACES_DISABLED  = 6;
  private static final int USER_ADDED           = 7;
  private static final int USER_REMOVED         = 8;
  private static final int INSTALLED            = 9;
  private static final int UN_INSTALLED         = 10;
  private static final int IMPORT               = 11;
  private static final int EXPORT               = 12;
  
  /**
   * Owning list panel; its libraryPanel is what the link click drives.
   */
  private ProjectHistoryPanel parent = null;
  private ClientProject project = null;
  /**
   * Entry being shown; replaced by displayObject, read by every builder method.
   */
  private ClientRepositoryHistory historyEntry = null;

  protected ObjectManagementServiceWrapper objectService = null;

  public HistoryPanel(ClientRepositoryHistory historyEntry, ClientProject project, ProjectHistoryPanel parent) {
    objectService = RepoUtils.getObjectManagementService();
    this.historyEntry = historyEntry;
    this.project = project;
    this.parent = parent;
    rebuildPanel();
  }

  /**
   * Sets the wrapper style and then appends a freshly built body; callers that rebuild must clear
   * old children first, as displayObject does.
   */
  private void rebuildPanel() {
    setStyleName("historyWrapper");
    rebuildHistoryEntry();
  }

  private void rebuildHistoryEntry() {
    FlowPanel historyBody = new FlowPanel();
    CommonUtils.addAutomationId(historyBody, "repository.client.historyPanel.flowPanel_historyBody");
    historyBody.setStyleName("historyBody");
    // Text pieces are collected here and turned into one span at the end, so any link added to
    // historyBody before that span always shows first. Example: a created branch (action 0, type
    // 2) yields [link "name"] followed by the span " historyBranchCreated-text
    // historyUserTimeStamp-text".
    StringBuffer buffer = new StringBuffer();

    // object types: 1 = project, 2 = branch, 3 = snapshot
    if (historyEntry.getActionType().getIntValue() == OBJECT_CREATED) {
      // Project entries put the target name inside the message itself rather than in a link.
      if (historyEntry.getObjectType().toInt() == 1) {
        buffer.append(RepoUtils.getMessages().getString("historyProcessAppCreated", new Object[] { historyEntry.getTargetItemName() }));
        buffer.append(" ");
      } else if (historyEntry.getObjectType().toInt() == 2) {
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historyBranchCreated"));
      } else if (historyEntry.getObjectType().toInt() == 3) {
        // Snapshot messages also take the name of the entry's branch as an argument.
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historySnapshotCreated", new Object[] { historyEntry.getBranch().getName() }));
      }
    } else if (historyEntry.getActionType().getIntValue() == OBJECT_MODIFIED) {
      if (historyEntry.getObjectType().toInt() == 1) {
        buffer.append(RepoUtils.getMessages().getString("historyProcessAppModified", new Object[] { historyEntry.getTargetItemName() }));
        buffer.append(" ");
      } else if (historyEntry.getObjectType().toInt() == 2) {
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historyBranchModifed"));
      } else if (historyEntry.getObjectType().toInt() == 3) {
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historySnapshotModifed", new Object[] { historyEntry.getBranch().getName() }));
      }
    } else if (historyEntry.getActionType().getIntValue() == OBJECT_DELETED) {
      if (historyEntry.getObjectType().toInt() == 1) {
        buffer.append(RepoUtils.getMessages().getString("historyProcessAppDeleted", new Object[] { historyEntry.getTargetItemName() }));
        buffer.append(" ");
      } else if (historyEntry.getObjectType().toInt() == 2) {
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historyBranchDeleted"));
      } else if (historyEntry.getObjectType().toInt() == 3) {
        historyBody.add(createLinkedItem());
        buffer.append(" ");
        buffer.append(RepoUtils.getMessages().getString("historySnapshotDeleted", new Object[] { historyEntry.getBranch().getName() }));
      }
    } else if (historyEntry.getActionType().getIntValue() == ARCHIVED) {
      // Archive and unarchive are phrased as name, object type word, then the action text, for any
      // object type.
      buffer.append(historyEntry.getTargetItemName());
      buffer.append(" ");
      buffer.append(getObjectTypeString());
      buffer.append(" ");
      buffer.append(RepoUtils.getMessages().getString("historyArchivedAction"));
    } else if (historyEntry.getActionType().getIntValue() == UN_ARCHIVED) {
      buffer.append(historyEntry.getTargetItemName());
      buffer.append(" ");
      buffer.append(getObjectTypeString());
      buffer.append(" ");
      buffer.append(RepoUtils.getMessages().getString("historyUnarchivedAction"));
    } else if (historyEntry.getActionType().getIntValue() == WORKSPACES_ENABLED) {
      buffer.append(RepoUtils.getMessages().getString("historyWorkspacesEnabledAction"));
    } else if (historyEntry.getActionType().getIntValue() == WORKSPACES_DISABLED) {
      buffer.append(RepoUtils.getMessages().getString("historyWorkspacesDisabledAction"));
    } else if (historyEntry.getActionType().getIntValue() == IMPORT) {
      // Import and export always lead with a link, whatever the object type.
      historyBody.add(createLinkedItem());
      buffer.append(" ");
      buffer.append(RepoUtils.getMessages().getString("historyWasImported"));
       
    } else if (historyEntry.getActionType().getIntValue() == EXPORT) {
      historyBody.add(createLinkedItem());
      buffer.append(" ");
      buffer.append(RepoUtils.getMessages().getString("historyWasExported"));
    }
    
    // Every entry ends with who made it and when, formatted through RepoUtils from the same
    // getCreatedOn value.
    buffer.append(" ");
    buffer.append(RepoUtils.getMessages().getString("historyUserTimeStamp", new Object[] { historyEntry.getCreatedByUserName(),
        RepoUtils.formatDate(historyEntry.getCreatedOn()), RepoUtils.formatTime(historyEntry.getCreatedOn(), false) }));

    // All text goes into one inline span, so it flows on the same line as the link.
    Span entry = new Span(buffer.toString());
    entry.addStyleName("inline");
    historyBody.add(entry);

    add(historyBody);
  }

  private Widget createLinkedItem() {
    // The branch is copied into a final local so the anonymous listener can use it; the click
    // always targets the entry's branch even though the link text is the target item name.
    final ClientBranch linkTarget = historyEntry.getBranch();
    Hyperlink link = new Hyperlink(historyEntry.getTargetItemName(), "#");
    CommonUtils.addAutomationId(link, "repository.client.historyPanel.hyperLink_0");
    link.addClickListener(new ClickListener() {
      public void onClick(Widget sender) {
        // Selection is updated before switching the library panel to the details view, so that
        // view opens on the clicked branch.
        parent.libraryPanel.selectionChanged(linkTarget);
        parent.libraryPanel.setCurrent("details panel key");
      }
    });

    link.addStyleName("inline");
    return link;
  }
  
  /**
   * Maps object type 1, 2 and 3 to a localized word; any other code gives an empty string, which
   * leaves a double space in the archive lines.
   */
  private String getObjectTypeString() {
    if (historyEntry.getObjectType().toInt() == 1) {
      return RepoUtils.getMessages().getString("project");
    } else if (historyEntry.getObjectType().toInt() == 2) {
      return RepoUtils.getMessages().getString("branch");
    } else if (historyEntry.getObjectType().toInt() == 3) {
      return RepoUtils.getMessages().getString("snapshot");
    } else {
      return "";
    }
  }

  /**
   * clear() removes the old body first; without it rebuildPanel would append a second entry below
   * the first.
   */
  protected void displayObject(ClientRepositoryHistory newHistory) {
    historyEntry = newHistory;
    clear();
    rebuildPanel();
  }

}
