/*
 * Serves the repository view's remote calls. It turns requests made with client-side objects into
 * calls on the persistence, repository, security and authorization delegates, then turns the
 * persistent objects that come back into client objects. Listing calls go through getData, which
 * builds one SortedFilter from the client's sort and filter choices, dispatches on the client
 * object's class, pages the full result with subList and reports the unpaged count as the total.
 * Create, update, remove and permission calls follow the same dispatch-and-convert pattern, and
 * several of them also write entries into repository history. Ids cross the boundary as external
 * strings and are rebuilt with ID.fromExternalString and POType casts. Per-request locale state
 * lives in LocaleUtils and is cleared after each response is sent or fails.
 */
package com.alvilin.repository.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.SystemToolkit;
import com.alvilin.client.delegate.AuthorizationServiceDelegate;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.client.security.LibraryAuthorizationImpl;
import com.alvilin.client.security.LibraryAuthorizationPolicy;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.security.GroupPrincipal;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.gwtcommon.client.RepositoryException;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.repository.client.clientObjects.ClientDeployedSnapshot;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ClientProcessAppDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Favoritable;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.gwtcommon.client.preferences.DisplayLocale;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.preferences.UserPreferences;
import com.alvilin.gwtcommon.client.security.SecurityContext;
import com.alvilin.gwtcommon.server.CommonService;
import com.alvilin.repository.client.api.ObjectManagementService;
import com.alvilin.repository.client.clientObjects.Archivable;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientChangeItem;
import com.alvilin.repository.client.clientObjects.ClientChangeType;
import com.alvilin.repository.client.clientObjects.ClientImportExportLogEntry;
import com.alvilin.repository.client.clientObjects.ClientItemType;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientRepositoryHistory;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.ClientToolkitSnapshot;
import com.alvilin.repository.client.clientObjects.ObjectType;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.FindByToolkitFilter;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.ImportExportSortedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.security.TWPermission;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * GWT RPC servlet whose only field is the static logger. Every delegate is fetched from its
 * factory at the point of use, so calls share nothing through this object. The thread-local
 * request and response can only be reached while a call is being served.
 */
public class ObjectManagementServiceImpl extends RemoteServiceServlet implements ObjectManagementService
{

    /**
     * Shared log4j logger. Most failures here are logged and then either swallowed with a default
     * result or rethrown wrapped.
     */
    private static final transient Category logger = Logger.getLogger(ObjectManagementServiceImpl.class);

    /**
     * Translates the client's paging, filter and sorter into one SortedFilter and hands it to the
     * type-specific loader. The returned ComplexResult holds at most maxItems items starting at
     * start, with total set to the size before paging. Lookups by a single id return without
     * setting a total. Principal lookups ignore the filter built here and receive null instead.
     */
    public <T extends AbstractClientObject> ComplexResult<T> getData(T clientObject, int start, int maxItems,
            Filter filter, Sorter sorter)
    {
        SortedFilter sortedFilter = new SortedFilter();
        //Set the sort type
        switch (sorter.getSortType())
        {
            // Sort codes 0 to 3 map in order to recently opened, recently updated, name and date.
            // Any other code reaches the empty default and leaves the sort type as SortedFilter
            // starts out.
            case 0:
                sortedFilter.setSortType(SortedFilter.SortType.Recently_Opened);
                break;
            case 1:
                sortedFilter.setSortType(SortedFilter.SortType.Recently_Updated);
                break;
            case 2:
                sortedFilter.setSortType(SortedFilter.SortType.Name);
                break;
            case 3:
                sortedFilter.setSortType(SortedFilter.SortType.Date);
                break;
            default:

        }
        //Set the sort order
        if (sorter.isAscendingOrder())
        {
            sortedFilter.setSortOrder(SortedFilter.SortOrder.ASC);

        }
        else
        {
            sortedFilter.setSortOrder(SortedFilter.SortOrder.DESC);
        }

        //Set the filter type
        if (Filter.FAVORITES.equals(filter))
        {
            sortedFilter.setFilterType(SortedFilter.FilterType.Favorites);
        }
        else if (Filter.ARCHIVED.equals(filter))
        {
            sortedFilter.setFilterType(SortedFilter.FilterType.Archived);
        }
        else if (Filter.DEPLOYED.equals(filter))
        {
            sortedFilter.setFilterType(SortedFilter.FilterType.Deployed);
        }
        else if (Filter.RELEASED.equals(filter))
        {
            // Asking for the released filter fails the whole call with an unchecked exception
            // before any lookup is made.
            throw new UnsupportedOperationException("Released Filter is not yet implemented");
        }
        else
        {
            // Any filter not matched above, including null, since the comparisons call equals on
            // the constants, lists everything.
            sortedFilter.setFilterType(SortedFilter.FilterType.All);
        }

        // Dispatch is by runtime class of the template object; its fields, such as ids and flags,
        // then steer the loader.
        if (clientObject instanceof ClientProject)
        {
            return (ComplexResult<T>) getProjects((ClientProject) clientObject, start, maxItems, sortedFilter);
        }
        if (clientObject instanceof ClientBranch)
        {
            return (ComplexResult<T>) getBranches((ClientBranch) clientObject, start, maxItems, sortedFilter);
        }
        // Both snapshot checks compare the exact class, so toolkit snapshots go to their own
        // loader and any other ClientSnapshot subclass passes neither check and falls through to
        // the remaining tests.
        if (clientObject instanceof ClientSnapshot
                && clientObject.getClass().equals(ClientToolkitSnapshot.class))
        {
            return (ComplexResult<T>) getToolkitSnapshots((ClientToolkitSnapshot) clientObject, start, maxItems,
                    sortedFilter);
        }
        if (clientObject instanceof ClientSnapshot && clientObject.getClass().equals(ClientSnapshot.class))
        {
            return (ComplexResult<T>) getSnapshots((ClientSnapshot) clientObject, start, maxItems, sortedFilter);
        }
        if (clientObject instanceof ClientServer)
        {
            return (ComplexResult<T>) getServers((ClientServer) clientObject, start, maxItems, sortedFilter);
        }
        if (clientObject instanceof ClientPrincipal)
        {
            // Principals are served by CommonService and get null in place of the filter built
            // above, so the sort and filter choices have no effect on them.
            return (ComplexResult<T>) getPrinciples((ClientPrincipal) clientObject, start, maxItems, null);
        }
        // Reached for template types that have no loader; the caller gets an unchecked exception
        // rather than an empty result.
        throw new AlraNoRuntimeException("Unknown Client Object Type");
    }

    /**
     * Loads process apps or toolkits, chosen by the template's shared-library flag, and converts
     * each with fromProject. A non-empty id turns the call into a single lookup. A failure in the
     * listing part is logged and whatever was added so far is returned, so the client can get an
     * empty page with no error.
     */
    private ComplexResult<ClientProject> getProjects(ClientProject project, int start, int maxItems,
            SortedFilter sortedFilter)
    {
        ComplexResult<ClientProject> result = new ComplexResult<ClientProject>();

        // !!! TODO: place client-side filter by ID !!!
        if (project.getId() != null && !"".equals(project.getId()))
        {

            // Single lookup by id. The result holds the project only if the caller is an
            // administrator or has READ on it, and is empty otherwise; total is not set. If the
            // lookup throws, the error is logged and the method carries on with the normal listing
            // below.
            try
            {
                Project p = getPersistenceDelegate().findByPrimaryKey(VersioningContext.none(),
                        ID.fromExternalString(project.getId()));
                if (AuthorizationUtils.isAdministrator()
                        || AuthorizationUtils.checkProjectPermission(p.getId(), TWPermission.READ))
                {
                    result.add(fromProject(p));
                }
                return result;
            }
            catch (AlraNoException e)
            {
                logger.error("Received exception trying to query server by primary key", e);
            }

        }
        try
        {
            List<Project> projects;
            // The template's shared-library flag picks toolkits or process apps on both paths
            // below.
            final boolean getToolkits = project.isSharedLibrary();
            
            // The All filter goes through getAllProjects, which already limits non-administrators
            // to readable projects and applies the sort in memory. The other filters go through
            // the generic filtered query.
            if (sortedFilter.getFilterType().equals(SortedFilter.FilterType.All))
            {
                projects = getAllProjects(getToolkits, sortedFilter);
            }
            else
            {
                if (getToolkits)
                {
                    // The extra filter restricts the filtered query by kind, which is the role the
                    // toolkits flag plays on the All path.
                    sortedFilter.addExtraFilter(new FindByToolkitFilter());
                }
                else
                {
                    sortedFilter.addExtraFilter(new com.alvilin.server.ejb.persistence.FindOnlyProcessAppsFilter());
                }
                projects = getPersistenceDelegate().findByFilter(VersioningContext.none(), POType.Project,
                        sortedFilter);
                // Non-administrators see only the projects the library authorization policy lets
                // through. The check runs after the query, so total counts only the visible
                // projects.
                if (!AuthorizationUtils.isAdministrator())
                {
                    projects = getAuthorizationPolicy().filterProjects(projects);
                }
            }
            // Total is the count before paging, so the client can work out how many pages exist.
            result.setTotal(projects.size());
            
            projects = subList(start, maxItems, projects);
            for (Project p : projects)
            {
                result.add(fromProject(p));
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return result;
    }

    /**
     * Fetches every project of the requested kind, all of them for administrators and only those
     * readable by the current user otherwise, and orders them in memory for the All filter.
     * Delegate failures become an AlraNoRuntimeException, which getProjects catches and logs.
     */
    private List<Project> getAllProjects(boolean toolkits, SortedFilter sortedFilter)
    {
        List<Project> projects;
        try
        {
            if (AuthorizationUtils.isAdministrator())
            {
                projects = RepositoryServicesDelegateFactory.getInstance().newInstance().getAllProjects(
                        toolkits);
            }
            else
            {
                ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance()
                        .getCurrentUserId(null);
                projects = RepositoryServicesDelegateFactory.getInstance().newInstance()
                        .getProjectReadableBy(userId, toolkits);
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not get projects", e);
        }

        final SortedFilter.SortType sortType = sortedFilter.getSortType();
        final SortedFilter.SortOrder sortOrder = sortedFilter.getSortOrder();
        // Recently updated, descending, returns the delegate's list untouched, so the order is
        // whatever the delegate yields.
        if (sortType.equals(SortedFilter.SortType.Recently_Updated)
                && sortOrder.equals(SortedFilter.SortOrder.DESC))
        {
            return projects;
        }
        else {
            // The later steps reverse or sort, so they work on the list built by
            // CollectionsFactory.newArrayList instead of the one the delegate handed back.
            projects = CollectionsFactory.newArrayList(projects);
            if (sortType.equals(SortedFilter.SortType.Recently_Updated))
            {
                // Recently updated, ascending, is the delegate's order reversed: a list A, B, C
                // comes back as C, B, A.
                Collections.reverse(projects);
                return projects;
            }
            // Every other sort type ends up here and is ordered by name with String.compareTo,
            // which is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(projects, new Comparator<Project>() {
                public int compare(Project lhs, Project rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            // Only name descending is reversed afterwards; recently opened and date come back in
            // ascending name order whichever order was asked for.
            if (sortType.equals(SortedFilter.SortType.Name) && sortOrder.equals(SortedFilter.SortOrder.DESC))
            {
                Collections.reverse(projects);
            }
            return projects;
        }
    }

    /**
     * Lists branches through the generic filtered query. A project id, when given, narrows the
     * query to that project's branches; otherwise a branch id narrows it to that one branch; with
     * neither, every branch matching the filter is listed. Failures are logged and the partial
     * result is returned.
     */
    private ComplexResult<ClientBranch> getBranches(ClientBranch branch, int start, int maxItems,
            SortedFilter sortedFilter)
    {
        ComplexResult<ClientBranch> result = new ComplexResult<ClientBranch>();

        if (branch.getProjectId() != null && !branch.getProjectId().equals(""))
        {
            ID<POType.Project> projectId = POType.Project.cast(ID.fromExternalString(branch.getProjectId()));
            sortedFilter.addExtraFilter(new FindByProjectIdFilter(projectId));
        }
        else if (branch.getId() != null && !branch.getId().equals(""))
        {
            ID<POType.Branch> id = POType.Branch.cast(ID.fromExternalString(branch.getId()));
            sortedFilter.addExtraFilter(new FindByBranchIdFilter(id));
        }

        try
        {
            List<Branch> branches = getPersistenceDelegate().findByFilter(VersioningContext.none(),
                    POType.Branch, sortedFilter);
            result.setTotal(branches.size());
            branches = subList(start, maxItems, branches);
            for (Branch b : branches)
            {

                result.add(fromBranch(b));
            }

        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }

        return result;
    }

    /**
     * Returns the delegate's last snapshot-cache update time for the branch. The checked exception
     * is logged and rethrown unchecked, so the client sees the call fail instead of getting a
     * null.
     */
    public Long getLastSnapshotCacheUpdate(String branchId)
    {
        try
        {
            return RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getLastSnapshotCacheUpdate(POType.Branch.cast(ID.fromExternalString(branchId)));
        }
        catch (AlraNoException e)
        {
            logger.error("Exception in getLastSnapshotCacheUpdate", e);
            throw new AlraNoRuntimeException("Couldn't retrieve last cache update time", e);
        }
    }

    /**
     * Same pattern as the snapshot version, keyed by project and reading the repository-history
     * cache time.
     */
    public Long getLastRepositoryHistoryCacheUpdate(String projectId)
    {
        try
        {
            return RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getLastRepositoryHistoryCacheUpdate(
                            POType.Project.cast(ID.fromExternalString(projectId)));
        }
        catch (AlraNoException e)
        {
            logger.error("Exception in getLastRepositoryHistoryCacheUpdate", e);
            throw new AlraNoRuntimeException("Couldn't retrieve last cache update time", e);
        }
    }

    /**
     * Same pattern, for the project list cache of toolkits or of process apps as chosen by the
     * flag.
     */
    public Long getLastProjectCacheUpdate(boolean toolkits)
    {
        try
        {
            return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastProjectCacheUpdate(
                    toolkits);
        }
        catch (AlraNoException e)
        {
            logger.error("Exception in getLastProjectCacheUpdate", e);
            throw new AlraNoRuntimeException("Couldn't retrieve last project cache update time", e);
        }
    }
    
    /**
     * Same pattern, for the deployment cache of one server.
     */
    public Long getLastServerDeploymentCacheUpdate(String serverId)
    {
        try
        {
            return RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getLastServerDeploymentCacheUpdate(POType.Server.cast(ID.fromExternalString(serverId)));
        }
        catch (AlraNoException e)
        {
            logger.error("Exception in getLastServerDeploymentCacheUpdate", e);
            throw new AlraNoRuntimeException("Couldn't retrieve last deployment cache update time", e);
        }
    }

    /**
     * Same pattern, for the snapshot deployment cache, which takes no id.
     */
    public Long getLastSnapshotDeploymentCacheUpdate()
    {
        try
        {
            return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastSnapshotDeploymentCacheUpdate();
        }
        catch (AlraNoException e)
        {
            logger.error("Exception in getLastSnapshotDeploymentCacheUpdate", e);
            throw new AlraNoRuntimeException("Couldn't retrieve last deployment cache update time", e);
        }
    }

    /**
     * Lists named snapshots. With a branch id and the All filter it takes the direct path in
     * getUnfilterredSnapshotRange. Otherwise it adds a branch or snapshot id filter plus
     * FindNamedFilter to the generic query. Each converted snapshot also carries its deployments
     * through makeClientSnapshots. A checked failure is rethrown unchecked rather than returning
     * an empty page.
     */
    private ComplexResult<ClientSnapshot> getSnapshots(ClientSnapshot snapshot, int start, int maxItems,
            SortedFilter sortedFilter)
    {

        if (snapshot.getBranchId() != null && !"".equals(snapshot.getBranchId()))
        {
            final ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(snapshot.getBranchId()));
            if (sortedFilter.getFilterType().equals(SortedFilter.FilterType.All))
            {
                return getUnfilterredSnapshotRange(branchId, start, maxItems, sortedFilter);
            }
            else
            {
                // For the favorites, archived and deployed filters on a branch, the branch id
                // becomes an extra filter on the generic query.
                sortedFilter.addExtraFilter(new FindByBranchIdFilter(branchId));
            }
        }
        else if (snapshot.getId() != null && !snapshot.getId().equals(""))
        {
            ID<POType.Snapshot> id = POType.Snapshot.cast(ID.fromExternalString(snapshot.getId()));
            sortedFilter.addExtraFilter(new FindBySnapshotIdFilter(id));
        }

        // FindNamedFilter is added on every path through here, including the one where neither id
        // is given.
        sortedFilter.addExtraFilter(new FindNamedFilter());

        ComplexResult<ClientSnapshot> cSnapshots = new ComplexResult<ClientSnapshot>();
        try
        {
            List<Snapshot> snapshots = getPersistenceDelegate().findByFilter(VersioningContext.none(),
                    POType.Snapshot, sortedFilter);
            cSnapshots.setTotal(snapshots.size());
            snapshots = subList(start, maxItems, snapshots);
            cSnapshots.addAll(makeClientSnapshots(snapshots));

            return cSnapshots;
        }
        catch (AlraNoException e)
        {
            logger.error("Received exception", e);
            throw new AlraNoRuntimeException("Could not load snapshots", e);
        }
    }

    /**
     * Fetches every named snapshot on the branch, sorts in memory, then pages. Two orders are
     * accepted: date descending, returned as the delegate yields it, and name, sorted with
     * String.compareTo. Any other choice throws IllegalArgumentException, which the catch wraps
     * into an AlraNoRuntimeException together with any delegate failure.
     */
    private ComplexResult<ClientSnapshot> getUnfilterredSnapshotRange(final ID<POType.Branch> branchId, int start,
            int maxItems, SortedFilter sortedFilter)
    {
        try
        {
            List<Snapshot> allSnapshots = RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getAllNamedSnapshots(branchId);
            
            final SortedFilter.SortType sortType = sortedFilter.getSortType();
            final SortedFilter.SortOrder sortOrder = sortedFilter.getSortOrder();
            if (sortType.equals(SortedFilter.SortType.Date) && sortOrder.equals(SortedFilter.SortOrder.DESC))
            {
                // do nothing: the data is already sorted
            }
            else if (sortType.equals(SortedFilter.SortType.Name))
            {
                // Sorts the list the delegate returned in place; getAllProjects sorts a new list
                // instead.
                Collections.sort(allSnapshots, new Comparator<Snapshot>()
                {
                    public int compare(Snapshot lhs, Snapshot rhs)
                    {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
            }
            else
            {
                throw new IllegalArgumentException("The sort type you requested is not implemented");
            }
            ComplexResult<ClientSnapshot> result = new ComplexResult<ClientSnapshot>();
            result.setTotal(allSnapshots.size());
            final List<Snapshot> snapshotRange = subList(start, maxItems, allSnapshots);
            result.addAll(makeClientSnapshots(snapshotRange));
            return result;
        }
        catch (Exception e)
        {
            throw new AlraNoRuntimeException("Could not retrieve snapshot range", e);
        }
    }

    /**
     * Converts each snapshot with fromSnapshot and attaches its deployments, so a page of n
     * snapshots costs n extra deployment lookups. A failing lookup throws unchecked from
     * getDeployments and aborts the whole conversion.
     */
    private List<ClientSnapshot> makeClientSnapshots(List<Snapshot> snapshots) throws AlraNoException
    {
        List<ClientSnapshot> cSnapshots = new ArrayList<ClientSnapshot>();
        for (Snapshot s : snapshots)
        {
            ClientSnapshot cSnapshot = fromSnapshot(s);
            cSnapshot.setDeployedTo(getDeployments(s.getId()));
            cSnapshots.add(cSnapshot);
        }
        return cSnapshots;
    }

    /**
     * Lists a toolkit branch's snapshots along with the projects that depend on each one. Archived
     * snapshots are requested when the template is marked archived or the filter is Archived; no
     * other filter or sort setting is applied. The template must carry a branch id. Failures are
     * logged and the snapshots collected so far are returned.
     */
    private ComplexResult<ClientToolkitSnapshot> getToolkitSnapshots(ClientToolkitSnapshot snapshot, int start,
            int maxItems, SortedFilter sortedFilter)
    {
        ComplexResult<ClientToolkitSnapshot> clientToolkitSnapshots = new ComplexResult<ClientToolkitSnapshot>();
        try
        {
            final boolean archived = snapshot.isArchived()
                    || sortedFilter.getFilterType().equals(SortedFilter.FilterType.Archived);
            List<SnapshotWithDependentProjectsTO> snapshots = getRepositoryDelegate().getToolkitSnapshots(
                    POType.Branch.cast(ID.fromExternalString(snapshot.getBranchId())), archived);
            clientToolkitSnapshots.setTotal(snapshots.size());
            snapshots = subList(start, maxItems, snapshots);
            for (SnapshotWithDependentProjectsTO snapshotTO : snapshots)
            {
                clientToolkitSnapshots.add(fromSnapshotWithDependentProjects(snapshotTO));
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception while getting toolkit snapshots", e);
        }
        return clientToolkitSnapshots;
    }

    /**
     * With an id, looks that server up directly and returns it alone, without a total. Otherwise
     * it lists servers through the filtered query and pages them. Each conversion in fromServer
     * makes its own deployment query to get a count. Failures on either path are logged and an
     * empty or partial result is returned.
     */
    private ComplexResult<ClientServer> getServers(ClientServer clientServer, int start, int maxItems,
            SortedFilter sortedFilter)
    {
        ComplexResult<ClientServer> cServers = new ComplexResult<ClientServer>();
        if (clientServer.getId() != null && !"".equals(clientServer.getId()))
        {
            try
            {
                ServerFactory serverFactory = ServerFactory.getInstance();
                Server server = serverFactory.findByPrimaryKey(ID.fromExternalString(clientServer.getId()));
                cServers.add(fromServer(server));

            }
            catch (Exception e)
            {
                logger.error("Received exception trying to query server by primary key", e);
            }

        }
        else
        {
            try
            {
                List<Server> servers = getPersistenceDelegate().findByFilter(VersioningContext.none(),
                        POType.Server, sortedFilter);
                cServers.setTotal(servers.size());
                servers = subList(start, maxItems, servers);
                for (Server s : servers)
                {
                    cServers.add(fromServer(s));
                }

            }
            catch (Exception e)
            {
                logger.error("Received exception", e);
            }

        }

        return cServers;
    }

    /**
     * Converts a snapshot's deployments for display. Deployments whose server no longer exists
     * come back null from fromDeployment and are dropped, so the list can be shorter than the
     * delegate's. Any failure is rethrown as AlraNoRuntimeException.
     */
    private List<ClientDeployment> getDeployments(ID<POType.Snapshot> snapshotId)
    {
        try
        {
            List<Deployment> deployments = RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getDeployments(snapshotId);
            List<ClientDeployment> cDeployments = new ArrayList<ClientDeployment>(deployments.size());
            for (Deployment d : deployments)
            {
                ClientDeployment deployment = fromDeployment(d);
                if (deployment != null)
                {
                    cDeployments.add(deployment);
                }
            }
            return cDeployments;
        }
        catch (Exception e)
        {
            logger.error("Exception in getDeployments", e);
            throw new AlraNoRuntimeException("Couldn't retrieve deployments for snapshot", e);
        }
    }

    /**
     * Passes straight to CommonService; getData hands it null for the filter.
     */
    private ComplexResult<ClientPrincipal> getPrinciples(ClientPrincipal principal, int start, int maxItems,
            SortedFilter sortedFilter)
    {
        return CommonService.getPrincipals(principal, start, maxItems, sortedFilter);
    }

    /**
     * Builds the repository's member list from its ACL. An entry becomes a user principal if it
     * carries a user id, otherwise a group principal if it carries a group id; entries with
     * neither are skipped. The entry's permissions are attached through fromUser or fromGroup. On
     * failure the error is logged and the principals gathered so far are returned, unsorted if the
     * failure came before the sort.
     */
    public List<ClientPrincipal> getRepositoryGroupMembers()
    {
        List<ClientPrincipal> principals = new ArrayList<ClientPrincipal>();
        try
        {
            ID<POType.Repository> repositoryId = RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getRepositoryId();
            List<TWAclEntry> entries = AuthorizationServiceDelegateFactory.getInstance().newInstance()
                    .getAclEntries(repositoryId);
            for (TWAclEntry entry : entries)
            {
                if (entry.getUserId() != null)
                {
                    UserInfo userInfo = getSecurityDelegate().getUserInformation(entry.getUserId(), null);
                    principals.add(fromUser(userInfo, Collections.enumeration(entry.permissions())));
                }
                else if (entry.getGroupId() != null)
                {
                    UserGroup group = getSecurityDelegate().getGroup(entry.getGroupId());
                    principals.add(fromGroup(group, Collections.enumeration(entry.permissions())));
                }
            }
            // Orders by full name when one is present, else by login name, ignoring case, so "bob"
            // and "Alice" come out as Alice, then bob.
            Collections.sort(principals, new Comparator<ClientPrincipal>()
            {
                public int compare(ClientPrincipal o1, ClientPrincipal o2)
                {
                    String name1 = o1.getFullName() != null ? o1.getFullName() : o1.getName();
                    String name2 = o2.getFullName() != null ? o2.getFullName() : o2.getName();
                    return name1.compareToIgnoreCase(name2);
                }
            });
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return principals;
    }

    /**
     * Adds or removes repository membership for each principal. Adding grants READ on the
     * repository and on the system toolkit project. Removing deletes every permission the
     * principal holds on both. Principals that are neither USER nor GROUP are skipped. The first
     * failure stops the loop and is rethrown as RepositoryException, and principals handled before
     * it stay changed.
     */
    public void setRepositoryMembers(List<ClientPrincipal> principals, boolean setting)
            throws RepositoryException
    {
        try
        {
            ID<POType.Repository> repositoryId = RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .getRepositoryId();
            AuthorizationServiceDelegate authService = AuthorizationServiceDelegateFactory.getInstance()
                    .newInstance();
            for (ClientPrincipal principal : principals)
            {
                if (principal.getType() == ClientPrincipal.Type.USER)
                {
                    ID<POType.User> id = POType.User.cast(ID.fromExternalString(principal.getId()));
                    UserPrincipal twPrincipal = new UserPrincipal(id, principal.getName());
                    if (setting)
                    {
                        authService.addPermission(repositoryId, twPrincipal, TWPermission.READ);
                        // Repository members also get read access to the system toolkit.
                        authService.addPermission(SystemToolkit.PROJECT_ID, twPrincipal, TWPermission.READ);
                    }
                    else
                    // removing
                    {
                        // Removal deletes all permissions, not just READ, so any WRITE or
                        // ADMINISTRATION on the repository or the system toolkit is removed too.
                        authService.deleteAllPermissions(repositoryId, twPrincipal);
                        authService.deleteAllPermissions(SystemToolkit.PROJECT_ID, twPrincipal);
                    }
                }
                else if (principal.getType() == ClientPrincipal.Type.GROUP)
                {
                    ID<POType.UserGroup> id = POType.UserGroup.cast(ID.fromExternalString(principal.getId()));
                    GroupPrincipal twPrincipal = new GroupPrincipal(id, principal.getName());
                    if (setting)
                    {
                        authService.addPermission(repositoryId, twPrincipal, TWPermission.READ);
                        // Groups get the same two READ grants as users.
                        authService.addPermission(SystemToolkit.PROJECT_ID, twPrincipal, TWPermission.READ);
                    }
                    else
                    // removing
                    {
                        authService.deleteAllPermissions(repositoryId, twPrincipal);
                        authService.deleteAllPermissions(SystemToolkit.PROJECT_ID, twPrincipal);
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
            throw new RepositoryException(e);
        }

    }

    /**
     * Changes the principal's permission on the repository itself: with no project id and the
     * project flag false, changePermission targets the repository id. Failures are logged there
     * and not reported to the client.
     */
    public void setRepositoryPermission(ClientPrincipal principal, ClientPermission permission)
    {
        changePermission(principal, null, toTWPermission(permission), false);
    }

    /**
     * Lists what is deployed on a server, grouped by process app. Deployments are bucketed by
     * project id, and projects the current user cannot read are left out. Project-level fields
     * come from the first deployment in each bucket, while every deployment in the bucket becomes
     * one deployed-snapshot entry. Any failure is rethrown unchecked.
     */
    public List<ClientProcessAppDeployment> getProcessAppDeployments(ClientServer s)
    {
        try
        {
            List<ProcessAppDeployment> processAppDeployment = getRepositoryDelegate()
                    .getProcessAppDeployments(POType.Server.cast(ID.fromExternalString(s.getId())));
            // HashMap gives its keys no set order, so projects come back in no particular order;
            // deployments within one project keep the delegate's order.
            Map<ID<POType.Project>, List<ProcessAppDeployment>> projectMap = new HashMap<ID<POType.Project>, List<ProcessAppDeployment>>();

            for (ProcessAppDeployment deployment : processAppDeployment)
            {
                if (projectMap.containsKey(deployment.getProjectId()))
                {
                    List<ProcessAppDeployment> theList = projectMap.get(deployment.getProjectId());
                    theList.add(deployment);
                }
                else
                {
                    List<ProcessAppDeployment> theList = new ArrayList<ProcessAppDeployment>();
                    theList.add(deployment);
                    projectMap.put(deployment.getProjectId(), theList);
                }
            }

            List<ClientProcessAppDeployment> result = new ArrayList<ClientProcessAppDeployment>();
            for (List<ProcessAppDeployment> deployments : projectMap.values())
            {
                // Every bucket has at least one entry, because a list is created only at the
                // moment a deployment is put into it.
                ProcessAppDeployment first = deployments.get(0);
                if (!AuthorizationUtils.checkProjectPermission(first.getProjectId(), TWPermission.READ))
                    continue;
                ClientProcessAppDeployment paDeployment = new ClientProcessAppDeployment();
                paDeployment.setProjectId(ID.toExternalString(first.getProjectId()));
                paDeployment.setProjectLastModified(first.getProjectLastModified().getTime());
                // A null user id maps to -1 through userIdOf.
                paDeployment.setProjectLastModifiedByUserId(userIdOf(first.getProjectLastModifiedByUserId()));
                paDeployment.setProjectLastModifiedByUserName(first.getProjectLastModifiedByUserName());
                paDeployment.setProjectName(first.getProjectName());
                paDeployment.setProjectShortName(first.getProjectShortName());
                paDeployment.setToolkit(first.isToolkit());
                List<ClientDeployedSnapshot> snapshots = new ArrayList<ClientDeployedSnapshot>();
                paDeployment.setDeployments(snapshots);
                for (ProcessAppDeployment deployment : deployments)
                {
                    ClientDeployedSnapshot snapshot = new ClientDeployedSnapshot();
                    snapshot.setDeploymentCreatedOn(deployment.getDeploymentCreatedOn().getTime());
                    snapshot.setDeploymentId(ID.toExternalString(deployment.getDeploymentId()));
                    snapshot.setSnapshotId(ID.toExternalString(deployment.getSnapshotId()));
                    snapshot.setSnapshotName(deployment.getSnapshotName());
                    // The instance count is narrowed to int by a cast, so a count above
                    // Integer.MAX_VALUE would wrap to a negative number.
                    snapshot.setInstanceCount((int) deployment.getDeploymentInstanceCount());
                    snapshots.add(snapshot);
                }
                result.add(paDeployment);
            }

            return result;
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
            throw new AlraNoRuntimeException("Couldn't retrieve process app deployments for server", e);
        }
    }

    /**
     * Returns the signed-in user as a principal, using the user name for both the name and the
     * full name. When the security delegate fails, it logs the error and returns a fixed anonymous
     * principal instead of throwing.
     */
    public ClientPrincipal getCurrentUser()
    {
        try
        {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            return new ClientPrincipal(ClientPrincipal.Type.USER,
                    ID.toExternalString(securityDelegate.getCurrentUserId(null)),
                    securityDelegate.getCurrentUserName(null), securityDelegate.getCurrentUserName(null), "");
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        
        return new ClientPrincipal(ClientPrincipal.Type.USER, "0L", "Anonymous", "Anonymous",
            "Anonymous User");
    }

    /**
     * Builds the security context from the current user and that user's permissions on the
     * repository object. On a server whose environment is not a repository it throws an unchecked
     * exception. Other failures are logged and the context is returned without repository
     * permissions set.
     */
    public SecurityContext getCurrentUserContext()
    {
        SecurityContext context = new SecurityContext();
        context.setCurrentUser(getCurrentUser());

        Set<ClientPermission> permissions = new HashSet<ClientPermission>();
        try
        {
            if (getEnvironmentDelegate().isRepository())
            {
                Set<TWPermission> twPermissions = getAuthorizationDelegate().getPermissions(
                        getRepositoryDelegate().getRepositoryId());
                for (TWPermission permission : twPermissions)
                {
                    permissions.add(fromPermission(permission));
                }
                context.setRepoPermissions(permissions);
            }
            else
            {
                AlraNoRuntimeException accessPlaybackException = new AlraNoRuntimeException(
                        "You are not authorized to enter the repository view of a non-repository server ");
                logger.error(accessPlaybackException);
                throw accessPlaybackException;
            }
        }
        catch (AlraNoRuntimeException e)
        {
            // Unchecked exceptions, including the non-repository one thrown above, are rethrown
            // here before the general catch below can swallow them.
            throw e;
        }
        catch (Exception e)
        {
            logger.error("getCurrentUserContext() failed", e);
        }
        return context;
    }

    /**
     * Pages the project's history entries in the order the delegate yields them, with total set to
     * the full count. Failures are logged and an empty or partial page is returned.
     */
    public ComplexResult<ClientRepositoryHistory> getHistory(ClientProject project, int start, int maxItem)
    {
        ComplexResult<ClientRepositoryHistory> clientHistory = new ComplexResult<ClientRepositoryHistory>();
        try
        {
            List<RepositoryHistory> historyList = getRepositoryDelegate().getHistory(
                    POType.Project.cast(ID.fromExternalString(project.getId())));
            clientHistory.setTotal(historyList.size());
            List<RepositoryHistory> pageOfHistoryItems = subList(start, maxItem, historyList);
            for (RepositoryHistory historyEntry : pageOfHistoryItems)
            {
                clientHistory.add(fromRepositoryHistory(historyEntry));
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return clientHistory;
    }

    /**
     * Dispatches creation by client type and returns the stored object converted back. Every
     * exception, including the unsupported-type one thrown inside the try, is rethrown as a new
     * RepositoryException carrying only a message. That message is the original one, or a text
     * built from toString when the original is null; the cause is not attached.
     */
    public AbstractClientObject create(AbstractClientObject clientObject) throws RepositoryException
    {
        try
        {
            if (clientObject instanceof ClientProject)
            {
                return createProject((ClientProject) clientObject);
            }
            if (clientObject instanceof ClientBranch)
            {
                return createBranch((ClientBranch) clientObject);
            }
            if (clientObject instanceof ClientServer)
            {
                return createServer((ClientServer) clientObject);
            }
            if (clientObject instanceof ClientDeployment)
            {
                return createDeployment((ClientDeployment) clientObject);
            }
            if (clientObject instanceof ClientSnapshot)
            {
                return createSnapshot((ClientSnapshot) clientObject);
            }
            else
            {
                throw new RepositoryException("Unsupported operation: create "
                        + clientObject.getClass());
            }
        }
        catch (Exception e)
        {
            throw new RepositoryException(e.getMessage() == null ? "Could not create a new object: "
                    + e.toString() : e.getMessage());
        }
    }

    /**
     * Asks the repository delegate to clone from the snapshot's versioning context and returns the
     * first element of the resulting pair, converted by fromProject. A checked failure is logged
     * and null is returned.
     */
    public AbstractClientObject cloneProject(ClientSnapshot snapshot)
    {
        ClientProject newClientProject = null;
        try
        {
            ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshot.getId()));
            Pair<Project, Branch> result = getRepositoryDelegate().cloneProject(
                    VersioningContext.forSnapshot(snapshotId));
            newClientProject = fromProject(result.getFirst());
        }
        catch (AlraNoException e)
        {
            logger.error("Received exception", e);
        }
        return newClientProject;
    }

    /**
     * The new project's first branch is given the name "Main"; the shared-library flag is passed
     * through unchanged.
     */
    private ClientProject createProject(ClientProject project) throws AlraNoException
    {
        Pair<Project, Branch> result = RepositoryServicesDelegateFactory.getInstance().newInstance()
                .createNewProject(project.getName(), "Main", project.getShortName(),
                        project.getDescription(), project.isSharedLibrary());
        return fromProject(result.getFirst());
    }

    /**
     * The client branch's id names the existing branch whose tip the new branch starts from. Only
     * the name is used for the new branch, and no description is passed.
     */
    private ClientBranch createBranch(ClientBranch clientBranch) throws AlraNoException
    {
        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(clientBranch.getId()));
        Branch newBranch = getRepositoryDelegate().createNewBranch(clientBranch.getName(),
                VersioningContext.forTipOfBranch(branchId));

        return fromBranch(newBranch);
    }

    /**
     * Starts a branch from a snapshot and, unlike create, passes the description too. Checked
     * failures are wrapped in RepositoryException with the same message rule as create.
     */
    public ClientBranch createBranchFromSnapshot(ClientSnapshot snapshot, String branchName,
            String branchDescription) throws RepositoryException
    {
        try
        {
            ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshot.getId()));
            Branch newBranch = getRepositoryDelegate().createNewBranch(branchName, branchDescription,
                    VersioningContext.forSnapshot(snapshotId));
            return fromBranch(newBranch);
        }
        catch (AlraNoException e)
        {
            logger.error("Received exception", e);
            throw new RepositoryException(e.getMessage() == null ? "Could not create a new object: "
                    + e.toString() : e.getMessage());
        }
    }

    /**
     * Registers a new server with no existing id. The client type's ordinal is stored plus one, as
     * a string, so ordinal 0 is stored as "1". fromServer subtracts one on the way back, and
     * updateServer applies the same offset.
     */
    private ClientServer createServer(ClientServer server) throws AlraNoException
    {
        Server newServer = getRepositoryDelegate().registerServer(null, server.getName(),
                server.getDescription(), server.getType().ordinal() + 1 + "", server.getAddress(),
                server.getPort(), server.getProviderUrl(), server.getDesignatedUser(),
                server.getDesignatedPassword(), server.isOffline(), "", null);
        return fromServer(newServer);
    }

    private ClientDeployment createDeployment(ClientDeployment deployment) throws AlraNoException
    {

        Deployment newDeployment = DeploymentFactory.getInstance().createDeployment();

        // Both the server id and the snapshot id must be present. Otherwise the checked exception
        // is thrown before anything is saved, and create turns it into a RepositoryException.
        if (deployment.getServerId() != null && deployment.getSnapshotId() != null)
        {
            ID<POType.Server> serverId = POType.Server.cast(ID.fromExternalString(deployment.getServerId()));
            newDeployment.setServerId(serverId);
            ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(deployment
                    .getSnapshotId()));
            newDeployment.setSnapshotId(snapshotId);

            DeploymentFactory.getInstance().save(newDeployment);
        }
        else
        {
            throw new AlraNoException("ServerGuid and SnapshotId name must be non-null");
        }

        return fromDeployment(newDeployment);
    }

    /**
     * Creates a snapshot on the branch given by the template's branch id, using the template's
     * name and description.
     */
    private ClientSnapshot createSnapshot(ClientSnapshot snapshot) throws AlraNoException
    {
        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(snapshot.getBranchId()));
        Snapshot roomTip = RepositoryServicesDelegateFactory.getInstance().newInstance()
                .createSnapshot(branchId, snapshot.getName(), snapshot.getDescription());
        return fromSnapshot(roomTip);
    }

    /**
     * Returns 0 both when the count is zero and when the lookup fails.
     */
    public Integer getBranchServerCount(String branchId)
    {
        try
        {
            return getRepositoryDelegate().getBranchServerCount(
                    POType.Branch.cast(ID.fromExternalString(branchId)));
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return 0;
    }

    /**
     * Dispatches updates by client type; unsupported types are only logged. Each update path
     * catches and logs its own errors, so the caller gets no sign of failure.
     */
    public void update(AbstractClientObject clientObject)
    {
        if (clientObject instanceof ClientProject)
        {
            updateProject((ClientProject) clientObject);
        }
        else if (clientObject instanceof ClientBranch)
        {
            updateBranch((ClientBranch) clientObject);
        }
        else if (clientObject instanceof ClientSnapshot)
        {
            updateSnapshot((ClientSnapshot) clientObject);
        }
        else if (clientObject instanceof ClientServer)
        {
            updateServer((ClientServer) clientObject);
        }
        else
        {
            logger.error("Update is unsupported for: " + clientObject.getClass().getName());
        }
    }

    /**
     * Sends only the name, short name and description; other fields on the client project are not
     * written.
     */
    private void updateProject(ClientProject project)
    {
        try
        {
            ID<POType.Project> projectId = POType.Project.cast(ID.fromExternalString(project.getId()));
            RepositoryServicesDelegateFactory.getInstance().newInstance().updateProject(projectId,
                    project.getName(), project.getShortName(), project.getDescription());
        }
        catch (Exception e)
        {
            logger.error("updateProject() failed", e);
        }
    }

    /**
     * Sends only the name and description of the branch.
     */
    private void updateBranch(ClientBranch clientBranch)
    {
        try
        {
            ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(clientBranch.getId()));
            RepositoryServicesDelegateFactory.getInstance().newInstance().updateBranch(branchId,
                    clientBranch.getName(), clientBranch.getDescription());
        }
        catch (Exception e)
        {
            logger.error("updateBranch() failed", e);
        }
    }

    /**
     * Sends only the name and description of the snapshot.
     */
    private void updateSnapshot(ClientSnapshot clientSnapshot)
    {
        try
        {
            ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(clientSnapshot
                    .getId()));
            RepositoryServicesDelegateFactory.getInstance().newInstance().updateSnapshot(snapshotId,
                    clientSnapshot.getName(), clientSnapshot.getDescription());
        }
        catch (Exception e)
        {
            logger.error("updateSnapshot() failed", e);
        }
    }

    /**
     * Loads the stored server, copies changed fields from the client object and saves it; a
     * missing server is a silent no-op. Each text field is set only when the stored value is null
     * or differs from the client's value. The type is always rewritten with the ordinal-plus-one
     * offset used by createServer. Port and credentials are not copied here.
     */
    private void updateServer(ClientServer clientServer)
    {
        try
        {
            ID<POType.Server> serverId = POType.Server.cast(ID.fromExternalString(clientServer.getId()));
            Server server = ServerFactory.getInstance().findByPrimaryKey(serverId);
            if (server != null)
            {
                if (server.getName() == null || !server.getName().equals(clientServer.getName()))
                {
                    server.setName(clientServer.getName());
                }
                if (server.getAddress() == null || !server.getAddress().equals(clientServer.getAddress()))
                {
                    server.setAddress(clientServer.getAddress());
                }
                if (server.getDescription() == null
                        || !server.getDescription().equals(clientServer.getDescription()))
                {
                    server.setDescription(clientServer.getDescription());
                }
                if (server.getProviderUrl() == null
                        || !server.getProviderUrl().equals(clientServer.getProviderUrl()))
                {
                    server.setProviderUrl(clientServer.getProviderUrl());
                }
                server.setType(Long.valueOf(clientServer.getType().ordinal() + 1));
                ServerFactory.getInstance().save(server);
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
    }

    /**
     * Only servers can be removed; any other type is logged and ignored, and removal failures are
     * logged only.
     */
    public void remove(AbstractClientObject clientObject)
    {
        if (clientObject instanceof ClientServer)
        {
            removeServer((ClientServer) clientObject);
        }
        else
        {
            logger.error("Remove is unsupported for: " + clientObject.getClass().getName());
        }

    }

    private void removeServer(ClientServer server)
    {
        try
        {
            ServerFactory.getInstance().remove(POType.Server.cast(ID.fromExternalString(server.getId())));
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
    }

    /**
     * Re-registers the existing server under its own id with the client's name, address, port,
     * provider URL and credentials, a null description and fixed true flags. Non-server objects
     * are logged and ignored, and a failure of the call is logged without being reported.
     */
    public void takeOffline(AbstractClientObject clientObject)
    {
        if (clientObject instanceof ClientServer)
        {
            ClientServer server = (ClientServer) clientObject;
            RepositoryServicesDelegate reposService = RepositoryServicesDelegateFactory.getInstance()
                    .newInstance();
            ID<POType.Server> serverId = POType.Server.cast(ID.fromExternalString(server.getId()));
            try
            {
                reposService.registerServer(serverId, server.getName(), null, String.valueOf(server
                        .getType().ordinal() + 1), server.getAddress(), server.getPort(),
                        server.getProviderUrl(), server.getDesignatedUser(),
                        server.getDesignatedPassword(), true, true, server
                                .getProcessCenterInstallGroup(), null, null);
            }
            catch (AlraNoException e)
            {
                logger.error("Received exception", e);
            }
        }
        else
        {
            logger.error("Take server Offline is unsupported for: " + clientObject.getClass().getName());
        }
    }

    /**
     * Imports a file into a new project. In order, it builds creation details for a new project
     * with a "Main" branch owned by the current user, imports the file into it, finds the project
     * through the resulting branch, then takes an "Initial Import" snapshot whose description
     * names the file. The history entry is written in the finally block whether the import worked
     * or not.
     */
    public void importPreThunderdomeObject(ClientProject project, String fileName, String fileLocation)
            throws RepositoryException
    {
        RepositoryHistoryAction.ImportAction logAction = new RepositoryHistoryAction.ImportAction();
        ID<POType.Project> projectId = null;
        VersioningContext context;

        RepositoryServicesDelegate rsDelegate = getRepositoryDelegate();

        try
        {
            final BranchCreationDetails details = BranchCreationDetails.forNewProject(project.getName(),
                    project.getShortName(), project.getDescription(), project.isSharedLibrary(), "Main",
                    new UserPrincipal(getCurrentUserId(), getCurrentUsername()), true);
            try
            {
                // Import failures are logged through the servlet log and rethrown as
                // RepositoryException; the outer catch then marks the history entry as failed.
                context = rsDelegate.import60Model(details, fileLocation);
            }
            catch (Exception e)
            {
                log("Error importing pre-Thunderdome asset", e);
                throw new RepositoryException(e);
            }
            // getProjectId
            try
            {
                // The import hands back a versioning context, so the project id is found by
                // loading its branch and then that branch's project.
                Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
                Project project2 = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
                projectId = project2.getId();
            }
            catch (Exception e)
            {
                log("Error getting project id", e);
                throw new RepositoryException(e);
            }
            Snapshot snapshot = rsDelegate.createSnapshot(context.getBranchId(), "Initial Import", "Imported from " + fileName);
            logAction.setTargetPO(snapshot);
        }
        catch (Exception exception)
        {
            // Records the failure on the history entry; the finally block still writes it.
            logAction.setActionResult(RepositoryHistoryAction.ActionResult.FAILURE);
            logAction.setTargetItemName(fileName);
            logAction.setErrorDescription(exception.getMessage());
            // RepositoryExceptions from the inner steps pass through unchanged; any other
            // exception is wrapped once.
            if (exception instanceof RepositoryException)
            {
                throw (RepositoryException) exception;
            }
            throw new RepositoryException(exception);
        }
        finally
        {
            try
            {
                // projectId is still null if the failure came before the project was found, and it
                // is passed to addToHistory as is. A failure here is only logged, so it cannot
                // replace the exception already being thrown.
                rsDelegate.addToHistory(projectId, logAction);
            }
            catch (Exception e)
            {
                log("Error logging import of snapshot", e);
            }
        }
    }

    /**
     * Imports an uploaded file and records the outcome in the project's history, naming the branch
     * the import produced as the entry's target. Errors are recorded on the history entry and
     * rethrown as RepositoryException.
     */
    public void importThunderdomeObject(String fileLocation) throws RepositoryException
    {
        try
        {
            // Pauses the calling thread for one second before importing; an interrupt only cuts
            // the pause short and is otherwise ignored.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
        }
        RepositoryHistoryAction.ImportAction logAction = new RepositoryHistoryAction.ImportAction();
        ID<POType.Project> projectId = null;

        RepositoryServicesDelegate rsDelegate = getRepositoryDelegate();
        try
        {
            VersioningContext context = rsDelegate.importUploadedFile(fileLocation);
            // getProjectId
            VersionDetails details = VersioningUtils.getVersionDetails(context);
            // The project and branch come from the version details of the context the import
            // returned.
            projectId = details.getProjectId();
            Branch branch = BranchFactory.getInstance().findByPrimaryKey(details.getBranchId());
            logAction.setTargetPO(branch);
        }
        catch (Exception e)
        {
            logAction.setActionResult(RepositoryHistoryAction.ActionResult.FAILURE);
            logAction.setTargetItemName(fileLocation);
            logAction.setErrorDescription(e.getMessage());
            throw new RepositoryException(e);
        }
        finally
        {
            try
            {
                // Written even on failure, with a null project id when the import failed before
                // the details were read.
                RepositoryServicesDelegateFactory.getInstance().newInstance()
                        .addToHistory(projectId, logAction);
            }
            catch (Exception e)
            {
                log("Error logging import of snapshot", e);
            }
        }
    }

    /**
     * Compares two snapshots for one persistent-object type, given by its numeric id, and groups
     * the changes by item. The map's keys are the changed items' external ids, so an item reported
     * by several summaries collects several entries under one key. Each entry's kind comes from
     * getChangeType. Failures become RepositoryException with the message only.
     */
    public HashMap<String, List<ClientChangeItem>> getChangesForItemType(int poType,
            ClientSnapshot firstSnapshot, ClientSnapshot secondSnapshot) throws RepositoryException
    {
        try
        {
            HashMap<String, List<ClientChangeItem>> changes = new HashMap<String, List<ClientChangeItem>>();
            DiffResult<TWTreeElement, TWTreeElement> changeList = getRepositoryDelegate().getChangeLists(
                    POType.fromID(poType), clientSnapshotToSnapshot(firstSnapshot),
                    clientSnapshotToSnapshot(secondSnapshot));

            for (DiffResult.ChangeSummary summary : changeList.getChanges())
            {
                String itemKey = ID.toExternalString(summary.getId());
                // Creates the item's list the first time its id is seen.
                if (!changes.containsKey(itemKey))
                {
                    changes.put(itemKey, new ArrayList<ClientChangeItem>());
                }
                changes.get(itemKey).add(
                        poVersionSummaryToClientChangeItem(summary, getChangeType(summary, changeList)));
            }

            return changes;
        }
        catch (Exception e)
        {
            logger.error("Error getting change list", e);
            throw new RepositoryException(e.getMessage());
        }
    }

    /**
     * Builds a redirect into the repository web module: the configured repository prefix, followed
     * by what UtilityAllCore returns for the default service credentials and the path
     * "repository/com.alvilin.repository.Repository/" plus the destination.
     */
    public String getRedirectURL(String destination)
    {
        String server = TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix();
        return server
                + UtilityAllCore.getRedirectUrlWithCredentials(ServiceLocator.getDefaultUser(),
                        ServiceLocator.getDefaultPassword(), "repository/"
                                + "com.alvilin.repository.Repository" + "/" + destination);
    }

    /**
     * Grants READ on the project to each principal not already on its ACL and records a USER_ADDED
     * history entry for each one added. Membership is checked by comparing external id strings
     * with those from getProjectUsers; because that method returns an empty list on failure, every
     * principal is then treated as new. The first failure stops the loop and is only logged.
     */
    public void addPrincipalsToProject(List<ClientPrincipal> principals, String projectId)
    {
        ID<POType.Project> project = POType.Project.cast(ID.fromExternalString(projectId));
        List<String> userIds = new ArrayList<String>();
        for (ClientPrincipal p : getProjectUsers(projectId))
        {
            userIds.add(p.getId());
        }
        try
        {
            for (ClientPrincipal principal : principals)
            {
                if (!userIds.contains(principal.getId()))
                {
                    TWPrincipal twPrincipal = getTWPrincipal(principal);
                    getAuthorizationDelegate().addPermission(project, twPrincipal, TWPermission.READ);
                    addMemberToHistory(project, RepositoryHistoryAction.ActionType.USER_ADDED, twPrincipal);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("addPrincipalsToProject() failed", e);
        }
    }

    /**
     * Same as setRepositoryPermission, but aimed at the project with the given id.
     */
    public void setPrincipalProjectPermission(ClientPrincipal principal, String projectId,
            ClientPermission permission)
    {
        changePermission(principal, projectId, toTWPermission(permission), true);
    }

    /**
     * Replaces the principal's permission on either the project or the repository, chosen by
     * isProjectPermission; projectId is read only in the project case. Failures are logged and not
     * reported.
     */
    private void changePermission(ClientPrincipal principal, String projectId, TWPermission permission,
            boolean isProjectPermission)
    {

        try
        {
            TWPrincipal twPrincipal = getTWPrincipal(principal);
            ID targetObject;
            if (isProjectPermission)
            {
                targetObject = ID.fromExternalString(projectId);
            }
            else
            {
                targetObject = getRepositoryDelegate().getRepositoryId();
            }
            getAuthorizationDelegate().changePermission(targetObject, twPrincipal, permission);
        }
        catch (Exception e)
        {
            logger.error("changePermission() failed", e);
        }
    }

    /**
     * Deletes every permission the principal holds on the project, then adds a USER_REMOVED
     * history entry; the entry is written only if the delete succeeded. Failures are logged only.
     */
    public void removePrincipalFromProject(ClientPrincipal principal, String projectId)
    {
        ID<POType.Project> project = POType.Project.cast(ID.fromExternalString(projectId));
        TWPrincipal twPrincipal = getTWPrincipal(principal);
        try
        {
            getAuthorizationDelegate().deleteAllPermissions(project, twPrincipal);
            addMemberToHistory(project, RepositoryHistoryAction.ActionType.USER_REMOVED, twPrincipal);
        }
        catch (Exception e)
        {
            logger.error("removePrincipalFromProject() failed", e);
        }
    }

    /** Lists the member added to or removed from the process app in its history. */
    private void addMemberToHistory(ID<POType.Project> project, RepositoryHistoryAction.ActionType actionType, TWPrincipal member)
            throws AlraNoException
    {
        RepositoryHistoryAction action = new RepositoryHistoryAction.ChangeAction(actionType, null);
        action.setTargetItemName(member.getName());
        getRepositoryDelegate().addToHistory(project, action);
    }

    /**
     * Reads the project's ACL and converts each entry as getRepositoryGroupMembers does, but
     * without sorting. Entries with neither a user id nor a group id are skipped, and a failure
     * returns the entries collected so far.
     */
    public List<ClientPrincipal> getProjectUsers(String projectId)
    {
        List<ClientPrincipal> principals = new ArrayList<ClientPrincipal>();
        ID<POType.Project> project = POType.Project.cast(ID.fromExternalString(projectId));
        try
        {
            List<TWAclEntry> entries = AuthorizationServiceDelegateFactory.getInstance().newInstance()
                    .getAclEntries(project);
            for (TWAclEntry entry : entries)
            {
                if (entry.getUserId() != null)
                {
                    UserInfo userInfo = getSecurityDelegate().getUserInformation(entry.getUserId(), null);
                    principals.add(fromUser(userInfo, Collections.enumeration(entry.permissions())));
                }
                else if (entry.getGroupId() != null)
                {
                    UserGroup group = getSecurityDelegate().getGroup(entry.getGroupId());
                    principals.add(fromGroup(group, Collections.enumeration(entry.permissions())));
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return principals;
    }

    /**
     * The project, branch and snapshot variants each cast the id to their own type and then share
     * getCurrentUserPermissions.
     */
    public List<ClientPermission> getCurrentUserProjectPermission(String projectId)
    {
        ID<POType.Project> projectID = POType.Project.cast(ID.fromExternalString(projectId));
        return getCurrentUserPermissions(projectID);
    }

    public List<ClientPermission> getCurrentUserBranchPermission(String branchId)
    {
        ID<POType.Branch> branchID = POType.Branch.cast(ID.fromExternalString(branchId));
        return getCurrentUserPermissions(branchID);
    }

    public List<ClientPermission> getCurrentUserSnapshotPermission(String snapshotId)
    {
        ID<POType.Snapshot> snapshotID = POType.Snapshot.cast(ID.fromExternalString(snapshotId));
        return getCurrentUserPermissions(snapshotID);
    }

    /**
     * Converts the current user's permissions on any object into client permissions. A failure
     * gives an empty list, the same result as having no permissions.
     */
    private List<ClientPermission> getCurrentUserPermissions(ID<?> objectId)
    {
        List<ClientPermission> clientPermissions = new ArrayList<ClientPermission>();
        try
        {
            Set<TWPermission> permissions = AuthorizationServiceDelegateFactory.getInstance().newInstance()
                    .getPermissions(objectId);
            for (TWPermission p : permissions)
            {
                clientPermissions.add(fromPermission(p));
            }
        }
        catch (Exception e)
        {
            logger.error("Exception in getCurrentUserPermissions", e);
        }
        return clientPermissions;
    }

    /**
     * Reads the limit from the common section of the server configuration.
     */
    public Integer getUserListLimitFromExternalSecurityProvider()
    {
        return TWConfiguration.getInstance().getCommon().getUserListLimitFromExternalSecurityProvider();
    }

    /**
     * Returns a two-element list, the given prefix and then the configured limit, so the client
     * gets its own input back together with the limit in one round trip.
     */
    public List<Object> getUserListLimitAndPreserveInput(String prefix)
    {
        List<Object> list = new ArrayList<Object>(2);
        list.add(prefix);
        list.add(getUserListLimitFromExternalSecurityProvider());
        return list;
    }

    /**
     * Builds the server-side principal from a client one. Users keep their login name, while
     * groups use the full name, which fromGroup also fills with the group name. Any other type
     * gives null.
     */
    private TWPrincipal getTWPrincipal(ClientPrincipal principal)
    {
        TWPrincipal twPrincipal = null;
        switch (principal.getType())
        {
            case USER:
                twPrincipal = new UserPrincipal(POType.User.cast(ID.fromExternalString(principal.getId())),
                        principal.getName());
                break;
            case GROUP:
                twPrincipal = new GroupPrincipal(POType.UserGroup.cast(ID.fromExternalString(principal
                        .getId())), principal.getFullName());
                break;
        }
        return twPrincipal;
    }

    /**
     * ADD if the item is in the added list, otherwise REMOVE if it is in the removed list,
     * otherwise MODIFY. The added list is checked first, so an item in both lists counts as added.
     */
    private ClientChangeType getChangeType(DiffResult.ChangeSummary summary,
            DiffResult<TWTreeElement, TWTreeElement> changeList)
    {
        if (containsSummaryForSameObject(summary, changeList.getAdded()))
        {
            return ClientChangeType.ADD;
        }
        else if (containsSummaryForSameObject(summary, changeList.getRemoved()))
        {
            return ClientChangeType.REMOVE;
        }
        else
        {
            return ClientChangeType.MODIFY;
        }
    }

    /**
     * Linear scan comparing ids with equals.
     */
    private boolean containsSummaryForSameObject(DiffResult.ChangeSummary summary, List<TWTreeElement> summaries)
    {
        for (TWTreeElement currentSummary : summaries)
            if (currentSummary.getId().equals(summary.getId())) return true;
        return false;
    }

    /**
     * Maps a change summary to the client item. The date is formatted with DateFormat's default
     * date-time style in the JVM's default locale, not the user's locale.
     */
    private ClientChangeItem poVersionSummaryToClientChangeItem(DiffResult.ChangeSummary summary,
            ClientChangeType changeType) throws AlraNoException
    {
        ClientItemType type = new ClientItemType(summary.getType().getId(), summary.getType().getName(),
                summary.getSubTypeName());
        ClientChangeItem clientChangeItem = new ClientChangeItem(ID.toExternalString(summary.getId()),
                summary.getName(), type, changeType);
        clientChangeItem.setChangeDate(DateFormat.getDateTimeInstance().format(summary.getLastModified()));
        clientChangeItem.setChangedBy(userNameOf(summary.getLastModifiedBy()));
        clientChangeItem.setTag(summary.getTag());
        return clientChangeItem;
    }

    /**
     * Returns the page [start, start+maxItems) clipped to the list, or the whole list when
     * maxItems is -1. For a list of 25, start 20 and maxItems 10 give first 20, tail 5 and end 25,
     * so items 20 to 24; start 30 gives first 25 and an empty page. The result is a List.subList
     * view backed by the full list. start must not be negative, and maxItems must be -1 or at
     * least 0.
     */
    private <T> List<T> subList(int start, int maxItems, List<T> fullList)
    {
        if (maxItems != -1)
        {
            final int first = Math.min(start, fullList.size());
            final int tailSize = fullList.size() - first;
            final int lastItem = first + Math.min(tailSize, maxItems); // exclusive
            return fullList.subList(first, lastItem);
        }
        else
        {
            return fullList;
        }
    }

    /**
     * Loads the stored snapshot for the client snapshot's id.
     */
    private Snapshot clientSnapshotToSnapshot(ClientSnapshot clientSnapshot) throws AlraNoException
    {
        return SnapshotFactory.getInstance().findByPrimaryKey(
                POType.Snapshot.cast(ID.fromExternalString(clientSnapshot.getId())));
    }

    /**
     * Marks the object as a favorite of the current user and hands back the same object unchanged.
     * Failures are logged only, so the client cannot tell whether the mark was stored.
     */
    public Favoritable markAsFavorite(Favoritable theObject)
    {
        try
        {
            getRepositoryDelegate().setFavorite(getCurrentUserId(), ID.fromExternalString(theObject.getId()),
                    true);
        }
        catch (Exception e)
        {
            logger.error("Error marking as favorite: " + theObject, e);

        }
        return theObject;
    }

    /**
     * Clears the favorite mark, with the same return and error handling as markAsFavorite.
     */
    public Favoritable unmarkAsFavorite(Favoritable theObject)
    {
        try
        {
            getRepositoryDelegate().setFavorite(getCurrentUserId(), ID.fromExternalString(theObject.getId()),
                    false);
        }
        catch (Exception e)
        {
            logger.error("Error marking as favorite: " + theObject, e);

        }
        return theObject;
    }

    /**
     * The archived flag on the returned object is set only when the delegate call succeeds. On
     * failure the object comes back as it was, so its flag keeps the state the client already had.
     */
    public Archivable archive(Archivable target)
    {
        try
        {
            getRepositoryDelegate().archive(ID.fromExternalString(target.getId()));
        }
        catch (Exception e)
        {
            logger.error("Error archiving target: " + target, e);
            return target;
        }
        target.setArchived(true);
        return target;
    }

    /**
     * Clears the archived flag with the same rule: only after the delegate succeeds.
     */
    public Archivable unArchive(Archivable target)
    {
        try
        {
            getRepositoryDelegate().unArchive(ID.fromExternalString(target.getId()));
        }
        catch (Exception e)
        {
            logger.error("Error unarchiving target: " + target, e);
            return target;
        }
        target.setArchived(false);
        return target;
    }

    /**
     * Returns the branching state that holds after the call: the requested value on success, and
     * its opposite when the delegate fails.
     */
    public Boolean setBranchingEnabled(ClientProject project, boolean enabled)
    {
        if (enabled)
        {
            try
            {
                getRepositoryDelegate().enableBranching(
                        POType.Project.cast(ID.fromExternalString(project.getId())));
            }
            catch (Exception e)
            {
                logger.error("Error enabling branching on project: " + project.getName(), e);
                return new Boolean(!enabled);
            }
        }
        else
        {
            try
            {
                getRepositoryDelegate().disableBranching(
                        POType.Project.cast(ID.fromExternalString(project.getId())));
            }
            catch (Exception e)
            {
                logger.error("Error disabling branching on project: " + project.getName(), e);
                return new Boolean(!enabled);
            }
        }
        return new Boolean(enabled);
    }

    /**
     * Converts a stored server, querying its deployments only to count them. The stored type is
     * one above the client ordinal, so it is shifted down by one here. Status is 2 when the server
     * is not available, which is checked first and so wins over the AWOL check; it is 1 when AWOL
     * and 0 otherwise.
     */
    private ClientServer fromServer(Server server) throws AlraNoException
    {
        List<ProcessAppDeployment> processAppDeployments = getRepositoryDelegate().getProcessAppDeployments(
                POType.Server.cast(server.getId()));
        ClientServer result = new ClientServer(ID.toExternalString(server.getId()), userIdOf(server.getCreatedByUserId()), userNameOf(server.getCreatedByUserId()), server
                .getCreatedOn().getTime(), userIdOf(server.getLastModifiedByUserId()),
                userNameOf(server.getLastModifiedByUserId()), server.getLastModified().getTime(), server.getName(), server
                        .getAddress(), server.getDescription(), server.getType().longValue() - 1, server
                        .getProviderUrl(), server.getPort(), server.getUserName(), server.getPassword(),
                server.getIsOffline(), processAppDeployments.size(), "");

        if (!server.getIsAvailable())
        {
            result.setStatus(2);
        }
        else if (server.isAWOL())
        {
            result.setStatus(1);
        }
        else
        {
            result.setStatus(0);
        }
        return result;
    }

    /**
     * A null error counter is passed on as 0.
     */
    private ClientSnapshot fromSnapshot(Snapshot s) throws AlraNoException
    {
        ClientSnapshot snapshot = new ClientSnapshot(ID.toExternalString(s.getId()), userIdOf(s.getCreatedByUserId()), userNameOf(s.getCreatedByUserId()), s.getName(), ID.toExternalString(s.getBranchId()), s
                .getCreatedOn().getTime(), s.getDescription(), false, s.getIsArchived(),
                s.getErrorCounter() == null ? 0 : s.getErrorCounter().intValue(), s.getIsActive());

        return snapshot;
    }

    /**
     * Times are passed as epoch milliseconds from getTime, and the archive time is null when the
     * stored date is null.
     */
    private ClientBranch fromBranch(Branch branch) throws AlraNoException
    {
        ClientBranch clientBranch = new ClientBranch(ID.toExternalString(branch.getId()), userIdOf(branch.getCreatedByUserId()), userNameOf(branch.getCreatedByUserId()), branch.getName(),
                branch.getDescription(), ID.toExternalString(branch.getProjectId()),
                branch.getCreatedOn().getTime(), branch.getLastModified().getTime(), userIdOf(branch.getLastModifiedByUserId()),
                userNameOf(branch.getLastModifiedByUserId()), branch.getIsArchived(), branch.getArchivedOn() == null ? null
                        : branch.getArchivedOn().getTime(), branch.getIsDefault());
        return clientBranch;
    }

    /** The user's number; -1 for an item with no recorded user (made at start or outside a user's call). */
    private static long userIdOf(ID<POType.User> userId)
    {
        return userId == null ? -1 : ID.getBigDecimal(userId).longValue();
    }

    /** The user's name; empty for an item with no recorded user. */
    private static String userNameOf(ID<POType.User> userId) throws AlraNoException
    {
        return userId == null ? "" : RepositoryServicesUtils.getUserName(userIdOf(userId));
    }

    /**
     * Converts a project, replacing its name and description with localized ones from LibraryNLS
     * when those exist. It also asks whether the current user marked the project as a favorite and
     * reads that user's permissions on it, so each project costs two lookups beyond the user-name
     * ones.
     */
    private ClientProject fromProject(Project project) throws AlraNoException
    {
        String createdBy = userNameOf(project.getCreatedByUserId());
        String lastModifiedBy = userNameOf(project.getLastModifiedByUserId());

        ClientProject result = new ClientProject(ID.toExternalString(project.getId()), userIdOf(project.getCreatedByUserId()), createdBy, getDisplayName(project.getId(),
                project.getName()), getDescription(project.getId(), project.getDescription()), project
                .getShortName(), project.getCreatedOn().getTime(), project.getLastModified().getTime(), userIdOf(project.getLastModifiedByUserId()), lastModifiedBy, project
                .getIsToolkit(), project.getIsArchived(), project.getIsBranchingEnabled(),
                project.getIsImmutable());
        result.setFavorite(getRepositoryDelegate().isFavorite(getCurrentUserId(), project.getId()));
        result.setPermissions(getCurrentUserPermissions(project.getId()));

        return result;
    }

    private ClientDeployment fromDeployment(Deployment deployment) throws AlraNoException
    {
        // the server may have been removed from the repository
        // but the deployment history still exists
        Server server = ServerFactory.getInstance().findQuietlyByPrimaryKey(deployment.getServerId());
        
        if (server != null)
        {
            ClientDeployment result = new ClientDeployment(ID.toExternalString(deployment.getId()), userIdOf(deployment.getCreatedByUserId()), userNameOf(deployment.getCreatedByUserId()),
                    deployment.getCreatedOn().getTime(), ID.toExternalString(deployment.getSnapshotId()), ID
                            .toExternalString(deployment.getServerId()));
            // A missing instance count is shown as 0.
            if (deployment.getInstanceCount() != null)
            {
                result.setInstances(deployment.getInstanceCount().intValue());
            }
            else
            {
                result.setInstances(0);
            }
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Converts a history entry. The object type is 1 for a project target, 2 for a branch, 3 for a
     * snapshot, and null when there is no target or the target is of any other type. Branch and
     * snapshot targets also load the owning branch and attach it, which takes one or two extra
     * lookups per entry.
     */
    private ClientRepositoryHistory fromRepositoryHistory(RepositoryHistory history)
            throws AlraNoException
    {
        ClientRepositoryHistory.ActionType actionType = new ClientRepositoryHistory.ActionType();
        actionType.setIntValue(history.getActionType());
        ObjectType historyEntryObjectType = null;
        ClientBranch branch = null;

        if (history.getTargetItemId() == null)
        {
            historyEntryObjectType = null;
        }
        else if (history.getTargetItemId().getType() instanceof POType.Project)
        {
            historyEntryObjectType = new ObjectType(1);
        }
        else if (history.getTargetItemId().getType() instanceof POType.Branch)
        {
            historyEntryObjectType = new ObjectType(2);
            final Branch parentBranch = BranchFactory.getInstance().findByPrimaryKey(
                    POType.Branch.cast(history.getTargetItemId()));
            branch = fromBranch(parentBranch);
        }
        else if (history.getTargetItemId().getType() instanceof POType.Snapshot)
        {
            historyEntryObjectType = new ObjectType(3);
            final Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(
                    POType.Snapshot.cast(history.getTargetItemId()));
            final Branch parentBranch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId());
            branch = fromBranch(parentBranch);
        }
        else
        // other target types carry no object type
        {
            historyEntryObjectType = null;
        }

        return new ClientRepositoryHistory(ID.toExternalString(history.getId()), ID.toExternalString(history
                .getProjectId()), userIdOf(history.getCreatedByUserId()),
                userNameOf(history.getCreatedByUserId()), history.getCreatedOn().getTime(), ID.toExternalString(history
                        .getTargetItemId()), history.getTargetItemName(), actionType, historyEntryObjectType,
                branch);
    }

    /**
     * Converts a toolkit snapshot and adds every dependent project to its where-used list, each
     * through fromProject with its favorite and permission lookups.
     */
    private ClientToolkitSnapshot fromSnapshotWithDependentProjects(SnapshotWithDependentProjectsTO s)
            throws AlraNoException
    {
        ClientToolkitSnapshot clientToolkitSnapshot = new ClientToolkitSnapshot(ID.toExternalString(s
                .getSnapshot().getId()), userIdOf(s.getSnapshot().getCreatedByUserId()),
                userNameOf(s.getSnapshot().getCreatedByUserId()), s.getSnapshot().getName(), ID.toExternalString(s.getSnapshot()
                        .getBranchId()), s.getSnapshot().getCreatedOn().getTime(), s.getSnapshot()
                        .getDescription(), false, s.getSnapshot().getIsArchived(), s.getSnapshot()
                        .getErrorCounter().intValue(), s.getSnapshot().getIsActive());
        for (Project p : s.getDependentProjects())
            clientToolkitSnapshot.getWhereUsed().add(fromProject(p));

        return clientToolkitSnapshot;
    }

    /**
     * Both converters take an optional permission enumeration; the one-argument overloads pass
     * null, which addPermissions treats as no permissions.
     */
    private ClientPrincipal fromUser(UserInfo user, Enumeration<TWPermission> permissions)
            throws AlraNoException
    {
        ClientPrincipal principal = new ClientPrincipal(ClientPrincipal.Type.USER, ID.toExternalString(user
                .getUserId()), user.getUsername(), user.getFullname(), "");
        addPermissions(principal, permissions);
        return principal;
    }

    /**
     * For groups the group name fills both the name and the full name, and the description goes in
     * the last position.
     */
    private ClientPrincipal fromGroup(UserGroup group, Enumeration<TWPermission> permissions)
            throws AlraNoException
    {
        ClientPrincipal principal = new ClientPrincipal(ClientPrincipal.Type.GROUP, ID.toExternalString(group
                .getGroupId()), group.getName(), group.getName(), group.getDescription());
        addPermissions(principal, permissions);
        return principal;
    }

    private ClientPrincipal fromUser(UserInfo user) throws AlraNoException
    {
        return fromUser(user, null);
    }

    private ClientPrincipal fromGroup(UserGroup group) throws AlraNoException
    {
        return fromGroup(group, null);
    }

    /**
     * Adds each permission that fromPermission can map and skips the rest; a null enumeration adds
     * nothing.
     */
    private void addPermissions(ClientPrincipal principal, Enumeration<TWPermission> permissions)
    {
        while (permissions != null && permissions.hasMoreElements())
        {
            ClientPermission permission = fromPermission(permissions.nextElement());
            if (permission != null)
            {
                principal.addProjectPermission(permission);
            }
        }
    }

    /**
     * Maps the three known permissions one to one and returns null for anything else.
     */
    private ClientPermission fromPermission(TWPermission permission)
    {
        switch (permission)
        {
            case ADMINISTRATION:
                return ClientPermission.ADMINISTRATION;
            case WRITE:
                return ClientPermission.WRITE;
            case READ:
                return ClientPermission.READ;
        }
        return null;
    }

    /**
     * Reverse of fromPermission, for the same three values.
     */
    private TWPermission toTWPermission(ClientPermission permission)
    {
        switch (permission)
        {
            case ADMINISTRATION:
                return TWPermission.ADMINISTRATION;
            case WRITE:
                return TWPermission.WRITE;
            case READ:
                return TWPermission.READ;
        }
        return null;
    }

    /**
     * Creates a fresh LibraryAuthorizationImpl on each call; here it only filters project lists
     * for non-administrators.
     */
    private LibraryAuthorizationPolicy getAuthorizationPolicy()
    {
        return new LibraryAuthorizationImpl();
    }
    
    /**
     * Each delegate getter asks its factory for a new instance per call, and nothing is cached in
     * this class.
     */
    private PersistenceServicesDelegate getPersistenceDelegate()
    {
        return PersistenceServicesDelegateFactory.getInstance().newInstance();
    }

    private RepositoryServicesDelegate getRepositoryDelegate()
    {
        return RepositoryServicesDelegateFactory.getInstance().newInstance();
    }

    private SecurityDelegate getSecurityDelegate()
    {
        return SecurityDelegateFactory.getInstance().newInstance();
    }

    private AuthorizationServiceDelegate getAuthorizationDelegate()
    {
        return AuthorizationServiceDelegateFactory.getInstance().newInstance();
    }

    private EnvironmentServicesDelegate getEnvironmentDelegate()
    {
        return EnvironmentServicesDelegateFactory.getInstance().newInstance();
    }

    /**
     * Returns the current user's id, or null after logging when the lookup fails; callers such as
     * the favorite methods pass that null on.
     */
    private ID<POType.User> getCurrentUserId()
    {
        try
        {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();

            return securityDelegate.getCurrentUserId(null);
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return null;
    }

    /**
     * Same fallback to null for the user name.
     */
    private String getCurrentUsername()
    {
        try
        {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();

            return securityDelegate.getCurrentUserName(null);
        }
        catch (Exception e)
        {
            logger.error("Received exception", e);
        }
        return null;
    }

    /**
     * Returns false both for no access and for a failed check.
     */
    public Boolean checkSystemDataAccess()
    {
        try
        {
            return getRepositoryDelegate().checkSystemDataAccess();

        }
        catch (Exception e)
        {
            // log and continue
            logger.error("Error checking for system data access", e);
        }
        return false;
    }

    /**
     * Reads the import and export log. The client filter is turned into the matching enum by name,
     * so filter.toString() must equal an ImportExportSortedFilter.FilterType constant name, and
     * the sort code is looked up by number. Any failure, including a name with no matching
     * constant, is logged and null is returned instead of a list.
     */
    public List<ClientImportExportLogEntry> getImportExportLog(int start, int maxItem,
                                                               final Filter filter,
                                                               final Sorter sorter)
    {
        try
        {
            final ImportExportSortedFilter sortedFilter = new ImportExportSortedFilter();
            sortedFilter.setFilterType(ImportExportSortedFilter.FilterType.valueOf(filter.toString()));
            sortedFilter.setSortType(ImportExportSortedFilter.SortType.findByNumber(sorter.getSortType()));
            List<RepositoryHistory> poLogList = getPersistenceDelegate().findByFilter(
                    VersioningContext.none(), POType.RepositoryHistory, sortedFilter);

            List<ClientImportExportLogEntry> clientLogList = new ArrayList<ClientImportExportLogEntry>(
                    poLogList.size());
            for (RepositoryHistory poEntry : poLogList)
            {
                Snapshot snapshot = null;
                Branch branch = null;
                Project project = null;

                StringBuilder targetItemName = new StringBuilder();
                if (poEntry.getTargetItemId() == null)
                {
                    // Entries without a target keep the name stored with them.
                    targetItemName.append(poEntry.getTargetItemName());
                }
                else
                {
                    // The target's type decides how far up to load: a snapshot loads its branch
                    // and project, a branch loads its project, and a project loads only itself.
                    // Types are compared by identity with the POType constants.
                    if (poEntry.getTargetItemId().getType() == POType.Snapshot)
                    {
                        snapshot = SnapshotFactory.getInstance().findByPrimaryKey(
                                poEntry.getTargetItemId());
                        branch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId());
                        project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
                    }
                    else if (poEntry.getTargetItemId().getType() == POType.Branch)
                    {
                        branch = BranchFactory.getInstance().findByPrimaryKey(poEntry.getTargetItemId());
                        project = ProjectFactory.getInstance().findByPrimaryKey(
                                branch.getProjectId());
                    }
                    else if (poEntry.getTargetItemId().getType() == POType.Project)
                    {
                        project = ProjectFactory.getInstance().findByPrimaryKey(
                                poEntry.getTargetItemId());
                    }
                    // Parts are joined with " / ", giving "Sales / Main / v1" for a snapshot
                    // target, "Sales / Main" for a branch and "Sales" for a project.
                    if (project != null) targetItemName.append(project.getName());
                    if (branch != null)
                    {
                        targetItemName.append(" / ");
                        targetItemName.append(branch.getName());
                    }
                    if (snapshot != null)
                    {
                        targetItemName.append(" / ");
                        targetItemName.append(snapshot.getName());
                    }
                }
                // The stored boolean action result maps to SUCCESS when true and FAILURE when
                // false.
                ClientImportExportLogEntry clientLogEntry = new ClientImportExportLogEntry(ID
                        .toExternalString(poEntry.getId()), targetItemName.toString(), ID
                        .toExternalString(poEntry.getProjectId()), ClientImportExportLogEntry.ActionType
                        .findByNumber(poEntry.getActionType().intValue()), poEntry.getActionResult() ? ClientImportExportLogEntry.ActionResult.SUCCESS
                        : ClientImportExportLogEntry.ActionResult.FAILURE, userNameOf(poEntry.getCreatedByUserId()), poEntry
                        .getCreatedOn().getTime(), poEntry.getErrorDescription());

                clientLogList.add(clientLogEntry);
            }
            return clientLogList;

        }
        catch (Exception e)
        {
            // log and continue
            logger.error("Error reading Import and Export Log", e);
        }
        return null;
    }

    /**
     * Returns true when a project already uses the short name. The name is upper-cased first with
     * the default locale, so "hr" and "HR" find the same project. Failures are logged and reported
     * as false, the same as a free name.
     */
    public Boolean checkShortName(String shortName)
    {
        try
        {
            shortName = shortName.toUpperCase();
            Project proj = ProjectFactory.getInstance().findByShortName(shortName);
            return proj != null;
        }
        catch (Exception e)
        {

            logger.error("Error looking project PO", e);
        }
        return false;
    }

    /**
     * Returns true when a server with that name exists, and false when none does or the lookup
     * fails.
     */
    public Boolean checkServerName(String serverName)
    {
        try
        {
            Server server = ServerFactory.getInstance().findByName(serverName, false);
            return server != null;
        }
        catch (Exception e)
        {
            logger.error("Error looking server PO", e);
        }
        return false;
    }

    /**
     * Failures are logged only.
     */
    public void setDefaultWorkspace(String branchId)
    {
        try
        {
            ID id = ID.fromExternalString(branchId);
            getRepositoryDelegate().setDefaultWorkspace(POType.Branch.cast(id));
        }
        catch (Exception ex)
        {
            logger.error("Unable to set default workspace", ex);
        }
    }

    /**
     * Loads the snapshot, sets its active flag, saves it and returns the stored state converted.
     * Any exception is rethrown through asAlraNoRuntimeException.
     */
    public ClientSnapshot activate(ClientSnapshot snapshot)
    {
        final ID<POType.Snapshot> id = POType.Snapshot.cast(ID
                .fromExternalString(snapshot.getId()));

        try
        {
            Snapshot snapshotToChange = SnapshotFactory.getInstance().findByPrimaryKey(id);
            snapshotToChange.setIsActive(true);
            SnapshotFactory.getInstance().save(snapshotToChange);

            return fromSnapshot(snapshotToChange);
        }
        catch (Exception e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Mirror of activate, clearing the active flag.
     */
    public ClientSnapshot deactivate(ClientSnapshot snapshot)
    {
        final ID<POType.Snapshot> id = POType.Snapshot.cast(ID
                .fromExternalString(snapshot.getId()));

        try
        {

            Snapshot snapshotToChange = SnapshotFactory.getInstance().findByPrimaryKey(id);
            snapshotToChange.setIsActive(false);
            SnapshotFactory.getInstance().save(snapshotToChange);
            return fromSnapshot(snapshotToChange);
        }
        catch (Exception e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Returns every environment type keyed by the int value of its id, with the localized
     * description, falling back to the stored one, as the value. The list is sorted by that
     * description before the map is filled. A lookup failure is rethrown as RepositoryException.
     * Two types whose ids have the same int value share one key, and the later one overwrites the
     * earlier.
     */
    public HashMap<Integer, String> getEnvironmentType() throws RepositoryException
    {
        List<EnvironmentType> envTypes;
        try
        {
            final EnvironmentTypeFactory factory = EnvironmentTypeFactory.getInstance();
            envTypes = factory.findAll();
        }
        catch (AlraNoException e)
        {
            throw new RepositoryException (e);
        }
        Collections.sort(envTypes, new Comparator<EnvironmentType>() {
            public int compare(EnvironmentType o1, EnvironmentType o2) {
                final String desc1 = getDescription(o1.getId(), o1.getDescription());
                final String desc2 = getDescription(o2.getId(), o2.getDescription());
                return desc1.compareTo(desc2);
            }
        });
        final HashMap<Integer, String> result = CollectionsFactory.newHashMap();
        for (EnvironmentType type : envTypes) {
            result.put(ID.getBigDecimal(type.getId()).intValue(), getDescription(type.getId(), type.getDescription()));
        }
        return result;
    }

    /**
     * Collects the installed locales, each shown by its name in its own language, for example
     * German as "Deutsch", together with the current user's stored locale. If the security
     * delegate fails partway, the locales gathered so far are still returned and no locale
     * preference is set.
     */
    public PreferencesDataObject getUserPreferences()
    {
        final SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
        final ArrayList<DisplayLocale> supportedLocales = new ArrayList<DisplayLocale>();
        UserLocalePreferences localePrefs = null;
        try
        {
            final List<Locale> locales = securityDelegate.getInstalledLocales();
            for (Locale locale : locales)
            {
                supportedLocales.add(new DisplayLocale(locale.toString(), locale.getDisplayName(locale)));
            }
            final ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);
            localePrefs = securityDelegate.getUserLocalePreferences(currentUserId);
        }
        catch (AlraNoException ex)
        {
            logger.error("Failed to load user locale preferences");
        }
        final PreferencesDataObject prefs = new PreferencesDataObject();
        prefs.setSupportedLocales(supportedLocales);
        if (localePrefs != null)
        {
            prefs.putPreference(UserPreferences.PropertyName.LOCALE, localePrefs.getLocale());
        }
        return prefs;
    }

    /**
     * Reads the user's stored locale preferences, replaces the locale with the one in prefs,
     * stores them, and writes the locale into a cookie on the current RPC response. A delegate
     * failure is logged, and if it comes before the cookie step, the cookie is not written.
     */
    public void setUserPreferences(PreferencesDataObject prefs)
    {
        String newLocale;
        try
        {
            final SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            final ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);
            final UserLocalePreferences localePrefs = securityDelegate.getUserLocalePreferences(currentUserId);
            newLocale = prefs.getPreferenceValue(UserPreferences.PropertyName.LOCALE);
            localePrefs.setLocale(newLocale);
            // todo: who if newLocale is invalid?
            securityDelegate.setUserLocalePreferences(currentUserId, localePrefs);
            // todo: refactor - put this logic in SecurityDelegate, too
            LocaleUtils.saveLocaleToCookies(newLocale, getThreadLocalResponse());
            logger.info("Locale preference changed to " + newLocale);
        }
        catch (AlraNoException ex)
        {
            logger.error("Can't store new user preferences", ex);
        }
    }

    /**
     * getThreadLocalRequest is only set while a call is served, so this works only inside an RPC
     * method.
     */
    private Locale getCurrentUserLocale()
    {
        // a "locale" request parameter takes precedence over the user's stored locale
        Locale locale = LocaleUtils.parseLocale(getThreadLocalRequest().getParameter("locale"));
        // Falls back to LocaleUtils when parsing the parameter gave null.
        if (locale == null)
        {
            locale = LocaleUtils.getCurrentUserLocale();
        }
        return locale;
    }

    /**
     * Localized name for the id in the current user's locale, otherwise the stored default.
     */
    private String getDisplayName(ID id, String defaultName)
    {
        String name = LibraryNLS.getDisplayName(id, getCurrentUserLocale());
        if (name == null)
        {
            name = defaultName;
        }
        return name;
    }

    /**
     * Same lookup for descriptions; getEnvironmentType calls it inside its comparator, so each
     * comparison does two lookups.
     */
    private String getDescription(ID id, String defaultDescription)
    {
        String description = LibraryNLS.getDescription(id, getCurrentUserLocale());
        if (description == null)
        {
            description = defaultDescription;
        }
        return description;
    }

    /**
     * Clears the per-thread locale after each response is written, so a later request served on
     * the same container thread starts without it.
     */
    protected void onAfterResponseSerialized(String serializedResponse)
    {
        super.onAfterResponseSerialized(serializedResponse);
        LocaleUtils.resetPerThreadUserLocale();
    }

    /**
     * Failure counterpart of onAfterResponseSerialized, clearing the per-thread locale when a call
     * ends in an unexpected error.
     */
    protected void doUnexpectedFailure(Throwable e)
    {
        super.doUnexpectedFailure(e);
        LocaleUtils.resetPerThreadUserLocale();
    }
}
