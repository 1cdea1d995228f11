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
    protected static final Category logger = Category.getInstance(RepositoryServicesBean.class.getName());
    /**
     * Filled in by the container; handleEjbCall needs it for every call.
     */
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        final int _period = CommonServerInstrumentations.ejbCall.begin("RepositoryServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static RepositoryServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
    }

    public boolean checkSystemDataAccess() throws RemoteException, AlraNoException
    {
        return handleEjbCall("checkSystemDataAccess", () -> getCore().checkSystemDataAccess());
    }

    public boolean isFavorite(final ID arg0, final ID arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isFavorite", () -> getCore().isFavorite(arg0, arg1));
    }

    public Pair cloneProject(final VersioningContext arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("cloneProject", () -> getCore().cloneProject(arg0));
    }

    public Pair createNewProject(final String arg0, final String arg1, final String arg2, final String arg3, final boolean arg4) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewProject", () -> getCore().createNewProject(arg0, arg1, arg2, arg3, arg4));
    }

    public TWTreeElement getBrokenReference(final VersioningContext arg0, final Reference arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBrokenReference", () -> getCore().getBrokenReference(arg0, arg1));
    }

    public Branch createNewBaselessBranch(final String arg0, final Project arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewBaselessBranch", () -> getCore().createNewBaselessBranch(arg0, arg1));
    }

    public Branch createNewBranch(final String arg0, final VersioningContext arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewBranch", () -> getCore().createNewBranch(arg0, arg1));
    }

    public Branch createNewBranch(final String arg0, final String arg1, final VersioningContext arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createNewBranch", () -> getCore().createNewBranch(arg0, arg1, arg2));
    }

    public Branch updateBranch(final ID arg0, final String arg1, final String arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateBranch", () -> getCore().updateBranch(arg0, arg1, arg2));
    }

    public Deployment deploySnapshot(final VersioningContext arg0, final Server arg1, final Map arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("deploySnapshot", () -> getCore().deploySnapshot(arg0, arg1, arg2));
    }

    public ManagedAsset createManagedAsset(final VersioningContext arg0, final String arg1, final ManagedAsset.AssetType arg2, final String arg3, final String arg4, final long arg5) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createManagedAsset", () -> getCore().createManagedAsset(arg0, arg1, arg2, arg3, arg4, arg5));
    }

    public Project updateProject(final ID arg0, final String arg1, final String arg2, final String arg3) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateProject", () -> getCore().updateProject(arg0, arg1, arg2, arg3));
    }

    public ProjectDependency addProjectDependency(final VersioningContext arg0, final ID arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("addProjectDependency", () -> getCore().addProjectDependency(arg0, arg1));
    }

    public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext arg0, final ID arg1, final ID arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("ignoreProjectDependencyUpdate", () -> getCore().ignoreProjectDependencyUpdate(arg0, arg1, arg2));
    }

    public ProjectDependency updateProjectDependency(final VersioningContext arg0, final ID arg1, final ID arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateProjectDependency", () -> getCore().updateProjectDependency(arg0, arg1, arg2));
    }

    public Server registerServer(final ID arg0, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5, final String arg6, final String arg7, final String arg8, final boolean arg9) throws RemoteException, AlraNoException
    {
        return handleEjbCall("registerServer", () -> getCore().registerServer(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, null, null));
    }

    public Server shutdownServer(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("shutdownServer", () -> getCore().shutdownServer(arg0));
    }

    public Snapshot createSnapshot(final ID arg0, final String arg1, final String arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("createSnapshot", () -> getCore().createSnapshot(arg0, arg1, arg2));
    }

    public Snapshot findCommonAncestor(final Snapshot arg0, final Snapshot arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findCommonAncestor", () -> getCore().findCommonAncestor(arg0, arg1));
    }

    public Snapshot updateSnapshot(final ID arg0, final String arg1, final String arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("updateSnapshot", () -> getCore().updateSnapshot(arg0, arg1, arg2));
    }

    public ID getRepositoryId() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getRepositoryId", () -> getCore().getRepositoryId());
    }

    public DiffResult compareSnapshots(final Snapshot arg0, final Snapshot arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("compareSnapshots", () -> getCore().compareSnapshots(arg0, arg1));
    }

    public DiffResult getChangeLists(final POType arg0, final Snapshot arg1, final Snapshot arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getChangeLists", () -> getCore().getChangeLists(arg0, arg1, arg2));
    }

    public VersioningContext copyItemsToExistingProject(final VersioningContext arg0, final ID arg1, final Collection arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("copyItemsToExistingProject", () -> getCore().copyItemsToExistingProject(arg0, arg1, arg2, false));
    }

    public VersioningContext copyItemsToNewProject(final VersioningContext arg0, final String arg1, final boolean arg2, final Collection arg3) throws RemoteException, AlraNoException
    {
        return handleEjbCall("copyItemsToNewProject", () -> getCore().copyItemsToNewProject(arg0, arg1, null, arg2, arg3));
    }

    public VersioningContext copyItemsToTip(final VersioningContext arg0, final Collection arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("copyItemsToTip", () -> getCore().copyItemsToTip(arg0, arg1));
    }

    public VersioningContext duplicateItemsWithinProject(final VersioningContext arg0, final Collection arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("duplicateItemsWithinProject", () -> getCore().duplicateItemsWithinProject(arg0, arg1));
    }

    public VersioningContext import60Model(final BranchCreationDetails arg0, final String arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("import60Model", () -> getCore().import60Model(arg0, arg1));
    }

    public VersioningContext importPackage(final com.alvilin.expimp.pack.ExportImportPackage arg0, final boolean arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("importPackage", () -> getCore().importPackage(arg0, arg1));
    }

    public VersioningContext importUploadedFile(final String arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("importUploadedFile", () -> getCore().importUploadedFile(arg0));
    }

    public VersioningContext moveItemsToExistingProject(final VersioningContext arg0, final ID arg1, final Collection arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("moveItemsToExistingProject", () -> getCore().moveItemsToExistingProject(arg0, arg1, arg2));
    }

    public VersioningContext moveItemsToNewProject(final VersioningContext arg0, final String arg1, final boolean arg2, final Collection arg3) throws RemoteException, AlraNoException
    {
        return handleEjbCall("moveItemsToNewProject", () -> getCore().moveItemsToNewProject(arg0, arg1, null, arg2, arg3));
    }

    public VersioningContext revertItems(final VersioningContext arg0, final Collection arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("revertItems", () -> getCore().revertItems(arg0, arg1));
    }

    public DeploymentPackageData retrieveDeploymentPackage(final ID arg0, final ID arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("retrieveDeploymentPackage", () -> getCore().retrieveDeploymentPackage(arg0, arg1));
    }

    public ImportResult importModel(final VersioningContext arg0, final TWImportInfo arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("importModel", () -> getCore().importModel(arg0, arg1));
    }

    public ExportImportPackage exportWithDependencies(final VersioningContext arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("exportWithDependencies", () -> getCore().exportWithDependencies(arg0));
    }

    public InstallationPackage exportWithMigrationInstruction(final VersioningContext arg0, final Map arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("exportWithMigrationInstruction", () -> getCore().exportWithMigrationInstruction(arg0, arg1));
    }

    public int getBranchServerCount(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBranchServerCount", () -> getCore().getBranchServerCount(arg0));
    }

    public List getAllNamedSnapshots(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAllNamedSnapshots", () -> getCore().getAllNamedSnapshots(arg0));
    }

    public List getAllProjects(final boolean arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAllProjects", () -> getCore().getAllProjects(arg0));
    }

    public List getAllReadableProjects(final boolean arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAllReadableProjects", () -> getCore().getAllReadableProjects(arg0));
    }

    public List getDeployments(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDeployments", () -> getCore().getDeployments(arg0));
    }

    public List getFavorites(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavorites", () -> getCore().getFavorites(arg0));
    }

    public List getFavorites(final ID arg0, final List arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavorites", () -> getCore().getFavorites(arg0, arg1));
    }

    public List getHistory(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getHistory", () -> getCore().getHistory(arg0));
    }

    public List getHistoryRange(final ID arg0, final int arg1, final int arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getHistoryRange", () -> getCore().getHistoryRange(arg0, arg1, arg2));
    }

    public List getLastCreatedBranches(final int arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastCreatedBranches", () -> getCore().getLastCreatedBranches(arg0));
    }

    public List getLastModifiedBranches(final int arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastModifiedBranches", () -> getCore().getLastModifiedBranches(arg0));
    }

    public List getLastNSnapshots(final ID arg0, final int arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastNSnapshots", () -> getCore().getLastNSnapshots(arg0, arg1));
    }

    public List getProcessAppDeployments(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getProcessAppDeployments", () -> getCore().getProcessAppDeployments(arg0));
    }

    public List getProjectReadableBy(final ID arg0, final boolean arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getProjectReadableBy", () -> getCore().getProjectReadableBy(arg0, arg1));
    }

    public List getSnapshotRange(final ID arg0, final int arg1, final int arg2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getSnapshotRange", () -> getCore().getSnapshotRange(arg0, arg1, arg2));
    }

    public List getToolkitSnapshots(final ID arg0, final boolean arg1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getToolkitSnapshots", () -> getCore().getToolkitSnapshots(arg0, arg1));
    }

    public long getLastProjectCacheUpdate(final boolean arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastProjectCacheUpdate", () -> getCore().getLastProjectCacheUpdate(arg0));
    }

    public long getLastRepositoryHistoryCacheUpdate(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastRepositoryHistoryCacheUpdate", () -> getCore().getLastRepositoryHistoryCacheUpdate(arg0));
    }

    public long getLastServerDeploymentCacheUpdate(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastServerDeploymentCacheUpdate", () -> getCore().getLastServerDeploymentCacheUpdate(arg0));
    }

    public long getLastSnapshotCacheUpdate(final ID arg0) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastSnapshotCacheUpdate", () -> getCore().getLastSnapshotCacheUpdate(arg0));
    }

    public long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLastSnapshotDeploymentCacheUpdate", () -> getCore().getLastSnapshotDeploymentCacheUpdate());
    }

    public void addToHistory(final ID arg0, final RepositoryHistoryAction arg1) throws RemoteException, AlraNoException
    {
        handleEjbCall("addToHistory", () -> {
            getCore().addToHistory(arg0, arg1);
            return null;
        });
    }

    public void archive(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("archive", () -> {
            getCore().archive(arg0);
            return null;
        });
    }

    public void commitPOListFromImport(final List arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("commitPOListFromImport", () -> {
            getCore().commitPOListFromImport(arg0);
            return null;
        });
    }

    public void disableBranching(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("disableBranching", () -> {
            getCore().disableBranching(arg0);
            return null;
        });
    }

    public void enableBranching(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("enableBranching", () -> {
            getCore().enableBranching(arg0);
            return null;
        });
    }

    public void performInstallationAndMigration(final ID arg0, final List arg1, final ExportImportPackage arg2, final InstallationStatus arg3) throws RemoteException, AlraNoException
    {
        handleEjbCall("performInstallationAndMigration", () -> {
            getCore().performInstallationAndMigration(arg0, arg1, arg2, arg3);
            return null;
        });
    }

    public void removeProjectDependency(final VersioningContext arg0, final ID arg1) throws RemoteException, AlraNoException
    {
        handleEjbCall("removeProjectDependency", () -> {
            getCore().removeProjectDependency(arg0, arg1);
            return null;
        });
    }

    public void setDefaultSnapshot(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("setDefaultSnapshot", () -> {
            getCore().setDefaultSnapshot(arg0);
            return null;
        });
    }

    public void setDefaultWorkspace(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("setDefaultWorkspace", () -> {
            getCore().setDefaultWorkspace(arg0);
            return null;
        });
    }

    public void setFavorite(final ID arg0, final ID arg1, final boolean arg2) throws RemoteException, AlraNoException
    {
        handleEjbCall("setFavorite", () -> {
            getCore().setFavorite(arg0, arg1, arg2);
            return null;
        });
    }

    public void unArchive(final ID arg0) throws RemoteException, AlraNoException
    {
        handleEjbCall("unArchive", () -> {
            getCore().unArchive(arg0);
            return null;
        });
    }

    public void updateDeploymentInfo(final ID arg0, final Map arg1, final boolean arg2) throws RemoteException, AlraNoException
    {
        handleEjbCall("updateDeploymentInfo", () -> {
            getCore().updateDeploymentInfo(arg0, arg1, arg2);
            return null;
        });
    }
}
