/*
 * Starts the test server once for the class, creates a user allowed to create process apps, and as
 * that user creates a process app and a snapshot named 1.0 of its branch, then deploys that
 * snapshot to a server registered as offline. The first test runs the retrieve and install tools
 * as separate Java processes against that snapshot and checks their exit statuses, the package
 * content and the repository's installed flag. The second test builds dependencies that reach two
 * snapshots of one system toolkit and expects the deployment to be refused.
 */
package com.alvilin.processinstaller.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.launcher.ServerLauncher;
import com.gartaro.langutil.collections.Pair;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A snapshot deployed to an offline server is kept as a deployment package; RetrieveDeploymentPackageTool
 * downloads it through DeploymentPackageDownloadServlet and InstallProcessAppPackageTool installs it,
 * each from its main in a JVM of its own, as an administrator runs them; a wrong password is refused.
 */
public class DeploymentPackageToolsTest
{
    private static final String USER = "deployer";
    private static final String PASSWORD = "deployer-pw";
    private static ServerLauncher server;
    /**
     * Run suffix of at most five digits, appended to project names, short names and server names
     * so that each run creates new ones; it is set in the class setup and read by every helper.
     */
    private static String n;
    /**
     * Written inside the asUser block of the setup and read again by the installed-flag check
     * after installation.
     */
    private static ID<POType.Snapshot> snapshot;

    @BeforeClass
    public static void deployToAnOfflineServer() throws Exception
    {
        server = ServerLauncher.startForTests();
        // For example, a nanoTime of 123456789 gives "56789".
        n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword(USER, PASSWORD);
        TestPackages.allowToCreateProcessApps(USER);
        // Repository calls in this block run as USER, the same account the tools later log in
        // with.
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            // The snapshot name "1.0" and the short name "DPA" plus n match the -Dsnapshot and
            // -DprocessApp arguments that retrieve passes.
            snapshot = repository.createSnapshot(newBranch(repository, "Deploy App", "DPA", false), "1.0", "").getId();
            // The server is registered as "offline" plus n, which is the -Dserver name retrieve
            // asks for.
            repository.deploySnapshot(VersioningContext.forSnapshot(snapshot), offlineServer(repository, "offline" + n), new HashMap<String, String>());
        });
    }

    /**
     * Creates a project whose name and short name both get the run suffix, with a workspace called
     * Main, and returns the ID of that branch; callers pass true for toolkits.
     */
    private static ID<POType.Branch> newBranch(RepositoryServices repository, String name, String shortName, boolean toolkit) throws Exception
    {
        // The second element of the returned pair is the created branch, so it is cast to Branch
        // to read its ID.
        return ((Branch) repository.createNewProject(name + " " + n, "Main", shortName + n, "", toolkit).getSecond()).getBranchId();
    }

    /**
     * Registers a server at the test launcher's host and ORB port under the given name.
     */
    private static Server offlineServer(RepositoryServices repository, String name) throws Exception
    {
        return repository.registerServer(null, name, "", "1", server.getHost(), Integer.toString(server.getOrbPort()), null, null, null, true);
    }

    @Test
    public void retrievedPackageInstallsThroughTheTools() throws Exception
    {
        // Both retrieve runs write to this temporary file, which is removed when the JVM exits.
        File zip = File.createTempFile("deployment", ".zip");
        zip.deleteOnExit();
        // A wrong password must end the tool with status 1 and output mentioning 401; the output
        // is used as the assertion message, so a failure shows it.
        Pair<Integer, String> refused = retrieve("wrong", zip);
        assertEquals(refused.getSecond(), 1, refused.getFirst().intValue());
        assertTrue(refused.getSecond(), refused.getSecond().contains("401"));
        // With the right password, status 0 is expected and the file must be a ZIP that holds a
        // package.twx entry.
        Pair<Integer, String> retrieve = retrieve(PASSWORD, zip);
        assertEquals(retrieve.getSecond(), 0, retrieve.getFirst().intValue());
        try (ZipFile content = new ZipFile(zip))
        {
            assertNotNull(content.getEntry("package.twx"));
        }
        // The installer uses the ORB port, not the HTTP port that retrieve uses, and asks for
        // state INSTALLED for the downloaded file.
        Pair<Integer, String> install = TestPackages.runJava(Arrays.asList("-Dhost=" + server.getHost(), "-Dport=" + server.getOrbPort(),
            "-Dusername=" + USER, "-Dpassword=" + PASSWORD, "-Dfilename=" + zip.getPath(), "-Dstate=INSTALLED",
            InstallProcessAppPackageTool.class.getName()));
        assertEquals(install.getSecond(), 0, install.getFirst().intValue());
        // The repository's record of the deployed snapshot must now be flagged as installed.
        assertTrue(SnapshotFactory.getInstance().findByPrimaryKey(snapshot).getIsInstalled());
    }

    /** Runs RetrieveDeploymentPackageTool for the deployed snapshot with the user's password given. */
    private static Pair<Integer, String> retrieve(String password, File zip) throws Exception
    {
        // The package is named by short name, branch, snapshot and server exactly as set up in the
        // class setup; the tool's class name comes last as the main class to run.
        return TestPackages.runJava(Arrays.asList("-Dhost=" + server.getHost(), "-Dport=" + server.getHttpPort(),
            "-Dusername=" + USER, "-Dpassword=" + password, "-DprocessApp=DPA" + n, "-Dbranch=Main", "-Dsnapshot=1.0",
            "-Dserver=offline" + n, "-Dfilename=" + zip.getPath(), RetrieveDeploymentPackageTool.class.getName()));
    }

    @Test
    public void deployRefusesMismatchedSystemToolkitDependencies() throws Exception
    {
        // The process app depends on s2 of a system toolkit directly and on s1 through a middle
        // toolkit, so its snapshot needs two different snapshots of one system toolkit.
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            ID<POType.Branch> system = newBranch(repository, "System Toolkit", "SYS", true);
            Snapshot oldSystem = repository.createSnapshot(system, "s1", "");
            Project project = ProjectFactory.getInstance().findByPrimaryKey(oldSystem.getProjectId());
            // The toolkit's project is flagged as a system project after s1 is taken and before s2
            // is taken.
            project.setIsSystem(true);
            ProjectFactory.getInstance().internalSave(project);
            Snapshot newSystem = repository.createSnapshot(system, "s2", "");
            ID<POType.Branch> toolkit = newBranch(repository, "Mid Toolkit", "MID", true);
            // Only the middle toolkit's tip depends on s1, so its snapshot m1, taken after this
            // call, carries that dependency.
            repository.addProjectDependency(VersioningContext.forTipOfBranch(toolkit), oldSystem.getId());
            ID<POType.Branch> app = newBranch(repository, "Mixed App", "MIX", false);
            repository.addProjectDependency(VersioningContext.forTipOfBranch(app), repository.createSnapshot(toolkit, "m1", "").getId());
            repository.addProjectDependency(VersioningContext.forTipOfBranch(app), newSystem.getId());
            Snapshot mixed = repository.createSnapshot(app, "bad", "");
            try
            {
                // Deploying to a newly registered server must throw; reaching fail means the
                // mismatch was accepted.
                repository.deploySnapshot(VersioningContext.forSnapshot(mixed.getId()), offlineServer(repository, "mixed" + n), new HashMap<String, String>());
                fail("deployed a snapshot whose system toolkits differ");
            }
            catch (AlraNoException expected)
            {
                // The error message must name the offending snapshot, "bad".
                assertTrue(expected.getMessage(), expected.getMessage().contains("bad"));
            }
        });
    }
}
