/*
 * Imports one export package's snapshot unless the server already has it. When the branch is
 * missing, the branch, and the project too when that is missing, are first saved directly.
 * Everything else happens in one write on the branch tip under the package's snapshot id. That
 * write saves the dependencies, then the file streams, then the library items, and then names the
 * snapshot and gives it participant groups and exposure. freeShortName searches for a project
 * short name no existing project uses.
 */
package com.alvilin.core.deployment;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.core.Registry;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportManager;
import com.alvilin.expimp.handler.SimpleExportHandler;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageFile;
import com.alvilin.schema.alrano.x700.xpackage.PackageObject;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;

/**
 * Imports the snapshot of one export package, inside the import's transaction on the package's
 * branch (VersionedAccess.mutateInSingleTransaction).
 */
public class ImportHelper
{
    /**
     * A snapshot already on the server is left as it is. Otherwise the project and branch are
     * created with the package's ids when the server lacks them (a project whose short name is
     * taken gets a free one, "NAME2", "NAME3", ...), and one write on the branch tip saves the
     * package's dependencies and library items as a snapshot with the package's id, name and
     * description, which then gets its participant groups and exposure records as a snapshot created
     * on the server does; the files it carries are stored as the content of its managed assets.
     *
     * @param isMainPackage whether the package is the one imported (true) or one of its toolkits
     * (false); both are imported alike.
     * @return the context of the imported snapshot
     */
    public static VersioningContext importSnapshot(final ExportImportPackageReader reader, boolean isMainPackage) throws AlraNoException
    {
        // The descriptor is final because the callable passed to writeAccess reads it; its target
        // carries the ids and names of the snapshot, branch and project.
        final PackageDescriptor descriptor = reader.getDescriptor();
        final PackageTarget target = descriptor.getTarget();
        final ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(target.getSnapshot().getId()));
        PersistenceServicesDelegate persistence = PersistenceServicesDelegateFactory.getInstance().newInstance();
        // The lookup uses VersioningContext.none(), so a snapshot anywhere on the server ends the
        // import here and nothing below is saved; importing the same package twice returns the
        // same context.
        if (persistence.findQuietlyByPrimaryKey(VersioningContext.none(), snapshotId) != null)
        {
            return VersioningContext.forSnapshot(snapshotId);
        }
        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(target.getBranch().getId()));
        ID<POType.Project> projectId = POType.Project.cast(ID.fromExternalString(target.getProject().getId()));
        // An existing branch implies nothing is created here; a missing branch leads to a project
        // check, so an existing project only gains the new branch.
        if (persistence.findQuietlyByPrimaryKey(VersioningContext.none(), branchId) == null)
        {
            if (persistence.findQuietlyByPrimaryKey(VersioningContext.none(), projectId) == null)
            {
                Project project = ProjectFactory.getInstance().createProject();
                project.setId(projectId);
                project.setName(target.getProject().getName());
                // The package's short name is kept only if no other project holds it; see
                // freeShortName.
                project.setShortName(freeShortName(target.getProject().getShortName()));
                project.setDescription(target.getProject().getDescription());
                project.setIsToolkit(target.getProject().getIsToolkit());
                project.setIsHidden(target.getProject().getIsHidden());
                project.setIsSystem(target.getProject().getIsSystem());
                // Branching is turned off on every project created here, whatever the package
                // says.
                project.setIsBranchingEnabled(false);
                ProjectFactory.getInstance().internalSave(project);
                // As with a project made here, the user who brings it in administers it.
                SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
                // With no current user in the security context, nobody is granted administration
                // of the new project.
                if (security.getCurrentUserId() != null)
                {
                    AuthorizationServiceDelegateFactory.getInstance().newInstance().addPermission(projectId,
                        new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername()), TWPermission.ADMINISTRATION);
                }
            }
            Branch branch = BranchFactory.getInstance().createBranch();
            branch.setBranchId(branchId);
            branch.setProjectId(projectId);
            branch.setName(target.getBranch().getName());
            branch.setAcronym(target.getBranch().getAcronym());
            branch.setDescription(target.getBranch().getDescription());
            // The branch is the project's default only if the project has no branches yet; the
            // query runs before the save, so the new branch is not counted. For a project just
            // created above the list is empty, so the branch becomes the default.
            branch.setIsDefault(BranchFactory.getInstance().findByProject(projectId).isEmpty());
            BranchFactory.getInstance().internalSave(branch);
        }
        // The callable runs inside a write on the branch tip that produces a snapshot with the
        // package's id; its saves go to that write through the thread's versioning context.
        VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(branchId), snapshotId, new AlraNoCallable<Void, AlraNoException>()
        {
            public Void call() throws AlraNoException
            {
                // Every save and lookup inside the write uses this tip context rather than
                // VersioningContext.none().
                VersioningContext tip = VersionedAccess.get().getThreadVersioningContext();
                // Sections the descriptor lacks (null) are skipped, so a package without
                // dependencies, files or objects still yields a named snapshot.
                if (descriptor.getDependencies() != null)
                {
                    for (PackageDependency xmlDependency : descriptor.getDependencies().getDependencyList())
                    {
                        ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
                        dependency.setId(POType.ProjectDependency.cast(ID.fromExternalString(xmlDependency.getId())));
                        dependency.setTargetSnapshotId(POType.Snapshot.cast(ID.fromExternalString(xmlDependency.getSnapshot().getId())));
                        dependency.setRank(new BigDecimal(xmlDependency.getRank()));
                        dependency.setIsSystem(xmlDependency.getProject().getIsSystem());
                        // Every imported dependency is marked active, whatever state it had when
                        // exported.
                        dependency.setIsActive(true);
                        ProjectDependencyFactory.getInstance().save(tip, dependency);
                    }
                }
                if (descriptor.getFiles() != null)
                {
                    // the content of the package's managed assets, under the ids their items name
                    for (PackageFile file : descriptor.getFiles().getFileList())
                    {
                        // Each file's bytes are read in full from the package by id and stored
                        // under the same id as a UUID; this happens before any object is created.
                        ManagedAssetHelper.addStream(null, TWUUID.fromString(file.getId()), new ByteArrayInputStream(reader.getFile(file.getId())), -1);
                    }
                }
                if (descriptor.getObjects() != null)
                {
                    PersistenceServicesDelegate persistence = PersistenceServicesDelegateFactory.getInstance().newInstance();
                    for (PackageObject object : descriptor.getObjects().getObjectList())
                    {
                        // The handler is chosen by the object's type for the tip; an object whose
                        // type has no handler is skipped without error.
                        SimpleExportHandler handler = ExportImportManager.getHandler(object.getType(), tip);
                        if (handler != null)
                        {
                            ID id = ID.fromExternalString(object.getId());
                            // The existence check is made at the tip, so an item the branch
                            // already holds is overlaid with the package's XML while an unknown
                            // one is created from it.
                            if (persistence.findQuietlyByPrimaryKey(tip, id) != null)
                            {
                                handler.overlay(id, reader.getObjectXml(id));
                            }
                            else
                            {
                                handler.create(reader.getObjectXml(id), null, false);
                            }
                        }
                    }
                }
                // The mutable snapshot context is the snapshot this write is producing, so its
                // name, acronym and description come from the package target.
                MutableSnapshotContext snapshot = VersionedAccess.get().getThreadMutableSnapshotContext();
                snapshot.setSnapshotNameAndAcronym(target.getSnapshot().getName(), target.getSnapshot().getAcronym());
                snapshot.setSnapshotDescription(target.getSnapshot().getDescription());
                // Participant groups and exposure are both addressed by snapshotId, the id this
                // write gives the new snapshot.
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(VersioningContext.forSnapshot(snapshotId));
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(VersioningContext.forSnapshot(snapshotId));
                return null;
            }
        });
        // Returns the same kind of context as the early return, so callers get the snapshot's
        // context whether or not it was imported now.
        return VersioningContext.forSnapshot(snapshotId);
    }

    private static String freeShortName(String shortName) throws AlraNoException
    {
        String free = shortName;
        // The suffix is appended to the original name each time, not to the previous try, and the
        // first suffix is 2. If "ABC" and "ABC2" are taken, the loop tries "ABC", "ABC2", then
        // "ABC3" and returns "ABC3".
        for (int i = 2; ProjectFactory.getInstance().findQuietlyByShortName(free) != null; i++)
        {
            free = shortName + i;
        }
        return free;
    }
}
