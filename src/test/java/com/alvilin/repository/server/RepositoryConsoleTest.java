/*
 * Starts the test server once and creates an administrator allowed to create process apps and an
 * outsider without that grant, all with the password "secret". The tests then drive the repository
 * console's RPC services as a logged-in browser would, checking the raw reply text for its //OK or
 * //EX prefix and for expected names. Helpers log in a fresh client where needed, create projects
 * and snapshots over RPC, and read their IDs back from the persistence factories or from the
 * reply. Every created name carries the run suffix n so that a run does not meet data from earlier
 * runs. One test also starts a second server in a child JVM and deploys to it over HTTP.
 */
package com.alvilin.repository.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.expimp.TestPackages;
import com.alvilin.gwtcommon.GwtRpcClient;
import com.alvilin.gwtcommon.client.RepositoryException;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.preferences.UserPreferences;
import com.alvilin.gwtcommon.client.security.SecurityContext;
import com.alvilin.processadmin.client.api.ProcessAdminService;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.alvilin.processadmin.client.clientObjects.ClientSecurityGroup;
import com.alvilin.repository.client.api.EscortService;
import com.alvilin.repository.client.api.ObjectManagementService;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.ClientToolkitSnapshot;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.launcher.ServerLauncher;

import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.core.cache.ProjectCache;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository console's jobs, through its RPC servlet on the launcher's Jetty, as the compiled
 * module calls it after the form login.
 */
public class RepositoryConsoleTest
{
    private static String context;
    /**
     * Suffix of at most five digits from nanoTime, for example 123456789 gives "56789", added to
     * names and short names.
     */
    private static String n;

    @BeforeClass
    public static void start() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        context = "http://" + server.getHost() + ":" + server.getHttpPort() + "/repository";
        n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword("consoleAdmin", "secret");
        TestPackages.allowToCreateProcessApps("consoleAdmin");
        TestPackages.userWithPassword("consoleOutsider", "secret");
    }

    /**
     * Builds a client for the repository module and logs the user in with the shared password
     * "secret"; a failed login fails the calling test at once.
     */
    private static GwtRpcClient client(String user) throws Exception
    {
        GwtRpcClient client = new GwtRpcClient(context + "/com.alvilin.repository.Repository/",
            "target/gwt/repository/com.alvilin.repository.Repository", ClientProject.class.getName());
        assertTrue(client.login(context, user, "secret"));
        return client;
    }

    /**
     * Calls a method of ObjectManagementService and returns the raw reply, printed with the method
     * name so a failing assertion can be traced in the output.
     */
    private static String rpc(GwtRpcClient client, String method, Object... args) throws Exception
    {
        String response = client.call("ObjectManagementService", ObjectManagementService.class, method, args);
        System.out.println(method + " -> " + response);
        return response;
    }

    /**
     * The create reply is only checked for success, so the project's ID is read back by short name
     * from ProjectFactory; this relies on short names being unique, which the run suffix provides.
     */
    private static ClientProject newProject(GwtRpcClient admin, String name, String shortName, boolean toolkit) throws Exception
    {
        ClientProject project = new ClientProject();
        project.setName(name);
        project.setShortName(shortName);
        project.setSharedLibrary(toolkit);
        // The client object sent to create has no ID yet; setId below fills it so later calls can
        // refer to the project.
        assertTrue(rpc(admin, "create", project).startsWith("//OK"));
        project.setId(ID.toExternalString(ProjectFactory.getInstance().findByShortName(shortName).getId()));
        return project;
    }

    private static ClientSnapshot newSnapshot(GwtRpcClient admin, ClientProject project, String name) throws Exception
    {
        ClientSnapshot snapshot = new ClientSnapshot();
        // Uses the first branch listed for the project, the workspace a freshly created project
        // starts with.
        snapshot.setBranchId(ID.toExternalString(BranchFactory.getInstance().findByProject(
            POType.Project.cast(ID.fromExternalString(project.getId()))).get(0).getId()));
        snapshot.setName(name);
        String made = rpc(admin, "create", snapshot);
        // The new snapshot's ID is taken from the reply as the first quoted string that starts
        // with "1." and is followed by 36 characters of hex digits and dashes.
        Matcher id = Pattern.compile("\"(1\\.[0-9a-f-]{36})\"").matcher(made);
        assertTrue(made, id.find());
        snapshot.setId(id.group(1));
        return snapshot;
    }

    @Test
    public void listsFiltersAndFavoritesProcessAppsAndToolkits() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject app = newProject(admin, "List App " + n, "LA" + n, false);
        newProject(admin, "List Kit " + n, "LK" + n, true);
        // A blank ClientProject template lists process apps only: the toolkit made above must be
        // missing from this list.
        String apps = rpc(admin, "getData", new ClientProject(), 0, 100000, Filter.ALL, new Sorter(Sorter.NAME));
        assertTrue(apps.contains("List App " + n) && !apps.contains("List Kit " + n));
        ClientProject toolkits = new ClientProject();
        // Setting sharedLibrary on the template switches the listing to toolkits.
        toolkits.setSharedLibrary(true);
        assertTrue(rpc(admin, "getData", toolkits, 0, 100000, Filter.ALL, new Sorter(Sorter.NAME)).contains("List Kit " + n));
        // Marking as favorite puts the app into the FAVORITES filter, and unmarking takes it out
        // again; both listings are checked.
        assertTrue(rpc(admin, "markAsFavorite", app).startsWith("//OK"));
        assertTrue(rpc(admin, "getData", new ClientProject(), 0, 100000, Filter.FAVORITES, new Sorter(Sorter.NAME)).contains("List App " + n));
        assertTrue(rpc(admin, "unmarkAsFavorite", app).startsWith("//OK"));
        assertFalse(rpc(admin, "getData", new ClientProject(), 0, 100000, Filter.FAVORITES, new Sorter(Sorter.NAME)).contains("List App " + n));
    }

    @Test
    public void comparesClonesAndBranchesSnapshots() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = newProject(admin, "Clone " + n + " App", "CL" + n, false);
        ClientSnapshot first = newSnapshot(admin, project, "before " + n);
        // The web service is saved to the tip between the two snapshots, so only the second one
        // holds it and the diff by WebService type must name it.
        TestPackages.asUser("consoleAdmin", () -> {
            WebService webService = WebServiceFactory.getInstance().create();
            webService.setName("Diff" + n);
            WebServiceFactory.getInstance().save(VersioningContext.forTipOfBranch(POType.Branch.cast(ID.fromExternalString(first.getBranchId()))),
                webService);
        });
        ClientSnapshot second = newSnapshot(admin, project, "after " + n);
        assertTrue(rpc(admin, "getChangesForItemType", POType.WebService.getId(), first, second).contains("Diff" + n));
        // The clone is named after the project with " Copy" appended.
        assertTrue(rpc(admin, "cloneProject", second).contains("Clone " + n + " App Copy"));

        // Branching is enabled first; createBranchFromSnapshot is called only after that.
        assertTrue(rpc(admin, "setBranchingEnabled", project, true).startsWith("//OK"));
        String workspace = rpc(admin, "createBranchFromSnapshot", first, "workspace " + n, "from the first cut");
        // The new workspace's ID is the quoted "2."-prefixed string of the same shape as the
        // snapshot IDs.
        Matcher id = Pattern.compile("\"(2\\.[0-9a-f-]{36})\"").matcher(workspace);
        assertTrue(workspace, workspace.contains("workspace " + n) && id.find());
        ClientBranch edited = new ClientBranch();
        edited.setId(id.group(1));
        edited.setName("renamed " + n);
        edited.setDescription("edited");
        // Only ID, name and description are set; the rename is then checked directly through
        // BranchFactory.
        assertTrue(rpc(admin, "update", edited).startsWith("//OK"));
        assertEquals("renamed " + n, BranchFactory.getInstance().findByPrimaryKey(POType.Branch.cast(ID.fromExternalString(id.group(1)))).getName());
    }

    @Test
    public void deploysToAServerTakenOfflineThenRemovesIt() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        String guid = java.util.UUID.randomUUID().toString();
        // Registers a server through the serverUpdate endpoint under a random GUID; the reply must
        // be HTTP 200.
        assertEquals(200, admin.get(context + "/serverUpdate?action=register&serverGuid=" + guid + "&serverName=deploy" + n
            + "&serverType=1&serverAddress=localhost&serverPort=9080&providerUrl=corbaloc::localhost:2809").statusCode());
        ClientServer server = new ClientServer();
        // The console-side server ID is built from the same GUID, and the lookup on the next lines
        // confirms that it finds the registered server, at first not offline.
        server.setId("11." + guid);
        server.setName("deploy" + n);
        server.setType(ClientServer.Type.TEST);
        server.setAddress("localhost");
        server.setPort("9080");
        server.setProviderUrl("corbaloc::localhost:2809");
        ID<POType.Server> serverId = POType.Server.cast(ID.fromExternalString(server.getId()));
        assertFalse(ServerFactory.getInstance().findByPrimaryKey(serverId).getIsOffline());
        // takeOffline must flip the stored offline flag, which is checked again after the call.
        assertTrue(rpc(admin, "takeOffline", server).startsWith("//OK"));
        assertTrue(ServerFactory.getInstance().findByPrimaryKey(serverId).getIsOffline());

        ClientSnapshot snapshot = newSnapshot(admin, newProject(admin, "Deploy App " + n, "DA" + n, false), "deployed " + n);
        // Deployment goes through EscortService, so a second client is built and logged in for
        // that service.
        GwtRpcClient escort = new GwtRpcClient(context + "/com.alvilin.repository.Repository/",
            "target/gwt/repository/com.alvilin.repository.Repository", EscortService.class.getName());
        assertTrue(escort.login(context, "consoleAdmin", "secret"));
        String deployed = escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>());
        System.out.println("deploySnapshot -> " + deployed);
        // The reply must succeed and mention the target server's ID.
        assertTrue(deployed, deployed.startsWith("//OK") && deployed.contains(server.getId()));

        // After remove, the server list no longer contains its name.
        assertTrue(rpc(admin, "remove", server).startsWith("//OK"));
        assertFalse(rpc(admin, "getData", new ClientServer(), 0, 100000, Filter.ALL, Sorter.getNoneSort()).contains("deploy" + n));
    }

    /**
     * A snapshot deployed over HTTP to a second server (a child JVM on free ports and its own
     * database, registered with its address by its own heartbeat, as its configuration names this
     * repository) is installed there, though its participant names a
     * user that server lacks, with the participant's role binding and the exposed web service in
     * the target's process admin console; deployed again it is already installed; a server
     * registered without a user or with a wrong password refuses the login; one where nothing
     * listens is named as not reached; stopped, the second server is no longer available.
     */
    @Test
    public void deploysASnapshotToAnOnlineServer() throws Exception
    {
        // Private home for the second server, deleted in the finally block below.
        Path home = Files.createTempDirectory("second-server");
        Files.createDirectories(home.resolve("config/system"));
        // Copies each configuration file from the main resources and appends "b" to the database
        // name of each JDBC URL, for example ".../name" becomes ".../nameb", so the second server
        // gets a database of its own.
        for (String file : new String[] { "registry-context.xml", "config/console.xml", "config/wslogin.conf", "config/log4j.xml",
            "config/system/98Database.xml" })
            Files.writeString(home.resolve(file), Files.readString(Path.of("src/main/resources", file))
                .replaceAll("(jdbc:postgresql://[^/]+/\\w+)", "$1b"));
        int http, orb, closed;
        // Each socket opened on port 0 gets a free port from the system; closing them at the end
        // of the try leaves the ports unused, and nothing is ever started on closed.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0))
        {
            http = a.getLocalPort();
            orb = b.getLocalPort();
            closed = c.getLocalPort();
        }
        // Sets the HTTP and ORB ports and the server name, and inserts after the repositoryServer
        // element the URL of this repository and the heartbeat credentials the second server
        // registers itself with.
        Files.writeString(home.resolve("TWConfiguration.xml"), Files.readString(Path.of("src/main/resources/TWConfiguration.xml"))
            .replaceFirst("<httpPort>\\d+", "<httpPort>" + http).replaceFirst("<orbPort>\\d+", "<orbPort>" + orb)
            .replaceFirst("<name>ProcessServer<", "<name>online" + n + "<").replaceFirst("</repositoryServer>", "</repositoryServer><repositoryServerUrl>"
                + context + "</repositoryServerUrl><heartbeat><designatedUser>tw_admin</designatedUser><designatedPassword>admin</designatedPassword></heartbeat>"));
        File output = home.resolve("server.out").toFile();
        // The home directory comes first on the class path, so the rewritten copies are found
        // before the files on the test class path; output and errors go to one file that the wait
        // loop reads.
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dalrano.server.home=" + home, "-cp",
            home + File.pathSeparator + System.getProperty("java.class.path"), ServerLauncher.class.getName())
            .redirectErrorStream(true).redirectOutput(output).start();
        try
        {
            // Waits in 100 ms steps, at most 1800 times, about three minutes, stopping early once
            // the child JVM exits or its output contains "Server started:".
            for (int i = 0; i < 1800 && second.isAlive() && !Files.readString(output.toPath()).contains("Server started:"); i++)
                Thread.sleep(100);
            GwtRpcClient admin = client("consoleAdmin");
            String host = ServerLauncher.startForTests().getHost();
            com.alvilin.client.persistence.Server online = ServerFactory.getInstance().findByName("online" + n);
            // The heartbeat must have registered the second server under "online" plus n with the
            // host and the HTTP port chosen above.
            assertEquals(host + ":" + http, online.getAddress() + ":" + online.getPort());
            String noUser = java.util.UUID.randomUUID().toString(), wrong = java.util.UUID.randomUUID().toString(),
                down = java.util.UUID.randomUUID().toString();
            // Registers three servers named by their GUIDs: noUser without designated credentials,
            // wrong with a wrong password, and down with the same wrong password at the closed
            // port, so its failure comes from the connection.
            for (String guid : new String[] { noUser, wrong, down })
                assertEquals(200, admin.get(context + "/serverUpdate?action=register&serverGuid=" + guid + "&serverName=" + guid
                    + "&serverType=1&serverAddress=" + host + "&serverPort=" + (guid.equals(down) ? closed : http) + "&providerUrl=corbaloc::" + host + ":" + orb
                    + (guid.equals(noUser) ? "" : "&designatedUser=tw_admin&designatedPassword=wrong")).statusCode());

            ClientProject project = newProject(admin, "Online App " + n, "OD" + n, false);
            TestPackages.asUser("onlineMember" + n, () -> {});
            // The participant and the web service are saved to the tip before the snapshot below
            // is taken, so the snapshot holds both.
            TestPackages.asUser("consoleAdmin", () -> {
                Participant clerks = ParticipantFactory.getInstance().create();
                clerks.setName("Clerks");
                clerks.getStandardMembers().add("USER:onlineMember" + n);
                VersioningContext tip = VersioningContext.forTipOfBranch(BranchFactory.getInstance().findByProject(
                    POType.Project.cast(ID.fromExternalString(project.getId()))).get(0).getId());
                ParticipantFactory.getInstance().save(tip, clerks);
                WebService quotes = WebServiceFactory.getInstance().create();
                quotes.setName("Quotes" + n);
                WebServiceFactory.getInstance().save(tip, quotes);
            });
            ClientSnapshot snapshot = newSnapshot(admin, project, "online " + n);
            GwtRpcClient escort = new GwtRpcClient(context + "/com.alvilin.repository.Repository/",
                "target/gwt/repository/com.alvilin.repository.Repository", EscortService.class.getName());
            assertTrue(escort.login(context, "consoleAdmin", "secret"));
            ClientServer server = new ClientServer();
            // Only the ID is set; the deployment finds the registered server by that ID.
            server.setId(ID.toExternalString(online.getId()));
            String deployed = escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>());
            // The second server's output is appended to the assertion message so a failed
            // deployment shows its log.
            assertTrue(deployed + Files.readString(output.toPath()), deployed.startsWith("//OK") && deployed.contains(server.getId()));
            String target = "http://" + host + ":" + http + "/ProcessAdmin";
            GwtRpcClient targetAdmin = new GwtRpcClient(target + "/ProcessAdmin/", "target/gwt/ProcessAdmin/ProcessAdmin", ClientSecurityGroup.class.getName());
            // Logs in to the target's process admin with the credentials written into its
            // heartbeat configuration.
            assertTrue(targetAdmin.login(target, "tw_admin", "admin"));
            ClientRoleBindingEntry roles = new ClientRoleBindingEntry();
            roles.setId(snapshot.getId());
            // Role bindings listed for the snapshot's ID must include the Clerks participant.
            assertTrue(targetAdmin.call("ProcessAdminService", ProcessAdminService.class, "getData", roles, 0, -1, Filter.ALL, Sorter.getNoneSort()).contains("Clerks"));
            ClientExposedItem exposed = new ClientExposedItem();
            exposed.setId(snapshot.getId());
            // Exposed items of the snapshot, filtered to web services, must include Quotes plus n.
            assertTrue(targetAdmin.call("ProcessAdminService", ProcessAdminService.class, "getData", exposed, 0, -1, Filter.WEBSERVICES,
                new Sorter(Sorter.NAME)).contains("Quotes" + n));
            String again = escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>());
            // A second deployment of the same snapshot must be reported as already installed.
            assertTrue(again, again.contains("is already installed on server"));
            // Reusing the client object, each registered failure case is tried in turn by
            // switching the ID to its GUID.
            server.setId("11." + noUser);
            String refused = escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>());
            assertTrue(refused, refused.contains("Could not log in to server"));
            server.setId("11." + wrong);
            assertTrue(escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>())
                .contains("Could not log in to server"));
            server.setId("11." + down);
            String unreachable = escort.call("EscortService", EscortService.class, "deploySnapshot", snapshot, server, new HashMap<String, String>());
            // The message must name the address and the closed port that could not be reached.
            assertTrue(unreachable, unreachable.contains("could not be reached at " + host + ":" + closed));
            // Once the child JVM has been stopped and has exited, the repository must mark the
            // server as no longer available.
            second.destroy();
            second.waitFor();
            assertFalse(ServerFactory.getInstance().findByPrimaryKey(online.getId()).getIsAvailable());
        }
        finally
        {
            // Stops the child JVM again in case an assertion failed before the earlier stop.
            second.destroy();
            second.waitFor();
            try (java.util.stream.Stream<Path> files = Files.walk(home))
            {
                // Paths are sorted in reverse, so files and subdirectories are deleted before the
                // directories that contain them.
                files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void adminTabAddsRepositoryMembersWhoSeeTheSystemToolkit() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        TestPackages.userWithPassword("consoleMember" + n, "secret");
        List<ClientPrincipal> member = new ArrayList<ClientPrincipal>();
        // The principal's ID is built from the ID that UserCore returns for the member, creating
        // the user first if needed.
        member.add(new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("consoleMember" + n),
            "consoleMember" + n, "consoleMember" + n, ""));
        // After being added as a repository member, the new user must see the System Data toolkit
        // in its own toolkit listing.
        assertTrue(rpc(admin, "setRepositoryMembers", member, true).startsWith("//OK"));
        assertTrue(rpc(admin, "getRepositoryGroupMembers").contains("consoleMember" + n));
        ClientProject toolkits = new ClientProject();
        toolkits.setSharedLibrary(true);
        assertTrue(rpc(client("consoleMember" + n), "getData", toolkits, 0, 100000, Filter.ALL, new Sorter(Sorter.NAME)).contains("System Data"));
    }

    @Test
    public void createsAndListsProcessApps() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = new ClientProject();
        project.setName("Console App " + n);
        project.setShortName("CA" + n);
        project.setDescription("made in the console");
        assertTrue(rpc(admin, "create", project).startsWith("//OK"));
        ClientProject query = new ClientProject();
        // The query template carries only the ID read back by short name, so getData must return
        // that project.
        query.setId(ID.toExternalString(ProjectFactory.getInstance().findByShortName("CA" + n).getId()));
        assertTrue(rpc(admin, "getData", query, 0, 20, Filter.ALL, new Sorter(Sorter.NAME)).contains("Console App " + n));
        // The reply's first value counts matches: "ca" plus n in lower case must give 1, so the
        // check ignores case, and an unused name must give 0.
        assertTrue(rpc(admin, "checkShortName", "ca" + n).startsWith("//OK[1,"));
        assertTrue(rpc(admin, "checkShortName", "NONE" + n).startsWith("//OK[0,"));
    }

    @Test
    public void aProcessAppsWorkspacesAndDescriptionChangedAreListedSo() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = newProject(admin, "Edited App " + n, "ED" + n, false);
        assertTrue(rpc(admin, "getData", new ClientProject(), 0, 100000, Filter.ALL, new Sorter(Sorter.NAME)).contains("Edited App " + n));
        assertTrue(rpc(admin, "setBranchingEnabled", project, true).startsWith("//OK"));
        project.setDescription("edited " + n);
        assertTrue(rpc(admin, "update", project).startsWith("//OK"));
        assertTrue(rpc(admin, "getData", new ClientProject(), 0, 100000, Filter.ALL, new Sorter(Sorter.NAME)).contains("edited " + n));
        Project listed = null;
        // Keeps the last cached process app whose short name matches; the cache must show
        // branching enabled after the RPC.
        for (Project app : ProjectCache.getInstance().getProcessApps())
        {
            listed = ("ED" + n).equals(app.getShortName()) ? app : listed;
        }
        assertTrue(listed.getIsBranchingEnabled());
        assertTrue(rpc(admin, "setBranchingEnabled", project, false).startsWith("//OK"));
        // After branching is disabled, no cached entry with this short name may still have it
        // enabled.
        for (Project app : ProjectCache.getInstance().getProcessApps())
        {
            assertFalse(("ED" + n).equals(app.getShortName()) && app.getIsBranchingEnabled());
        }
    }

    @Test
    public void storesTheUsersLocale() throws Exception
    {
        TestPackages.userWithPassword("consoleLocale" + n, "secret");
        GwtRpcClient user = client("consoleLocale" + n);
        PreferencesDataObject preferences = new PreferencesDataObject();
        preferences.putPreference(UserPreferences.PropertyName.LOCALE, "de");
        assertTrue(rpc(user, "setUserPreferences", preferences).startsWith("//OK"));
        // The stored locale must appear quoted in the reply when read back.
        assertTrue(rpc(user, "getUserPreferences").contains("\"de\""));
    }

    /** The message dictionaries in a browser's regional locale, which has no bundle of its own, and as the default. */
    @Test
    public void definesTheMessagesInARegionalLocale() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        // Asks for messages.js with the Accept-Language header set to en-US.
        String messages = admin.http().send(HttpRequest.newBuilder(URI.create(context + "/messages.js")).header("Accept-Language", "en-US").build(),
            HttpResponse.BodyHandlers.ofString()).body();
        // Both the regional dictionary and the default one must be defined, and no placeholder
        // marking a missing message may appear.
        assertTrue(messages, messages.contains("var wle_gwt_i18n_CommonMessages = {\n \"activeFilter\"")
            && messages.contains("var wle_gwt_i18n_CommonMessages_default = {\n \"activeFilter\"") && !messages.contains("__MISSING__"));
    }

    @Test
    public void refusesUserWithoutRepositoryAccess() throws Exception
    {
        // A wrong password must fail the login; the outsider then logs in with the right one.
        assertFalse(client("consoleAdmin").login(context, "consoleOutsider", "wrong"));
        GwtRpcClient outsider = client("consoleOutsider");
        ClientProject project = new ClientProject();
        project.setName("Outsider App " + n);
        project.setShortName("OA" + n);
        String response = rpc(outsider, "create", project);
        // Creating a project without the grant must return an exception reply naming
        // RepositoryException.
        assertTrue(response.startsWith("//EX") && response.contains(RepositoryException.class.getName()));
    }

    @Test
    public void refusesTheRepositoryViewOfAServerThatIsNoRepository() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        com.alvilin.core.config.server.ServerConfig config = com.alvilin.core.config.TWConfiguration.getInstance().getServer();
        boolean repository = config.isRepositoryServer();
        // Switches the shared server configuration to non-repository for this check only; the
        // finally block restores it so later tests see the earlier value.
        config.setRepositoryServer(false);
        try
        {
            assertFalse(rpc(admin, "getCurrentUserContext").startsWith("//OK"));
        }
        finally
        {
            config.setRepositoryServer(repository);
        }
    }

    @Test
    public void makesSnapshotsOfAWorkspace() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = new ClientProject();
        project.setName("Snapshot App " + n);
        project.setShortName("SA" + n);
        assertTrue(rpc(admin, "create", project).startsWith("//OK"));
        Project created = ProjectFactory.getInstance().findByShortName("SA" + n);
        String branchId = ID.toExternalString(BranchFactory.getInstance().findByProject(created.getId()).get(0).getId());
        ClientBranch workspaces = new ClientBranch();
        workspaces.setProjectId(ID.toExternalString(created.getId()));
        // A new process app's workspace list holds the default Main workspace.
        assertTrue(rpc(admin, "getData", workspaces, 0, 10, Filter.ALL, new Sorter(Sorter.NAME)).contains("\"Main\""));
        ClientSnapshot snapshot = new ClientSnapshot();
        snapshot.setBranchId(branchId);
        snapshot.setName("first cut " + n);
        snapshot.setDescription("a snapshot");
        assertTrue(rpc(admin, "create", snapshot).contains("first cut " + n));
        ClientSnapshot ofBranch = new ClientSnapshot();
        ofBranch.setBranchId(branchId);
        // Snapshots of the branch sorted by date must include the one just made.
        assertTrue(rpc(admin, "getData", ofBranch, 0, 10, Filter.ALL, new Sorter(Sorter.DATE, false)).contains("first cut " + n));
    }

    @Test
    public void registersServersOfflineAndByHeartbeat() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientServer server = new ClientServer();
        server.setName("offline " + n);
        server.setType(ClientServer.Type.PRODUCTION);
        // Creating a server marked offline needs no address; its stored type must match the
        // Production basic type.
        server.setOffline(true);
        assertTrue(rpc(admin, "create", server).startsWith("//OK"));
        assertTrue(rpc(admin, "getData", new ClientServer(), 0, 100000, Filter.ALL, Sorter.getNoneSort()).contains("offline " + n));
        assertEquals(EnvironmentType.BasicType.Production.asBigDecimal().longValue(), ServerFactory.getInstance().findByName("offline " + n).getType().longValue());

        String guid = java.util.UUID.randomUUID().toString();
        // A server registered by heartbeat with type 4 must also appear in the console list.
        int status = admin.get(context + "/serverUpdate?action=register&serverGuid=" + guid + "&serverName=runtime" + n
            + "&serverType=4&serverAddress=localhost&serverPort=9080&providerUrl=corbaloc::localhost:2809").statusCode();
        assertEquals(200, status);
        assertTrue(rpc(admin, "getData", new ClientServer(), 0, 100000, Filter.ALL, Sorter.getNoneSort()).contains("runtime" + n));
    }

    @Test
    public void grantsAccessArchivesAndLogsHistory() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = new ClientProject();
        project.setName("Access App " + n);
        project.setShortName("AC" + n);
        assertTrue(rpc(admin, "create", project).startsWith("//OK"));
        Project created = ProjectFactory.getInstance().findByShortName("AC" + n);
        String projectId = ID.toExternalString(created.getId());
        List<ClientPrincipal> outsider = new ArrayList<ClientPrincipal>();
        // The outsider is added by a principal ID built from the ID that UserCore returns, and
        // must then be listed among the project's users.
        outsider.add(new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("consoleOutsider"),
            "consoleOutsider", "consoleOutsider", ""));
        assertTrue(rpc(admin, "addPrincipalsToProject", outsider, projectId).startsWith("//OK"));
        assertTrue(rpc(admin, "getProjectUsers", projectId).contains("consoleOutsider"));
        project.setId(projectId);
        ClientSnapshot cut = newSnapshot(admin, project, "archived " + n);
        ID<POType.Snapshot> cutId = POType.Snapshot.cast(ID.fromExternalString(cut.getId()));
        // Archiving a snapshot sets its archived flag and date; unarchiving clears the flag.
        assertTrue(rpc(admin, "archive", cut).startsWith("//OK"));
        Snapshot archived = SnapshotFactory.getInstance().findByPrimaryKey(cutId);
        assertTrue(archived.getIsArchived() && archived.getArchivedOn() != null);
        assertTrue(rpc(admin, "unArchive", cut).startsWith("//OK"));
        assertFalse(SnapshotFactory.getInstance().findByPrimaryKey(cutId).getIsArchived());
        // The project can be archived and unarchived the same way, after which its history must
        // still be readable.
        assertTrue(rpc(admin, "archive", project).startsWith("//OK"));
        assertTrue(ProjectFactory.getInstance().findByShortName("AC" + n).getIsArchived());
        assertTrue(rpc(admin, "unArchive", project).startsWith("//OK"));
        assertFalse(ProjectFactory.getInstance().findByShortName("AC" + n).getIsArchived());
        assertTrue(rpc(admin, "getHistory", project, 0, 20).startsWith("//OK"));
    }

    @Test
    public void exportsASnapshotAndUploadsItForImport() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = new ClientProject();
        project.setName("Export App " + n);
        project.setShortName("EX" + n);
        assertTrue(rpc(admin, "create", project).startsWith("//OK"));
        Project created = ProjectFactory.getInstance().findByShortName("EX" + n);
        ClientSnapshot snapshot = new ClientSnapshot();
        snapshot.setBranchId(ID.toExternalString(BranchFactory.getInstance().findByProject(created.getId()).get(0).getId()));
        snapshot.setName("export " + n);
        String made = rpc(admin, "create", snapshot);
        Matcher id = Pattern.compile("\"(1\\.[0-9a-f-]{36})\"").matcher(made);
        assertTrue(made, id.find());

        // Downloads the snapshot as an export by its ID taken from the create reply.
        HttpResponse<byte[]> export = admin.get(context + "/com.alvilin.repository.Repository/ImportExportServlet?snapshotId=" + id.group(1));
        assertEquals(200, export.statusCode());
        // The body must start with the two bytes "PK" of the ZIP format.
        assertTrue(export.body().length > 4 && export.body()[0] == 'P' && export.body()[1] == 'K');
        // The export log must list the export as project / workspace / snapshot, and the import
        // log must not list this project.
        assertTrue(rpc(admin, "getImportExportLog", 0, -1, Filter.EXPORTS, new Sorter(Sorter.DATE)).contains("Export App " + n + " / Main / export " + n));
        assertFalse(rpc(admin, "getImportExportLog", 0, -1, Filter.IMPORTS, new Sorter(Sorter.DATE)).contains("Export App " + n));

        // Sends the exported bytes back as a multipart form upload, framed by a boundary that is
        // unique to the run.
        String boundary = "----upload" + n;
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload.zip\"; filename=\"export.twx\"\r\n"
            + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
        body.write(export.body());
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpResponse<String> upload = admin.http().send(HttpRequest.newBuilder(URI.create(context + "/com.alvilin.repository.Repository/importsnapshot"))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))
            .build(), HttpResponse.BodyHandlers.ofString());
        System.out.println("importsnapshot -> " + upload.body());
        // The reply must list the project name, short name and snapshot name separated by bars.
        assertTrue(upload.body().startsWith("7.X") && upload.body().contains("|Export App " + n + "|EX" + n + "|export " + n));
    }

    @Test
    public void importsALegacyExportWithItsSnapshot() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        File file = File.createTempFile("legacy", ".xml");
        file.deleteOnExit();
        // Writes a minimal legacy export file with only a root element and a build version.
        Files.write(file.toPath(), "<alrano buildVersion=\"6.2.0\"></alrano>".getBytes("UTF-8"));
        ClientProject project = new ClientProject();
        project.setName("Legacy App " + n);
        project.setShortName("LG" + n);
        assertTrue(rpc(admin, "importPreThunderdomeObject", project, "legacy.xml", file.getPath()).startsWith("//OK"));
        ClientSnapshot ofBranch = new ClientSnapshot();
        ofBranch.setBranchId(ID.toExternalString(BranchFactory.getInstance().findByProject(ProjectFactory.getInstance().findByShortName("LG" + n).getId()).get(0).getId()));
        // The import must create a project whose workspace holds a snapshot named "Initial
        // Import", and must be logged as an import.
        assertTrue(rpc(admin, "getData", ofBranch, 0, 10, Filter.ALL, new Sorter(Sorter.NAME)).contains("Initial Import"));
        assertTrue(rpc(admin, "getImportExportLog", 0, -1, Filter.IMPORTS, new Sorter(Sorter.DATE)).contains("Legacy App " + n));
    }

    @Test
    public void logsOutToTheLoginPage() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        // Logging out must answer 302 with a redirect to the login page.
        HttpResponse<byte[]> out = admin.get(context + "/ibm_security_logout?logout=Logout&logoutExitPage=welcome.jsp");
        assertEquals(302, out.statusCode());
        assertTrue(out.headers().firstValue("Location").get().endsWith("/repository/login.html"));
        // The same client's session is gone, so a later RPC no longer succeeds.
        assertFalse(rpc(admin, "checkShortName", "x" + n).startsWith("//OK"));
    }

    /** The designer's archive in the tools folder of the server's home; a missing one answers 404. */
    @Test
    public void downloadsTheDesigner() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        String url = context + "/com.alvilin.repository.Repository/downloadDesigner?platform=win";
        // The archive is looked up under the tools folder of the server home given by a system
        // property.
        File archive = new File(System.getProperty("alrano.server.home"), "tools/designer/authoring-environment-win.zip");
        // Records whether the test creates the archive itself, so that only a file it wrote is
        // deleted afterwards.
        boolean made = !archive.exists();
        if (made)
        {
            // Before the file exists the download must answer 404.
            assertEquals(404, admin.get(url).statusCode());
            archive.getParentFile().mkdirs();
            Files.write(archive.toPath(), ("designer " + n).getBytes("UTF-8"));
        }
        try
        {
            HttpResponse<byte[]> download = admin.get(url);
            assertEquals(200, download.statusCode());
            // The downloaded body must have the file's length.
            assertEquals(archive.length(), download.body().length);
        }
        finally
        {
            if (made)
                archive.delete();
        }
    }

    /** A managed asset uploaded again: the tip has the new content, the earlier snapshot its own. */
    @Test
    public void uploadsAManagedAssetAgain() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientProject project = newProject(admin, "Asset App " + n, "AA" + n, false);
        ID<POType.Branch> branch = BranchFactory.getInstance().findByProject(POType.Project.cast(ID.fromExternalString(project.getId()))).get(0).getId();
        // The first upload goes to the tip, the snapshot then freezes it, and the second upload
        // replaces the tip's content.
        upload(admin, ID.toExternalString(branch), "one");
        ClientSnapshot first = newSnapshot(admin, project, "assets " + n);
        upload(admin, ID.toExternalString(branch), "two!");
        // The tip must return the new content "two!", while the earlier snapshot still returns
        // "one".
        assertEquals("two!", new String(ManagedAssetHelper.getAssetData(VersioningContext.forTipOfBranch(branch), "logo" + n + ".txt",
            ManagedAsset.AssetType.WEB).getStream().readAllBytes(), "UTF-8"));
        assertEquals("one", new String(ManagedAssetHelper.getAssetData(VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(first.getId()))),
            "logo" + n + ".txt", ManagedAsset.AssetType.WEB).getStream().readAllBytes(), "UTF-8"));
    }

    private static void upload(GwtRpcClient client, String branchId, String content) throws Exception
    {
        String boundary = "----asset" + n;
        // Multipart body with a branch_id field naming the target workspace and an asset file
        // named logo plus n, the name the assertions look up.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"branch_id\"\r\n\r\n" + branchId + "\r\n--" + boundary
            + "\r\nContent-Disposition: form-data; name=\"asset\"; filename=\"logo" + n + ".txt\"\r\nContent-Type: text/plain\r\n\r\n"
            + content + "\r\n--" + boundary + "--\r\n";
        HttpResponse<String> response = client.http().send(HttpRequest.newBuilder(URI.create(context + "/managedAssetUpload"))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
            HttpResponse.BodyHandlers.ofString());
        // The upload must answer 200; the reply body is the assertion message.
        assertEquals(response.body(), 200, response.statusCode());
    }
}
