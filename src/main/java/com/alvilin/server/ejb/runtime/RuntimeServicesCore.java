package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegate;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.core.UserInfo;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.dao.TimeSchedulePeriodDAO;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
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
 * versioning contexts, the work schedules, the exposure records (Favorite) and their lookups, the
 * migration of instances and the sync of settings between snapshots. Installation services,
 * expressions, the deletion of instances and the migration of global data are not built yet: until
 * they are, the calls that need them are refused.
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
    private static final String SELECT_UNENDED_INSTANCES = "select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where SNAPSHOT_ID = ? and EXECUTION_STATUS in (1, 3, 6)";
    private static final String MERGE_STATUS = "insert into LSW_SNAPSHOT_INSTALLATION (SNAPSHOT_ID, STATUS) values (?, ?) on conflict (SNAPSHOT_ID) do update set STATUS = excluded.STATUS";

    private static AlraNoException notBuilt(String method, String part)
    {
        return new AlraNoException("RuntimeServices." + method + " needs " + part + ", which is not in the build yet");
    }

    private static AlraNoException noEngine(String method)
    {
        return notBuilt(method, "the process engine (006 bpd runtime)");
    }

    private static AlraNoException noCaller(String method)
    {
        return new AlraNoException("RuntimeServices." + method + " is not built: nothing in the program calls it");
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
     * Exposes what the context's items offer to the runtime users: records the exposure of each
     * service, BPD, report, scoreboard and web service of the context as its own settings give it
     * (ClientServices.createFavorite); a tip context's favorites follow its branch.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void expose(VersioningContext context) throws AlraNoException
    {
        for (POType type : new POType[] { POType.TWProcess, POType.BPD, POType.Report, POType.Scoreboard, POType.WebService })
        {
            for (Object item : AbstractVersionedPOFactory.getFactoryForPOType(type).findAll(context))
                ClientServicesDelegateFactory.getInstance().newInstance().createFavorite(context, ((AbstractPO) item).getId());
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

    /**
     * Records the status of the context's snapshot; the snapshot is marked installed only for
     * INSTALLED, and then exposes its items. A change of the installed mark is listed in the
     * process app's history.
     */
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
            RepositoryServicesDelegateFactory.getInstance().newInstance().addToHistory(snapshot.getProjectId(), new RepositoryHistoryAction.ChangeAction(
                installed ? RepositoryHistoryAction.ActionType.INSTALLED : RepositoryHistoryAction.ActionType.UN_INSTALLED, snapshot));
        }
        if (installed)
            expose(VersioningContext.forSnapshot(snapshotId));
    }

    /**
     * Activates or deactivates the snapshot; activating it exposes its items and schedules its
     * scheduled UCAs. A snapshot already in the asked state is left as it is.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void setActiveStatus(ID<POType.Snapshot> snapshotId, boolean active) throws AlraNoException
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        if (snapshot.getIsActive() == active)
            return;
        snapshot.setIsActive(active);
        SnapshotFactory.getInstance().save(snapshot);
        if (!active)
            return;
        expose(VersioningContext.forSnapshot(snapshotId));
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
        throw noCaller("isUCAFavoriteEnabled");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isWebServiceFavoriteEnabled(ID<POType.Snapshot> snapshotId, ID<POType.WebService> webServiceId) throws AlraNoException
    {
        Favorite favorite = findFavorite(snapshotId, false, Reference.getLocalReference(webServiceId));
        return favorite != null && favorite.getEnabled();
    }

    /**
     * Whether the runtime users see the item in the context: an exposure record of the context's
     * snapshot (or of its branch's tip) that is switched off hides it; without a record it shows.
     * The user is not asked about: the items the callers check (EPVs) name no participant to
     * expose them to.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean itemIsExposedToUser(Reference item, ID<POType.User> userId, VersioningContext context) throws AlraNoException
    {
        Favorite favorite = findFavorite(snapshotOf(context), context.isTip(), item);
        return favorite == null || favorite.getEnabled();
    }

    /** The favorites of branch tips and of active snapshots exposing a service of that type to the current user. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType type) throws AlraNoException
    {
        return getActiveFavoritesWithFilter(new UnaryPredicate<Favorite>()
        {
            public boolean execute(Favorite favorite)
            {
                return type == TWProcess.ExposedType.fromDbValue(favorite.getExposedServiceType());
            }
        });
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noCaller("getActiveFavoriteOfServiceExposeType");
    }

    /** The favorites of branch tips and of active snapshots that the condition takes, of the items exposed to the current user. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoritesWithFilter(final UnaryPredicate condition) throws AlraNoException
    {
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
        List<Favorite> active = new ArrayList<Favorite>();
        for (Favorite favorite : FavoriteFactory.getInstance().findAll())
        {
            if ((favorite.getTip() || SnapshotFactory.getInstance().findByPrimaryKey(favorite.getSnapshotId()).getIsActive())
                && condition.execute(favorite) && isExposedToUser(favorite, userId))
            {
                active.add(favorite);
            }
        }
        return active;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getActiveFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noCaller("getActiveFavoritesWithFilter");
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
        throw noCaller("getFavoriteOfServiceExposeType");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException
    {
        throw noCaller("getFavoriteOfServiceExposeType");
    }

    /** The favorites of every snapshot and branch tip that the condition takes. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoritesWithFilter(UnaryPredicate condition) throws AlraNoException
    {
        List<Favorite> taken = new ArrayList<Favorite>();
        for (Favorite favorite : FavoriteFactory.getInstance().findAll())
        {
            if (condition.execute(favorite))
                taken.add(favorite);
        }
        return taken;
    }

    /** The favorites that the condition takes, of the items exposed to the user (its one caller passes a user id here). */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getFavoritesWithFilter(final UnaryPredicate condition, final ID environmentVariableDefinitionId) throws AlraNoException
    {
        return getFavoritesWithFilter(new UnaryPredicate<Favorite>()
        {
            public boolean execute(Favorite favorite)
            {
                return condition.execute(favorite) && isExposedToUser(favorite, environmentVariableDefinitionId);
            }
        });
    }

    /**
     * Whether the favorite's item is exposed to the user: the user is a member of the participant
     * the item names for the way it is exposed (a BPD's for the favorite's process type); an item
     * that names none (a web service, a service without one) is exposed to every user.
     */
    public static boolean isExposedToUser(Favorite favorite, ID<POType.User> userId)
    {
        try
        {
            VersioningContext context = favorite.getTip() ? VersioningContext.forTipOfBranch(favorite.getBranchId())
                : VersioningContext.forSnapshot(favorite.getSnapshotId());
            ID item = Reference.getTargetId(favorite.getItemRef());
            Object po = item.getType() == POType.BPD ? null : AbstractVersionedPOFactory.getFactoryForPOType(item.getType()).findQuietlyByPrimaryKey(context, item);
            Reference participant = item.getType() == POType.BPD ? BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, (ID<POType.BPD>) item)
                .getExposedTo(BPDBusinessProcessDiagramImpl.ExposedType.fromDbValue(favorite.getExposedProcessType()))
                : po instanceof TWProcess ? ((TWProcess) po).getParticipantRef() : po instanceof Report ? ((Report) po).getParticipantRef()
                    : po instanceof Scoreboard ? ((Scoreboard) po).getParticipantRef() : null;
            if (participant == null)
                return po != null || item.getType() == POType.BPD;
            UserGroup group = ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroup(context, participant);
            return GroupCore.getGroupMemberIds(group.getGroupId()).contains(ID.getBigDecimal(userId));
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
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

    /**
     * The instances of the source snapshot that have not ended (running, failed or suspended) run
     * on in the snapshot the process admin console picked as the target (migrationStrategyId).
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrate(ID sourceSnapshotExposedId, ID migrationStrategyId) throws AlraNoException
    {
        migrateInstances(migrationStrategyId,
            jdbc().query(SELECT_UNENDED_INSTANCES, RowMappers.bigDecimalExtractor(1), ID.getDBValue(sourceSnapshotExposedId)));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrateGlobalData(VersioningContext targetContext, List ambiguousData) throws AlraNoException
    {
        throw noEngine("migrateGlobalData");
    }

    /**
     * Each instance (by its number) runs on from where it stands in the target snapshot
     * (migrationStrategyId): its saved context and its row name that snapshot, so its nodes read
     * their diagrams from there.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void migrateInstances(ID migrationStrategyId, List instanceIds) throws AlraNoException
    {
        final VersioningContext target = VersioningContext.forSnapshot(POType.Snapshot.cast(migrationStrategyId));
        for (Object instanceId : instanceIds)
        {
            final BPDInstanceId id = new BPDInstanceId((BigDecimal) instanceId);
            new LockBPDInstanceCommand(id)
            {
                protected Object doExecuteDuringLock() throws AlraNoException
                {
                    BPDExecutionContext context = BPDInstanceDAO.getBPDExecutionContext(BPDInstanceDAO.loadBPDInstance(id));
                    context.setRootVersioningContext(target);
                    BPDInstanceDAO.save(context);
                    return null;
                }
            }.execute();
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map resolveAmbiguousNames(List candidates) throws AlraNoException
    {
        throw noEngine("resolveAmbiguousNames");
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId) throws AlraNoException
    {
        throw noCaller("getSyncSnapshotPreview");
    }

    /**
     * Copies the runtime settings of the source snapshot onto the target, as the process admin
     * console's sync asks (ProcessAdminServiceImpl hands its three choices on in this order): the
     * environment variables' values; the members of the participant groups, which replace the
     * target's; the values set for the EPV variables, which join the target's. Items are matched by
     * id, so only those both snapshots hold are copied.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void syncSnapshotSettings(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId, boolean forceOverwriteTwWorksAdminSettings,
        boolean forceOverwriteSecuritySettings, boolean forceOverwriteTimeZoneSetting) throws AlraNoException
    {
        VersioningContext source = VersioningContext.forSnapshot(sourceSnapshotId);
        VersioningContext target = VersioningContext.forSnapshot(targetSnapshotId);
        if (forceOverwriteTwWorksAdminSettings)
        {
            EnvironmentServicesDelegate environment = EnvironmentServicesDelegateFactory.getInstance().newInstance();
            Set<Reference> held = new HashSet<Reference>();
            for (AdminEnvironmentVariable variable : environment.getAdminEnvironmentVariables(target))
                held.add(variable.getReference());
            for (AdminEnvironmentVariable variable : environment.getAdminEnvironmentVariables(source))
            {
                if (held.contains(variable.getReference()))
                    environment.setValue(target, variable.getReference(), variable.getValue());
            }
        }
        if (forceOverwriteSecuritySettings)
            syncParticipantGroups(source, target);
        if (forceOverwriteTimeZoneSetting)
        {
            Set<ID> held = new HashSet<ID>();
            for (Epv epv : EpvFactory.getInstance().findAll(target))
                for (EpvVar variable : epv.getEpvVars())
                    held.add(variable.getId());
            EpvVarValueFactory values = EpvVarValueFactory.getInstance();
            for (Epv epv : EpvFactory.getInstance().findAll(source))
            {
                for (EpvVar variable : epv.getEpvVars())
                {
                    if (!held.contains(variable.getId()))
                        continue;
                    for (EpvVarValue value : values.findByEpvVar(source, variable))
                    {
                        EpvVarValue copy = values.create();
                        copy.setSnapshotId(targetSnapshotId);
                        copy.setBranchId(target.getBranchId());
                        copy.setEpvVarId(variable.getId());
                        copy.setValue(value.getValue());
                        copy.setReason(value.getReason());
                        copy.setEffectiveOn(value.getEffectiveOn());
                        values.save(copy);
                    }
                }
            }
        }
    }

    /** Each participant group of the target takes the members of the source's group of its participant. */
    private static void syncParticipantGroups(VersioningContext source, VersioningContext target) throws AlraNoException
    {
        ParticipantGroupsDelegate participantGroups = ParticipantGroupsDelegateFactory.getInstance().newInstance();
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        InternalGroupsDelegate internalGroups = InternalGroupsDelegateFactory.getInstance().newInstance();
        Map<ID<POType.Participant>, ID<POType.UserGroup>> targetGroups = new HashMap<ID<POType.Participant>, ID<POType.UserGroup>>();
        for (ParticipantGroup group : participantGroups.listParticipantGroups(target))
            targetGroups.put(group.getParticipantId(), group.getGroupId());
        for (ParticipantGroup group : participantGroups.listParticipantGroups(source))
        {
            if (!targetGroups.containsKey(group.getParticipantId()))
                continue;
            UserGroup copy = new UserGroup();
            copy.setGroupId(targetGroups.get(group.getParticipantId()));
            participantGroups.clearParticipantGroupMembership(copy);
            for (UserInfo user : security.listUserChildrenByGroup(group.getGroupId()))
                internalGroups.addUserToInternalGroup(user.getUserId(), copy.getGroupId());
            for (UserGroup member : security.listGroupChildrenByGroup(group.getGroupId()))
                internalGroups.addGroupToInternalGroup(member.getGroupId(), copy.getGroupId());
        }
    }
}
