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
import com.alvilin.gwtcommon.client.security.SecurityContext;
import com.alvilin.repository.client.api.ObjectManagementService;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.ClientToolkitSnapshot;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.server.launcher.ServerLauncher;

import com.alvilin.server.core.UserCore;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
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

    private static GwtRpcClient client(String user) throws Exception
    {
        GwtRpcClient client = new GwtRpcClient(context + "/com.alvilin.repository.Repository/",
            "target/gwt/repository/com.alvilin.repository.Repository", ClientProject.class.getName());
        assertTrue(client.login(context, user, "secret"));
        return client;
    }

    private static String rpc(GwtRpcClient client, String method, Object... args) throws Exception
    {
        String response = client.call("ObjectManagementService", ObjectManagementService.class, method, args);
        System.out.println(method + " -> " + response);
        return response;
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
        query.setId(ID.toExternalString(ProjectFactory.getInstance().findByShortName("CA" + n).getId()));
        assertTrue(rpc(admin, "getData", query, 0, 20, Filter.ALL, new Sorter(Sorter.NAME)).contains("Console App " + n));
        assertTrue(rpc(admin, "checkShortName", "ca" + n).startsWith("//OK[1,"));
        assertTrue(rpc(admin, "checkShortName", "NONE" + n).startsWith("//OK[0,"));
    }

    @Test
    public void refusesUserWithoutRepositoryAccess() throws Exception
    {
        assertFalse(client("consoleAdmin").login(context, "consoleOutsider", "wrong"));
        GwtRpcClient outsider = client("consoleOutsider");
        ClientProject project = new ClientProject();
        project.setName("Outsider App " + n);
        project.setShortName("OA" + n);
        String response = rpc(outsider, "create", project);
        assertTrue(response.startsWith("//EX") && response.contains(RepositoryException.class.getName()));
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
        assertTrue(rpc(admin, "getData", workspaces, 0, 10, Filter.ALL, new Sorter(Sorter.NAME)).contains("\"Main\""));
        ClientSnapshot snapshot = new ClientSnapshot();
        snapshot.setBranchId(branchId);
        snapshot.setName("first cut " + n);
        snapshot.setDescription("a snapshot");
        assertTrue(rpc(admin, "create", snapshot).contains("first cut " + n));
        ClientSnapshot ofBranch = new ClientSnapshot();
        ofBranch.setBranchId(branchId);
        assertTrue(rpc(admin, "getData", ofBranch, 0, 10, Filter.ALL, new Sorter(Sorter.DATE, false)).contains("first cut " + n));
    }

    @Test
    public void registersServersOfflineAndByHeartbeat() throws Exception
    {
        GwtRpcClient admin = client("consoleAdmin");
        ClientServer server = new ClientServer();
        server.setName("offline " + n);
        server.setType(ClientServer.Type.PRODUCTION);
        server.setOffline(true);
        assertTrue(rpc(admin, "create", server).startsWith("//OK"));
        assertTrue(rpc(admin, "getData", new ClientServer(), 0, 100000, Filter.ALL, Sorter.getNoneSort()).contains("offline " + n));

        String guid = java.util.UUID.randomUUID().toString();
        int status = admin.get(context + "/serverUpdate?action=register&serverGuid=" + guid + "&serverName=runtime" + n
            + "&serverType=1&serverAddress=localhost&serverPort=9080&providerUrl=corbaloc::localhost:2809").statusCode();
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
        outsider.add(new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("consoleOutsider"),
            "consoleOutsider", "consoleOutsider", ""));
        assertTrue(rpc(admin, "addPrincipalsToProject", outsider, projectId).startsWith("//OK"));
        assertTrue(rpc(admin, "getProjectUsers", projectId).contains("consoleOutsider"));
        project.setId(projectId);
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

        HttpResponse<byte[]> export = admin.get(context + "/com.alvilin.repository.Repository/ImportExportServlet?snapshotId=" + id.group(1));
        assertEquals(200, export.statusCode());
        assertTrue(export.body().length > 4 && export.body()[0] == 'P' && export.body()[1] == 'K');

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
        assertTrue(upload.body().startsWith("7.X") && upload.body().contains("|Export App " + n + "|EX" + n + "|export " + n));
    }
}
