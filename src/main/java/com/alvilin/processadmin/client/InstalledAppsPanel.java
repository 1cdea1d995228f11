/*
 * Lists installed application snapshots in a details panel, with one AppPanel per snapshot. The
 * constructor registers three filters and two sorts in inherited lists, and it chooses the name
 * sort and the active filter as defaults. getLinkObjects asks the process admin service for
 * snapshots using the current filter and sorter, then hands only the plain list to the caller's
 * callback. getLinkPanel wraps each returned object in an AppPanel bound to the container parent,
 * and displayObject pushes the object into that widget.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractDetailsPanel;
import com.alvilin.gwtcommon.client.AbstractListPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.util.List;

public class InstalledAppsPanel extends AbstractDetailsPanel {
  public final static String className = "com.alvilin.processadmin.client.InstalledAppsPanel";

  protected FlowPanel actionContainer = new FlowPanel();
  /**
   * Handed to every AppPanel that getLinkPanel creates.
   */
  private InstalledAppsContainerPanel parent;
  public InstalledAppsPanel(InstalledAppsContainerPanel parent) {
    this.parent = parent;
    available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("allFilter"), null, Filter.ALL));
    available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("activeFilter"), null, Filter.ACTIVE));
    available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("defaultFilter"), null, Filter.DEFAULT));
    available_sorts.add(new AbstractListPanel.SortItem(AdminConsoleUtils.getMessages().getString("nameSort"), "NAME"));
    available_sorts.add(new AbstractListPanel.SortItem(AdminConsoleUtils.getMessages().getString("dateSort"), "DATE"));
    // The default key matches the NAME item registered above, and getLinkObjects compares
    // selectedSort against these same string keys.
    selectedSort = "NAME";
    selectedFilter = Filter.ACTIVE;
    // onBrowserEvent checks the same event code, so both numbers must change together.
    sinkEvents(262144);
  }

  protected String getSortLabel() {
    return CommonUtils.getCommonMessages().getString("sortSnapshotsSelectorLabel");
  }

  public Widget getActionsWidget() {
    return null;
  }

  protected void getLinkObjects(final AsyncCallback callback) {
    ClientInstalledSnapshot query = new ClientInstalledSnapshot();
    Sorter sorter = new Sorter(this.selectedSort);
    // Only the date sort is switched to descending order; the name sort leaves the Sorter as
    // constructed.
    if (selectedSort.equals("DATE")) {
      sorter.setAscendingOrder(false);
    }

    // Sends an empty query object with 0 and -1 as the range arguments, and passes failures
    // straight to the caller's callback unchanged.
    AdminConsoleUtils.getProcessAdminService().getData(query, 0, -1, selectedFilter, sorter, new AsyncCallback<ComplexResult<ClientInstalledSnapshot>>() {
      public void onFailure(Throwable caught) {
        callback.onFailure(caught);
      }

      // Unwraps the ComplexResult so that the caller receives only its list.
      public void onSuccess(ComplexResult<ClientInstalledSnapshot> result) {
        callback.onSuccess(result.getList());
      }
    });
  }

  /**
   * displayObject casts its widget back to AppPanel, so it relies on receiving a widget built
   * here.
   */
  protected Widget getLinkPanel(AbstractClientObject theObject) {
    return new AppPanel((ClientInstalledSnapshot) theObject, parent);
  }

  protected Widget getTitleWidget() {
    return null;
  }

  protected Widget getTabsWidget() {
    return null;
  }

  /**
   * Navigation tokens are ignored here, and the callback is never invoked.
   */
  public void goToPage(List tokens, AsyncCallback callback) {
  }

  protected void displayObject(AbstractClientObject theObject, Widget widget) {
    ((AppPanel)widget).displayObject((ClientInstalledSnapshot)theObject);
  }

  protected List getPipesLinks() {
    return null;
  }

  public String getInformationContent() {
    return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_content");
  }

  public String getInformationURL() {
    return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_url");
  }

  public String getInformationTitle() {
    return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_title");
  }

  public String getHelpLink() {
    return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_linkText");
  }

  public void onBrowserEvent(Event event) {
    //cancels the browser's default action for the event type sunk in the constructor
    if (event.getTypeInt() == 262144)
      event.preventDefault();
    // Inherited handling still runs for every event, including the one whose default was
    // prevented.
    super.onBrowserEvent(event);
  }
}
