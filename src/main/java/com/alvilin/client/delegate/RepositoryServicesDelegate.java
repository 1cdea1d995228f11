/*
 * Declares the repository operations used by client code. RepositoryServicesDelegateDefault also
 * uses this interface as the type of the in-process core object it fetches from the registry under
 * RepositoryServicesCore. Operations name their target by typed IDs, by persistent objects or by a
 * VersioningContext. RepositoryServicesDelegateDefault serves every operation inside the core, but
 * outside it refuses eighteen of them for which the bean has no method; those are marked below
 * where declared.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.TWTreeElement;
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
import com.gartaro.langutil.collections.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The repository's services: process apps and toolkits, their workspaces (branches), snapshots and
 * dependencies, import, export and deployment, history and favorites, in process or through the
 * RepositoryServices bean.
 */
public interface RepositoryServicesDelegate
{
    /**
     * RepositoryServicesDelegateDefault sends this to the core or the bean.
     */
    ID<POType.Repository> getRepositoryId() throws AlraNoException;

    /**
     * Returns the new project together with a branch as a Pair; isToolkit is the only flag
     * distinguishing toolkit from process app in the signature.
     */
    Pair<Project, Branch> createNewProject(String projectName, String branchName, String shortName, String description, boolean isToolkit) throws AlraNoException;

    /**
     * Core-only in RepositoryServicesDelegateDefault: outside the core that delegate refuses it
     * before any bean is created.
     */
    boolean canDeleteProject(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * Core-only in RepositoryServicesDelegateDefault, like canDeleteProject.
     */
    void deleteProject(ID<POType.Project> projectId) throws AlraNoException;

    Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description) throws AlraNoException;

    /**
     * Takes the Project object itself and no base context, unlike the createNewBranch overloads.
     */
    Branch createNewBaselessBranch(String name, Project project) throws AlraNoException;

    /**
     * The two createNewBranch overloads differ only by the description;
     * RepositoryServicesDelegateDefault maps each to the same-arity method on core or bean.
     */
    Branch createNewBranch(String name, VersioningContext baseContext) throws AlraNoException;

    Branch createNewBranch(String name, String description, VersioningContext baseContext) throws AlraNoException;

    Branch updateBranch(ID<POType.Branch> branchId, String name, String description) throws AlraNoException;

    /**
     * RepositoryServicesDelegateDefault passes number through unchanged; this interface sets no
     * range for it.
     */
    List<Branch> getLastCreatedBranches(int number) throws AlraNoException;

    List<Branch> getLastModifiedBranches(int number) throws AlraNoException;

    DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws AlraNoException;

    /**
     * Takes a string-to-string map of migration instructions, as deploySnapshot does.
     */
    InstallationPackage exportWithMigrationInstruction(VersioningContext context, Map<String, String> migrationInstr) throws AlraNoException;

    Deployment deploySnapshot(VersioningContext context, Server server, Map<String, String> migrationInstr) throws AlraNoException;

    ExportImportPackage exportWithDependencies(VersioningContext context) throws AlraNoException;

    /**
     * Takes only a path string; importPackage instead takes the whole ExportImportPackage.
     */
    VersioningContext importUploadedFile(String filePathOnServer) throws AlraNoException;

    VersioningContext importPackage(ExportImportPackage archive, boolean assignNewIds) throws AlraNoException;

    DiffResult<TWTreeElement, TWTreeElement> getChangeLists(POType poType, Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException;

    Snapshot findCommonAncestor(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException;

    DiffResult compareSnapshots(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException;

    /**
     * Takes a raw ID, so the POType of the marked object is not fixed by the signature.
     */
    void setFavorite(ID<POType.User> userId, ID objectToFavorite, boolean markFavorite) throws AlraNoException;

    boolean isFavorite(ID<POType.User> userId, ID objectId) throws AlraNoException;

    List<UserFavorite> getFavorites(ID<POType.User> userId) throws AlraNoException;

    /**
     * Overload with an extra list of raw IDs; RepositoryServicesDelegateDefault sends each
     * overload to its matching overload on core or bean.
     */
    List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> objectIds) throws AlraNoException;

    /**
     * The parameter is a raw ID named objectToLock; unArchive takes the same shape.
     */
    void archive(ID objectToLock) throws AlraNoException;

    void unArchive(ID objectToLock) throws AlraNoException;

    List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> serverId) throws AlraNoException;

    int getBranchServerCount(ID<POType.Branch> branchId) throws AlraNoException;

    void enableBranching(ID<POType.Project> projectId) throws AlraNoException;

    void disableBranching(ID<POType.Project> projectId) throws AlraNoException;

    void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws AlraNoException;

    List<RepositoryHistory> getHistory(ID<POType.Project> projectId) throws AlraNoException;

    List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(ID<POType.Branch> branchId, boolean archived) throws AlraNoException;

    /**
     * The map is keyed by snapshot ID with a Long per snapshot; addDeploymentsIfMissing is passed
     * through as given.
     */
    void updateDeploymentInfo(ID<POType.Server> serverId, Map<ID<POType.Snapshot>, Long> deploymentCounts, boolean addDeploymentsIfMissing) throws AlraNoException;

    /**
     * The three registerServer overloads add serverVersion, then available;
     * RepositoryServicesDelegateDefault refuses all three outside the core, while shutdownServer
     * reaches the bean.
     */
    Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet) throws AlraNoException;

    Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet, String serverVersion) throws AlraNoException;

    Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline, boolean available, String processCenterInstallGroup, String capabilitySet, String serverVersion) throws AlraNoException;

    Server shutdownServer(ID<POType.Server> serverId) throws AlraNoException;

    boolean checkSystemDataAccess() throws AlraNoException;

    /**
     * The dependency operations add, update, ignore and remove all reach both sides in
     * RepositoryServicesDelegateDefault.
     */
    ProjectDependency addProjectDependency(VersioningContext context, ID<POType.Snapshot> target) throws AlraNoException;

    ProjectDependency updateProjectDependency(VersioningContext context, ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> target) throws AlraNoException;

    ProjectDependency ignoreProjectDependencyUpdate(VersioningContext context, ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> target) throws AlraNoException;

    void removeProjectDependency(VersioningContext rootContext, ID<POType.ProjectDependency> dependencyId) throws AlraNoException;

    Snapshot createSnapshot(ID<POType.Branch> branchId, String name, String description) throws AlraNoException;

    Snapshot updateSnapshot(ID<POType.Snapshot> snapshotId, String name, String description) throws AlraNoException;

    ImportResult importModel(VersioningContext vc, TWImportInfo importInfo) throws AlraNoException;

    /**
     * Takes a file name string with branch details and reaches the bean, unlike importBPMN.
     */
    VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws AlraNoException;

    /**
     * importBPMN and exportBPMN are both core-only in RepositoryServicesDelegateDefault.
     */
    BPMNImportResult importBPMN(BranchCreationDetails branchDetails, String originalFileName, String serverFileName, BPMNImportOptions importOptions) throws AlraNoException;

    ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void commitPOListFromImport(List<AbstractRootPO> uncommittedPOList) throws AlraNoException;

    VersioningContext revertItems(VersioningContext srcContext, Collection<ID> ids) throws AlraNoException;

    /**
     * copyItemsToExistingProject, copyItemsToNewProject, moveItemsToNewProject and undoMoveItems
     * are core-only in RepositoryServicesDelegateDefault. moveItemsToExistingProject,
     * duplicateItemsWithinProject and copyItemsToTip reach the bean.
     */
    VersioningContext copyItemsToExistingProject(VersioningContext srcContext, ID<POType.Branch> destBranchId, Collection<ID> ids, boolean overwrite) throws AlraNoException;

    VersioningContext copyItemsToNewProject(VersioningContext srcContext, String projectName, String acronym, boolean isToolkit, Collection<ID> ids) throws AlraNoException;

    VersioningContext duplicateItemsWithinProject(VersioningContext srcContext, Collection<ID> ids) throws AlraNoException;

    /**
     * Takes three snapshot IDs: source and destination before a move, and the destination snapshot
     * the move created, as the parameter names have it.
     */
    void undoMoveItems(ID<POType.Snapshot> srcSnapshotIdBeforeMove, ID<POType.Snapshot> destSnapshotIdBeforeMove, ID<POType.Snapshot> createdDestSnapshotId) throws AlraNoException;

    /**
     * Core-only in RepositoryServicesDelegateDefault; localResultsOnly is passed through as given.
     */
    DependencyTree getDependencyTree(VersioningContext context, Collection<ID> selectedIds, boolean localResultsOnly) throws AlraNoException;

    VersioningContext moveItemsToExistingProject(VersioningContext srcContext, ID<POType.Branch> destBranchId, Collection<ID> ids) throws AlraNoException;

    VersioningContext moveItemsToNewProject(VersioningContext srcContext, String projectName, String acronym, boolean isToolkit, Collection<ID> ids) throws AlraNoException;

    VersioningContext copyItemsToTip(VersioningContext srcContext, Collection<ID> ids) throws AlraNoException;

    <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(VersioningContext context, Reference<T> ref) throws AlraNoException;

    /**
     * createManagedAsset reaches the bean, but setAssetData and getAssetData are core-only in
     * RepositoryServicesDelegateDefault.
     */
    ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType, String localPath, long localLastMod) throws AlraNoException;

    TWUUID setAssetData(VersioningContext context, ManagedAsset asset, byte[] data) throws AlraNoException;

    ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType) throws AlraNoException;

    void setDefaultWorkspace(ID<POType.Branch> branchId) throws AlraNoException;

    void setDefaultSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Returns a Pair of Project and Branch, the same shape as createNewProject.
     */
    Pair<Project, Branch> cloneProject(VersioningContext srcContext) throws AlraNoException;

    List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int numberOfSnapshots) throws AlraNoException;

    /**
     * getPreviousNamedSnapshot and getSnapshotHistories take long sequence values and are
     * core-only in RepositoryServicesDelegateDefault. The int-ranged getSnapshotRange and
     * getLastNSnapshots reach the bean.
     */
    Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seq_num) throws AlraNoException;

    List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws AlraNoException;

    /**
     * The getLast...CacheUpdate methods return a long per branch, project or server, or for all
     * snapshot deployments; this interface fixes no unit for it.
     */
    long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws AlraNoException;

    List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException;

    List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int rangeStart, int numberOfSnapshots) throws AlraNoException;

    List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int rangeStart, int numberOfEntries) throws AlraNoException;

    long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * The boolean is passed through unchanged to core or bean, as in the other project listings.
     */
    List<Project> getAllProjects(boolean getToolkits) throws AlraNoException;

    List<Project> getProjectReadableBy(ID<POType.User> userId, boolean getToolkits) throws AlraNoException;

    List<Project> getAllReadableProjects(boolean getToolkits) throws AlraNoException;

    long getLastProjectCacheUpdate(boolean toolkits) throws AlraNoException;

    long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException;

    List<Deployment> getDeployments(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    long getLastServerDeploymentCacheUpdate(ID<POType.Server> serverId) throws AlraNoException;

    /**
     * Takes the archive and the desired InstallationStatus together with the migration
     * instructions in one call.
     */
    void performInstallationAndMigration(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions, ExportImportPackage archive, InstallationStatus desiredInstallationState) throws AlraNoException;

    /**
     * makeImmutable and makeMutable are core-only in RepositoryServicesDelegateDefault.
     */
    void makeImmutable(ID<POType.Project> projectId) throws AlraNoException;

    void makeMutable(ID<POType.Project> projectId) throws AlraNoException;
}
