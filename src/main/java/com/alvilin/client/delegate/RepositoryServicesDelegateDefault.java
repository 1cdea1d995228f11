/*
 * Each repository operation is one call to a private invoke. It passes a lambda for the in-process
 * core registered as RepositoryServicesCore. Where the RepositoryServices bean has a matching
 * method it also passes a lambda for that bean, otherwise null. Inside the core invoke always runs
 * the core lambda, so the null never matters there. Outside it refuses a null, else creates a
 * bean, runs the lambda and removes the bean. The object holds no state, so instances can be
 * created freely.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.gartaro.langutil.collections.Pair;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * RepositoryServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean
 * call creates its own bean and removes it afterwards. The bean's remote interface is older than
 * the core's: a call it does not carry is refused outside the server. Every failure leaves as a
 * BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
    // In-core work typed by R; every public method supplies one, even when it supplies no bean
    // work.
    private interface CoreCall<R>
    {
        R call(RepositoryServicesDelegate core) throws Exception;
    }

    // Bean work returning Object, cast back to R by invoke; void methods return null from it.
    private interface BeanCall
    {
        Object call(RepositoryServices bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected RepositoryServicesHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // Lookup, narrowing and proxyEJBHome happen on every bean call; this class caches no
            // home.
            return (RepositoryServicesHome) loc.proxyEJBHome(
                (RepositoryServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/RepositoryServices"), RepositoryServicesHome.class));
        } catch (NamingException e) {
            // A naming failure becomes ServiceLocatorException, thrown inside the action and then
            // converted by invoke's catch.
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // This check comes before the null check, so a core-only method still works inside the
            // core although its bean argument is null.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class));
            }
            // A null bean call means the bean has no such method. The refusal is thrown inside the
            // try, so the catch converts it like any other failure. For boolean methods such as
            // canDeleteProject, no null result ever reaches unboxing, because this throws first.
            if (remote == null) {
                throw new UnsupportedOperationException("The RepositoryServices bean does not carry this call");
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // Created per call. If create fails nothing is removed; otherwise the finally
                    // removes the bean whatever the call does.
                    RepositoryServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // Only WebSphere 6.1 runs the action through the current-subject helper; any other
            // platform runs it directly on this thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // The cast to R is unchecked and erased, so a type mismatch would surface at the
            // caller's assignment or unboxing, not here.
            return (R) action.run();
        } catch (Exception e) {
            // All exceptions end here: the refusal above, naming failures, and remote and core
            // failures.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public ID<POType.Repository> getRepositoryId() throws AlraNoException
    {
        // Served by both sides; R is inferred from the typed ID return.
        return invoke(core -> core.getRepositoryId(), bean -> bean.getRepositoryId());
    }

    public Pair<Project, Branch> createNewProject(final String projectName, final String branchName, final String shortName, final String description, final boolean isToolkit) throws AlraNoException
    {
        // The five arguments go in the same order to either side, and the Pair comes back as
        // produced.
        return invoke(core -> core.createNewProject(projectName, branchName, shortName, description, isToolkit), bean -> bean.createNewProject(projectName, branchName, shortName, description, isToolkit));
    }

    public boolean canDeleteProject(final ID<POType.Project> projectId) throws AlraNoException
    {
        // Core-only: null bean work, so outside the core this fails before any lookup. R is
        // Boolean and is unboxed only on the core path.
        return invoke(core -> core.canDeleteProject(projectId), null);
    }

    public void deleteProject(final ID<POType.Project> projectId) throws AlraNoException
    {
        // Core-only and void; the core lambda returns null just to fit CoreCall.
        invoke(core -> { core.deleteProject(projectId); return null; }, null);
    }

    public Project updateProject(final ID<POType.Project> projectId, final String name, final String shortName, final String description) throws AlraNoException
    {
        // Reaches both sides with the same four arguments.
        return invoke(core -> core.updateProject(projectId, name, shortName, description), bean -> bean.updateProject(projectId, name, shortName, description));
    }

    public Branch createNewBaselessBranch(final String name, final Project project) throws AlraNoException
    {
        // The Project object itself is sent, not its ID.
        return invoke(core -> core.createNewBaselessBranch(name, project), bean -> bean.createNewBaselessBranch(name, project));
    }

    public Branch createNewBranch(final String name, final VersioningContext baseContext) throws AlraNoException
    {
        // Maps to the two-argument method on either side, so no description is filled in here.
        return invoke(core -> core.createNewBranch(name, baseContext), bean -> bean.createNewBranch(name, baseContext));
    }

    public Branch createNewBranch(final String name, final String description, final VersioningContext baseContext) throws AlraNoException
    {
        // Maps to the three-argument method on either side.
        return invoke(core -> core.createNewBranch(name, description, baseContext), bean -> bean.createNewBranch(name, description, baseContext));
    }

    public Branch updateBranch(final ID<POType.Branch> branchId, final String name, final String description) throws AlraNoException
    {
        return invoke(core -> core.updateBranch(branchId, name, description), bean -> bean.updateBranch(branchId, name, description));
    }

    public List<Branch> getLastCreatedBranches(final int number) throws AlraNoException
    {
        // number passes through unchanged; this delegate checks no range.
        return invoke(core -> core.getLastCreatedBranches(number), bean -> bean.getLastCreatedBranches(number));
    }

    public List<Branch> getLastModifiedBranches(final int number) throws AlraNoException
    {
        return invoke(core -> core.getLastModifiedBranches(number), bean -> bean.getLastModifiedBranches(number));
    }

    public DeploymentPackageData retrieveDeploymentPackage(final ID<POType.Snapshot> snapshotId, final ID<POType.Server> serverId) throws AlraNoException
    {
        // Both IDs go unchanged to whichever side runs.
        return invoke(core -> core.retrieveDeploymentPackage(snapshotId, serverId), bean -> bean.retrieveDeploymentPackage(snapshotId, serverId));
    }

    public InstallationPackage exportWithMigrationInstruction(final VersioningContext context, final Map<String, String> migrationInstr) throws AlraNoException
    {
        // The migration instruction map is passed as given.
        return invoke(core -> core.exportWithMigrationInstruction(context, migrationInstr), bean -> bean.exportWithMigrationInstruction(context, migrationInstr));
    }

    public Deployment deploySnapshot(final VersioningContext context, final Server server, final Map<String, String> migrationInstr) throws AlraNoException
    {
        // The Server object itself is an argument, sent through the remote call on the bean path.
        return invoke(core -> core.deploySnapshot(context, server, migrationInstr), bean -> bean.deploySnapshot(context, server, migrationInstr));
    }

    public ExportImportPackage exportWithDependencies(final VersioningContext context) throws AlraNoException
    {
        return invoke(core -> core.exportWithDependencies(context), bean -> bean.exportWithDependencies(context));
    }

    public VersioningContext importUploadedFile(final String filePathOnServer) throws AlraNoException
    {
        // Only the path string is sent, so no file content passes through this delegate.
        return invoke(core -> core.importUploadedFile(filePathOnServer), bean -> bean.importUploadedFile(filePathOnServer));
    }

    public VersioningContext importPackage(final ExportImportPackage archive, final boolean assignNewIds) throws AlraNoException
    {
        // The whole archive object is an argument of the call; assignNewIds passes through
        // unchanged.
        return invoke(core -> core.importPackage(archive, assignNewIds), bean -> bean.importPackage(archive, assignNewIds));
    }

    public DiffResult<TWTreeElement, TWTreeElement> getChangeLists(final POType poType, final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws AlraNoException
    {
        // Returns a typed DiffResult; compareSnapshots below returns the raw type, which the
        // rawtypes suppression on the class covers.
        return invoke(core -> core.getChangeLists(poType, firstSnapshot, secondSnapshot), bean -> bean.getChangeLists(poType, firstSnapshot, secondSnapshot));
    }

    public Snapshot findCommonAncestor(final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws AlraNoException
    {
        return invoke(core -> core.findCommonAncestor(firstSnapshot, secondSnapshot), bean -> bean.findCommonAncestor(firstSnapshot, secondSnapshot));
    }

    public DiffResult compareSnapshots(final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws AlraNoException
    {
        // Raw DiffResult from either side, returned without a further cast.
        return invoke(core -> core.compareSnapshots(firstSnapshot, secondSnapshot), bean -> bean.compareSnapshots(firstSnapshot, secondSnapshot));
    }

    public void setFavorite(final ID<POType.User> userId, final ID objectToFavorite, final boolean markFavorite) throws AlraNoException
    {
        // Void, with a raw ID argument; both lambdas return null to fit the value-returning
        // shapes.
        invoke(core -> { core.setFavorite(userId, objectToFavorite, markFavorite); return null; }, bean -> { bean.setFavorite(userId, objectToFavorite, markFavorite); return null; });
    }

    public boolean isFavorite(final ID<POType.User> userId, final ID objectId) throws AlraNoException
    {
        // The Boolean result is unboxed on return from either side.
        return invoke(core -> core.isFavorite(userId, objectId), bean -> bean.isFavorite(userId, objectId));
    }

    public List<UserFavorite> getFavorites(final ID<POType.User> userId) throws AlraNoException
    {
        return invoke(core -> core.getFavorites(userId), bean -> bean.getFavorites(userId));
    }

    public List<UserFavorite> getFavorites(final ID<POType.User> userId, final List<ID> objectIds) throws AlraNoException
    {
        // The overload with a list of IDs maps to the matching overload on each side.
        return invoke(core -> core.getFavorites(userId, objectIds), bean -> bean.getFavorites(userId, objectIds));
    }

    public void archive(final ID objectToLock) throws AlraNoException
    {
        // archive and unArchive both reach the bean; their parameter is a raw ID named
        // objectToLock.
        invoke(core -> { core.archive(objectToLock); return null; }, bean -> { bean.archive(objectToLock); return null; });
    }

    public void unArchive(final ID objectToLock) throws AlraNoException
    {
        invoke(core -> { core.unArchive(objectToLock); return null; }, bean -> { bean.unArchive(objectToLock); return null; });
    }

    public List<ProcessAppDeployment> getProcessAppDeployments(final ID<POType.Server> serverId) throws AlraNoException
    {
        // Served by both sides; the serverId passes through unchanged.
        return invoke(core -> core.getProcessAppDeployments(serverId), bean -> bean.getProcessAppDeployments(serverId));
    }

    public int getBranchServerCount(final ID<POType.Branch> branchId) throws AlraNoException
    {
        // R is inferred as Integer and unboxed to int on return.
        return invoke(core -> core.getBranchServerCount(branchId), bean -> bean.getBranchServerCount(branchId));
    }

    public void enableBranching(final ID<POType.Project> projectId) throws AlraNoException
    {
        // enableBranching and disableBranching reach both sides and return nothing.
        invoke(core -> { core.enableBranching(projectId); return null; }, bean -> { bean.enableBranching(projectId); return null; });
    }

    public void disableBranching(final ID<POType.Project> projectId) throws AlraNoException
    {
        invoke(core -> { core.disableBranching(projectId); return null; }, bean -> { bean.disableBranching(projectId); return null; });
    }

    public void addToHistory(final ID<POType.Project> projectId, final RepositoryHistoryAction action) throws AlraNoException
    {
        // The RepositoryHistoryAction is handed to either side unchanged.
        invoke(core -> { core.addToHistory(projectId, action); return null; }, bean -> { bean.addToHistory(projectId, action); return null; });
    }

    public List<RepositoryHistory> getHistory(final ID<POType.Project> projectId) throws AlraNoException
    {
        return invoke(core -> core.getHistory(projectId), bean -> bean.getHistory(projectId));
    }

    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(final ID<POType.Branch> branchId, final boolean archived) throws AlraNoException
    {
        return invoke(core -> core.getToolkitSnapshots(branchId, archived), bean -> bean.getToolkitSnapshots(branchId, archived));
    }

    public void updateDeploymentInfo(final ID<POType.Server> serverId, final Map<ID<POType.Snapshot>, Long> deploymentCounts, final boolean addDeploymentsIfMissing) throws AlraNoException
    {
        // The map keyed by snapshot ID and the flag go unchanged to either side.
        invoke(core -> { core.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing); return null; }, bean -> { bean.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing); return null; });
    }

    public Server registerServer(final ID<POType.Server> serverId, final String name, final String description, final String type, final String address, final String port, final String providerURL, final String designatedUser, final String designatedPassword, final boolean offline, final String processCenterInstallGroup, final String capabilitySet) throws AlraNoException
    {
        // Core-only, like the other two registerServer overloads: outside the core, registration
        // is refused rather than sent to the bean.
        return invoke(core -> core.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet), null);
    }

    public Server registerServer(final ID<POType.Server> serverId, final String name, final String description, final String type, final String address, final String port, final String providerURL, final String designatedUser, final String designatedPassword, final boolean offline, final String processCenterInstallGroup, final String capabilitySet, final String serverVersion) throws AlraNoException
    {
        // Adds serverVersion; still core-only.
        return invoke(core -> core.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet, serverVersion), null);
    }

    public Server registerServer(final ID<POType.Server> serverId, final String name, final String description, final String type, final String address, final String port, final String providerURL, final String designatedUser, final String designatedPassword, final boolean offline, final boolean available, final String processCenterInstallGroup, final String capabilitySet, final String serverVersion) throws AlraNoException
    {
        // Adds available before processCenterInstallGroup; still core-only.
        return invoke(core -> core.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion), null);
    }

    public Server shutdownServer(final ID<POType.Server> serverId) throws AlraNoException
    {
        // Unlike registration, shutdownServer reaches the bean.
        return invoke(core -> core.shutdownServer(serverId), bean -> bean.shutdownServer(serverId));
    }

    public boolean checkSystemDataAccess() throws AlraNoException
    {
        // The Boolean result is unboxed on return.
        return invoke(core -> core.checkSystemDataAccess(), bean -> bean.checkSystemDataAccess());
    }

    public ProjectDependency addProjectDependency(final VersioningContext context, final ID<POType.Snapshot> target) throws AlraNoException
    {
        // The dependency operations add, update, ignore and remove all reach both sides.
        return invoke(core -> core.addProjectDependency(context, target), bean -> bean.addProjectDependency(context, target));
    }

    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException
    {
        return invoke(core -> core.updateProjectDependency(context, dependencyId, target), bean -> bean.updateProjectDependency(context, dependencyId, target));
    }

    public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target) throws AlraNoException
    {
        return invoke(core -> core.ignoreProjectDependencyUpdate(context, dependencyId, target), bean -> bean.ignoreProjectDependencyUpdate(context, dependencyId, target));
    }

    public void removeProjectDependency(final VersioningContext rootContext, final ID<POType.ProjectDependency> dependencyId) throws AlraNoException
    {
        // Void; both lambdas return null.
        invoke(core -> { core.removeProjectDependency(rootContext, dependencyId); return null; }, bean -> { bean.removeProjectDependency(rootContext, dependencyId); return null; });
    }

    public Snapshot createSnapshot(final ID<POType.Branch> branchId, final String name, final String description) throws AlraNoException
    {
        // Snapshot creation and update reach both sides.
        return invoke(core -> core.createSnapshot(branchId, name, description), bean -> bean.createSnapshot(branchId, name, description));
    }

    public Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final String name, final String description) throws AlraNoException
    {
        return invoke(core -> core.updateSnapshot(snapshotId, name, description), bean -> bean.updateSnapshot(snapshotId, name, description));
    }

    public ImportResult importModel(final VersioningContext vc, final TWImportInfo importInfo) throws AlraNoException
    {
        // The import info object goes as given to either side.
        return invoke(core -> core.importModel(vc, importInfo), bean -> bean.importModel(vc, importInfo));
    }

    public VersioningContext import60Model(final BranchCreationDetails branchDetails, final String importFile) throws AlraNoException
    {
        // Sends the branch details and file name string; reaches the bean, unlike importBPMN
        // below.
        return invoke(core -> core.import60Model(branchDetails, importFile), bean -> bean.import60Model(branchDetails, importFile));
    }

    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, final String originalFileName, final String serverFileName, final BPMNImportOptions importOptions) throws AlraNoException
    {
        // Core-only: outside the core, BPMN import is refused.
        return invoke(core -> core.importBPMN(branchDetails, originalFileName, serverFileName, importOptions), null);
    }

    public ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // Core-only, like importBPMN.
        return invoke(core -> core.exportBPMN(snapshotId), null);
    }

    public void commitPOListFromImport(final List<AbstractRootPO> uncommittedPOList) throws AlraNoException
    {
        // The list of uncommitted objects is sent whole to whichever side runs.
        invoke(core -> { core.commitPOListFromImport(uncommittedPOList); return null; }, bean -> { bean.commitPOListFromImport(uncommittedPOList); return null; });
    }

    public VersioningContext revertItems(final VersioningContext srcContext, final Collection<ID> ids) throws AlraNoException
    {
        // Returns the VersioningContext produced by either side.
        return invoke(core -> core.revertItems(srcContext, ids), bean -> bean.revertItems(srcContext, ids));
    }

    public VersioningContext copyItemsToExistingProject(final VersioningContext srcContext, final ID<POType.Branch> destBranchId, final Collection<ID> ids, final boolean overwrite) throws AlraNoException
    {
        // Core-only, as is the copy to a new project below, while duplicateItemsWithinProject and
        // copyItemsToTip reach the bean.
        return invoke(core -> core.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite), null);
    }

    public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym, final boolean isToolkit, final Collection<ID> ids) throws AlraNoException
    {
        // Core-only.
        return invoke(core -> core.copyItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids), null);
    }

    public VersioningContext duplicateItemsWithinProject(final VersioningContext srcContext, final Collection<ID> ids) throws AlraNoException
    {
        return invoke(core -> core.duplicateItemsWithinProject(srcContext, ids), bean -> bean.duplicateItemsWithinProject(srcContext, ids));
    }

    public void undoMoveItems(final ID<POType.Snapshot> srcSnapshotIdBeforeMove, final ID<POType.Snapshot> destSnapshotIdBeforeMove, final ID<POType.Snapshot> createdDestSnapshotId) throws AlraNoException
    {
        // Core-only and void; it takes three snapshot IDs and returns nothing.
        invoke(core -> { core.undoMoveItems(srcSnapshotIdBeforeMove, destSnapshotIdBeforeMove, createdDestSnapshotId); return null; }, null);
    }

    public DependencyTree getDependencyTree(final VersioningContext context, final Collection<ID> selectedIds, final boolean localResultsOnly) throws AlraNoException
    {
        // Core-only; localResultsOnly passes through.
        return invoke(core -> core.getDependencyTree(context, selectedIds, localResultsOnly), null);
    }

    public VersioningContext moveItemsToExistingProject(final VersioningContext srcContext, final ID<POType.Branch> destBranchId, final Collection<ID> ids) throws AlraNoException
    {
        // A move to an existing project reaches the bean, but a move to a new project below does
        // not.
        return invoke(core -> core.moveItemsToExistingProject(srcContext, destBranchId, ids), bean -> bean.moveItemsToExistingProject(srcContext, destBranchId, ids));
    }

    public VersioningContext moveItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym, final boolean isToolkit, final Collection<ID> ids) throws AlraNoException
    {
        // Core-only.
        return invoke(core -> core.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids), null);
    }

    public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection<ID> ids) throws AlraNoException
    {
        return invoke(core -> core.copyItemsToTip(srcContext, ids), bean -> bean.copyItemsToTip(srcContext, ids));
    }

    public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(final VersioningContext context, final Reference<T> ref) throws AlraNoException
    {
        // Generic in T: R is inferred as TWTreeElement<T>, and the bean's Object result is cast to
        // it unchecked.
        return invoke(core -> core.getBrokenReference(context, ref), bean -> bean.getBrokenReference(context, ref));
    }

    public ManagedAsset createManagedAsset(final VersioningContext context, final String originalPath, final ManagedAsset.AssetType assetType, final String mimeType, final String localPath, final long localLastMod) throws AlraNoException
    {
        // Creating the asset reaches the bean, but writing and reading its data below are
        // core-only.
        return invoke(core -> core.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod), bean -> bean.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod));
    }

    public TWUUID setAssetData(final VersioningContext context, final ManagedAsset asset, final byte[] data) throws AlraNoException
    {
        // Core-only; the byte array goes to the core object in this JVM.
        return invoke(core -> core.setAssetData(context, asset, data), null);
    }

    public ManagedAsset.AssetData getAssetData(final VersioningContext context, final String assetName, final ManagedAsset.AssetType assetType) throws AlraNoException
    {
        // Core-only.
        return invoke(core -> core.getAssetData(context, assetName, assetType), null);
    }

    public void setDefaultWorkspace(final ID<POType.Branch> branchId) throws AlraNoException
    {
        // setDefaultWorkspace and setDefaultSnapshot are void calls served by both sides.
        invoke(core -> { core.setDefaultWorkspace(branchId); return null; }, bean -> { bean.setDefaultWorkspace(branchId); return null; });
    }

    public void setDefaultSnapshot(final ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        invoke(core -> { core.setDefaultSnapshot(snapshotId); return null; }, bean -> { bean.setDefaultSnapshot(snapshotId); return null; });
    }

    public Pair<Project, Branch> cloneProject(final VersioningContext srcContext) throws AlraNoException
    {
        // Returns a Pair of Project and Branch, the same shape as createNewProject.
        return invoke(core -> core.cloneProject(srcContext), bean -> bean.cloneProject(srcContext));
    }

    public List<Snapshot> getLastNSnapshots(final ID<POType.Branch> branchId, final int numberOfSnapshots) throws AlraNoException
    {
        // The int count passes through unchanged.
        return invoke(core -> core.getLastNSnapshots(branchId, numberOfSnapshots), bean -> bean.getLastNSnapshots(branchId, numberOfSnapshots));
    }

    public Snapshot getPreviousNamedSnapshot(final ID<POType.Branch> branchId, final long seq_num) throws AlraNoException
    {
        // Core-only; the long seq_num passes through.
        return invoke(core -> core.getPreviousNamedSnapshot(branchId, seq_num), null);
    }

    public List<Snapshot> getSnapshotHistories(final ID<POType.Branch> branchId, final long startSeq, final long endSeq) throws AlraNoException
    {
        // Core-only; startSeq and endSeq pass through without checks by this delegate.
        return invoke(core -> core.getSnapshotHistories(branchId, startSeq, endSeq), null);
    }

    public long getLastSnapshotCacheUpdate(final ID<POType.Branch> branchId) throws AlraNoException
    {
        // R is Long, unboxed to long on return.
        return invoke(core -> core.getLastSnapshotCacheUpdate(branchId), bean -> bean.getLastSnapshotCacheUpdate(branchId));
    }

    public List<Snapshot> getAllNamedSnapshots(final ID<POType.Branch> branchId) throws AlraNoException
    {
        return invoke(core -> core.getAllNamedSnapshots(branchId), bean -> bean.getAllNamedSnapshots(branchId));
    }

    public List<Snapshot> getSnapshotRange(final ID<POType.Branch> branchId, final int rangeStart, final int numberOfSnapshots) throws AlraNoException
    {
        // rangeStart and numberOfSnapshots pass through unchanged; this delegate checks no bounds.
        return invoke(core -> core.getSnapshotRange(branchId, rangeStart, numberOfSnapshots), bean -> bean.getSnapshotRange(branchId, rangeStart, numberOfSnapshots));
    }

    public List<RepositoryHistory> getHistoryRange(final ID<POType.Project> projectId, final int rangeStart, final int numberOfEntries) throws AlraNoException
    {
        // Same pass-through of start and count as getSnapshotRange.
        return invoke(core -> core.getHistoryRange(projectId, rangeStart, numberOfEntries), bean -> bean.getHistoryRange(projectId, rangeStart, numberOfEntries));
    }

    public long getLastRepositoryHistoryCacheUpdate(final ID<POType.Project> projectId) throws AlraNoException
    {
        return invoke(core -> core.getLastRepositoryHistoryCacheUpdate(projectId), bean -> bean.getLastRepositoryHistoryCacheUpdate(projectId));
    }

    public List<Project> getAllProjects(final boolean getToolkits) throws AlraNoException
    {
        // The boolean passes through unchanged, as in the next two listings.
        return invoke(core -> core.getAllProjects(getToolkits), bean -> bean.getAllProjects(getToolkits));
    }

    public List<Project> getProjectReadableBy(final ID<POType.User> userId, final boolean getToolkits) throws AlraNoException
    {
        return invoke(core -> core.getProjectReadableBy(userId, getToolkits), bean -> bean.getProjectReadableBy(userId, getToolkits));
    }

    public List<Project> getAllReadableProjects(final boolean getToolkits) throws AlraNoException
    {
        return invoke(core -> core.getAllReadableProjects(getToolkits), bean -> bean.getAllReadableProjects(getToolkits));
    }

    public long getLastProjectCacheUpdate(final boolean toolkits) throws AlraNoException
    {
        // The Long result is unboxed to long.
        return invoke(core -> core.getLastProjectCacheUpdate(toolkits), bean -> bean.getLastProjectCacheUpdate(toolkits));
    }

    public long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException
    {
        return invoke(core -> core.getLastSnapshotDeploymentCacheUpdate(), bean -> bean.getLastSnapshotDeploymentCacheUpdate());
    }

    public List<Deployment> getDeployments(final ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // Served by both sides; the snapshot ID passes through unchanged.
        return invoke(core -> core.getDeployments(snapshotId), bean -> bean.getDeployments(snapshotId));
    }

    public long getLastServerDeploymentCacheUpdate(final ID<POType.Server> serverId) throws AlraNoException
    {
        return invoke(core -> core.getLastServerDeploymentCacheUpdate(serverId), bean -> bean.getLastServerDeploymentCacheUpdate(serverId));
    }

    public void performInstallationAndMigration(final ID<POType.Snapshot> snapshotId, final List<MigrationInstruction> migrationInstructions, final ExportImportPackage archive, final InstallationStatus desiredInstallationState) throws AlraNoException
    {
        // Void; the archive, the instructions and the desired state go together to either side.
        invoke(core -> { core.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState); return null; }, bean -> { bean.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState); return null; });
    }

    public void makeImmutable(final ID<POType.Project> projectId) throws AlraNoException
    {
        // Core-only, as is makeMutable below.
        invoke(core -> { core.makeImmutable(projectId); return null; }, null);
    }

    public void makeMutable(final ID<POType.Project> projectId) throws AlraNoException
    {
        // Core-only.
        invoke(core -> { core.makeMutable(projectId); return null; }, null);
    }
}
