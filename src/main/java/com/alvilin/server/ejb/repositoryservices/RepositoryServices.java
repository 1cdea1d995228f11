/*
 * Declares the remote business view of the repository bean. The home's create returns it. Because
 * it extends EJBObject, every method is an RMI call and declares RemoteException, while
 * AlraNoException carries the bean's own failures. Many results and arguments use raw Pair, List,
 * Collection and Map, so the compiler does not check their element types. Callers must cast
 * elements to what the bean puts in.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RepositoryServices session bean: the methods its generated stub, tie
 * and wrapper carry.
 */
public interface RepositoryServices extends EJBObject
{
    /**
     * Takes no arguments, so the answer comes only from state on the server side of the call.
     */
    boolean checkSystemDataAccess() throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Checks one user and object pair. getFavorites and setFavorite below read and change the same
     * favorites.
     */
    boolean isFavorite(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID objectId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The Pair is raw, so each half must be cast by the caller. createNewProject returns the same
     * raw type.
     */
    Pair cloneProject(VersioningContext srcContext) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The boolean isToolkit chooses between a toolkit and a process app in one call, as it does
     * for the copy and move methods to a new project.
     */
    Pair createNewProject(String projectName, String branchName, String shortName, String description, boolean isToolkit) throws RemoteException, com.alvilin.core.AlraNoException;

    TWTreeElement getBrokenReference(VersioningContext context, Reference ref) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Unlike the createNewBranch overloads, this takes a Project instead of a base
     * VersioningContext, so the new branch has no context to start from.
     */
    Branch createNewBaselessBranch(String name, Project project) throws RemoteException, com.alvilin.core.AlraNoException;

    Branch createNewBranch(String name, VersioningContext baseContext) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Same as the overload above, with an added description argument.
     */
    Branch createNewBranch(String name, String description, VersioningContext baseContext) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Identifies the branch by id and returns the Branch after the name and description change.
     */
    Branch updateBranch(com.alvilin.client.persistence.common.ID branchId, String name, String description) throws RemoteException, com.alvilin.core.AlraNoException;

    Deployment deploySnapshot(VersioningContext context, Server server, Map migrationInstr) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes both an original path and a local path with a last-modified time as a long, all passed
     * to the bean in one remote call.
     */
    ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType, String localPath, long localLastMod) throws RemoteException, com.alvilin.core.AlraNoException;

    Project updateProject(com.alvilin.client.persistence.common.ID projectId, String name, String shortName, String description) throws RemoteException, com.alvilin.core.AlraNoException;

    ProjectDependency addProjectDependency(VersioningContext context, com.alvilin.client.persistence.common.ID target) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * ignoreProjectDependencyUpdate and updateProjectDependency take the same three arguments.
     * They differ only in what the bean does with the target.
     */
    ProjectDependency ignoreProjectDependencyUpdate(VersioningContext context, com.alvilin.client.persistence.common.ID dependencyId, com.alvilin.client.persistence.common.ID target) throws RemoteException, com.alvilin.core.AlraNoException;

    ProjectDependency updateProjectDependency(VersioningContext context, com.alvilin.client.persistence.common.ID dependencyId, com.alvilin.client.persistence.common.ID target) throws RemoteException, com.alvilin.core.AlraNoException;

    Server registerServer(com.alvilin.client.persistence.common.ID serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline) throws RemoteException, com.alvilin.core.AlraNoException;

    Server shutdownServer(com.alvilin.client.persistence.common.ID serverId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * A snapshot is taken by branch id, with name and description. updateSnapshot below changes
     * those two fields by snapshot id.
     */
    Snapshot createSnapshot(com.alvilin.client.persistence.common.ID branchId, String name, String description) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * findCommonAncestor, compareSnapshots and getChangeLists take whole Snapshot objects rather
     * than ids. getChangeLists narrows the comparison by a POType.
     */
    Snapshot findCommonAncestor(Snapshot firstSnapshot, Snapshot secondSnapshot) throws RemoteException, com.alvilin.core.AlraNoException;

    Snapshot updateSnapshot(com.alvilin.client.persistence.common.ID snapshotId, String name, String description) throws RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.common.ID getRepositoryId() throws RemoteException, com.alvilin.core.AlraNoException;

    DiffResult compareSnapshots(Snapshot firstSnapshot, Snapshot secondSnapshot) throws RemoteException, com.alvilin.core.AlraNoException;

    DiffResult getChangeLists(POType poType, Snapshot firstSnapshot, Snapshot secondSnapshot) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The copy, move, duplicate and revert methods all take a raw Collection of ids, and each
     * returns a VersioningContext.
     */
    VersioningContext copyItemsToExistingProject(VersioningContext srcContext, com.alvilin.client.persistence.common.ID destBranchId, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext copyItemsToNewProject(VersioningContext srcContext, String projectName, boolean isToolkit, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext copyItemsToTip(VersioningContext srcContext, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext duplicateItemsWithinProject(VersioningContext srcContext, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes a file path string, as importUploadedFile below does. Such a path must name a file the
     * server can read.
     */
    VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * assignNewIds is passed straight through to the bean, which decides from it whether imported
     * objects keep their ids.
     */
    VersioningContext importPackage(com.alvilin.expimp.pack.ExportImportPackage archive, boolean assignNewIds) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext importUploadedFile(String filePathOnServer) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext moveItemsToExistingProject(VersioningContext srcContext, com.alvilin.client.persistence.common.ID destBranchId, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext moveItemsToNewProject(VersioningContext srcContext, String projectName, boolean isToolkit, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext revertItems(VersioningContext srcContext, Collection ids) throws RemoteException, com.alvilin.core.AlraNoException;

    DeploymentPackageData retrieveDeploymentPackage(com.alvilin.client.persistence.common.ID snapshotId, com.alvilin.client.persistence.common.ID serverId) throws RemoteException, com.alvilin.core.AlraNoException;

    ImportResult importModel(VersioningContext vc, TWImportInfo importInfo) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The two export methods differ in their result type and in the migration Map that the second
     * one takes.
     */
    ExportImportPackage exportWithDependencies(VersioningContext context) throws RemoteException, com.alvilin.core.AlraNoException;

    InstallationPackage exportWithMigrationInstruction(VersioningContext context, Map migrationInstr) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Returns a count as an int, where the similar lookups below return raw Lists.
     */
    int getBranchServerCount(com.alvilin.client.persistence.common.ID branchId) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllNamedSnapshots(com.alvilin.client.persistence.common.ID branchId) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllProjects(boolean getToolkits) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllReadableProjects(boolean getToolkits) throws RemoteException, com.alvilin.core.AlraNoException;

    List getDeployments(com.alvilin.client.persistence.common.ID snapshotId) throws RemoteException, com.alvilin.core.AlraNoException;

    List getFavorites(com.alvilin.client.persistence.common.ID userId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * This overload adds a raw List of object ids alongside the user id.
     */
    List getFavorites(com.alvilin.client.persistence.common.ID userId, List objectIds) throws RemoteException, com.alvilin.core.AlraNoException;

    List getHistory(com.alvilin.client.persistence.common.ID projectId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * getHistoryRange and getSnapshotRange page through results with a start position and a count.
     * getLastNSnapshots takes only the count.
     */
    List getHistoryRange(com.alvilin.client.persistence.common.ID projectId, int rangeStart, int numberOfEntries) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastCreatedBranches(int number) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastModifiedBranches(int number) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastNSnapshots(com.alvilin.client.persistence.common.ID branchId, int numberOfSnapshots) throws RemoteException, com.alvilin.core.AlraNoException;

    List getProcessAppDeployments(com.alvilin.client.persistence.common.ID serverId) throws RemoteException, com.alvilin.core.AlraNoException;

    List getProjectReadableBy(com.alvilin.client.persistence.common.ID userId, boolean getToolkits) throws RemoteException, com.alvilin.core.AlraNoException;

    List getSnapshotRange(com.alvilin.client.persistence.common.ID branchId, int rangeStart, int numberOfSnapshots) throws RemoteException, com.alvilin.core.AlraNoException;

    List getToolkitSnapshots(com.alvilin.client.persistence.common.ID branchId, boolean archived) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Each of these returns a long for one scope: all projects, split by the toolkits flag;
     * history per project; deployments per server; snapshots per branch; and snapshot deployments,
     * which takes no argument.
     */
    long getLastProjectCacheUpdate(boolean toolkits) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastRepositoryHistoryCacheUpdate(com.alvilin.client.persistence.common.ID projectId) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastServerDeploymentCacheUpdate(com.alvilin.client.persistence.common.ID serverId) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastSnapshotCacheUpdate(com.alvilin.client.persistence.common.ID branchId) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, com.alvilin.core.AlraNoException;

    void addToHistory(com.alvilin.client.persistence.common.ID projectId, RepositoryHistoryAction action) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * archive and unArchive take the same single id, named objectToLock in both.
     */
    void archive(com.alvilin.client.persistence.common.ID objectToLock) throws RemoteException, com.alvilin.core.AlraNoException;

    void commitPOListFromImport(List uncommittedPOList) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * disableBranching and enableBranching are a pair that switches branching for one project by
     * id.
     */
    void disableBranching(com.alvilin.client.persistence.common.ID projectId) throws RemoteException, com.alvilin.core.AlraNoException;

    void enableBranching(com.alvilin.client.persistence.common.ID projectId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes the archive together with the migration instructions and the installation state
     * wanted.
     */
    void performInstallationAndMigration(com.alvilin.client.persistence.common.ID snapshotId, List migrationInstructions, ExportImportPackage archive, InstallationStatus desiredInstallationState) throws RemoteException, com.alvilin.core.AlraNoException;

    void removeProjectDependency(VersioningContext rootContext, com.alvilin.client.persistence.common.ID dependencyId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * setDefaultSnapshot and setDefaultWorkspace each take one id, of a snapshot and a branch
     * respectively.
     */
    void setDefaultSnapshot(com.alvilin.client.persistence.common.ID snapshotId) throws RemoteException, com.alvilin.core.AlraNoException;

    void setDefaultWorkspace(com.alvilin.client.persistence.common.ID branchId) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * One method both marks and clears a favorite, chosen by markFavorite.
     */
    void setFavorite(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID objectToFavorite, boolean markFavorite) throws RemoteException, com.alvilin.core.AlraNoException;

    void unArchive(com.alvilin.client.persistence.common.ID objectToLock) throws RemoteException, com.alvilin.core.AlraNoException;

    /**
     * addDeploymentsIfMissing is passed with the raw Map of counts for one server.
     */
    void updateDeploymentInfo(com.alvilin.client.persistence.common.ID serverId, Map deploymentCounts, boolean addDeploymentsIfMissing) throws RemoteException, com.alvilin.core.AlraNoException;
}
