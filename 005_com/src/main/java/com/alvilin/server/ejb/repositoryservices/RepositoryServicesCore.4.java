package com.alvilin.server.ejb.repositoryservices;
import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.State;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.RepositoryHistoryFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.RepositoryConfig;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.cache.RepositoryHistoryCache;
import com.alvilin.server.core.cache.ServerDeploymentCache;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByItemIdListFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByUserIdFilter;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.TransactionType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Repository operations: favorites, archiving and unarchiving of projects, branches and snapshots,
 * branching settings, history, deployment counts and toolkit snapshots.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();
    private SimpleJdbcTemplate jdbc;
    private final RepositoryConfig repositoryConfig = TWConfiguration.getInstance().getServer().getRepository();

    private static final EventAdapter eventAdapter;
 
    /**
     * Favorites are looked up without a versioning context, so one list serves every snapshot.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserFavorite> getFavorites(ID<POType.User> userId) throws AlraNoException {
        FindFavoritesByUserIdFilter filter = new FindFavoritesByUserIdFilter(userId);
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), POType.UserFavorite, filter);
    }

    /**
     * Same lookup as above, narrowed to the given object IDs for this user.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> objectIds) throws AlraNoException {
        FindFavoritesByItemIdListFilter filter = new FindFavoritesByItemIdListFilter(userId, objectIds);
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), POType.UserFavorite, filter);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void archive(ID objectToLock) throws AlraNoException {
        final String MODULE_NAME = "archive";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[] {objectToLock});
        PersistenceServicesDelegate pService = getPersistenceDelegate();
        // Get the PO from the given objectToLock ID
        AbstractPO po = pService.findByPrimaryKey(VersioningContext.none(), objectToLock);
        // Both refusals run before toggleChildren, so a rejected request changes nothing. A
        // project is refused only when it is both system data and the process portal. A snapshot
        // is refused whenever its project is system data.
        if (po instanceof Project) {
            Project project = (Project)po;
            if (project.isSystemData() && project.isProcessPortal()) {
                throw new com.alvilin.core.AlraNoRuntimeException(
                        UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.ArchiveFailProject", LocaleUtils.getCurrentUserLocale(), new Object[] {project.getName()}));
            }
        }
        if (po instanceof Snapshot) {
            // Snapshots of system data projects cannot be archived.
            Snapshot snapshot = (Snapshot)po;
            Project project = (Project) pService.findByPrimaryKey(VersioningContext.none(), snapshot.getProjectId());
            if (project.isSystemData()) {
                throw new com.alvilin.core.AlraNoRuntimeException(
                        UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.ArchiveFailSnapshot", LocaleUtils.getCurrentUserLocale(), new Object[] {snapshot.getName()}));
            }
        }
        toggleChildren(pService, po, true);
        // After the snapshot and its flag are handled, the snapshot's participant groups are
        // hidden. SnapshotModifiedEvent is then sent for its branch and snapshot IDs.
        if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
            ParticipantGroupsDelegateFactory.getInstance().newInstance().hideParticipantGroup(context, true);
            eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(),snapshot.getSnapshotId()));            
        }
        

        logger.exiting(CLASS_NAME, "archive");
    }
    
    @TransactionType(propagation = Propagation.REQUIRED)
    public void unArchive(ID objectToLock) throws AlraNoException {
        final String MODULE_NAME = "unArchive";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[] { objectToLock });
        // Get the PO from the given objectToLock ID
        PersistenceServicesDelegate pService = getPersistenceDelegate();
        AbstractPO po = pService.findByPrimaryKey(VersioningContext.none(), objectToLock);
        // Unarchiving a branch inside an archived project first restores the project with toggle,
        // not toggleChildren. Only the project's own flag changes, and its other branches stay
        // archived. Unarchiving a snapshot does not touch its branch or project.
        if (po instanceof Branch) {
            // Get the Project and check if it needs to be unarchived too.
            // When we unarchive a Branch, we will want to make sure the Project is also unarchived.
            Branch branch = (Branch) po;
            AbstractPO projectPO = pService.findByPrimaryKey(VersioningContext.none(), branch.getProjectId());
            if ( ((ArchivablePO)projectPO).getIsArchived() ) {
                toggle(pService, projectPO, false);
            }
        }
        toggleChildren(pService, po, false);
        
        // Mirrors archive: the participant groups are shown again and the same
        // SnapshotModifiedEvent is sent.
        if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
            ParticipantGroupsDelegateFactory.getInstance().newInstance().hideParticipantGroup(context, false);
            eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(),snapshot.getSnapshotId()));            
        }
        
        logger.exiting(CLASS_NAME, "unArchive");
    }

    
    
    /**
     * Walks the tree depth first: a project's branches, then each branch's snapshots, are toggled
     * before the object itself. A failed authorization check on any child aborts the walk before
     * its parent's flag changes. A snapshot has no children, so only its own check and toggle run.
     */
    private void toggleChildren(PersistenceServicesDelegate pService, AbstractPO po,
            boolean archive) throws AlraNoException {

        final String MODULE_NAME = "toggleChildren";

        logger.entering(CLASS_NAME, MODULE_NAME, new Object[]{pService, po, archive});
        List pos = null;

         if (po instanceof Project) {
            Project project = (Project) po;
            // Each project, branch or snapshot is authorized for archiving on its own as the walk
            // reaches it.
            getAuthorizationPolicy().assertArchiveProject(project.getId());
            pos = pService.findByFilter(VersioningContext.none(), POType.Branch, new FindByProjectIdFilter(project.getId()));
        } else if (po instanceof Branch) {
            Branch branch = (Branch)po;
            getAuthorizationPolicy().assertArchiveBranch(branch.getId());
            pos = pService.findByFilter(VersioningContext.none(), POType.Snapshot, new FindByBranchIdFilter(branch.getId()));
        } else if (po instanceof Snapshot) {
            Snapshot snapshot = (Snapshot)po;
            getAuthorizationPolicy().assertArchiveSnapshot(snapshot.getId());
        }

        if (pos != null) {
            for (Object po1 : pos) {
                toggleChildren(pService, (AbstractPO) po1, archive);
            }
        }

        toggle(pService, po, archive);
        logger.exiting(CLASS_NAME, MODULE_NAME);
    }

    private void toggle(PersistenceServicesDelegate pService, AbstractPO po,
            boolean archive) throws AlraNoException {
        final String MODULE_NAME = "toggle";
        logger.entering(CLASS_NAME, MODULE_NAME, new Object[]{pService, po, archive});

        // Changes and saves only when the stored flag differs from the requested state, so
        // archiving an archived object or unarchiving a live one does nothing. Any other type is
        // logged at FINE and rejected with UnsupportedOperationException.
        if ((po instanceof ArchivablePO)) {
               ArchivablePO archivable = (ArchivablePO) po;
            if (archivable.getIsArchived() != archive) {
                if (archive) {
                    // Snapshots never have their flag or date set here. Archive and restore go
                    // through the snapshot actions of PAL, and the object is still saved
                    // afterwards.
                    if (po instanceof Snapshot) {
                       Snapshot snapshot = (Snapshot) po;
                       // Make sure undeployment actions have been taken for branch level TIP.
                       if (snapshot.getRealAcronym() == null) {
                           logger.log(Level.FINEST,"Processing unnamed Snapshot for archive: "+ snapshot);
                           if (snapshot.getIsTipDeployed()) {
                               Container container = new Container(snapshot.getProjectId(), snapshot.getBranchId(), null);
                               logger.log(Level.FINEST,"Undeploying unnamed Snapshot for archive: "+ snapshot);
                               PAL.INSTANCE.getTipActions().undeploy(container, null,null);
                           }
                       }
                       logger.log(Level.FINEST,"Processing Snapshot for archive: "+ snapshot);
                        PAL.INSTANCE.getSnapshotActions().archive(new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId()));
                    } else {
                       if (po instanceof Branch) {
                          Branch branch = (Branch) po;
                          Container container = new Container(branch.getProjectId(), branch.getId(), null);
                          Capability capability = PAL.INSTANCE.getServer().getContainerCapability(container);
                          // Only containers with Advanced or AdvancedMonitor capability are asked
                          // for a tip state. The undeploy is skipped when the tip is already
                          // Undeployed.
                          if (capability == Capability.Advanced || capability == Capability.AdvancedMonitor) {
                             State state = PAL.INSTANCE.getTipActions().getState(container);
                             if (state != State.Undeployed) {
                                PAL.INSTANCE.getTipActions().undeploy(container, null,null);
                             }
                          }
                       }
                       // Projects and branches are archived by setting the flag and stamping the
                       // current time from UtilityAllCore's calendar.
                       archivable.setIsArchived(archive);
                       Timestamp archivedOn = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
                       archivable.setArchivedOn(archivedOn);

                    }
                } else { // unarchive
                    if (po instanceof Snapshot) {
                        Snapshot snapshot = (Snapshot) po;
                        PAL.INSTANCE.getSnapshotActions().restore(new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId()));
                    } else {
                        // Unarchiving a project or branch clears both the flag and the archive
                        // date.
                        archivable.setIsArchived(archive);
                        Timestamp archivedOn = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
                        archivable.setArchivedOn(null);
                    }
                } // end if-then-else archive
                // Reached only when the state changed, so unchanged objects are never saved.
                pService.save(VersioningContext.none(), po);
            }
            logger.exiting(CLASS_NAME, MODULE_NAME);
            return;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "Object with ID: " + po.getId().toString() + " must be an ArchivablePO but is not");
        }
        throw new UnsupportedOperationException(po.getPOType().toString() + " must be an ArchivablePO");
    } 
    
    /**
     * Served from the server deployment cache keyed by server ID, not from a fresh query.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> serverId) throws AlraNoException {
        return (List) ServerDeploymentCache.getInstance().getCacheData(serverId);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public int getBranchServerCount(ID<POType.Branch> branchId) throws AlraNoException
    {
        String query = repositoryConfig.getNumberOfServersWithDeploymentsForBranch();
        try
        {
            return (Integer)jdbc.getJdbcOperations().query(query, new Object[] { ID.getUUID(branchId) }, new ResultSetExtractor() {
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // The query is expected to return one row. With no row, the error is logged as
                    // SEVERE and thrown. The catch below rethrows it, or any JDBC failure, as a
                    // AlraNoException.
                    if (rs.next()) {
                        return rs.getInt("serverCount");
                    }
                    else {
                        logger.log(Level.SEVERE, "EXCEPTION_GET_BRANCH_SERVER_COUNT");
                        String msg = WLELoggerUtils.getMessage(logger, "EXCEPTION_GET_BRANCH_SERVER_COUNT");
                        throw new AlraNoRuntimeException(msg);
                    }
                };
            });
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }    

    @TransactionType(propagation = Propagation.REQUIRED)
    public void enableBranching(ID<POType.Project> projectId) throws AlraNoException {
        // Authorization is checked before the project is loaded.
        getAuthorizationPolicy().assertEnableWorkspaces(projectId);
        
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        // Saves only when the flag changes, so repeated calls are harmless once branching is on.
        if (!project.getIsBranchingEnabled()) {
            project.setIsBranchingEnabled(true);
            ProjectFactory.getInstance().internalSave(project);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void disableBranching(ID<POType.Project> projectId) throws AlraNoException {
        final String MODULE_NAME = "disableBranching";
        getAuthorizationPolicy().assertEnableWorkspaces(projectId);
        
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (project.getIsBranchingEnabled()) {
            List<Branch> projectBranches = BranchFactory.getInstance().findByProject(projectId);
            // Branching is turned off only when the project has exactly one branch. More than one
            // branch throws AlraNoException. An empty branch list, or branching already off,
            // leaves the project unchanged.
            if (projectBranches.size() == 1) {
                // We know the Main branch is the only branch in the project, so it's safe to
                // disable branching.
                project.setIsBranchingEnabled(false);
                ProjectFactory.getInstance().internalSave(project); 
            } else if (projectBranches.size() > 1) {
                // We can't disable branching because project has more than 1 branch. Throw an exception.
                logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "Cannot disable branching for project " + project.getId() + " with "
                        + projectBranches.size() + " branches");
                throw new AlraNoException(UIMessages.getMessage(
                        "com.alvilin.server.ejb.repositoryservices.MultipleBranchDisable", LocaleUtils
                                .getCurrentUserLocale(), new Object[] { project.getName() }));
            }
        } 
    }

    /**
     * Uses REQUIRES_NEW propagation, so the entry is written in its own transaction, apart from
     * the caller's.
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRES_NEW)
    public void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws AlraNoException {

        // create the new history entity
        RepositoryHistory historyEntry = RepositoryHistoryFactory.getInstance().create();
        historyEntry.setActionType(action.getActionType().asInt());
        historyEntry.setProjectId(projectId);
        // The target item ID is set only when the action carries a target object.
        if (action.getTargetPO() != null) {
            historyEntry.setTargetItemId(action.getTargetPO().getId());
        }
        historyEntry.setActionResult(action.getActionResult().success());
        historyEntry.setErrorDescription(action.getErrorDescription());
        // A named target supplies its own name. Otherwise the name stored on the action is used,
        // which may be the only name when there is no target object.
        if (action.getTargetPO() instanceof NamedPO) {
            historyEntry.setTargetItemName(((NamedPO) action.getTargetPO()).getName());
        } else {
            historyEntry.setTargetItemName(action.getTargetItemName());
        }
        
        // save it to the database
        RepositoryHistoryFactory.getInstance().save(historyEntry);
    }

    /**
     * Authorization is checked before the cached history is read, so a refused caller gets no
     * data.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<RepositoryHistory> getHistory(ID<POType.Project> projectId) throws AlraNoException {
        getAuthorizationPolicy().assertViewHistory(projectId);
        
        return (List) RepositoryHistoryCache.getInstance().getCacheData(projectId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(ID<POType.Branch> branchId, boolean archived) throws AlraNoException {
        
        String query = repositoryConfig.getSelectToolkitSnapshotsWithDependentProjects();
        // The archived filter is passed to the query as the character "T" or "F".
        String archivedString = archived ? "T" : "F";
        List<SnapshotWithDependentProjectsTO> result = (List<SnapshotWithDependentProjectsTO>) jdbc.getJdbcOperations().query(query, 
                new Object[] { ID.getUUID(branchId), archivedString }, 
                new ResultSetExtractor() {
                    public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                        
                        // Each result row pairs a snapshot with one dependent project, or with
                        // none when PROJECT_ID is null. LinkedHashMap keeps snapshots in query
                        // order. For example, rows (S1,P1), (S1,P2), (S2,null) give two entries:
                        // S1 with [P1,P2] and S2 with no projects.
                        Map<ID<POType.Snapshot>, SnapshotWithDependentProjectsTO> snapshotMap = new LinkedHashMap<ID<POType.Snapshot>, SnapshotWithDependentProjectsTO>();
                        
                        while (rs.next()) {
                            Snapshot snapshot = new Snapshot();
                            snapshot.setSnapshotId(ID.get((POType.WithUUID) POType.Snapshot, rs.getString("SNAPSHOT_ID")));
                            // Snapshot fields are read only on the first row seen for that ID.
                            // Later rows add only their dependent project, and the snapshot kept
                            // in the map is the first one.
                            if (!snapshotMap.containsKey(snapshot.getSnapshotId())) {
                                snapshot.setCreatedOn(rs.getTimestamp("SNAPSHOT_CREATED_ON"));
                                snapshot.setName(rs.getString("SNAPSHOT_NAME"));
                                snapshot.setDescription(rs.getString("SNAPSHOT_DESCRIPTION"));
                                snapshot.setSeqNum(rs.getLong("SEQ_NUM"));
                                snapshot.setArchivedOn(rs.getTimestamp("SNAPSHOT_ARCHIVED_ON"));
                                snapshot.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("SNAPSHOT_CREATED_BY_USER_ID")));
                                snapshot.setBranchId(ID.get((POType.WithUUID) POType.Branch, rs.getString("BRANCH_ID")));
                                snapshot.setProjectId(ID.get((POType.WithUUID) POType.Project, rs.getString("PROJECT_ID")));
                                snapshot.setChangeData(DAOHelper.byteArrayToString(rs.getBytes("CHANGE_DATA")));
                                snapshot.setIsArchived(DAOHelper.charToBoolean(rs.getString("SNAPSHOT_IS_ARCHIVED")));
                                snapshot.setErrorCounter(rs.getInt("ERROR_COUNTER"));
                            }
                            
                            Project project;
                            if (rs.getString("PROJECT_ID") != null) {
                                // This row holds a dependent project.
                                project = new Project();
                                project.setCreatedOn(rs.getTimestamp("PROJ_CREATED_ON"));
                                project.setLastModified(rs.getTimestamp("PROJ_LAST_MODIFIED"));
                                project.setArchivedOn(rs.getTimestamp("PROJ_ARCHIVED_ON"));
                                project.setName(rs.getString("PROJ_NAME"));
                                project.setDescription(rs.getString("PROJ_DESCRIPTION"));
                                project.setShortName(rs.getString("SHORT_NAME"));
                                project.setProjectId(ID.get((POType.WithUUID) POType.Project, rs.getString("PROJECT_ID")));
                                project.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("PROJ_CREATED_BY_USER_ID")));
                                project.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("PROJ_LAST_MODIFIED_BY_USER_ID")));
                                project.setReleaseProcessId(ID.get((POType.WithUUID) POType.BPD, rs.getString("RELEASE_PROCESS_ID")));
                                project.setReleaseProcessBranchId(ID.get((POType.WithUUID) POType.Branch, rs.getString("RELEASE_PROCESS_BRANCH_ID")));
                                project.setIsArchived(DAOHelper.charToBoolean(rs.getString("PROJ_IS_ARCHIVED")));
                                project.setIsToolkit(DAOHelper.charToBoolean(rs.getString("IS_TOOLKIT")));;
                                project.setIsBranchingEnabled(DAOHelper.charToBoolean(rs.getString("IS_BRANCHING_ENABLED")));
                                project.setIsHidden(DAOHelper.charToBoolean(rs.getString("IS_HIDDEN")));
                            } else {
                                // This row holds no dependent project.
                                project = null;
                            }
                            
                            // If this is first time we have seen a snapshot add it to our map.  If not, just add any projects
                            SnapshotWithDependentProjectsTO snapshotTO = snapshotMap.get(snapshot.getId());
                            if (snapshotTO == null) {
                                snapshotTO = new SnapshotWithDependentProjectsTO();
                                snapshotTO.setSnapshot(snapshot);
                            }
                            if (project != null) {
                                snapshotTO.addDependentProject(project);
                            }
                            snapshotMap.put(snapshot.getId(), snapshotTO);
                        }
                        
                        return new ArrayList<SnapshotWithDependentProjectsTO>(snapshotMap.values());
                    }
                });
        
        return result;    
    }

}
