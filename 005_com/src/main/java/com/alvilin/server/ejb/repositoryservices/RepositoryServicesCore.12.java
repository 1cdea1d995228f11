package com.alvilin.server.ejb.repositoryservices;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.runtime.engine.message.DefaultMessageRoutingCache;
import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.TWAclEntryFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.deployment.InstallmentStateMachine;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.cache.NamedSnapshotCache;
import com.alvilin.server.core.cache.ProjectCache;
import com.alvilin.server.core.cache.RepositoryHistoryCache;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.core.cache.ServerDeploymentCache;
import com.alvilin.server.core.cache.SnapshotDeploymentCache;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.dao.RepositoryHistoryDAO;
import com.alvilin.server.ejb.persistence.dao.SnapshotDAO;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.utility.spring.TransactionType;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName="com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {
    
    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

    @TransactionType(propagation=Propagation.REQUIRED)
    public void setDefaultSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        Snapshot newDefault = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        
        SortedFilter projectSortedFilter = new SortedFilter();
        projectSortedFilter.addExtraFilter(new FindByProjectIdFilter(newDefault.getProjectId()));
        List<Snapshot> snapshotsInProject = SnapshotFactory.getInstance().findByFilter(projectSortedFilter);

        boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        
        Snapshot defaultSnapshot = null;
        // Only the last default found in the project is tracked and cleared.
        for (Snapshot snapshot : snapshotsInProject) {
            if (snapshot.getIsDefault())
                defaultSnapshot = snapshot;
        }
        // The old default is cleared before the new one is set. Outside repository mode, its
        // scheduled UCAs are cancelled so they stop firing once it is no longer default.
        if (defaultSnapshot != null) {
            if (!isRepository) {
                UCASchedulerHelper.cancelScheduledUCAs(defaultSnapshot.getId());
            }
            defaultSnapshot.setIsDefault(Boolean.FALSE);
            SnapshotFactory.getInstance().save(defaultSnapshot);
        }
        // Reloaded after the old default was saved. If the requested snapshot was itself the
        // previous default, this copy reflects the cleared flag before it is set back to true.
        Snapshot editedSnapshotToChange = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
        editedSnapshotToChange.setIsDefault(Boolean.TRUE);
        SnapshotFactory.getInstance().save(editedSnapshotToChange);

        // Outside repository mode, make the branch of the new default snapshot the default workspace
        if(!isRepository)
            RepositoryServicesDelegateFactory.getInstance().newInstance().setDefaultWorkspace(editedSnapshotToChange.getBranchId());

        // Message routing depends on which snapshot is default, so both the registry cache and the
        // managed cache are reset after the switch. Only then are the new default's scheduled UCAs
        // activated.
        if(!isRepository) {
            MessageRoutingCache routingCache = (MessageRoutingCache) Registry.getInstance().getObject(PsRegistryConstants.MESSAGE_ROUTING_CACHE);
            ((DefaultMessageRoutingCache)routingCache).resetCache();
            
            ServerCacheManager.getInstance().resetCache("DefaultMessageRoutingCache");
            
            UCASchedulerHelper.activateScheduledUCAs(editedSnapshotToChange.getId());
        }
    }

    public String getProjectDisplayName(Project project) {
        if (project.isSystemData()) {
            // Get the translated name of this library
            return LibraryNLS.getDisplayName(project.getId(), getCurrentUserLocale());
        } else
            return project.getName();
    }
    
    private Locale getCurrentUserLocale() {
        return LocaleUtils.getCurrentUserLocale();
    }

    /**
     * Use this to clone any library. It makes a new copy of the branch and all the items in it and creates a new project
     * to go with it (and a snapshot if it is a toolkit)
     * 
     * @param srcContext the snapshot context of the branch to clone
     * @return Pair of project and branch of the cloned library
     * @throws AlraNoException
     */
    @TransactionType(propagation=Propagation.NEVER)
    public Pair<Project, Branch> cloneProject(VersioningContext srcContext) throws AlraNoException {
        final String MODULE_NAME = "cloneProject";
        // Only a snapshot context gives a fixed view of the source items to copy, and it is also
        // needed later for the toolkit snapshot.
        if (!srcContext.getType().equals(VersioningContext.Type.Snapshot))
            throw new IllegalArgumentException("srcContext must be a snapshot context");
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "cloneProject srcContext=" + srcContext);
        }
        ID<POType.Branch> srcBranchId = srcContext.getBranchId();
        Branch srcBranch = BranchFactory.getInstance().findByPrimaryKey(srcBranchId);
        ID<POType.Project> srcProjectId = srcBranch.getProjectId();
        Project srcProject = ProjectFactory.getInstance().findByPrimaryKey(srcProjectId);

        ID<POType.Branch> destBranchId = TWUUID.newID(POType.Branch);
        String newProcessAppName = getNewProcessAppName(srcProject);
        String newShortName = getNewShortname(srcProject);
        // The project is not initialized here, because the copy worker writes the cloned items
        // into the new branch as it is created.
        final BranchCreationDetails details = getBranchCreationDetailsForNewProject(newProcessAppName, 
                                                     destBranchId, 
                                                     srcBranch.getName(), 
                                                     newShortName, 
                                                     UIMessages.getMessage("RepositoryServiceCore.cloneProcessApp.cloneAppDescription", getProjectDisplayName(srcProject)), 
                                                     srcProject.getIsToolkit(),
                                                     false);  // do not initialize project


        // Get a list of all the library items from the source that we need to copy.
        // Do this in a read access block so we get the correct view
        Collection<ID> ids = VersionedAccess.get().readAccess(srcContext, new AlraNoCallable<Collection<ID>, AlraNoException>() {
            // Runs inside the source read access, so the thread snapshot context is the source
            // snapshot. Only library item types are collected.
            public Collection<ID> call() throws AlraNoException {
                Collection<ID> ids = CollectionsFactory.newArrayList();
                SnapshotContext context = VersionedAccess.get().getThreadSnapshotContext();
                for (POType.WithUUID type : context.getPOTypes()) {
                    if (type.isLibraryItem()) {
                        for (POVersionSummary summary : context.getPOVersionSummaries(type)) {
                            ids.add(summary.getId());
                        }
                    }
                }
                return ids;
            }
        });
        
        // Now in the context of the newly created branch, write all the same library items
        VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
        // Creates the project and branch and copies the collected items into the tip of the new
        // branch.
        VersionedAccess.get().createNewBranch(details, 
                             getCopyItemsWorker(srcContext, destContext, ids, false, true));

        // For a toolkit, create a snapshot with the source snapshot's name and description
        if (srcProject.getIsToolkit()) {
            ID<POType.Snapshot> srcSnapshotId = srcContext.getSnapshotId();
            Snapshot srcSnapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(srcSnapshotId);

            RepositoryServicesDelegate repoDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
            repoDelegate.createSnapshot(destBranchId, srcSnapshot.getName(), srcSnapshot.getDescription());
        }
        
        // Read back from the store, because the project was created inside branch creation and its
        // id is only known through the branch.
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(destBranchId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        return new Pair<Project, Branch>(project, branch);
    }

    /**
     * Builds a short name of at most 7 characters that no project uses yet. Trailing digits are
     * split off as the starting number, and the base is cut from its end so that base plus number
     * fits. For example, "HR" gives "HR2", and "LONGNAME" gives "LONGNA2".
     */
    private String getNewShortname(Project proj) throws AlraNoException {
        String shortName = proj.getShortName();
        int i;
        for (i = shortName.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(shortName.charAt(i))) {
                break;
            }
        }
        Integer numericSuffix;
        // The original's own number is tried first. Because that short name already belongs to the
        // source project, the lookup fails on it and the search moves on, so "ABC12" yields
        // "ABC13" at the earliest. With no trailing digits, the search starts at 2.
        if (i != shortName.length() - 1) {
            numericSuffix = Integer.valueOf(shortName.substring(i + 1, shortName.length()));
        } else {
            numericSuffix = 2;
        }
        shortName = shortName.substring(0, i + 1);
        while (true) {
            String newShortName = shortName + numericSuffix;
            // The offset is how far base plus number runs past 7 characters. That many characters
            // are dropped from the end of the base, never from the number.
            int offset = newShortName.length() - 7;
            offset = offset <= 0 ? 0 : offset;
            newShortName = shortName.substring(0, shortName.length() - offset) + numericSuffix;
            if (ProjectFactory.getInstance().findByShortName(newShortName) == null) {
                return newShortName;
            }
            // Six-digit numbers wrap back to 1 so the suffix never grows past 999999. The loop
            // only ends when a free name is found.
            if (numericSuffix == 999999) {
                numericSuffix = 1;
            } else {
                numericSuffix++;
            }
        }
    }
    
    /**
     * Starts from the display name, so a system library is cloned under its name in the current
     * user's locale. "Claims 3" becomes "Claims 4" (or higher if taken), "Claims" becomes "Claims
     * Copy", and "Claims Copy" becomes "Claims Copy 2".
     */
    private String getNewProcessAppName(Project proj) throws AlraNoException {
        String originalProjectName = getProjectDisplayName(proj);
        // Splitting on runs of spaces drops trailing empty tokens, so the last token is the last
        // word even when the name ends in spaces.
        String[] splitedOriginalName = originalProjectName.split("( )+");
        String lastToken = splitedOriginalName[splitedOriginalName.length-1]; 
        if (! lastToken.matches("[0-9]+")) {
            // Project name does not end in a number, check if it ends in "copy". If not, add " Copy" to the end.
            String newProjectName;
            // A name already ending in "copy" (any case) gets no second "Copy". It goes straight
            // to the numbered search.
            if ("copy".equalsIgnoreCase(lastToken)) {
                newProjectName = originalProjectName;
            } else {
                newProjectName = originalProjectName.trim() + " Copy";
                if (ProjectFactory.getInstance().findByName(newProjectName) == null) {
                    return newProjectName;
                }
            }
            for (int i = 2;  ; i++) {
                String temp = newProjectName.trim() + " " + i;
                if (ProjectFactory.getInstance().findByName(temp) == null) {
                    newProjectName = temp;
                    break;
                }
            }
            return newProjectName;
        }
        // Project name ends in a number, increase that until we don't find a project with the name
        int cloneCounter = Integer.valueOf(lastToken);
        String newProjectName;
        // Cuts at the last occurrence of the number, so "Plan 2 v 2" keeps "Plan 2 v " and only
        // the final number changes.
        String newName = originalProjectName.substring(0, originalProjectName.lastIndexOf(lastToken));
        do {
            newProjectName = newName + (++cloneCounter);        
        } while (ProjectFactory.getInstance().findByName(newProjectName) != null);
        return newProjectName;
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int numberOfSnapshots) throws AlraNoException {
        SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getLastNSnapshots(branchId, numberOfSnapshots);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seq_num) throws AlraNoException {
         SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getPreviousNamedSnapshot(branchId, seq_num);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws AlraNoException {
        SnapshotDAO snapshotDAO = new SnapshotDAO();
        return snapshotDAO.getSnapshotHistories(branchId, startSeq, endSeq);
    }
     
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws AlraNoException {
        return NamedSnapshotCache.getInstance().getLastResetTime(branchId);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException {
        // A count of -1 selects every named snapshot from index 0.
        return getSnapshotRange(branchId, 0, -1);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int rangeStart, int numberOfSnapshots) throws AlraNoException {
        List<Snapshot> allNamedSnapshots = (List) NamedSnapshotCache.getInstance().getCacheData(branchId);
        // A rangeStart equal to the size is allowed and yields an empty list.
        if (rangeStart > allNamedSnapshots.size()) {
            throw new IllegalArgumentException("Cannot ask for a range of snapshots starting at an index greater than the total number of named snapshots, number of snapshots = " +allNamedSnapshots.size()+", rangeStart = "+rangeStart);
        }
        // A negative count or one running past the end is clamped to the rest of the list. For
        // example, with 10 snapshots, start 8 and count 5 return 2.
        if (numberOfSnapshots < 0 || rangeStart+numberOfSnapshots > allNamedSnapshots.size()) {
            numberOfSnapshots = allNamedSnapshots.size() - rangeStart;
        }
        return CollectionsFactory.newArrayList(allNamedSnapshots.subList(rangeStart, (rangeStart+numberOfSnapshots)));
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int rangeStart, int numberOfEntries) throws AlraNoException {
        RepositoryHistoryDAO historyDAO = new RepositoryHistoryDAO();
        // The DAO takes the count before the start, which is the reverse of this method's
        // parameters.
        return historyDAO.getHistoryRange(projectId, numberOfEntries, rangeStart);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws AlraNoException {
        return RepositoryHistoryCache.getInstance().getLastResetTime(projectId);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getAllProjects(boolean getToolkits) throws AlraNoException {
        return getToolkits ? ProjectCache.getInstance().getToolkits() : ProjectCache.getInstance().getProcessApps();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getProjectReadableBy(ID<POType.User> userId, boolean getToolkits) throws AlraNoException {
        List<TWAclEntry> entryList =
            TWAclEntryFactory.getInstance().findByUserMembershipAndPOType(userId, POType.Project);
        final List<ID<POType.Project>> idList = CollectionsFactory.newArrayList();
        // The predicate records readable project ids as a side effect, and the second filter
        // relies on that list. The project filter must therefore run after this one.
        entryList = CollectionsFactory.filterCollection(entryList,  new UnaryPredicate<TWAclEntry>() {
            public boolean execute(TWAclEntry entry) {
                boolean readable = entry.checkPermission(TWPermission.READ);
                if (readable) {
                    idList.add(ID.get(POType.Project, ID.getTWUUID(entry.getObjectId())));
                }
                return readable;
            }
        });
        return CollectionsFactory.filterCollection(getAllProjects(getToolkits), new UnaryPredicate<Project>() {
            public boolean execute(Project project) {
                return idList.contains(project.getId());
            }
        });
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Project> getAllReadableProjects(boolean getToolkits) throws AlraNoException {
        List<Project> list = getToolkits ? ProjectCache.getInstance().getToolkits() : ProjectCache.getInstance().getProcessApps();
        // Administrators see every project of the requested kind without any per-project check.
        if (AuthorizationUtils.isAdministrator())
            return list;
        List<Project> rc = CollectionsFactory.newArrayList(list.size());
        for (Project project : list) {
            // The admin check was already done above, so only the explicit READ permission decides
            // here.
            if (AuthorizationUtils.checkProjectPermissionNoAdminCheck(project.getId(), TWPermission.READ))
                rc.add(project);
        }
        return rc;
    }
            
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastProjectCacheUpdate(boolean toolkits) throws AlraNoException {
        return toolkits ? ProjectCache.getInstance().getLastResetTime(ProjectCache.ProjectType.Toolkit) : ProjectCache.getInstance().getLastResetTime(ProjectCache.ProjectType.ProcessApp);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException {
        return SnapshotDeploymentCache.getInstance().getLastResetTime();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Deployment> getDeployments(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return (List) SnapshotDeploymentCache.getInstance().getCacheData(snapshotId);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public long getLastServerDeploymentCacheUpdate(ID<POType.Server> serverId) throws AlraNoException {
        return ServerDeploymentCache.getInstance().getLastResetTime(serverId);
    }
    
    /**
     * Returns a new random branch id, or the id recorded in each descriptor, for the main package
     * and every toolkit package. The set drops duplicate ids. Every toolkit reader and the main
     * reader are closed even on failure, so callers cannot use the reader afterwards.
     */
    private Set<ID<POType.Branch>> generateBranchId(ExportImportPackageReader reader, boolean needNewId) throws AlraNoException {
        try{
            Set<ID<POType.Branch>> branchIdList = CollectionsFactory.newHashSet();
            ID<POType.Branch> mainBranch = (needNewId)?TWUUID.newID(POType.Branch):POType.Branch.cast(ID.fromExternalString(reader.getDescriptor().getTarget().getBranch().getId()));
            branchIdList.add(mainBranch);
            List<ExportImportPackageReader> toolkitReaders = reader.getAllToolkitReaders();
            for (ExportImportPackageReader toolkitReader:toolkitReaders) {
                try{
                    branchIdList.add((needNewId)?TWUUID.newID(POType.Branch):POType.Branch.cast(ID.fromExternalString(toolkitReader.getDescriptor().getTarget().getBranch().getId())));
                } finally {
                    toolkitReader.close();
                }
            }
            return branchIdList;
        } finally {
            reader.close();
        }
    }
            
    @TransactionType(propagation=Propagation.NEVER)
    public void performInstallationAndMigration(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions,
            ExportImportPackage archive, InstallationStatus desiredInstallationState) throws AlraNoException {
        performInstallationAndMigrationInternal(snapshotId, migrationInstructions, archive, desiredInstallationState);
    }

    private void performInstallationAndMigrationInternal(ID<POType.Snapshot> snapshotId,
            List<MigrationInstruction> migrationInstructions, ExportImportPackage archive,
            InstallationStatus desiredInstallationState) throws AlraNoException {

        // The state machine drives the installation and migration steps up to the desired state.
        InstallmentStateMachine stateMachine = InstallmentStateMachine.createInstallmentStateMachine(
            snapshotId, migrationInstructions, archive);

        stateMachine.execute(desiredInstallationState);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void makeImmutable(ID<POType.Project> projectId) throws AlraNoException {
        // Permission is checked before the project is loaded. The save only happens when the flag
        // actually changes, so a repeated call writes nothing.
        getAuthorizationPolicy().assertChangeImmutability(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (! project.getIsImmutable()) {
            project.setIsImmutable(true);
            ProjectFactory.getInstance().internalSave(project);
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void makeMutable(ID<POType.Project> projectId) throws AlraNoException {
        // Same rule as makeImmutable: authorize first, then save only when the flag changes.
        getAuthorizationPolicy().assertChangeImmutability(projectId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
        if (project.getIsImmutable()) {
            project.setIsImmutable(false);
            ProjectFactory.getInstance().internalSave(project);
        }
    }
}
