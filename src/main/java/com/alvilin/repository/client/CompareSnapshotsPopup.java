/*
 * Shows the changes between two repository snapshots as nested collapsible panels: item type or
 * subtype, then item, then each single change. initialize sends one asynchronous request per item
 * type. Each response is split by subtype in breakChangeItemsIntoSubTypes and turned into type
 * panels, item rows and change rows. The maps changeLabels and changeListPanels, keyed by item id,
 * tie the widgets built in createChangeItem back to the response loop, which fills them in
 * afterwards. pendingRequests counts the requests still open so the shared container can drop its
 * loading style once every request has answered.
 */
package com.alvilin.repository.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DisclosureEvent;
import com.google.gwt.user.client.ui.DisclosureHandler;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.DisclosurePanelImages;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientChangeItem;
import com.alvilin.repository.client.clientObjects.ClientChangeType;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompareSnapshotsPopup extends AbstractRepositoryPopup {
  private ClientSnapshot secondSnapshot;
  private ClientSnapshot firstSnapshot;
  /**
   * Root widget returned by getContents; initialize adds the single change container to it.
   */
  private Panel container = new FlowPanel();
  /**
   * Summary label of each item row, keyed by item id; createChangeItem stores it and the response
   * loop sets its text after adding that item's changes.
   */
  private Map<String, Label> changeLabels = new HashMap<>();
  /**
   * Detail panel of each item row, keyed by item id; a missing entry tells the response loop that
   * the row for that item has not been built yet.
   */
  private Map<String, Panel> changeListPanels = new HashMap<>();
  /**
   * Style chosen for each distinct tag text, so a tag keeps the same style wherever it appears in
   * this popup.
   */
  private Map<String, String> tagToStyle = new HashMap<>();
  /**
   * Number of type requests not yet answered; GWT client code runs on one thread, so the callbacks
   * change it without locking.
   */
  private int pendingRequests;

  /**
   * The second snapshot comes before the first in the argument list; both are stored before
   * initialize, which passes them to every request.
   */
  public CompareSnapshotsPopup(Widget parent, ClientSnapshot secondSnapshot, ClientSnapshot firstSnapshot) {
    super(parent);
    this.firstSnapshot = firstSnapshot;
    this.secondSnapshot = secondSnapshot;

    initialize();
    rebuildPanel();
  }

  private void initialize() {
    final Panel changeContainer = new FlowPanel();
    changeContainer.setStylePrimaryName("snapshot_change_container");
    changeContainer.addStyleName("loading");
    container.add(changeContainer);

    // The type string is parsed to an int for the service call but kept as a string for
    // breakChangeItemsIntoSubTypes; a non-numeric type makes parseInt throw NumberFormatException
    // here.
    for (final String poType : RepoUtils.getItemTypes()) {
      pendingRequests++;
      RepoUtils.getObjectManagementService().getChangesForItemType(Integer.parseInt(poType), firstSnapshot, secondSnapshot, new AsyncCallback<Map<String, List<ClientChangeItem>>>() {
        public void onFailure(Throwable caught) {
          // A failure still counts as an answered request, so the loading style clears when the
          // last request ends, whether it succeeded or failed.
          if (--pendingRequests == 0) {
            changeContainer.removeStyleName("loading");
          }
          ExceptionPopup.showException(caught);
        }

        public void onSuccess(Map<String, List<ClientChangeItem>> result) {
          if (--pendingRequests == 0) {
            changeContainer.removeStyleName("loading");
          }
          Map<String, List<ClientChangeItem>> changeLists = result;
          // An empty result adds nothing. The first non-empty response, or the last response of
          // any kind, removes the loading style.
          if (changeLists.isEmpty()) {
            return;
          }
          changeContainer.removeStyleName("loading");
          Map<String, Map<String, List<ClientChangeItem>>> changeListByType = breakChangeItemsIntoSubTypes(changeLists, poType);

          // Each subtype gets its own disclosure panel, and the count in its header is the number
          // of changed items in it, not the number of changes.
          for (Map.Entry<String, Map<String, List<ClientChangeItem>>> entry : changeListByType.entrySet()) {
            Map<String, List<ClientChangeItem>> changeList = entry.getValue();
            final DisclosurePanel itemTypePanel = createTypePanel(entry.getKey(), changeList.size());
            Panel itemContainer = new VerticalPanel();
            itemContainer.setStylePrimaryName("snapshot_change_list");
            itemTypePanel.setContent(itemContainer);
            changeContainer.add(itemTypePanel);

            Set<String> users = new HashSet<>();
            ClientChangeItem lastChangeItem;

            // users collects the distinct changedBy values of one item and is cleared for each
            // item, so counts never carry over between items.
            for (String changeItemId : changeList.keySet()) {
              users.clear();
              List<ClientChangeItem> changes = changeList.get(changeItemId);
              lastChangeItem = null;
              for (ClientChangeItem change : changes) {
                lastChangeItem = change;
                users.add(change.getChangedBy());
                Panel changeListPanel = changeListPanels.get(changeItemId);
                // The first change of an item builds its row through createChangeItem, which
                // registers the detail panel; the lookup is repeated so that change and all later
                // ones go into that same panel.
                if (changeListPanel == null) {
                  itemContainer.add(createChangeItem(change));
                  changeListPanel = changeListPanels.get(changeItemId);
                }
                changeListPanel.add(createChangeListItem(change));
              }
              // The summary uses the last change's type plus the counts; for example, three
              // changes by two distinct users pass 3 and 2 to getItemChangeDescription.
              Label changeLabel = changeLabels.get(changeItemId);
              changeLabel.setText(getItemChangeDescription(lastChangeItem, changes.size(), users.size()));
            }

          }
        }
      });
    }
  }

  /**
   * Groups item ids by the subtype name of their first change. An empty subtype name falls back to
   * the item name of poType, and ids with an empty change list are dropped. For example, id a with
   * subtype "" and id b with subtype X, under a type named Main, give {Main: {a}, X: {b}}.
   */
  private Map<String, Map<String, List<ClientChangeItem>>> breakChangeItemsIntoSubTypes(Map<String, List<ClientChangeItem>> changeList, String poType) {
    String mainTypeName = RepoUtils.getLibraryItemName(poType);
    Map<String, Map<String, List<ClientChangeItem>>> result = new HashMap<>();
    for (String id : changeList.keySet()) {
      List<ClientChangeItem> changeItems = changeList.get(id);
      if (changeItems.size() > 0) {
        ClientChangeItem item = changeItems.get(0);
        String typeName = item.getItemType().getSubTypeName();
        typeName = typeName.length() == 0 ? mainTypeName : typeName;
        Map<String, List<ClientChangeItem>> idToChangesMap = result.get(typeName);
        if (idToChangesMap == null) {
          idToChangesMap = new HashMap<>();
          result.put(typeName, idToChangesMap);
        }
        idToChangesMap.put(id, changeItems);
      }
    }
    return result;
  }

  /**
   * Builds a collapsible section whose header shows the type name and a change-count badge; the
   * header starts in the closed state.
   */
  private DisclosurePanel createTypePanel(String poTypeName, final int numberOfChanges) {
    Panel typePanel = new HorizontalPanel();
    Label typeNameLabel = new Label(poTypeName);
    typeNameLabel.addStyleName("snapshot_change_type_label");
    typePanel.add(typeNameLabel);
    typePanel.add(createChangeCountLabel(numberOfChanges));

    final DisclosurePanel itemTypePanel = new DisclosurePanel(new DisclosurePanelHeader(false, typePanel));
    itemTypePanel.setAnimationEnabled(true);
    itemTypePanel.getHeader().addStyleName("snapshot_item_type_header");
    itemTypePanel.addStyleName("snapshot_collapsible_container");
    itemTypePanel.addStyleName("snapshot_item_type");
    // The header is replaced on each open and close to swap the arrow image, and the same
    // typePanel widget moves into each new header.
    itemTypePanel.addEventHandler(new DisclosureHandler() {
      @Override
      public void onClose(DisclosureEvent event) {
        itemTypePanel.setHeader(new DisclosurePanelHeader(false, typePanel));
      }

      @Override
      public void onOpen(DisclosureEvent event) {
        itemTypePanel.setHeader(new DisclosurePanelHeader(true, typePanel));
      }
    });
    return itemTypePanel;
  }

  /**
   * One row of three cells: the left and right cells carry only edge styles, and the middle cell
   * shows the count as text.
   */
  private Widget createChangeCountLabel(int numberOfChanges) {
    Grid changeCountContainer = new Grid(1, 3);
    changeCountContainer.setCellPadding(0);
    changeCountContainer.setCellSpacing(0);
    changeCountContainer.addStyleName("snapshot_change_count");
    changeCountContainer.getCellFormatter().addStyleName(0, 0, "snapshot_change_count_left");
    changeCountContainer.setText(0, 1, String.valueOf(numberOfChanges));
    changeCountContainer.getCellFormatter().addStyleName(0, 1, "snapshot_change_count_text");
    Label changeCountRight = new Label(" ");
    changeCountContainer.getCellFormatter().addStyleName(0, 2, "snapshot_change_count_right");
    changeCountContainer.setWidget(0, 2, changeCountRight);
    return changeCountContainer;
  }

  protected String getTitleText() {
    // The title message gets the first snapshot's name, then the second's.
    return RepoUtils.getMessages().getString("popupCompareSnapshotsTitle", new Object[]{firstSnapshot.getName(), secondSnapshot.getName()});
  }

  @Override
  protected String getContainerStyle() {
    return "white_wrapper_snapshot_compare";
  }

  @Override
  protected String getContentStyle() {
    return "white_content_snapshot_compare";
  }

  @Override
  protected List<LibraryButton> getButtons() {
    // No buttons are shown; the popup only displays the comparison.
    return Collections.emptyList();
  }

  @Override
  protected Widget getContents() {
    return container;
  }

  /**
   * Builds one item row: an icon for the item's subtype, its name, and an empty summary label. The
   * label and the detail panel are registered under the item id, and initialize reads both right
   * after this returns.
   */
  private Widget createChangeItem(ClientChangeItem item) {
    final HTMLTable grid = new Grid(1, 3);
    Image itemIcon = new Image(item.getItemType().getImagePath(item.getItemType().getSubTypeName()));
    itemIcon.addStyleName("snapshot_change_item_icon");
    grid.setWidget(0, 0, itemIcon);
    Widget itemName = new Label(item.getName());
    itemName.setStylePrimaryName("snapshot_change_item_name");
    grid.setWidget(0, 1, itemName);
    final Label changeLabel = new Label();
    changeLabel.setStylePrimaryName("snapshot_change_item_summary");
    changeLabels.put(item.getId(), changeLabel);

    grid.setWidget(0, 2, changeLabel);

    final DisclosurePanel libraryItem = new DisclosurePanel();
    libraryItem.setAnimationEnabled(true);
    libraryItem.addStyleName("snapshot_change_item");

    libraryItem.setHeader(new DisclosurePanelHeader(false, grid));
    libraryItem.addEventHandler(new DisclosureHandler() {
      @Override
      public void onClose(DisclosureEvent event) {
        libraryItem.setHeader(new DisclosurePanelHeader(false, grid));
      }

      @Override
      public void onOpen(DisclosureEvent event) {
        libraryItem.setHeader(new DisclosurePanelHeader(true, grid));
      }
    });

    Panel changeListPanel = new FlowPanel();
    changeListPanel.addStyleName("snapshot_change_list_details");
    changeListPanels.put(item.getId(), changeListPanel);
    libraryItem.setContent(changeListPanel);
    Panel outerPanel = new FlowPanel();
    outerPanel.setStylePrimaryName("snapshot_change_list_outer");
    outerPanel.add(libraryItem);
    return outerPanel;
  }

  /**
   * Disclosure header row: an open or closed arrow image followed by the given content widget.
   */
  class DisclosurePanelHeader extends HorizontalPanel {

    /**
     * Image bundle from GWT deferred binding, created once for each header instance.
     */
    final DisclosurePanelImages images = (DisclosurePanelImages) GWT.create(DisclosurePanelImages.class);

    public DisclosurePanelHeader(boolean isOpen, Widget content) {
      add(isOpen ? images.disclosurePanelOpen().createImage() : images.disclosurePanelClosed().createImage());
      add(content);
    }
  }

  /**
   * Picks the summary message from the change type of the given change, passing the change and
   * user counts; any other type shows the item name instead.
   */
  private String getItemChangeDescription(ClientChangeItem item, int changes, int users) {
    if (ClientChangeType.ADD.equals(item.getChangeType())) {
      return RepoUtils.getMessages().getString("popupCompareSnapshotsNewItem", new Object[]{changes, users});
    }
    if (ClientChangeType.REMOVE.equals(item.getChangeType())) {
      return RepoUtils.getMessages().getString("popupCompareSnapshotsRemovedItem", new Object[]{changes, users});
    }
    if (ClientChangeType.MODIFY.equals(item.getChangeType())) {
      return RepoUtils.getMessages().getString("popupCompareSnapshotsChanges", new Object[]{changes, users});
    }
    return item.getName();
  }

  /**
   * Builds one change row: the date message, the changer message, and a tag label only when the
   * tag is non-null and not blank.
   */
  private Widget createChangeListItem(ClientChangeItem change) {
    HorizontalPanel itemPanel = new HorizontalPanel();
    itemPanel.addStyleName("snapshot_change_list_detail");

    Label changeDate = new Label(RepoUtils.getMessages().getString("popupCompareSnapshotsChangeListItemChangeDate", new Object[]{change.getChangeDate()}));
    changeDate.addStyleName("snapshot_change_list_detail_change_date");
    itemPanel.add(changeDate);

    Label description = new Label(RepoUtils.getMessages().getString("popupCompareSnapshotsChangeListItemChangeDescription", new Object[]{change.getChangedBy()}));
    description.addStyleName("snapshot_change_list_detail_change_description");
    itemPanel.add(description);
    if (change.getTag() != null && change.getTag().trim().length() > 0) {
      Label tag = new Label(change.getTag());
      // The first tag text seen gets style a and every later distinct tag gets style b, so only
      // the first tag looks different from the rest.
      if (!tagToStyle.containsKey(change.getTag())) {
        if (tagToStyle.isEmpty()) {
          tagToStyle.put(change.getTag(), "snapshot_change_list_tag_a");
        } else {
          tagToStyle.put(change.getTag(), "snapshot_change_list_tag_b");
        }
      }
      tag.addStyleName(tagToStyle.get(change.getTag()));
      itemPanel.add(tag);
    }
    return itemPanel;
  }
}
