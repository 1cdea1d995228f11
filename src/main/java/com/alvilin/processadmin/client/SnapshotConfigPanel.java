/*
 * Shows the details of one installed snapshot in three tabs: exposed items, role bindings and
 * environment variables. Tabs are picked through pipes-menu links, and a bar of action buttons
 * sits above them. currentTabIndex is the shared state: it chooses the filters and sorts, the
 * service call in getLinkObjects, the row widget in getLinkPanel, the help texts and the CSS
 * style. Choosing a tab goes through setCurrent, which calls manualRefresh to clear the old rows
 * and rebuild everything in a fixed order. setSnapshot must run before anything that reads
 * thisSnapshot, such as createCrumbs, rebuildActions or getLinkObjects.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractDetailsPanel;
import com.alvilin.gwtcommon.client.AbstractListPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.api.SnapshotAction;
import com.alvilin.processadmin.client.clientObjects.ClientEnvironmentVariable;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.alvilin.processadmin.client.snapshotConfig.ConfirmChangePopup;
import com.alvilin.processadmin.client.snapshotConfig.EnvironmentVariableObjectPanel;
import com.alvilin.processadmin.client.snapshotConfig.ExposedItemPanel;
import com.alvilin.processadmin.client.snapshotConfig.MigrateAppPopup;
import com.alvilin.processadmin.client.snapshotConfig.RoleBindingPanel;
import com.alvilin.processadmin.client.snapshotConfig.SyncSettingsPopup;

import java.util.ArrayList;
import java.util.List;

public class SnapshotConfigPanel extends AbstractDetailsPanel {
    public final static String className = "com.alvilin.processadmin.client.SnapshotConfigPanel";

    /**
     * One container is reused for the whole life of the panel. rebuildActions empties and refills
     * it, so getActionsWidget returns this same instance each time.
     */
    protected FlowPanel actionContainer = new FlowPanel();
    /**
     * Tab labels in display order. Each label's array position must match the EXPOSING_INDEX,
     * ROLE_BINDINGS_INDEX and ENVIRONMENT_VARIABLES_INDEX constants, because getPipesLinks passes
     * that position to setCurrent. Being static, the messages are looked up once, when the class
     * is initialized.
     */
    private final static String[] TAB_ORDER = new String[]{AdminConsoleUtils.getMessages().getString("exposingTabLabel"),
            AdminConsoleUtils.getMessages().getString("roleBindingsTabLabel"),
            AdminConsoleUtils.getMessages().getString("environmentVariablesTabLabel")};

    /**
     * The panel starts on the environment variables tab (index 2). For that tab the constructor's
     * rebuildSortsAndFilters adds no filters and no sorts.
     */
    private int currentTabIndex = 2;

    private static final int EXPOSING_INDEX = 0;
    private static final int ROLE_BINDINGS_INDEX = 1;
    private static final int ENVIRONMENT_VARIABLES_INDEX = 2;

    /**
     * Display names longer than this are shortened in the crumb; see createCrumbs.
     */
    private static final int MAX_SNAPSHOT_NAME_LENGTH = 30;
    /**
     * Used only to go back to the installed apps view after a confirmed uninstall.
     */
    private InstalledAppsContainerPanel parentHolder;
    /**
     * Package-private, so same-package classes such as SendTrackingDefinitionsPopup can read it
     * directly. It stays null until setSnapshot is called.
     */
    ClientInstalledSnapshot thisSnapshot;

    /**
     * Sets name sort and the all filter as defaults. It also registers for context menu events so
     * that onBrowserEvent receives them, then builds sorts and filters for the starting tab.
     */
    public SnapshotConfigPanel(InstalledAppsContainerPanel parent) {
        this.selectedSort = "NAME";
        this.selectedFilter = Filter.ALL;
        parentHolder = parent;
        sinkEvents(Event.ONCONTEXTMENU);
        rebuildSortsAndFilters();
    }

    public ClientInstalledSnapshot getSnapshot() {
        return thisSnapshot;
    }

    protected String getSortLabel() {
        return CommonUtils.getCommonMessages().getString("sortSelectorLabel");
    }

    /**
     * The field is set before getContentsWidget runs, so anything that method builds from
     * thisSnapshot sees the new snapshot. Its return value is not used.
     */
    public void setSnapshot(ClientInstalledSnapshot newSnapshot) {
        thisSnapshot = newSnapshot;
        getContentsWidget();
    }

    /**
     * The view key is set before refresh, so the parent redraws showing the installed apps list.
     */
    private void openInstalledAppsPage() {
        parentHolder.setCurrent("INSTALLED_APPS");
        parentHolder.refresh();
    }
    
    /**
     * There is no separate tabs widget here; tab switching comes from the links built in
     * getPipesLinks.
     */
    public Widget getTabsWidget() {
        return null;
    }

    protected Widget createCrumbs()
    {
        FlowPanel crumb = new FlowPanel();
	crumb.setStyleName("proCrumb");

	Image serverImage = new Image("images/icons/server-16.png");
	serverImage.setStyleName("twProjectTitleIcon");
	crumb.add(serverImage);

        String snapshotName = thisSnapshot.getDisplayName();
        // A name longer than 30 characters keeps its first 30 and gets "..." appended: a
        // 35-character name becomes 33 characters. A name of exactly 30 characters is left
        // unchanged.
        if (snapshotName.length() > MAX_SNAPSHOT_NAME_LENGTH) {
            snapshotName = snapshotName.substring(0,MAX_SNAPSHOT_NAME_LENGTH) + "...";
        }
        Span snapshotNameSpan = new Span(snapshotName);
        snapshotNameSpan.setStyleName("bold");
        crumb.add(snapshotNameSpan);
        // The localized active marker, in parentheses, is appended only for active snapshots.
        if (thisSnapshot.getIsActive()) {
            crumb.add(new Span(" ("+AdminConsoleUtils.getMessages().getString("activeDescription")+")"));
        }
        return crumb;
    }

    /**
     * Each call adds the inline style again and rebuilds the buttons into the same container.
     */
    public Widget getActionsWidget()
    {
        actionContainer.addStyleName("inline");
        rebuildActions();
        return actionContainer;
    }

    /**
     * Clearing first stops repeated calls, such as those from manualRefresh, from stacking
     * duplicate buttons. The click handlers read thisSnapshot when clicked, not when built, so
     * they act on the current snapshot.
     */
    protected void rebuildActions()
    {
        actionContainer.clear();

        ImageButton actDeactApplication = null;
        // The button's label and style name follow the snapshot's current active state.
        if (thisSnapshot.getIsActive()) {
            actDeactApplication = new ImageButton(AdminConsoleUtils.getMessages().getString("deactivateApp"), "deactivateAppAction");
        } else {
            actDeactApplication = new ImageButton(AdminConsoleUtils.getMessages().getString("activateApp"), "activateAppAction");
        }

        actDeactApplication.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                final ConfirmChangePopup dialog = new ConfirmChangePopup(SnapshotConfigPanel.this, thisSnapshot,
                        SnapshotAction.DEACTIVATE);
                CommonUtils.addAutomationId(dialog, "processadmin.client.snapshotConfig.confirmChangePopup_dialog");
                dialog.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                    public void onClose(final AbstractRepositoryPopup theClosed) {
                        // A cancelled dialog changes nothing. Otherwise refresh(false) and then
                        // rebuildLinks run to update the panel after the change.
                        if (theClosed.isCancelled()) {
                            return;
                        }
                        refresh(false);
                        rebuildLinks();
                    }
                });
                dialog.showCentered();
            }
        });           

        actionContainer.add(actDeactApplication);

        final ImageButton uninstallApp = new ImageButton(AdminConsoleUtils.getMessages().getString("uninstallApp"), "uninstallAppAction");
        uninstallApp.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                final ConfirmChangePopup dialog = new ConfirmChangePopup(SnapshotConfigPanel.this, thisSnapshot, SnapshotAction.UNINSTALL);
                CommonUtils.addAutomationId(dialog, "processadmin.client.snapshotConfig.confirmChangePopup_dialog");
                dialog.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                    public void onClose(AbstractRepositoryPopup theClosed) {
                        // Only a confirmed uninstall leaves this page for the installed apps list.
                        if (theClosed.isCancelled()) {
                            return;
                        }
                        openInstalledAppsPage();
                    }
                });
                dialog.showCentered();
            }
        });
        actionContainer.add(uninstallApp);


        final ImageButton migrateDataButton = new ImageButton(AdminConsoleUtils.getMessages().getString("migrateInflightData"),"migrateInfliteDataAction");
        migrateDataButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // No close listener is attached, so closing the migrate dialog does not refresh
                // this panel.
                final MigrateAppPopup dialog = new MigrateAppPopup(SnapshotConfigPanel.this, thisSnapshot);
                CommonUtils.addAutomationId(dialog, "processadmin.client.snapshotConfig.migrateAppPopup_dialog");
                dialog.showCentered();
            }
        });
        actionContainer.add(migrateDataButton);

        final ImageButton syncSettingsButton = new ImageButton(AdminConsoleUtils.getMessages().getString("syncSettings"),"syncSettingsAction");
        syncSettingsButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                final SyncSettingsPopup popup = new SyncSettingsPopup(SnapshotConfigPanel.this, getSnapshot());
                // Same pattern as the activate button: cancelling does nothing, and confirming
                // runs refresh(false) then rebuildLinks.
                popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                    public void onClose(AbstractRepositoryPopup theClosed) {
                        if (theClosed.isCancelled()) {
                            return;
                        }
                        refresh(false);
                        rebuildLinks();
                    }
                });
                popup.showCentered();
            }
        });
        actionContainer.add(syncSettingsButton);

        boolean isActive = thisSnapshot.getIsActive();
        // Make-default is offered only for a snapshot that is active and not already the default.
        // For example, an inactive snapshot, or an active default one, gets no such button.
        if ((!thisSnapshot.isDefault()) && isActive) {
            ImageButton makeDefaultVersionButton = new ImageButton(AdminConsoleUtils.getMessages().getString("makeDefaultVersion"),"makeDeafultAction");
            makeDefaultVersionButton.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    final ConfirmChangePopup dialog = new ConfirmChangePopup(SnapshotConfigPanel.this, thisSnapshot, SnapshotAction.MAKE_DEFAULT);
                    CommonUtils.addAutomationId(dialog, "processadmin.client.snapshotConfig.confirmChangePopup_dialog");
                    dialog.addCloseListener( new AbstractRepositoryPopup.ICloseListener() {
                       public void onClose(final AbstractRepositoryPopup theClosed) {
                           if (theClosed.isCancelled()) {
                               return;
                           }
                           // After make-default only rebuildLinks runs, with no refresh(false)
                           // call first.
                           rebuildLinks();
                       }
                    });
                    dialog.showCentered();
                }
            });
            actionContainer.add(makeDefaultVersionButton);
        }
        // The send-tracking-definitions button is added after every other button, whatever the
        // snapshot's state.
        actionContainer.add(createSendTrackingDefsButton());
    }

    private Widget createSendTrackingDefsButton() {
	final ImageButton sendTrackingDefButton = new ImageButton(AdminConsoleUtils.getMessages().getString("sendTrackingDefinitions"), "uninstallAppAction");
	// The listener is built with this panel. SendTrackingDefinitionsPopup later reads the snapshot
	// ID through its owner's panel field.
	sendTrackingDefButton.addClickListener(new SendTrackingDefinitionsClickListener(this));
	return sendTrackingDefButton;
    }

    /**
     * The lists are cleared first so a tab switch does not carry entries over. Only the exposing
     * tab gets entries: six filters and two sorts (name and date). The role bindings and
     * environment variables tabs leave both lists empty.
     */
    private void rebuildSortsAndFilters() {
        available_filters.clear();
        available_sorts.clear();

        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("allFilter"), null, Filter.ALL));
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("bpdsFilter"), null, Filter.BPDS));
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("servicesFilter"), null, Filter.SERVICES));
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("ucasFilter"), null, Filter.UCAS));
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("webServicesFilter"), null, Filter.WEBSERVICES));
                available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("epvsFilter"), null, Filter.EPVS));
                break;
            // The environment variables index, the role bindings index and any other value fall
            // through together and add no filters.
            case ENVIRONMENT_VARIABLES_INDEX:
            case ROLE_BINDINGS_INDEX:
            default:
                break;
        }

        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                available_sorts.add(new AbstractListPanel.SortItem(AdminConsoleUtils.getMessages().getString("justNameSort"), "NAME"));
                available_sorts.add(new AbstractListPanel.SortItem(AdminConsoleUtils.getMessages().getString("justDateSort"), "DATE"));
                break;
            case ENVIRONMENT_VARIABLES_INDEX:
                break;
            case ROLE_BINDINGS_INDEX:
                break;
        }
        // Skipped while sortMenu is still null. Otherwise the existing menu is emptied and rebuilt
        // from the new sort list.
        if (sortMenu != null) {
            sortMenu.clear();
            rebuildSortMenu(sortMenu);
        }
    }

    /**
     * Fetches the rows for the current tab and passes callback a plain List in every case,
     * unwrapping ComplexResult where the service returns one. Failures are passed to
     * callback.onFailure unchanged.
     */
    protected void getLinkObjects(final AsyncCallback callback)
    {
        if (grid == null) {

        }
        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                final ClientExposedItem exposedItemQuery = new ClientExposedItem();
                // The query carries the snapshot ID and tip flag. Only on this tab do the user's
                // selected filter and sort reach the service.
                exposedItemQuery.setId(thisSnapshot.getId());
                exposedItemQuery.setTip(thisSnapshot.isTip());
                Sorter sorter = new Sorter(selectedSort);
                AdminConsoleUtils.getProcessAdminService().getData(exposedItemQuery, 0, -1, selectedFilter, sorter, new AsyncCallback<ComplexResult<ClientExposedItem>>() {

                    public void onFailure(Throwable caught) {
                        callback.onFailure(caught);
                    }

                    public void onSuccess(ComplexResult<ClientExposedItem> result) {
                        callback.onSuccess(result.getList());
                    }
                });
                break;
            case ROLE_BINDINGS_INDEX:
                final ClientRoleBindingEntry roleBindingQuery = new ClientRoleBindingEntry();
                roleBindingQuery.setId(thisSnapshot.getId());
                // Role bindings always use the all filter and no sort, whatever the user has
                // selected.
                AdminConsoleUtils.getProcessAdminService().getData(roleBindingQuery, 0, -1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientRoleBindingEntry>>() {
                    public void onFailure(Throwable caught) {
                        callback.onFailure(caught);
                    }

                    public void onSuccess(ComplexResult<ClientRoleBindingEntry> result) {
                        callback.onSuccess(result.getList());
                    }
                });
                break;
            case ENVIRONMENT_VARIABLES_INDEX:                
                // Environment variables arrive as a List and are passed straight through.
                AdminConsoleUtils.getProcessAdminService().getEnvironmentVariables(getSnapshot().getId(), new AsyncCallback<List<ClientEnvironmentVariable>>() {
                    public void onFailure(Throwable caught) {
                        callback.onFailure(caught);
                    }

                    public void onSuccess(List<ClientEnvironmentVariable> result) {
                        callback.onSuccess(result);
                    }
                });
                break;
            default:
                // Any other index yields an empty list, so the callback still completes.
                callback.onSuccess(new ArrayList<ClientEnvironmentVariable>());
                break;
        }
    }

    /**
     * Each cast assumes theObject came from getLinkObjects for the same tab index, so the object
     * type matches the panel type.
     */
    protected Widget getLinkPanel(AbstractClientObject theObject) {
        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                return new ExposedItemPanel((ClientExposedItem)theObject, thisSnapshot, this);
            case ROLE_BINDINGS_INDEX:
                return new RoleBindingPanel((ClientRoleBindingEntry)theObject, this);
            case ENVIRONMENT_VARIABLES_INDEX:
                return new EnvironmentVariableObjectPanel((ClientEnvironmentVariable)theObject, this);
        }
        // An index outside 0 to 2 gets an empty FlowPanel.
        return new FlowPanel();
    }

    protected List<PipesMenu.ActionLink> getPipesLinks()
    {
        List<PipesMenu.ActionLink> actionLinks = new ArrayList<PipesMenu.ActionLink>();
        for (int i = 0; i < TAB_ORDER.length; ++i)
        {
            // A copy is needed because i changes on each pass and cannot be captured by the
            // anonymous listener. Each link gets its own fixed index.
            final int tabIndex = i;
            actionLinks.add(new PipesMenu.ActionLink(TAB_ORDER[i], new ClickListener()
            {
                public void onClick(Widget sender) {
                    setCurrent(tabIndex);
                }
            }));

        }

        // Marks the current tab's link as selected. currentTabIndex must be 0 to 2 here, or
        // list.get throws IndexOutOfBoundsException.
        actionLinks.get(currentTabIndex).selected = true;
        return actionLinks;
    }

    /**
     * The index is stored without a check. Values outside 0 to 2 reach the default branches of the
     * switch methods, but getPipesLinks indexes its list with this value.
     */
    public void setCurrent(int tabIndex) {
        currentTabIndex = tabIndex;
        // The menu selection is updated before manualRefresh, so the highlighted link matches the
        // content being rebuilt.
        selectPipeAction(currentTabIndex);
        manualRefresh();
    }

    protected void displayObject(AbstractClientObject theObject, Widget widget) {
        // The choice is made by the widget's concrete type, not by currentTabIndex. Any widget
        // that is neither an ExposedItemPanel nor a RoleBindingPanel is cast to
        // EnvironmentVariableObjectPanel.
        if (widget instanceof ExposedItemPanel) {
            ((ExposedItemPanel)widget).displayObject((ClientExposedItem)theObject);
        } else if (widget instanceof RoleBindingPanel) {
            ((RoleBindingPanel)widget).displayObject((ClientRoleBindingEntry)theObject);
        } else {
            ((EnvironmentVariableObjectPanel)widget).displayObject((ClientEnvironmentVariable)theObject);
        }
    }

    /**
     * Help texts follow the tab. An index outside 0 to 2 falls back to the installed apps help
     * keys, and the three methods below follow the same mapping.
     */
    public String getInformationContent() {
        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("exposedItemInfo_content");
            case ROLE_BINDINGS_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("roleBindingsInfo_content");
            case ENVIRONMENT_VARIABLES_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("envVariablesInfo_content");
        }
       return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_content");
    }

    /**
     * Same tab-to-key mapping as getInformationContent, returning the help URL.
     */
    public String getInformationURL()
    {
        switch(currentTabIndex) {
            case EXPOSING_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("exposedItemInfo_url");
            case ROLE_BINDINGS_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("roleBindingsInfo_url");
            case ENVIRONMENT_VARIABLES_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("envVariablesInfo_url");
        }
       return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_url");
    }

    /**
     * Same tab-to-key mapping as getInformationContent, returning the help title.
     */
    public String getInformationTitle() {
        switch (currentTabIndex) {
            case EXPOSING_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("exposedItemInfo_title");
            case ROLE_BINDINGS_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("roleBindingsInfo_title");
            case ENVIRONMENT_VARIABLES_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("envVariablesInfo_title");
        }        
        return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_title");
    }

    /**
     * Same tab-to-key mapping as getInformationContent, returning the help link text.
     */
    public String getHelpLink() {
        switch (currentTabIndex) {
            case EXPOSING_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("exposedItemInfo_linkText");
            case ROLE_BINDINGS_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("roleBindingsInfo_linkText");
            case ENVIRONMENT_VARIABLES_INDEX:
                return AdminConsoleUtils.getHelpMessages().getString("envVariablesInfo_linkText");
        }
        return AdminConsoleUtils.getHelpMessages().getString("installedAppsInformation_linkText");
    }

    /**
     * Order matters here. The style is switched and the old rows dropped before anything is
     * rebuilt. Sorts and filters are rebuilt before the filter panel and the links that depend on
     * them, and the actions and help information come last.
     */
    public void manualRefresh()
    {
        switchCssStyleOfTab(currentTabIndex);
        // Nulling grid and clearing links discards the previous tab's rows, so they are not reused
        // with a panel type that no longer matches.
        grid = null;
        links.clear();
        rebuildSortsAndFilters();
        rebuildFilterPanel();
        rebuildLinks();
        rebuildActions();
        refreshInformation();
    }

    /**
     * setStyleName replaces every style name on the panel, not just the previous tab's. This also
     * removes any style added elsewhere.
     */
    private void switchCssStyleOfTab(int tabIndex) {
        switch (tabIndex) {
            case EXPOSING_INDEX:
                this.setStyleName("exposingTab");
                break;
            case ROLE_BINDINGS_INDEX:
                this.setStyleName("roleBindingsTab");
                break;
            case ENVIRONMENT_VARIABLES_INDEX:
                this.setStyleName("environmentVariablesTab");
                break;
            default:
                this.setStyleName("installedAppsTab");
                break;              
        }
    }

    /**
     * Rebuilds only the rows and leaves the sorts, filters, actions and help as they are, unlike
     * manualRefresh.
     */
    public void forceRebuildLinks()
    {
        rebuildLinks();
    }

    @Override
    public void onBrowserEvent(Event event) {
        // suppress the browser's own context menu
        if (event.getTypeInt() == Event.ONCONTEXTMENU) {
            event.preventDefault();
        }

        // The base handler still receives every event, including the context menu event after its
        // default action is prevented.
        super.onBrowserEvent(event);
    }
}
