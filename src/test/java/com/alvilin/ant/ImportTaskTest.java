/*
 * Runs the import tool in a separate Java process against a test server started once for the
 * class, first through its main method and then as an Ant task, and checks the result from this
 * JVM through the persistence factories. Setup creates a user who may create process apps, exports
 * a source app's first snapshot into a shared package, and creates an empty destination app whose
 * short name is kept in a static field. Each test imports its own copy made by asOtherApp from the
 * shared package. Both tests build the child's command line from clientSettings, which points
 * naming lookups at the started server.
 */
package com.alvilin.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.TestPackages;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.utility.CipherHelper;
import com.gartaro.langutil.collections.Pair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ImportTask run as its users run it, in a JVM of its own that reaches the server's beans over
 * IIOP: through its main with the bootstrap credentials, and as an Ant task with an encrypted
 * password, importing a V7 package and an older export into a destination process app.
 */
public class ImportTaskTest
{
    /**
     * Credentials of the user made in setup; the main test passes them as bootstrap properties,
     * while the Ant test passes the password only in encrypted form.
     */
    private static final String USER = "importer";
    private static final String PASSWORD = "importer-pw";
    /**
     * Started once in setup; clientSettings reads its naming URL for every child process.
     */
    private static ServerLauncher server;
    /**
     * Package exported from the source app's v1 snapshot; the tests import only copies of it made
     * by asOtherApp.
     */
    private static ExportImportPackage export;
    /**
     * Short name of the empty destination app, which the Ant build names in its destination
     * attribute.
     */
    private static String destination;

    /**
     * Runs once before both tests, so the user, both apps and the export are shared by them.
     */
    @BeforeClass
    public static void exportAnApp() throws Exception
    {
        server = ServerLauncher.startForTests();
        TestPackages.userWithPassword(USER, PASSWORD);
        TestPackages.allowToCreateProcessApps(USER);
        // The last five decimal digits of the nanosecond clock give a suffix for the app names, so
        // a clock of 1234567890123 gives 90123 and a destination named ITD90123.
        final String n = Long.toString(System.nanoTime() % 100000);
        destination = "ITD" + n;
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            // createNewProject returns a pair whose second element is cast to the new app's
            // branch; the export is taken from a snapshot named v1 made on that branch.
            ID<POType.Branch> app = ((Branch) repository.createNewProject("Import Task App " + n, "Main", "ITA" + n, "", false).getSecond()).getBranchId();
            export = TestPackages.export(repository.createSnapshot(app, "v1", "").getId());
            // The destination gets no snapshot here; the Ant test later expects one named Initial
            // Import on its branch.
            repository.createNewProject("Import Destination " + n, "Main", destination, "", false);
        });
    }

    /**
     * Builds a new mutable list on every call, because each test appends its own properties, main
     * class and arguments to it; the entries set the naming context factory, the server's naming
     * URL and two ORB settings.
     */
    private static List<String> clientSettings()
    {
        return new ArrayList<String>(Arrays.asList("-Djava.naming.factory.initial=com.ibm.websphere.naming.WsnInitialContextFactory",
            "-Djava.naming.provider.url=" + server.getNamingUrl(), "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
            "-Dcom.sun.corba.ee.ORBUseDynamicStub=false"));
    }

    /**
     * Reads the short name of the app the package imports into from the package's own descriptor,
     * so the test can look that app up after the child process ends.
     */
    private static String importedShortName(ExportImportPackage copy) throws Exception
    {
        return copy.createReader().getDescriptor().getTarget().getProject().getShortName();
    }

    @Test
    public void mainImportsAPackage() throws Exception
    {
        ExportImportPackage copy = TestPackages.asOtherApp(export);
        List<String> arguments = clientSettings();
        // The bootstrap properties come before the class name, so the child JVM takes them as
        // system properties, and the package path after it is the tool's single argument.
        arguments.addAll(Arrays.asList("-Dbootstrap.user=" + USER, "-Dbootstrap.password=" + PASSWORD, ImportTask.class.getName(),
            copy.getFile().getPath()));
        Pair<Integer, String> run = TestPackages.runJava(arguments);
        // The child's output is the assertion message, so a nonzero exit code fails with what the
        // import printed.
        assertEquals(run.getSecond(), 0, run.getFirst().intValue());
        assertNotNull(ProjectFactory.getInstance().findByShortName(importedShortName(copy)));
    }

    @Test
    public void antTaskImportsPackagesAndOlderExportsWithAnEncryptedPassword() throws Exception
    {
        File dir = Files.createTempDirectory("import-task").toFile();
        ExportImportPackage copy = TestPackages.asOtherApp(export);
        Files.copy(copy.getFile().toPath(), new File(dir, "app.twx").toPath());
        // legacy.xml holds only a root element and stands for an older export; the fileset below
        // picks it up by the *.xml pattern, and app.twx by *.twx.
        Files.write(new File(dir, "legacy.xml").toPath(), "<teamworks/>".getBytes(StandardCharsets.UTF_8));
        // The password enters the build file only as the helper's encrypted form, in
        // encryptPassword, and the task is declared by taskdef under the name twimport that the
        // target then uses.
        String build = "<project default='import'><taskdef name='twimport' classname='" + ImportTask.class.getName() + "'/>"
            + "<target name='import'><twimport userName='" + USER + "' encryptPassword='" + CipherHelper.getAlranoInstance().encrypt(PASSWORD)
            + "' destination='" + destination + "'><fileset dir='" + dir.getPath() + "' includes='*.twx,*.xml'/></twimport></target></project>";
        File buildFile = new File(dir, "build.xml");
        Files.write(buildFile.toPath(), build.getBytes(StandardCharsets.UTF_8));
        List<String> arguments = clientSettings();
        arguments.addAll(Arrays.asList("org.apache.tools.ant.Main", "-f", buildFile.getPath()));
        Pair<Integer, String> run = TestPackages.runJava(arguments);
        assertEquals(run.getSecond(), 0, run.getFirst().intValue());
        // The Ant log must contain the type line for the older export, so the XML file was read as
        // an import source.
        assertTrue(run.getSecond(), run.getSecond().contains("Type: Alrano V6.x"));
        assertNotNull(ProjectFactory.getInstance().findByShortName(importedShortName(copy)));
        // The destination app's first branch must hold a snapshot named Initial Import once the
        // task has run.
        Branch branch = BranchFactory.getInstance().findByProject(ProjectFactory.getInstance().findByShortName(destination).getProjectId()).get(0);
        assertNotNull(SnapshotFactory.getInstance().findByNameInBranch("Initial Import", branch.getId()));
    }
}
