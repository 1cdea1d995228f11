package com.alvilin.server.ejb.repositoryservices;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.TipActions;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegate;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegate;
import com.alvilin.client.delegate.IBMInterchangeImpExpServiceDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.LibraryAuthorizationImpl;
import com.alvilin.client.security.LibraryAuthorizationPolicy;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.ejb.persistence.dao.TimeSchedulePeriodDAO;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.psapi.BusinessDataAliasesCacheUpdateHandler;
import com.alvilin.utility.spring.TransactionType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

    private static final ContextDependenciesLookup contextDependenciesLookup;

    private static final EventAdapter eventAdapter;

    /**
     * NEVER: must not be called inside an existing transaction; writeAccess does its own writes.
     */
    @TransactionType(propagation=Propagation.NEVER)
    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException  {
        // Authorization is checked before anything is read.
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);
        ProjectDependency existing = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId, false);
        ID<POType.Snapshot> oldTarget = existing.getTargetSnapshotId();

        Snapshot oldSnapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(oldTarget, false);
        Snapshot newSnapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(target, false);

        VersioningContext oldVC = VersioningContext.forSnapshot(oldSnapshot.getId());
        VersioningContext newVC = VersioningContext.forSnapshot(newSnapshot.getId());
        // The diff is taken before the dependency moves to the new target, comparing the old and
        // new snapshots, so the WSDL/XSD references can be regenerated after the save.
        final DiffResult diff = RepositoryServicesDelegateFactory.getInstance().newInstance().compareSnapshots(oldSnapshot, newSnapshot);

        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>() {
            @Override
            public ProjectDependency call() throws AlraNoException, AlraNoException {
                // This shadows the context parameter: everything inside must read and write
                // through the thread's versioning context set up by writeAccess.
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                Snapshot snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
                // Re-read inside the write context; the copy read before writeAccess is only used
                // to find the old target.
                ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId, false);
                dependency.setTargetSnapshot(snapshot);
                // The system flag follows the target project, and removeProjectDependency refuses
                // to remove a system dependency.
                dependency.setIsSystem(project.getIsSystem());
                // Runs after the new target is set, so the checks see it, and before the save, so
                // a rejected target is never saved.
                validateProjectDependency(context, dependency, snapshot);

                ProjectDependencyFactory.getInstance().save(context, dependency);
                // Needs the diff and both snapshot contexts captured before writeAccess.
                WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(context, diff, oldVC, newVC);

                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(context);
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(context);
                forceValidationForSimulationScenarios();

                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                if (isRepository) {
                    Container source = new Container(context);
                    Container targetContainer = new Container(VersioningContext.forSnapshot(snapshot.getId()));
                    TipActions actions = PAL.INSTANCE.getTipActions();
                    String palDescription = "Update dependency [source/target]" + source.getProjectName() + "/" + targetContainer.getProjectName();
                    // A PAL failure is only logged; the dependency change stands and is still
                    // returned.
                    try {
                        actions.fireUpdateDependency(source, targetContainer);
                    }
                    catch (PALException palExc) {
                        logger.logp(Level.SEVERE, CLASS_NAME, "updateProjectDependency", palDescription, palExc);
                    }
                }
                return dependency;
            }
        });
    }

    private void validateProjectDependency(VersioningContext context, ProjectDependency dependency, Snapshot targetSnapshot) throws AlraNoException {
        Project targetProject = ProjectFactory.getInstance().findByPrimaryKey(targetSnapshot.getProjectId());
        // Only a snapshot of a toolkit project may be a dependency target.
        if (!targetProject.getIsToolkit()) {
            throw new AlraNoException("Target snapshot is not from a toolkit");
        }

        // A dependency with no name is rejected.
        if (dependency.getName() == null) {
            throw new AlraNoException("Target snapshot is not named");
        }

        // get current dependencies for this context
        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(context);
        for (ProjectDependency otherDependency : dependencies) {
            // if this is an existing dependency, skip it
            if (otherDependency.getTarget().equals(dependency.getTarget())
              && !otherDependency.getId().equals(dependency.getId())) {
                throw new AlraNoException("Cannot add multiple dependencies on the same snapshot");
            }
        }

        // make the depth search
        Set<VersioningContext> visited = new HashSet<VersioningContext>();
        // add the current vc
        visited.add(context);

        // add the dependency to be checked to the list of dependencies
        dependencies.add(dependency);
        // The candidate is appended before the walk so the cycle check covers its new target
        // together with the existing dependencies.
        traverseProjectDependencies(dependencies, visited);
    }

    /**
     * Depth-first walk that fails if a dependency target is already on the current path. The
     * target is removed again after its subtree is walked, so the set holds only the current path:
     * two toolkits that both depend on a third are accepted, and only a chain that leads back to a
     * context already on the path is rejected.
     */
    private void traverseProjectDependencies(List<ProjectDependency> dependencies, Set<VersioningContext> visited) throws AlraNoException {
        for (ProjectDependency dependency : dependencies) {
            // The starting context is seeded into this set by validateProjectDependency, so any
            // chain that returns to the project being edited counts as a cycle.
            if (visited.contains(dependency.getTarget())) {
                throw new AlraNoException("Adding this dependency would create a cycle");
            }
            visited.add(dependency.getTarget());
            List<ProjectDependency> childDependencies = contextDependenciesLookup.lookup(dependency.getTarget());
            traverseProjectDependencies(childDependencies, visited);
            // Without this removal, a toolkit reached by a second route would be reported as a
            // cycle.
            visited.remove(dependency.getTarget());
        }
    }


    @TransactionType(propagation=Propagation.NEVER)
    public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException {
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);

        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>() {
            @Override
            public ProjectDependency call() throws AlraNoException {
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(target);
                ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId);
                // Records the target snapshot's sequence number as the latest one seen, without
                // changing the dependency's target; it is saved only when the number actually
                // changes.
                if (snapshot.getSeqNum() != dependency.getLatestSnapshotSeqNum()) {
                    dependency.setLatestSnapshotSeqNum(snapshot.getSeqNum());
                    ProjectDependencyFactory.getInstance().save(context, dependency);
                }
                return dependency;
            }
        });
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void removeProjectDependency(final VersioningContext rootContext, final ID<POType.ProjectDependency> dependencyId) throws AlraNoException {
        getAuthorizationPolicy().assertRemoveProjectDependency(rootContext, dependencyId);

        VersionedAccess.get().writeAccess(rootContext, new AlraNoCallable<Void, AlraNoException>() {
            @Override
            public Void call() throws AlraNoException, AlraNoException {
                final VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
                final ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKeyToModify(context, dependencyId);
                if (dependency.getIsSystem()) {
                    throw new AlraNoException("Cannot remove dependency on a system toolkit");
                }
                // Soft removal: the dependency is kept but loses its rank and becomes inactive.
                dependency.setRank(null);
                dependency.setIsActive(false);
                ProjectDependencyFactory.getInstance().save(context, dependency);

                // Participant groups and exposure are rebuilt after the change so they reflect the
                // new dependency set.
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(context);
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(context);
                forceValidationForSimulationScenarios();

                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                if (isRepository) {
                    Container source = new Container(context);
                    Container target = new Container(dependency.getVersioningContext());
                    TipActions actions = PAL.INSTANCE.getTipActions();
                    String description = "Remove dependency [source/target]" + source.getProjectName() + "/" + target.getProjectName();
                    try {
                        actions.fireRemoveDependency(source, target);
                    }
                    catch (PALException palExc) {
                       logger.logp(Level.SEVERE, CLASS_NAME, "removeDependency", description, palExc);
                    }
                }
                return null;
            }
        });
    }
    
    @Override
    @TransactionType(propagation=Propagation.NEVER)
    public Snapshot createSnapshot(final ID<POType.Branch> branchId, final String name, final String description) throws AlraNoException {
        getAuthorizationPolicy().assertCreateSnapshot(branchId);

        if (name == null)
            throw new AlraNoException("Snapshot name is required");

        // Names over 50 characters are rejected; the limit is also passed as a message argument.
        if (name.length() > 50) {
            throw new AlraNoException("server.ejb.repositoryservices.createSnapshotError.name.limitExceeded",
              new Object[] { name, Integer.valueOf(50) });
        }

        final ID<POType.Project> projectId;
        final ID<POType.Snapshot> snapshotId;

        {
            final Branch branch = BranchFactory.getInstance().findByBranchId(branchId);
            projectId = branch.getProjectId();
            // The snapshot is created from the branch tip inside writeAccess, and its id comes
            // from the mutable snapshot context.
            snapshotId = VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(branchId),
                    new AlraNoCallable<ID<POType.Snapshot>, AlraNoException>() {
                        @Override
                        public ID<POType.Snapshot> call() throws AlraNoException {
                            MutableSnapshotContext cxt = VersionedAccess.get().getThreadMutableSnapshotContext();
                            // The acronym is generated from the name and is unique within the
                            // project.
                            String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(projectId, name);
                            cxt.setSnapshotNameAndAcronym(name, snapshotAcronym);
                            cxt.setSnapshotDescription(description);
                            VersioningContext vc = VersioningContext.forSnapshot(cxt.getSnapshotId());
                            ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(vc);
                            RuntimeServicesDelegateFactory.getInstance().newInstance().expose(vc);
                            return cxt.getSnapshotId();
                        }
                    }
            );
            // PAL is notified only after writeAccess returns, so the snapshot exists by then; a
            // PAL failure is logged and the snapshot is still returned.
            boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
            if (isRepository) {
                Container source = new Container(projectId, branchId, snapshotId);
                TipActions actions = PAL.INSTANCE.getTipActions();
                String palDescription = "Create snapshot for " + source.getProjectName();
                try {
                    actions.fireSnapshotPD(source, name, description);
                }
                catch (PALException palExc) {
                    logger.logp(Level.SEVERE, CLASS_NAME, "createSnapshot", palDescription, palExc);
                }
            }
        }

        // Re-read after the write so the name checked and the snapshot returned are the saved
        // ones.
        Snapshot snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(snapshotId, false);
        // Only update the alias caches when the snapshot has a name.
        if (!isNameEmpty(snapshot.getName())) {
            BusinessDataAliasesCacheUpdateHandler.updateCaches(null);
        }
        return snapshot;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final String name, final String description) throws AlraNoException {
        getAuthorizationPolicy().assertEditSnapshot(snapshotId);
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        if (name.length() > 50) {
            throw new AlraNoException("server.ejb.repositoryservices.updateSnapshotError.name.limitExceeded",
              new Object[] { snapshot.getName(), Integer.valueOf(50) });
        }
        // Add acronym when the name becomes non-empty for the first time.
        if (isNameEmpty(snapshot.getName()) && !isNameEmpty(name)) {
            String snapshotAcronym = SnapshotFactory.getInstance().genUniqueSnapshotAcronym(
            		snapshot.getProjectId(), snapshot.getBranchId(), name);
            snapshot.setAcronym(snapshotAcronym);
            BusinessDataAliasesCacheUpdateHandler.updateCaches(null);
        }
        snapshot.setName(name);
        snapshot.setDescription(description);
        SnapshotFactory.getInstance().internalSave(snapshot);

        // The event is sent after the save, so listeners see the new name and description.
        eventAdapter.sendEvent(new SnapshotModifiedEvent(snapshot.getBranchId(), snapshot.getSnapshotId()));

        VersioningContext context = VersioningContext.forSnapshot(snapshotId);
        boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        if (isRepository) {
            Container source = new Container(context);
            TipActions actions = PAL.INSTANCE.getTipActions();
            String palDescription = "Update snapshot for " + source.getProjectName();
            try {
                actions.fireSnapshotPD(source, name, description);
            } catch (PALException palExc) {
                logger.logp(Level.SEVERE, CLASS_NAME, "updateSnapshot", palDescription, palExc);
            }
        }

        return snapshot;
    }

    private PersistenceServicesDelegate getPersistenceDelegate() {
        return PersistenceServicesDelegateFactory.getInstance().newInstance();
    }
    

    @TransactionType(propagation=Propagation.NEVER)
    public ImportResult importModel(VersioningContext vc, TWImportInfo importInfo) throws AlraNoException {
        ExportImportServiceDelegate eiDelegate = ExportImportServiceDelegateFactory.getInstance().newInstance();
        ImportResult result = eiDelegate.importModel(vc, importInfo);
        // The import can leave some objects uncommitted; they are committed through the delegate,
        // whose commitPOListFromImport runs with REQUIRED propagation while this method runs with
        // none. A null list means there is nothing to commit.
        if (result.getUncommittedPOList() != null) {
            RepositoryServicesDelegateFactory.getInstance().newInstance().commitPOListFromImport(result.getUncommittedPOList());
        }
         return result;
    }
    
    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile)
      throws AlraNoException {
        ExportImportServiceDelegate eiDelegate = ExportImportServiceDelegateFactory.getInstance().newInstance();
        VersioningContext context = eiDelegate.import60Model(branchDetails, importFile);
        return context;
    }

    @TransactionType(propagation=Propagation.NEVER)
    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, String originalFileName, String serverFileName, BPMNImportOptions importOptions) throws AlraNoException {
        IBMInterchangeImpExpServiceDelegate delegate = IBMInterchangeImpExpServiceDelegateFactory.getInstance().newInstance();
        BPMNImportResult result = delegate.importBPMN(branchDetails, originalFileName, serverFileName, importOptions);
        return result;
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        IBMInterchangeImpExpServiceDelegate delegate = IBMInterchangeImpExpServiceDelegateFactory.getInstance().newInstance();
        return delegate.exportBPMN(snapshotId);
    }

    @Override
    @TransactionType(propagation = Propagation.REQUIRED)
    public void commitPOListFromImport(List<AbstractRootPO> uncommittedPOList) throws AlraNoException {
        List<String> listCalendarName = new ArrayList<String>();
        // Each time schedule, holiday schedule or time period is saved only if none of that name
        // exists yet; an existing one of the same name is kept, not overwritten. Other types in
        // the list are ignored.
        for (AbstractRootPO po : uncommittedPOList) {
            if (po.getPOType().equals(POType.TimeSchedule)){
                TimeSchedule tmpPO = TimeScheduleFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    TimeScheduleFactory.getInstance().save((TimeSchedule)po);
                    String name = po.getDisplayName();
                    // Only time schedules saved here are recorded for linking; a schedule that
                    // already existed gets no new link.
                    listCalendarName.add(name);
                }
            } else if (po.getPOType().equals(POType.HolidaySchedule)){
                HolidaySchedule tmpPO = HolidayScheduleFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    HolidayScheduleFactory.getInstance().save((HolidaySchedule)po);
                }
            } else if(po.getPOType().equals(POType.TimePeriod)){
                TimePeriod tmpPO = TimePeriodFactory.getInstance().findByName(po.getDisplayName());
                if (tmpPO == null){
                    TimePeriodFactory.getInstance().save((TimePeriod)po);
                }
            }
        }
        // Link each newly saved time schedule to the time period of the same name.
        TimeSchedulePeriodDAO dao = new TimeSchedulePeriodDAO();
        // Linking waits until the loop ends, so a time period that comes later in the list is
        // already saved. Holiday schedules get no link.
        for (String calendarName : listCalendarName){
            TimePeriod period = TimePeriodFactory.getInstance().findByName(calendarName);
            TimeSchedule schedule = TimeScheduleFactory.getInstance().findByName(calendarName);
            dao.insert(schedule.getId(), period.getId());
        }
    }

    /**
     * A new policy object is made for every call.
     */
    private LibraryAuthorizationPolicy getAuthorizationPolicy() {
        return new LibraryAuthorizationImpl();
    }

}
