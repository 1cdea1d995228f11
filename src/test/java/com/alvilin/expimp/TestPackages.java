/*
 * Helpers for the export tests that run work as a named user of the internal user table and grant
 * rights. They create projects and named snapshots through the versioned store, build package
 * descriptors from stored snapshots and export them with their dependencies. They can also rewrite
 * a package's descriptor to pose as another app or as a newer snapshot. newProject reads the
 * current user from the security context, and ExportImportTest calls it inside asUser.
 */
package com.alvilin.expimp;

import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.crypto.DigestConfiguration;
import com.alvilin.utility.crypto.PasswordService;
import com.gartaro.langutil.collections.Pair;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Export packages for the tests: process apps made and exported through the versioned store and
 * ExportImportServiceCore, and a copy of an export as another server would have written it.
 */
public class TestPackages
{
    /**
     * Lets the lambdas passed to asUser throw checked exceptions, which Runnable does not allow.
     */
    public interface Work
    {
        void run() throws Exception;
    }

    /** Runs the work as a user of the internal registry, as a logged-in client's calls run. */
    public static void asUser(final String user, final Work work) throws Exception
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Adds the user only when no row has that name; otherwise HAVING with NOT EXISTS yields no
        // row to insert. The id is one more than the largest, so 41 gives 42, and coalesce gives 1
        // on an empty table.
        jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select coalesce(max(USER_ID), 0) + 1, ?, ? from LSW_USR"
            + " having not exists (select 1 from LSW_USR where USER_NAME = ?)", user, user, user);
        Subject subject = new Subject();
        // The lambda implements Principal, whose getName returns the user name.
        subject.getPrincipals().add(() -> user);
        // Subject.doAs runs the work with this subject; checked exceptions from the work come back
        // wrapped in a PrivilegedActionException.
        Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
            work.run();
            return null;
        });
    }

    /** Lets the user create process apps and toolkits: READ on the repository, as an administrator grants it. */
    public static void allowToCreateProcessApps(String user) throws Exception
    {
        // The empty work only makes sure the user's row exists before its id is looked up.
        asUser(user, () -> {});
        BigDecimal userId = UserCore.getOrCreateUserId(user);
        AuthorizationServiceDelegateFactory.getInstance().newInstance().addPermission(
            RepositoryServicesDelegateFactory.getInstance().newInstance().getRepositoryId(),
            new UserPrincipal(ID.get(POType.User, userId), user), TWPermission.READ);
    }

    /** The RepositoryServices bean, called as the user the work runs as (see asUser). */
    public static RepositoryServices repository() throws Exception
    {
        // Each call looks up the home through JNDI and creates a bean from it.
        return ((RepositoryServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/RepositoryServices"),
            RepositoryServicesHome.class)).create();
    }

    /** A user of the internal registry who logs in with the password, as remote clients do. */
    public static void userWithPassword(String user, String password) throws Exception
    {
        asUser(user, () -> {});
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Stores a new password hash made with SHA-256 and enables the account by setting
        // IS_DISABLED to 'F'.
        jdbc.update("update LSW_USR set PASSWD = ?, IS_DISABLED = 'F' where USER_NAME = ?",
            PasswordService.encryptNewPassword(new DigestConfiguration("SHA-256", 10, 8), password), user);
    }

    /** Runs the tool's main in a JVM of its own on the test classpath; returns its exit code and output. */
    public static Pair<Integer, String> runJava(List<String> arguments) throws Exception
    {
        List<String> command = new ArrayList<String>();
        // Uses the java launcher of the running JRE and the same classpath, so the tool sees the
        // test's classes.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(arguments);
        // stderr is merged into stdout, and the output is read to its end before waitFor so the
        // child cannot block on a full pipe. The bytes are decoded as UTF-8.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return new Pair<Integer, String>(process.exitValue(), output);
    }

    /** A new process app or toolkit administered by the current user; returns its Main branch. */
    public static ID<POType.Branch> newProject(String name, String shortName, boolean toolkit) throws Exception
    {
        // Creates the project without the system toolkit dependency.
        return newProject(name, shortName, toolkit, false);
    }

    /** initialize: the project depends on the system toolkit, as one made in the repository console. */
    public static ID<POType.Branch> newProject(String name, String shortName, boolean toolkit, boolean initialize) throws Exception
    {
        SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
        // The current user from the security context becomes the project's administrator.
        UserPrincipal admin = new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername());
        // Creates the branch named "Main"; the callback passed along returns null.
        return VersionedAccess.get().createNewBranch(BranchCreationDetails.forNewProject(name, shortName, "", toolkit, "Main", admin, initialize), () -> null);
    }

    /** Names the snapshot that a change to the branch tip makes, as createSnapshot does. */
    public static ID<POType.Snapshot> nameSnapshot(ID<POType.Branch> branchId, final String name) throws Exception
    {
        // Write access at the branch tip makes a new snapshot for the change. Naming it is the
        // only change, and its id is returned. The acronym is the name in upper case, so "tk 1"
        // gives "TK 1".
        return VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(branchId),
            (AlraNoCallable<ID<POType.Snapshot>, AlraNoException>) () -> {
                MutableSnapshotContext context = VersionedAccess.get().getThreadMutableSnapshotContext();
                context.setSnapshotNameAndAcronym(name, name.toUpperCase());
                return context.getSnapshotId();
            });
    }

    /** A package of the snapshot with one of each snapshot it depends on, written by ExportImportServiceCore. */
    public static ExportImportPackage export(ID<POType.Snapshot> snapshotId) throws Exception
    {
        PackageDescriptor root = descriptor(snapshotId);
        List<PackageDescriptor> toolkits = new ArrayList<PackageDescriptor>();
        // Each dependency of the root yields a descriptor for its target snapshot, which is passed
        // to the export as a toolkit.
        for (PackageDependency dependency : root.getDependencies().getDependencyList())
        {
            toolkits.add(descriptor(POType.Snapshot.cast(ID.fromExternalString(dependency.getSnapshot().getId()))));
        }
        return ExportImportServiceDelegateFactory.getInstance().newInstance().exportWithDependencies(root, toolkits);
    }

    /**
     * Describes the snapshot for export: this build's version, the project, branch and snapshot
     * ids and names, and one dependency element per stored dependency of that snapshot.
     */
    private static PackageDescriptor descriptor(ID<POType.Snapshot> snapshotId) throws Exception
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        Branch branch = BranchFactory.getInstance().findByBranchId(snapshot.getBranchId());
        Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();
        descriptor.setBuildVersion(BuildIdentifier.getVersion());
        PackageTarget target = descriptor.addNewTarget();
        target.addNewProject().setId(ID.toExternalString(project.getId()));
        target.getProject().setName(project.getName());
        target.getProject().setShortName(project.getShortName());
        target.getProject().setIsToolkit(project.getIsToolkit());
        target.addNewBranch().setId(ID.toExternalString(branch.getId()));
        target.getBranch().setName(branch.getName());
        target.addNewSnapshot().setId(ID.toExternalString(snapshotId));
        target.getSnapshot().setName(snapshot.getName());
        descriptor.addNewDependencies();
        for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findAll(VersioningContext.forSnapshot(snapshotId)))
        {
            PackageDependency xml = descriptor.getDependencies().addNewDependency();
            xml.setId(ID.toExternalString(dependency.getId()));
            // Rank is written as the BigDecimal's string, so BigDecimal.ONE gives "1".
            xml.setRank(dependency.getRank().toString());
            xml.addNewProject().setIsSystem(false);
            xml.addNewSnapshot().setId(ID.toExternalString(dependency.getTargetSnapshotId()));
        }
        // The objects list is left empty here.
        descriptor.addNewObjects();
        return descriptor;
    }

    /**
     * A copy of the package whose own snapshot is that of another process app (new project,
     * branch and snapshot ids, the short name with a suffix).
     */
    public static ExportImportPackage asOtherApp(ExportImportPackage original) throws Exception
    {
        return copy(original, true);
    }

    /** A copy of the package whose own snapshot is a later one of the same process app (a new snapshot id, named "v2"). */
    public static ExportImportPackage asNewerSnapshot(ExportImportPackage original) throws Exception
    {
        return copy(original, false);
    }

    /**
     * Copies the package entry by entry into a new temporary file. Only META-INF/package.xml is
     * changed, and every copy gets a new snapshot id.
     */
    private static ExportImportPackage copy(ExportImportPackage original, boolean otherApp) throws Exception
    {
        File copy = File.createTempFile("other", ".twx");
        copy.deleteOnExit();
        ZipInputStream in = new ZipInputStream(new FileInputStream(original.getFile()));
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy));
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
        {
            // Reads the current entry to its end; getNextEntry then moves on to the next one.
            byte[] content = in.readAllBytes();
            if (entry.getName().equals("META-INF/package.xml"))
            {
                PackageDocument document = PackageDocument.Factory.parse(new String(content, StandardCharsets.UTF_8));
                PackageTarget target = document.getPackage().getTarget();
                if (otherApp)
                {
                    target.getProject().setId(ID.toExternalString(TWUUID.newID(POType.Project)));
                    // The short name gets a "C" appended, so "EIA90123" becomes "EIA90123C".
                    target.getProject().setShortName(target.getProject().getShortName() + "C");
                    target.getBranch().setId(ID.toExternalString(TWUUID.newID(POType.Branch)));
                }
                else
                {
                    // Project and branch ids stay, so the copy is a later snapshot of the same
                    // app.
                    target.getSnapshot().setName("v2");
                }
                target.getSnapshot().setId(ID.toExternalString(TWUUID.newID(POType.Snapshot)));
                ByteArrayOutputStream xml = new ByteArrayOutputStream();
                document.save(xml);
                content = xml.toByteArray();
            }
            // A fresh entry carrying only the name, so the size and checksum recorded for the
            // original bytes are not carried over to the rewritten descriptor.
            out.putNextEntry(new ZipEntry(entry.getName()));
            out.write(content);
            out.closeEntry();
        }
        // Both streams are closed only after the loop; closing out writes the zip's central
        // directory before the package is opened.
        in.close();
        out.close();
        return new ExportImportPackage(copy);
    }
}
