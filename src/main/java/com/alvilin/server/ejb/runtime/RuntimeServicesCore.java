package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.dao.TimeSchedulePeriodDAO;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.utility.spring.TransactionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Handle;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the RuntimeServicesBean EJB: the installation status and the active
 * status of the snapshots on this server and the list of the installed ones, the runtime's named
 * versioning contexts, the work schedules, and the exposure records of the web services
 * (Favorite) with the lists of a snapshot's or tip's records. The other exposure records
 * and the process engine (installation services, expressions, instances and their migration) are
 * not built yet: until they are, the calls that need them are refused.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.runtime.RuntimeServicesBean")
@SuppressWarnings("rawtypes")
public class RuntimeServicesCore implements RuntimeServicesDelegate
{
    private static final Logger logger = Logger.getLogger(RuntimeServicesCore.class);

    /** Short names of the process apps that hold the data of the legacy (pre-7) versions. */
    static final String LEGACY_DEFAULT_PROJECT = "LegacyDefault";
    static final String LEGACY_PORTAL_PROJECT = "LegacyPortal";
    static final String LEGACY_ADHOC_PROJECT = "LegacyAdhoc";
    /** The process app the import task creates for its "-test" destination. */
    static final String TESTING_PROJECT = "test";

    private static final String SELECT_STATUS = "select STATUS from LSW_SNAPSHOT_INSTALLATION where SNAPSHOT_ID = ?";
    private static final String SELECT_INSTALLED = "select SNAPSHOT_ID from LSW_SNAPSHOT where IS_INSTALLED = 'T'";
    private static final String MERGE_STATUS = "insert into LSW_SNAPSHOT_INSTALLATION (SNAPSHOT_ID, STATUS) values (?, ?) on conflict (SNAPSHOT_ID) do update set STATUS = excluded.STATUS";

    private static AlraNoException notBuilt(String method, String part)
    {
        return new AlraNoException("RuntimeServices." + method + " needs " + part + ", which is not in the build yet");
    }

    private static AlraNoException noEngine(String method)
    {
        return notBuilt(method, "the process engine (006 bpd runtime)");
    }

    private static AlraNoException noFavorites(String method)
    {
        return notBuilt(method, "the exposure records of the library items (Favorite)");
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    /** The snapshot a context stands for: a branch tip gives its current tip snapshot. */
    private static ID<POType.Snapshot> snapshotOf(VersioningContext context)
    {
        return VersioningContext.toSnapshot(context).getSnapshotId();
    }

    /**
     * Exposes what the context's items offer to the runtime users: records a favorite (enabled)
     * for each web service of the context that has none yet; a tip context's favorites follow
     * its branch.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void expose(VersioningContext context) throws AlraNoException
    {
        ID<POType.Snapshot> snapshotId = snapshotOf(context);
        for (WebService webService : WebServiceFactory.getInstance().findAll(context))
        {
            Reference<POType.WebService> item = Reference.getLocalReference(webService.getId());
            if (findFavorite(snapshotId, context.isTip(), item) == null)
            {
                Favorite favorite = new Favorite();
                favorite.setSnapshotId(snapshotId);
                favorite.setBranchId(context.getBranchId());
                favorite.setTip(context.isTip());
                favorite.setItemRef(item);
                FavoriteFactory.getInstance().save(favorite);
            }
        }
    }

    /**
     * The favorite of the item in the snapshot; when the snapshot has none, or for a tip, the tip
     * favorite of its branch. Null for none.
     */
    private static Favorite findFavorite(ID<POType.Snapshot> snapshotId, boolean tip, Reference item) throws AlraNoException
    {
        ID<POType.Branch> branchId = VersioningContext.forSnapshot(snapshotId).getBranchId();
        Favorite ofBranch = null;
        for (Favorite favorite : FavoriteFactory.getInstance().findByItem(item))
        {
            if (favorite.getTip() && favorite.getBranchId().equals(branchId))
                ofBranch = favorite;
            else if (!tip && !favorite.getTip() && favorite.getSnapshotId().equals(snapshotId))
                return favorite;
        }
        return ofBranch;
    }

    /**
     * The status last set for the context's snapshot; without one, INSTALLED for a snapshot marked
     * installed, else NOT_INSTALLED.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public InstallationStatus getInstallationStatus(VersioningContext context) throws AlraNoException
    {
        ID<POType.Snapshot> snapshotId = snapshotOf(context);
        List<String> status = jdbc().query(SELECT_STATUS, RowMappers.stringExtractor(1), ID.toExternalString(snapshotId));
        if (!status.isEmpty())
            return InstallationStatus.valueOf(status.get(0));
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        return snapshot.getIsInstalled() ? InstallationStatus.INSTALLED : InstallationStatus.NOT_INSTALLED;
    }

    /** Records the status of the context's snapshot; the snapshot is marked installed only for INSTALLED. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void changeInstallationStatus(VersioningContext context, InstallationStatus status) throws AlraNoException
    {
        ID<POType.Snapshot> snapshotId = snapshotOf(context);
        jdbc().update(MERGE_STATUS, ID.toExternalString(snapshotId), status.name());
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        boolean installed = status == InstallationStatus.INSTALLED;
        if (snapshot.getIsInstalled() != installed)
        {
            snapshot.setIsInstalled(installed);
            SnapshotFactory.getInstance().save(snapshot);
        }
    }

    /**
     * Activates or deactivates the snapshot; activating it schedules its scheduled UCAs. A
     * snapshot already in the asked state is left as it is.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void setActiveStatus(ID<POType.Snapshot> snapshotId, boolean active) throws AlraNoException
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        if (snapshot.getIsActive() == active)
            return;
        snapshot.setIsActive(active);
        SnapshotFactory.getInstance().save(snapshot);
        if (active)
            UCASchedulerHelper.activateScheduledUCAs(snapshotId);
    }

    /** An item runs in the context: the context's snapshot becomes active. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void setActiveStatus(VersioningContext context, Reference runningItem) throws AlraNoException
    {
        setActiveStatus(snapshotOf(context), true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void activateScheduledUCAs(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        UCASchedulerHelper.activateScheduledUCAs(snapshotId);
    }

    /**
     * The context of the process app with that short name: on a process server its default
     * snapshot, in the repository the tip of its default branch.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public VersioningContext getVersioningContextByName(String name) throws AlraNoException
    {
        VersioningContext context = SnapshotFactory.getInstance().findVCInProject(name);
        if (context == null)
            throw new AlraNoException("No versioning context for the process app " + name);
        return context;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public VersioningContext getLegacyDefaultVersioningContext() throws AlraNoException
    {
        return getVersioningContextByName(LEGACY_DEFAULT_PROJECT);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public VersioningContext getLegacyPortalVersioningContext() throws AlraNoException
    {
        return getVersioningContextByName(LEGACY_PORTAL_PROJECT);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public VersioningContext getLegacyAdhocVersioningContext() throws AlraNoException
    {
        return getVersioningContextByName(LEGACY_ADHOC_PROJECT);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public VersioningContext getTestingVersioningContext() throws AlraNoException
    {
        return getVersioningContextByName(TESTING_PROJECT);
    }

    /**
     * The snapshots whose running instances move into the context. Instances run in the process
     * engine, which is not in the build yet, so no snapshot has any to move.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext context) throws AlraNoException
    {
        snapshotOf(context);
        return Collections.emptySet();
    }

    /** The configured default work schedule (MultiCalendarUtils): 24x7 when none is set or found. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public TimeSchedule getDefaultTimeSchedule() throws AlraNoException
    {
        return MultiCalendarUtils.getDefaultTimeSchedule();
    }

    /** The configured default holiday schedule (MultiCalendarUtils): none when none is set or found. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public HolidaySchedule getDefaultHolidaySchedule() throws AlraNoException
    {
        return MultiCalendarUtils.getDefaultHolidaySchedule();
    }

    /** The configured default time zone (MultiCalendarUtils): the JVM's when none is set or known. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getDefaultTimeZone() throws AlraNoException
    {
        return MultiCalendarUtils.getDefaultTimezone();
    }

    /** The periods of the time schedule, in the order they were added. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<TimePeriod> listTimePeriod(ID<POType.TimeSchedule> timeScheduleId) throws AlraNoException
    {
        List<TimePeriod> periods = new ArrayList<TimePeriod>();
        for (ID<POType.TimePeriod> periodId : new TimeSchedulePeriodDAO().findTimePeriodIds(timeScheduleId))
            periods.add(TimePeriodFactory.getInstance().findByPrimaryKey(periodId));
        return periods;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void addTimePeriodToTimeSchedule(ID<POType.TimeSchedule> timeScheduleId, ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        new TimeSchedulePeriodDAO().insert(timeScheduleId, timePeriodId);
        TimeScheduleFactory.getInstance().removeFromCache(timeScheduleId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void removeTimePeriod(ID<POType.TimeSchedule> timeScheduleId, ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        new TimeSchedulePeriodDAO().delete(timeScheduleId, timePeriodId);
        TimeScheduleFactory.getInstance().removeFromCache(timeScheduleId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isUCAFavoriteEnabled(ID<POType.Snapshot> snapshotId, ID<POType.UCA> ucaId) throws AlraNoException
    {
        throw noFavorites("isUCAFavoriteEnabled");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isWebServiceFavoriteEnabled(ID<POType.Snapshot> snapshotId, ID<POType.WebService> webServiceId) throws AlraNoException
    {
        Favorite favorite = findFavorite(snapshotId, false, Reference.getLocalReference(webServiceId));
        return favorite != null && favorite.getEnabled();
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean itemIsExposedToUser(Reference item, ID<POType.User> userId, VersioningContext context) throws AlraNoException
    {
        throw noFavorites("itemIsExposedToUser");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws AlraNoException
    {
        throw noFavorites("getActiveFavoriteOfServiceExposeType");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noFavorites("getActiveFavoriteOfServiceExposeType");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoritesWithFilter(UnaryPredicate condition) throws AlraNoException
    {
        // The favorites of branch tips and of active snapshots that the condition takes.
        List<com.alvilin.client.persistence.Favorite> active = new java.util.ArrayList<com.alvilin.client.persistence.Favorite>();
        for (com.alvilin.client.persistence.Favorite favorite : com.alvilin.client.persistence.FavoriteFactory.getInstance().findAll())
        {
            if ((favorite.getTip() || ((Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(favorite.getSnapshotId())).getIsActive())
                && condition.execute(favorite))
            {
                active.add(favorite);
            }
        }
        return active;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noFavorites("getActiveFavoritesWithFilter");
    }

    /**
     * The exposure records (Favorite) of a snapshot, or of a branch's tip for a branch id; only
     * those of services and processes when processesOnly.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getExposedItems(ID id, boolean processesOnly) throws AlraNoException
    {
        boolean tip = id.getType() == POType.Branch;
        List<Favorite> exposed = new ArrayList<Favorite>();
        for (Favorite favorite : FavoriteFactory.getInstance().findAll())
        {
            if (favorite.getTip() != tip || !id.equals(tip ? favorite.getBranchId() : favorite.getSnapshotId()))
                continue;
            POType type = Reference.getTargetId(favorite.getItemRef()).getType();
            if (!processesOnly || type == POType.TWProcess || type == POType.BPD)
                exposed.add(favorite);
        }
        return exposed;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws AlraNoException
    {
        throw noFavorites("getFavoriteOfServiceExposeType");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noFavorites("getFavoriteOfServiceExposeType");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoritesWithFilter(UnaryPredicate condition) throws AlraNoException
    {
        throw noFavorites("getFavoritesWithFilter");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noFavorites("getFavoritesWithFilter");
    }

    /**
     * The snapshots installed on this server (or only the active ones), by the filter's sort: by
     * name (process app, then snapshot) or by date of creation, ascending or descending.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getInstalledSnapshots(SortedFilter filter, boolean activeSnapshotsOnly) throws AlraNoException
    {
        List<Snapshot> installed = new ArrayList<Snapshot>();
        for (String id : jdbc().query(SELECT_INSTALLED + (activeSnapshotsOnly ? " and IS_ACTIVE = 'T'" : ""), RowMappers.stringExtractor(1)))
            installed.add(SnapshotFactory.getInstance().findByPrimaryKey(ID.get(POType.Snapshot, id)));
        final boolean byDate = filter.getSortType() == SortedFilter.SortType.Date;
        final Map<ID<POType.Project>, String> projectNames = new java.util.HashMap<ID<POType.Project>, String>();
        for (Snapshot snapshot : installed)
            projectNames.put(snapshot.getProjectId(), ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getName());
        Comparator<Snapshot> order = new Comparator<Snapshot>()
        {
            public int compare(Snapshot a, Snapshot b)
            {
                if (byDate)
                    return a.getCreatedOn().compareTo(b.getCreatedOn());
                int byProject = projectNames.get(a.getProjectId()).compareToIgnoreCase(projectNames.get(b.getProjectId()));
                return byProject != 0 ? byProject : String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            }
        };
        Collections.sort(installed, filter.getSortOrder() == SortedFilter.SortOrder.DESC ? Collections.reverseOrder(order) : order);
        return installed;
    }

    /** The installed snapshot of that id, in a list, if it is installed (and active, if asked). */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getSpecificInstalledSnapshot(SortedFilter filter, ID exposedSnapshotId, boolean activeSnapshotsOnly) throws AlraNoException
    {
        List<Snapshot> found = new ArrayList<Snapshot>();
        for (Object snapshot : getInstalledSnapshots(filter, activeSnapshotsOnly))
        {
            if (((Snapshot) snapshot).getId().equals(exposedSnapshotId))
                found.add((Snapshot) snapshot);
        }
        return found;
    }

    @TransactionType(propagation = Propagation.NEVER)
    public EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext context) throws AlraNoException
    {
        throw noEngine("executeSingleInstallationService");
    }

    @TransactionType(propagation = Propagation.NEVER)
    public List executeInstallationService(VersioningContext context) throws AlraNoException
    {
        throw noEngine("executeInstallationService");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String evaluateExpression(Handle handle, String expression) throws AlraNoException
    {
        throw noEngine("evaluateExpression");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getInstanceRunningInSnapshot(ID instanceId) throws AlraNoException
    {
        throw noEngine("getInstanceRunningInSnapshot");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteInstance(ID instanceId) throws AlraNoException
    {
        throw noEngine("deleteInstance");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void installSnapshot(VersioningContext context, List toBeInstalled) throws AlraNoException
    {
        throw noEngine("installSnapshot");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrate(ID sourceSnapshotExposedId, ID migrationStrategyId) throws AlraNoException
    {
        throw noEngine("migrate");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrateGlobalData(VersioningContext targetContext, List ambiguousData) throws AlraNoException
    {
        throw noEngine("migrateGlobalData");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrateInstances(ID migrationStrategyId, List instanceIds) throws AlraNoException
    {
        throw noEngine("migrateInstances");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map resolveAmbiguousNames(List candidates) throws AlraNoException
    {
        throw noEngine("resolveAmbiguousNames");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId) throws AlraNoException
    {
        throw noFavorites("getSyncSnapshotPreview");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void syncSnapshotSettings(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId, boolean forceOverwriteTwWorksAdminSettings,
        boolean forceOverwriteSecuritySettings, boolean forceOverwriteTimeZoneSetting) throws AlraNoException
    {
        throw noFavorites("syncSnapshotSettings");
    }
}
