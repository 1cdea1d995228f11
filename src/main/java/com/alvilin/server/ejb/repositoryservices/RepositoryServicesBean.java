/*
 * Exposes the repository operations as a remote session bean by forwarding each call to a core
 * object fetched from Registry. Every public operation builds a lambda that calls getCore() and
 * the matching core method. It then passes that lambda, with the core method's name, to
 * handleEjbCall. handleEjbCall opens an instrumentation period, runs the lambda through
 * EjbServerUtils with the class logger and the stored SessionContext, and closes the period in a
 * finally block. The only instance state is that SessionContext, which the container supplies
 * through setSessionContext. Void operations return null from their lambdas so they fit the same
 * generic path.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of RepositoryServicesCore. Each method times the call and forwards it to
 * the core through EjbServerUtils. The remote interface is an older one than the core's: its
 * registerServer has no install group or capability set, copyItemsToExistingProject never
 * overwrites, and copyItemsToNewProject / moveItemsToNewProject let the core derive the acronym.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RepositoryServicesBean implements SessionBean
{
    // Shared by all instances and handed to EjbServerUtils.handleEjbCall on every call, together
    // with the session context.
    protected static final Category logger = Category.getInstance(RepositoryServicesBean.class.getName());
    // Null until the container calls setSessionContext; handleEjbCall passes whatever is stored
    // here, so a business call made before that would hand EjbServerUtils a null context.
    protected SessionContext sessionContext = null;

    // The container calls this before ejbCreate; the stored context is then reused by every later
    // business call.
    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // Nothing to build here, because the core is fetched from Registry inside each call rather
    // than kept in a field.
    public void ejbCreate() throws CreateException
    {
    }

    // No resources are held, so removal has nothing to release.
    public void ejbRemove() throws EJBException
    {
    }

    // Nothing to restore: the only instance field is the session context, which the container
    // manages.
    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    // Nothing to save, for the same reason as ejbActivate.
    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // begin returns a token for this timing period. The name joins the core's bean name and
        // the method, e.g. "RepositoryServicesCore.createNewBranch", which both createNewBranch
        // overloads share, so their timings are not told apart.
        final int _period = CommonServerInstrumentations.ejbCall.begin("RepositoryServicesCore." + method);
        try
        {
            // The executor runs inside EjbServerUtils, so getCore() and the core call both happen
            // within the timed period and under its handling.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ending the period in finally closes it whether the core returns or throws, so no
            // period is left open after an exception.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static RepositoryServicesDelegate getCore()
    {
        // Looked up afresh on every call under the key "RepositoryServicesCore" and typed as
        // RepositoryServicesDelegate; the bean caches nothing.
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
    }

    public boolean checkSystemDataAccess() throws RemoteException, AlraNoException
    {
        // The generic call yields a Boolean that is unboxed on return, so the value coming back
        // must be non-null.
        return handleEjbCall("checkSystemDataAccess", () -> getCore().checkSystemDataAccess());
    }

    public boolean isFavorite(final ID userId, final ID objectId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isFavorite", () -> getCore().isFavorite(userId, objectId));
    }

    // Pair is raw here, so its contents are whatever the core puts in it, with no type check at
    // this layer.
    public Pair cloneProject(final VersioningContext srcContext) throws RemoteException, AlraNoException
    {
        return handleEjbCall("cloneProject", () -> getCore().cloneProject(srcContext));
    }

    public Pair createNewProject(final String projectName, final String branchName, final String shortName, final String description, final boolean isToolkit) throws RemoteException, AlraNoException
    {
        // All five arguments reach the core unchanged; this bean checks no names or flags itself.
        return handleEjbCall("createNewProject", () -> getCore().createNewProject(projectName, branchName, shortName, description, isToolkit));
    }

    public TWTreeElement getBrokenReference(final VersioningContext context, final Reference ref) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBrokenReference", () -> getCore().getBrokenReference(context, ref));
    }

    public Branch createNewBaselessBranch(final String name, final Project project) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewBaselessBranch", () -> getCore().createNewBaselessBranch(name, project));
    }

    // Timed under the same name as the three-argument overload below.
    public Branch createNewBranch(final String name, final VersioningContext baseContext) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewBranch", () -> getCore().createNewBranch(name, baseContext));
    }

    public Branch createNewBranch(final String name, final String description, final VersioningContext baseContext) throws RemoteException, AlraNoException
    {
        // Adds a description and otherwise matches the two-argument form, including its timing
        // name.
        return handleEjbCall("createNewBranch", () -> getCore().createNewBranch(name, description, baseContext));
    }

    public Branch updateBranch(final ID branchId, final String name, final String description) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateBranch", () -> getCore().updateBranch(branchId, name, description));
    }

    public Deployment deploySnapshot(final VersioningContext context, final Server server, final Map migrationInstr) throws RemoteException, AlraNoException
    {
        // The migration map is raw and passed untouched; its key and value types are whatever the
        // core expects.
        return handleEjbCall("deploySnapshot", () -> getCore().deploySnapshot(context, server, migrationInstr));
    }

    public ManagedAsset createManagedAsset(final VersioningContext context, final String originalPath, final ManagedAsset.AssetType assetType, final String mimeType, final String localPath, final long localLastMod) throws RemoteException, AlraNoException
    {
        // The local path and modification time are passed as given; this bean does no file access
        // of its own.
        return handleEjbCall("createManagedAsset", () -> getCore().createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod));
    }

    public Project updateProject(final ID projectId, final String name, final String shortName, final String description) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateProject", () -> getCore().updateProject(projectId, name, shortName, description));
    }

    public ProjectDependency addProjectDependency(final VersioningContext context, final ID target) throws RemoteException, AlraNoException
    {
        return handleEjbCall("addProjectDependency", () -> getCore().addProjectDependency(context, target));
    }

    public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID dependencyId, final ID target) throws RemoteException, AlraNoException
    {
        return handleEjbCall("ignoreProjectDependencyUpdate", () -> getCore().ignoreProjectDependencyUpdate(context, dependencyId, target));
    }

    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID dependencyId, final ID target) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateProjectDependency", () -> getCore().updateProjectDependency(context, dependencyId, target));
    }

    public Server registerServer(final ID serverId, final String name, final String description, final String type, final String address, final String port, final String providerURL, final String designatedUser, final String designatedPassword, final boolean offline) throws RemoteException, AlraNoException
    {
        // Ten arguments map by position onto the core's twelve, and the two trailing nulls fill
        // the parameters this remote interface does not carry.
        return handleEjbCall("registerServer", () -> getCore().registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, null, null));
    }

    public Server shutdownServer(final ID serverId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("shutdownServer", () -> getCore().shutdownServer(serverId));
    }

    public Snapshot createSnapshot(final ID branchId, final String name, final String description) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createSnapshot", () -> getCore().createSnapshot(branchId, name, description));
    }

    public Snapshot findCommonAncestor(final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findCommonAncestor", () -> getCore().findCommonAncestor(firstSnapshot, secondSnapshot));
    }

    public Snapshot updateSnapshot(final ID snapshotId, final String name, final String description) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateSnapshot", () -> getCore().updateSnapshot(snapshotId, name, description));
    }

    public ID getRepositoryId() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getRepositoryId", () -> getCore().getRepositoryId());
    }

    public DiffResult compareSnapshots(final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws RemoteException, AlraNoException
    {
        return handleEjbCall("compareSnapshots", () -> getCore().compareSnapshots(firstSnapshot, secondSnapshot));
    }

    public DiffResult getChangeLists(final POType poType, final Snapshot firstSnapshot, final Snapshot secondSnapshot) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getChangeLists", () -> getCore().getChangeLists(poType, firstSnapshot, secondSnapshot));
    }

    public VersioningContext copyItemsToExistingProject(final VersioningContext srcContext, final ID destBranchId, final Collection ids) throws RemoteException, AlraNoException
    {
        // ids is a raw Collection, so its element type is set only by what the core accepts.
        return handleEjbCall("copyItemsToExistingProject", () -> getCore().copyItemsToExistingProject(srcContext, destBranchId, ids, false));
    }

    public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final boolean isToolkit, final Collection ids) throws RemoteException, AlraNoException
    {
        // Arguments keep their order; the only change is the null placed right after projectName.
        return handleEjbCall("copyItemsToNewProject", () -> getCore().copyItemsToNewProject(srcContext, projectName, null, isToolkit, ids));
    }

    public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("copyItemsToTip", () -> getCore().copyItemsToTip(srcContext, ids));
    }

    public VersioningContext duplicateItemsWithinProject(final VersioningContext srcContext, final Collection ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("duplicateItemsWithinProject", () -> getCore().duplicateItemsWithinProject(srcContext, ids));
    }

    public VersioningContext import60Model(final BranchCreationDetails branchDetails, final String importFile) throws RemoteException, AlraNoException
    {
        // importFile is only a string here; the bean itself never opens the file.
        return handleEjbCall("import60Model", () -> getCore().import60Model(branchDetails, importFile));
    }

    public VersioningContext importPackage(final com.alvilin.expimp.pack.ExportImportPackage archive, final boolean assignNewIds) throws RemoteException, AlraNoException
    {
        // assignNewIds is forwarded as is; no id handling happens in this bean.
        return handleEjbCall("importPackage", () -> getCore().importPackage(archive, assignNewIds));
    }

    public VersioningContext importUploadedFile(final String filePathOnServer) throws RemoteException, AlraNoException
    {
        // The server-side path is forwarded as a plain string without any check in this bean.
        return handleEjbCall("importUploadedFile", () -> getCore().importUploadedFile(filePathOnServer));
    }

    public VersioningContext moveItemsToExistingProject(final VersioningContext srcContext, final ID destBranchId, final Collection ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("moveItemsToExistingProject", () -> getCore().moveItemsToExistingProject(srcContext, destBranchId, ids));
    }

    public VersioningContext moveItemsToNewProject(final VersioningContext srcContext, final String projectName, final boolean isToolkit, final Collection ids) throws RemoteException, AlraNoException
    {
        // Same shape as copyItemsToNewProject: a null is inserted after projectName and the rest
        // keep their order.
        return handleEjbCall("moveItemsToNewProject", () -> getCore().moveItemsToNewProject(srcContext, projectName, null, isToolkit, ids));
    }

    public VersioningContext revertItems(final VersioningContext srcContext, final Collection ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("revertItems", () -> getCore().revertItems(srcContext, ids));
    }

    public DeploymentPackageData retrieveDeploymentPackage(final ID snapshotId, final ID serverId) throws RemoteException, AlraNoException
    {
        // Both ids go to the core unchanged; the package data object is returned exactly as the
        // core builds it.
        return handleEjbCall("retrieveDeploymentPackage", () -> getCore().retrieveDeploymentPackage(snapshotId, serverId));
    }

    public ImportResult importModel(final VersioningContext vc, final TWImportInfo importInfo) throws RemoteException, AlraNoException
    {
        return handleEjbCall("importModel", () -> getCore().importModel(vc, importInfo));
    }

    public ExportImportPackage exportWithDependencies(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("exportWithDependencies", () -> getCore().exportWithDependencies(context));
    }

    public InstallationPackage exportWithMigrationInstruction(final VersioningContext context, final Map migrationInstr) throws RemoteException, AlraNoException
    {
        return handleEjbCall("exportWithMigrationInstruction", () -> getCore().exportWithMigrationInstruction(context, migrationInstr));
    }

    public int getBranchServerCount(final ID branchId) throws RemoteException, AlraNoException
    {
        // The result comes back boxed as Integer and is unboxed on return, so it must not be null.
        return handleEjbCall("getBranchServerCount", () -> getCore().getBranchServerCount(branchId));
    }

    public List getAllNamedSnapshots(final ID branchId) throws RemoteException, AlraNoException
    {
        // The raw List is returned as the core produced it; element types are not checked here.
        return handleEjbCall("getAllNamedSnapshots", () -> getCore().getAllNamedSnapshots(branchId));
    }

    public List getAllProjects(final boolean getToolkits) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAllProjects", () -> getCore().getAllProjects(getToolkits));
    }

    public List getAllReadableProjects(final boolean getToolkits) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAllReadableProjects", () -> getCore().getAllReadableProjects(getToolkits));
    }

    public List getDeployments(final ID snapshotId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDeployments", () -> getCore().getDeployments(snapshotId));
    }

    public List getFavorites(final ID userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavorites", () -> getCore().getFavorites(userId));
    }

    // This overload shares the timing name "getFavorites" with the one-argument form.
    public List getFavorites(final ID userId, final List objectIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavorites", () -> getCore().getFavorites(userId, objectIds));
    }

    public List getHistory(final ID projectId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getHistory", () -> getCore().getHistory(projectId));
    }

    public List getHistoryRange(final ID projectId, final int rangeStart, final int numberOfEntries) throws RemoteException, AlraNoException
    {
        // rangeStart and numberOfEntries pass through unchanged; this bean applies no bounds, so
        // negative or oversized values reach the core as given.
        return handleEjbCall("getHistoryRange", () -> getCore().getHistoryRange(projectId, rangeStart, numberOfEntries));
    }

    public List getLastCreatedBranches(final int number) throws RemoteException, AlraNoException
    {
        // number reaches the core as given, with no limit applied here.
        return handleEjbCall("getLastCreatedBranches", () -> getCore().getLastCreatedBranches(number));
    }

    public List getLastModifiedBranches(final int number) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastModifiedBranches", () -> getCore().getLastModifiedBranches(number));
    }

    public List getLastNSnapshots(final ID branchId, final int numberOfSnapshots) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastNSnapshots", () -> getCore().getLastNSnapshots(branchId, numberOfSnapshots));
    }

    public List getProcessAppDeployments(final ID serverId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getProcessAppDeployments", () -> getCore().getProcessAppDeployments(serverId));
    }

    public List getProjectReadableBy(final ID userId, final boolean getToolkits) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getProjectReadableBy", () -> getCore().getProjectReadableBy(userId, getToolkits));
    }

    public List getSnapshotRange(final ID branchId, final int rangeStart, final int numberOfSnapshots) throws RemoteException, AlraNoException
    {
        // Same as getHistoryRange: start and count are forwarded without any bounds check in this
        // bean.
        return handleEjbCall("getSnapshotRange", () -> getCore().getSnapshotRange(branchId, rangeStart, numberOfSnapshots));
    }

    public List getToolkitSnapshots(final ID branchId, final boolean archived) throws RemoteException, AlraNoException
    {
        // The archived flag is forwarded as given.
        return handleEjbCall("getToolkitSnapshots", () -> getCore().getToolkitSnapshots(branchId, archived));
    }

    public long getLastProjectCacheUpdate(final boolean toolkits) throws RemoteException, AlraNoException
    {
        // The Long from the generic call is unboxed on return, so it must not be null; the other
        // cache-update getters below follow the same rule.
        return handleEjbCall("getLastProjectCacheUpdate", () -> getCore().getLastProjectCacheUpdate(toolkits));
    }

    public long getLastRepositoryHistoryCacheUpdate(final ID projectId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastRepositoryHistoryCacheUpdate", () -> getCore().getLastRepositoryHistoryCacheUpdate(projectId));
    }

    public long getLastServerDeploymentCacheUpdate(final ID serverId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastServerDeploymentCacheUpdate", () -> getCore().getLastServerDeploymentCacheUpdate(serverId));
    }

    public long getLastSnapshotCacheUpdate(final ID branchId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastSnapshotCacheUpdate", () -> getCore().getLastSnapshotCacheUpdate(branchId));
    }

    public long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastSnapshotDeploymentCacheUpdate", () -> getCore().getLastSnapshotDeploymentCacheUpdate());
    }

    public void addToHistory(final ID projectId, final RepositoryHistoryAction action) throws RemoteException, AlraNoException
    {
        // handleEjbCall has to return a value, so the lambda returns null and the caller drops it.
        // The core call still runs inside the timed period and EjbServerUtils handling.
        handleEjbCall("addToHistory", () -> {
            getCore().addToHistory(projectId, action);
            return null;
        });
    }

    public void archive(final ID objectToLock) throws RemoteException, AlraNoException
    {
        // Same void pattern; the id is forwarded unchanged.
        handleEjbCall("archive", () -> {
            getCore().archive(objectToLock);
            return null;
        });
    }

    public void commitPOListFromImport(final List uncommittedPOList) throws RemoteException, AlraNoException
    {
        // The raw list of uncommitted objects is handed over as is; this bean neither filters nor
        // commits anything itself.
        handleEjbCall("commitPOListFromImport", () -> {
            getCore().commitPOListFromImport(uncommittedPOList);
            return null;
        });
    }

    public void disableBranching(final ID projectId) throws RemoteException, AlraNoException
    {
        handleEjbCall("disableBranching", () -> {
            getCore().disableBranching(projectId);
            return null;
        });
    }

    public void enableBranching(final ID projectId) throws RemoteException, AlraNoException
    {
        handleEjbCall("enableBranching", () -> {
            getCore().enableBranching(projectId);
            return null;
        });
    }

    public void performInstallationAndMigration(final ID snapshotId, final List migrationInstructions, final ExportImportPackage archive, final InstallationStatus desiredInstallationState) throws RemoteException, AlraNoException
    {
        handleEjbCall("performInstallationAndMigration", () -> {
            // The four arguments go to the core in the same order; the desired installation state
            // is not checked here.
            getCore().performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
            return null;
        });
    }

    public void removeProjectDependency(final VersioningContext rootContext, final ID dependencyId) throws RemoteException, AlraNoException
    {
        handleEjbCall("removeProjectDependency", () -> {
            // rootContext and dependencyId are forwarded together; nothing is looked up in this
            // bean.
            getCore().removeProjectDependency(rootContext, dependencyId);
            return null;
        });
    }

    public void setDefaultSnapshot(final ID snapshotId) throws RemoteException, AlraNoException
    {
        handleEjbCall("setDefaultSnapshot", () -> {
            getCore().setDefaultSnapshot(snapshotId);
            return null;
        });
    }

    public void setDefaultWorkspace(final ID branchId) throws RemoteException, AlraNoException
    {
        handleEjbCall("setDefaultWorkspace", () -> {
            getCore().setDefaultWorkspace(branchId);
            return null;
        });
    }

    public void setFavorite(final ID userId, final ID objectToFavorite, final boolean markFavorite) throws RemoteException, AlraNoException
    {
        handleEjbCall("setFavorite", () -> {
            // markFavorite chooses between setting and clearing in the core; both cases take this
            // same path here.
            getCore().setFavorite(userId, objectToFavorite, markFavorite);
            return null;
        });
    }

    public void unArchive(final ID objectToLock) throws RemoteException, AlraNoException
    {
        handleEjbCall("unArchive", () -> {
            getCore().unArchive(objectToLock);
            return null;
        });
    }

    public void updateDeploymentInfo(final ID serverId, final Map deploymentCounts, final boolean addDeploymentsIfMissing) throws RemoteException, AlraNoException
    {
        handleEjbCall("updateDeploymentInfo", () -> {
            // The raw count map and the flag reach the core unchanged.
            getCore().updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing);
            return null;
        });
    }
}
