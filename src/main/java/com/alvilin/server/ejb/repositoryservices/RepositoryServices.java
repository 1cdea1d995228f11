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
    boolean checkSystemDataAccess() throws RemoteException, com.alvilin.core.AlraNoException;

    boolean isFavorite(com.alvilin.client.persistence.common.ID arg0, com.alvilin.client.persistence.common.ID arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    Pair cloneProject(VersioningContext arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    Pair createNewProject(String arg0, String arg1, String arg2, String arg3, boolean arg4) throws RemoteException, com.alvilin.core.AlraNoException;

    TWTreeElement getBrokenReference(VersioningContext arg0, Reference arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    Branch createNewBaselessBranch(String arg0, Project arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    Branch createNewBranch(String arg0, VersioningContext arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    Branch createNewBranch(String arg0, String arg1, VersioningContext arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    Branch updateBranch(com.alvilin.client.persistence.common.ID arg0, String arg1, String arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    Deployment deploySnapshot(VersioningContext arg0, Server arg1, Map arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    ManagedAsset createManagedAsset(VersioningContext arg0, String arg1, ManagedAsset.AssetType arg2, String arg3, String arg4, long arg5) throws RemoteException, com.alvilin.core.AlraNoException;

    Project updateProject(com.alvilin.client.persistence.common.ID arg0, String arg1, String arg2, String arg3) throws RemoteException, com.alvilin.core.AlraNoException;

    ProjectDependency addProjectDependency(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    ProjectDependency ignoreProjectDependencyUpdate(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1, com.alvilin.client.persistence.common.ID arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    ProjectDependency updateProjectDependency(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1, com.alvilin.client.persistence.common.ID arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    Server registerServer(com.alvilin.client.persistence.common.ID arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, boolean arg9) throws RemoteException, com.alvilin.core.AlraNoException;

    Server shutdownServer(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    Snapshot createSnapshot(com.alvilin.client.persistence.common.ID arg0, String arg1, String arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    Snapshot findCommonAncestor(Snapshot arg0, Snapshot arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    Snapshot updateSnapshot(com.alvilin.client.persistence.common.ID arg0, String arg1, String arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.common.ID getRepositoryId() throws RemoteException, com.alvilin.core.AlraNoException;

    DiffResult compareSnapshots(Snapshot arg0, Snapshot arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    DiffResult getChangeLists(POType arg0, Snapshot arg1, Snapshot arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext copyItemsToExistingProject(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1, Collection arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext copyItemsToNewProject(VersioningContext arg0, String arg1, boolean arg2, Collection arg3) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext copyItemsToTip(VersioningContext arg0, Collection arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext duplicateItemsWithinProject(VersioningContext arg0, Collection arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext import60Model(BranchCreationDetails arg0, String arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext importPackage(com.alvilin.expimp.pack.ExportImportPackage arg0, boolean arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext importUploadedFile(String arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext moveItemsToExistingProject(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1, Collection arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext moveItemsToNewProject(VersioningContext arg0, String arg1, boolean arg2, Collection arg3) throws RemoteException, com.alvilin.core.AlraNoException;

    VersioningContext revertItems(VersioningContext arg0, Collection arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    DeploymentPackageData retrieveDeploymentPackage(com.alvilin.client.persistence.common.ID arg0, com.alvilin.client.persistence.common.ID arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    ImportResult importModel(VersioningContext arg0, TWImportInfo arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    ExportImportPackage exportWithDependencies(VersioningContext arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    InstallationPackage exportWithMigrationInstruction(VersioningContext arg0, Map arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    int getBranchServerCount(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllNamedSnapshots(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllProjects(boolean arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getAllReadableProjects(boolean arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getDeployments(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getFavorites(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getFavorites(com.alvilin.client.persistence.common.ID arg0, List arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    List getHistory(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getHistoryRange(com.alvilin.client.persistence.common.ID arg0, int arg1, int arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastCreatedBranches(int arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastModifiedBranches(int arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getLastNSnapshots(com.alvilin.client.persistence.common.ID arg0, int arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    List getProcessAppDeployments(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    List getProjectReadableBy(com.alvilin.client.persistence.common.ID arg0, boolean arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    List getSnapshotRange(com.alvilin.client.persistence.common.ID arg0, int arg1, int arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    List getToolkitSnapshots(com.alvilin.client.persistence.common.ID arg0, boolean arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastProjectCacheUpdate(boolean arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastRepositoryHistoryCacheUpdate(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastServerDeploymentCacheUpdate(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastSnapshotCacheUpdate(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, com.alvilin.core.AlraNoException;

    void addToHistory(com.alvilin.client.persistence.common.ID arg0, RepositoryHistoryAction arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    void archive(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void commitPOListFromImport(List arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void disableBranching(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void enableBranching(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void performInstallationAndMigration(com.alvilin.client.persistence.common.ID arg0, List arg1, ExportImportPackage arg2, InstallationStatus arg3) throws RemoteException, com.alvilin.core.AlraNoException;

    void removeProjectDependency(VersioningContext arg0, com.alvilin.client.persistence.common.ID arg1) throws RemoteException, com.alvilin.core.AlraNoException;

    void setDefaultSnapshot(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void setDefaultWorkspace(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void setFavorite(com.alvilin.client.persistence.common.ID arg0, com.alvilin.client.persistence.common.ID arg1, boolean arg2) throws RemoteException, com.alvilin.core.AlraNoException;

    void unArchive(com.alvilin.client.persistence.common.ID arg0) throws RemoteException, com.alvilin.core.AlraNoException;

    void updateDeploymentInfo(com.alvilin.client.persistence.common.ID arg0, Map arg1, boolean arg2) throws RemoteException, com.alvilin.core.AlraNoException;
}
