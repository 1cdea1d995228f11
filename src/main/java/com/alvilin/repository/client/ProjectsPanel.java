/*
 * Lists process apps or toolkits one page at a time, and offers buttons to create or import one
 * and, when not inside the Designer host window, to download the designer. Which kind is shown
 * comes from the owning libraries panel through isProcessApps, which picks both the help texts and
 * the query flags. Loading takes three asynchronous steps: ask the server for the project cache's
 * last update time, fetch the page of this kind only if that time is newer than lastUpdate, then
 * fetch the other kind so that short names used by both can be flagged before the list reaches the
 * base class callback. Imports still running are held locally by short name and put at the top of
 * every fetched page until unflagged.
 */
package com.alvilin.repository.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractListPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.Paginator;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.importWizard.ImportLibraryWizard;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectsPanel
    extends RepositoryListPanel
{
    /**
     * Source of the process-app versus toolkit choice; may be null, in which case the panel shows
     * process apps.
     */
    protected LibrariesPanel libraryPanel = null;
    private FlowPanel actionContainer = null;
    /**
     * Last page built by ProjectsAsyncCallback: own-kind projects from the server, with
     * in-progress import placeholders put in front.
     */
    protected List<ClientProject> projects = new ArrayList<ClientProject>();
    /**
     * One service wrapper kept for the panel's life; RepoUtils hands out a new wrapper on each
     * call.
     */
    protected ObjectManagementServiceWrapper objectService = null;

    /**
     * Placeholder projects for imports not yet finished, keyed by short name so that each name is
     * held once.
     */
    private Map<String, ClientProject> importsInProgress = new HashMap<String, ClientProject>();

    /**
     * Server cache timestamp of the last list fetched; getLinkObjects refetches only when the
     * server reports a larger value. Setting it to 0 forces the next fetch, since any positive
     * timestamp is larger.
     */
    private long lastUpdate = 0;

    public ProjectsPanel(LibrariesPanel libraryPanel)
    {
        this.libraryPanel = libraryPanel;
        objectService = RepoUtils.getObjectManagementService();
        actionContainer = new FlowPanel();
        CommonUtils.addAutomationId(actionContainer, "repository.client.projectsPanel.flowPanel_actionContainer");
        selectedSort = "RECENTLY_UPDATED";
        available_sorts.add(new SortItem(CommonUtils.getCommonMessages().getString("recentlyChangedSort"),
            "RECENTLY_UPDATED"));
        available_sorts.add(new SortItem(CommonUtils.getCommonMessages().getString("nameSort"), "NAME"));
        available_filters.add(new FilterItem(CommonUtils.getCommonMessages().getString("allFilter"), null, Filter.ALL));
        available_filters.add(new FilterItem(CommonUtils.getCommonMessages().getString("favoritesFilter"),
            "favorite12icon", Filter.FAVORITES));
        available_filters.add(new FilterItem(CommonUtils.getCommonMessages().getString("archivedFilter"), null,
            Filter.ARCHIVED));
        rebuildActions();
        refreshInformation();
        // A page change must refetch even when the server cache has not changed, so it goes
        // through forceRebuildLinks, which resets the timestamp gate.
        getPaginator().addPageListener(new Paginator.PageListener()
        {
            public void firePageChanged(int newPage)
            {
                forceRebuildLinks();
            }
        });
    }

    public void forceRebuildLinks()
    {
        // Without this reset getLinkObjects would skip the fetch whenever the server cache is
        // unchanged, leaving the previous page on screen.
        lastUpdate = 0;
        rebuildLinks();
    }

    @Override
    public void refresh(boolean animate, boolean debug)
    {
        // Refresh, filter changes and sort changes each reset the gate, because each needs a new
        // query even when the server data is the same.
        lastUpdate = 0;
        super.refresh(animate, debug);
    }

    @Override
    protected void doFilterAction(FilterItem filterItem)
    {
        lastUpdate = 0;
        super.doFilterAction(filterItem);
    }

    @Override
    protected void doSortAction(ListBox menu)
    {
        lastUpdate = 0;
        super.doSortAction(menu);
    }

    protected boolean isProcessApps()
    {
        // With no libraries panel the default is process apps.
        return (libraryPanel != null) ? libraryPanel.isProcessApps() : true;
    }

    protected Widget getTitleWidget()
    {
        return null;
    }

    @Override
    public Widget getActionsWidget()
    {
        actionContainer.addStyleName("inline");
        rebuildActions();
        return actionContainer;
    }

    @Override
    public String getInformationContent()
    {
        if (isProcessApps())
        {
            return RepoUtils.getHelpMessages().getString("processAppInformation_content");
        }
        else
        {
            return RepoUtils.getHelpMessages().getString("toolkitInformation_content");
        }
    }

    @Override
    public String getInformationURL()
    {
        if (isProcessApps())
        {
            return RepoUtils.getHelpMessages().getString("processAppInformation_url");
        }
        else
        {
            return RepoUtils.getHelpMessages().getString("toolkitInformation_url");
        }
    }

    @Override
    public String getInformationTitle()
    {
        if (isProcessApps())
        {
            return RepoUtils.getHelpMessages().getString("processAppInformation_title");
        }
        else
        {
            return RepoUtils.getHelpMessages().getString("toolkitInformation_title");
        }
    }

    @Override
    public String getHelpLink()
    {
        if (isProcessApps())
        {
            return RepoUtils.getHelpMessages().getString("processAppInformation_linkText");
        }
        else
        {
            return RepoUtils.getHelpMessages().getString("toolkitInformation_linkText");
        }
    }

    protected void getLinkObjects(final AsyncCallback<?> callback)
    {
        objectService.getLastProjectCacheUpdate(!isProcessApps(), new AsyncCallback<Long>()
        {
            public void onFailure(Throwable caught)
            {
                callback.onFailure(caught);
            }

            public void onSuccess(Long result)
            {
                // An equal or older timestamp means nothing changed since the last fetch: no query
                // is sent and the callback is not called, so the shown list stays as it is.
                if (result > lastUpdate)
                {
                    lastUpdate = result;
                    // An empty project serves as the query example; only the archived and
                    // shared-library flags are set on it.
                    ClientProject query = new ClientProject();
                    if (selectedFilter.equals(Filter.ARCHIVED))
                    {
                        query.setArchived(true);
                    }
                    Sorter sorter = new Sorter(selectedSort);
                    // Recency sorts are sent descending so the newest come first; NAME stays
                    // ascending.
                    if (selectedSort.equals("RECENTLY_OPENED") || selectedSort.equals("RECENTLY_UPDATED"))
                    {
                        sorter.setAscendingOrder(false);
                    }
                    // Toolkits are queried as shared libraries, process apps as not shared.
                    query.setSharedLibrary(!isProcessApps());
                    // The true flag marks this as the own-kind fetch; its callback then starts the
                    // second fetch for the other kind.
                    objectService.getData(query, getPaginator().getFirstElementOnCurrentPage(), getPaginator()
                        .getPageSize(), selectedFilter, sorter, new ProjectsAsyncCallback(callback, true));
                }
            }
        });
    }

    protected Widget getLinkPanel(AbstractClientObject theObject)
    {
        return new ProjectPanel((ClientProject) theObject, this);
    }

    protected void displayObject(AbstractClientObject theObject, Widget widget)
    {
        ProjectPanel control = (ProjectPanel) widget;
        ClientProject project = (ClientProject) theObject;
        // A short name in importsInProgress counts as importing only for an entry without an id,
        // the local placeholder; a server entry with the same short name has an id and shows as a
        // normal project.
        boolean importing = (importsInProgress.containsKey(project.getShortName()) && project.getId() == null);
        control.flagImport(importing);
        control.displayObject(project);
    }

    public void flagNewImport(ClientProject project)
    {
        // Flagging the same short name twice keeps the first placeholder. The page jumps to 1
        // because placeholders are inserted at the head of each fetched page, and the forced fetch
        // makes the placeholder appear at once.
        if (!importsInProgress.containsKey(project.getShortName()))
        {
            importsInProgress.put(project.getShortName(), project);
        }
        getPaginator().setPage(1);
        forceRebuildLinks();
    }

    public void unflagNewImport(ClientProject project)
    {
        // Removal is by short name, so whichever placeholder holds that name is dropped; the
        // forced fetch then shows the server's copy, if there is one.
        if (importsInProgress.containsKey(project.getShortName()))
        {
            importsInProgress.remove(project.getShortName());
        }
        forceRebuildLinks();
    }

    protected Widget getTabsWidget()
    {
        return new FlowPanel();
    }

    private void rebuildActions()
    {
        // Cleared first because this runs again on each getActionsWidget call and would otherwise
        // stack duplicate buttons.
        actionContainer.clear();

        // The create and import buttons are added only when the authorization policy allows them;
        // the download button depends only on the host check.
        if (RepoUtils.getAuthorizationPolicy().assertCreateProject())
        {
            ImageButton newProcess = new ImageButton(RepoUtils.getMessages().getString("createNewLibraryActionText",
                new Object[] { getProjectTypeName() }), "createActionIcon");
            // The automation id includes the localized type name with spaces removed, so it
            // differs between process apps and toolkits and between languages.
            CommonUtils.addAutomationId(newProcess.getElement(),
                "repository.client.projectsPanel.flxHLink_" + getProjectTypeName().replaceAll(" ", ""));
            newProcess.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {
                    // Before the popup opens, the server is asked whether the user may access
                    // system data; false shows an alert instead, and a failure shows the exception
                    // popup.
                    objectService.checkSystemDataAccess(new AsyncCallback<Boolean>()
                    {
                        public void onSuccess(Boolean result)
                        {
                            if (result.booleanValue())
                            {
                                CreateLibraryPopup popup = new CreateLibraryPopup(ProjectsPanel.this, isProcessApps());
                                CommonUtils.addAutomationId(popup,
                                    "repository.client.projectPanel.createLibraryPopup_popup");
                                popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener()
                                {
                                    public void onClose(AbstractRepositoryPopup theClosed)
                                    {
                                        // A cancelled popup created nothing, so the list is
                                        // refreshed only after a confirmed create.
                                        if (theClosed.isCancelled())
                                        {
                                            return;
                                        }
                                        refresh();
                                    }
                                });
                                popup.showCentered();
                            }
                            else
                            {
                                Window.alert(RepoUtils.getMessages().getString("noPrivilegesToCreateProcessApp"));
                            }
                        }

                        public void onFailure(Throwable caught)
                        {
                            ExceptionPopup.showException(caught, RepoUtils.getMessages().getString(
                                "errorCreateProcessApp"));
                        }
                    });
                }
            });

            actionContainer.add(newProcess);
        }

        if (RepoUtils.getAuthorizationPolicy().assertImport())
        {
            ImageButton importAction = new ImageButton(RepoUtils.getMessages().getString("importLibraryActionText",
                new Object[] { getProjectTypeName() }), "importActionIcon");
            CommonUtils.addAutomationId(importAction.getElement(),
                "repository.client.projectPanel.flexibleHyperlink_importAction");
            importAction.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {

                    ImportLibraryWizard popup = new ImportLibraryWizard(ProjectsPanel.this, isProcessApps());
                    CommonUtils.addAutomationId(popup, "repository.client.projectPanel.importLibraryPopup_popup");
                    popup.showCentered();

                }
            });

            actionContainer.add(importAction);
        }

        // Offered only when RepoUtils.isRunningInAE finds no Designer host object on the window.
        if (!RepoUtils.isRunningInAE())
        {
            ImageButton downloadAE = new ImageButton(RepoUtils.getMessages().getString("downloadAEActionText"),
                "downloadActionIcon");
            CommonUtils.addAutomationId(downloadAE.getElement(),
                "repository.client.projectPanel.flexibleHyperlink_downloadAction");

            downloadAE.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {
                    // Always requests the Windows download, whatever the client platform; in a
                    // window of its own, so that an answer without the archive does not replace the console.
                    RepoUtils.displayURL(GWT.getModuleBaseURL() + "downloadDesigner?platform=win");
                }
            });
            actionContainer.add(downloadAE);
        }

    }

    private String getProjectTypeName()
    {
        // Localized singular used in the button labels and in the create button's automation id.
        return isProcessApps() ? RepoUtils.getMessages().getString("processAppSingular") : RepoUtils.getMessages()
            .getString("toolkitSingular");
    }

    /**
     * Callback used twice in a chain: with first true it receives this panel's kind, stores it and
     * issues the query for the other kind; with first false it receives that other kind, marks
     * short names shared across both lists and passes only the own-kind list to the original
     * callback. A failure at either step goes straight to the original callback.
     */
    protected class ProjectsAsyncCallback
        implements AsyncCallback<ComplexResult<ClientProject>>
    {

        /**
         * The base class's callback, which receives the final project list; held raw so it takes
         * the list whatever its declared type parameter.
         */
        private AsyncCallback callback = null;

        private boolean first = true;

        public ProjectsAsyncCallback(AsyncCallback callback, boolean first)
        {
            this.callback = callback;
            this.first = first;
        }

        public void onSuccess(ComplexResult<ClientProject> result)
        {
            if (first)
            {
                projects = result.getList();
                // The element count is the server total of own-kind projects; the placeholders
                // added below do not change it.
                getPaginator().setElementCount(result.getTotal());
                GWT.log(result.getTotal() + "", null);
                for (ClientProject s : importsInProgress.values())
                {
                    // Each placeholder goes to index 0, so all of them end up ahead of the fetched
                    // projects, in the reverse of the map's iteration order.
                    projects.add(0, s);
                    GWT.log("Adding in progress project", null);
                }
                // Load the projects of the other kind to detect short names used by both
                ClientProject query = new ClientProject();
                if (selectedFilter.equals(Filter.ARCHIVED))
                {
                    query.setArchived(true);
                }
                Sorter sorter = new Sorter(selectedSort);
                if (selectedSort.equals("RECENTLY_OPENED") || selectedSort.equals("RECENTLY_UPDATED"))
                {
                    sorter.setAscendingOrder(false);
                }
                // Inverse of the first query's flag, so this asks for the other kind with the same
                // filter, sort and page window.
                query.setSharedLibrary(isProcessApps());
                objectService.getData(query, getPaginator().getFirstElementOnCurrentPage(), getPaginator()
                    .getPageSize(), selectedFilter, sorter, new ProjectsAsyncCallback(callback, false));
            }
            else
            {
                List<ClientProject> otherProjs = result.getList();
                Map<String, ClientProject> snProjMap = new HashMap<String, ClientProject>();
                // The own list goes first, so its entries claim each short name in the map; an
                // other-kind entry with the same name then flags both. Example: process app HR and
                // toolkit HR both end up flagged, and two own-kind entries named HR are flagged as
                // well.
                markDuplicateAcronym(snProjMap, projects);
                markDuplicateAcronym(snProjMap, otherProjs);
                // Only the own-kind list is passed on; the other-kind list served only for the
                // name check.
                callback.onSuccess(projects);
            }
        }

        public void onFailure(Throwable caught)
        {
            callback.onFailure(caught);

        }

        /**
         * Every entry is written: the first holder of a name is set false, and any later holder
         * sets both itself and the first holder true. A later call with the same map can still
         * turn an entry from an earlier list to true.
         */
        private void markDuplicateAcronym(Map<String, ClientProject> snProjMap, List<ClientProject> projs)
        {
            for (ClientProject s : projs)
            {
                String sn = s.getShortName();
                ClientProject found = snProjMap.get(sn);

                if (found != null)
                {
                    found.setDuplicateShortName(true);
                    s.setDuplicateShortName(true);
                }
                else
                {
                    snProjMap.put(sn, s);
                    s.setDuplicateShortName(false);
                }
            }
        }
    }
}
