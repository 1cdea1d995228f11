/*
 * Drives the process admin console through its GWT RPC servlet, on a server each test starts with
 * ServerLauncher.startForTests, after a form login made by GwtRpcClient. Tests build their data
 * server-side inside TestPackages.asUser and pass the new ids out through Object arrays. They then
 * call console methods by name through rpc and assert on the raw serialized response, where a
 * "//OK" prefix marks success and substrings show what came back. Some results are checked again
 * through persistence factories, runtime delegates or the engine EJB from engineServices rather
 * than through the console. Names carry a clock-derived suffix n.
 */
package com.alvilin.processadmin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.gwtcommon.GwtRpcClient;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.api.ProcessAdminService;
import com.alvilin.processadmin.client.api.SnapshotAction;
import com.alvilin.processadmin.client.clientObjects.ClientEPV;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientFolder;
import com.alvilin.processadmin.client.clientObjects.ClientFolderItem;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.alvilin.processadmin.client.clientObjects.ClientSecurityGroup;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServices;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.launcher.ServerLauncher;
import com.google.gwt.user.server.Base64Utils;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;

/**
 * The process admin console's jobs (installed snapshots and their configuration, the security
 * groups and EPV tools), through its RPC servlet on the launcher's Jetty after the form login.
 */
public class ProcessAdminConsoleTest
{
    @Test
    public void managesSecurityGroupsAndTheirMembers() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String context = "http://" + server.getHost() + ":" + server.getHttpPort() + "/ProcessAdmin";
        // At most five digits of the nanosecond clock, appended to the group and member names so a
        // run's names are unlikely to match earlier ones.
        String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword("groupAdmin", "secret");
        TestPackages.userWithPassword("groupMember" + n, "secret");
        GwtRpcClient client = new GwtRpcClient(context + "/ProcessAdmin/", "target/gwt/ProcessAdmin/ProcessAdmin",
            ClientSecurityGroup.class.getName());
        // GwtRpcClient's form login must succeed; every rpc call below goes through this same
        // client.
        assertTrue(client.login(context, "groupAdmin", "secret"));

        // The navigation tree returned to groupAdmin must include the group management tool.
        assertTrue(rpc(client, "getNavTree").contains("com.alvilin.processadmin.client.tools.GroupManagement"));
        String created = rpc(client, "createGroup", "operators" + n, "the operators");
        // Group ids come back as quoted strings starting with "14."; e.g. a response holding
        // "14.2051" gives groupId 14.2051, the first such string found.
        Matcher id = Pattern.compile("\"(14\\.\\d+)\"").matcher(created);
        assertTrue(created, created.startsWith("//OK") && id.find());
        String groupId = id.group(1);
        // A GROUP principal with only its name set serves as the getData query for the group list,
        // which must include the new group.
        ClientPrincipal typed = new ClientPrincipal(ClientPrincipal.Type.GROUP, null, "operators" + n, null, "");
        assertTrue(rpc(client, "getData", typed, 0, 20, Filter.ALL, new Sorter("NAME")).contains("operators" + n));
        // Called on a new ProcessAdminServiceImpl in the test's own JVM rather than over RPC; the
        // list holds the input as given, then an Integer.
        List<Object> limitAndInput = new ProcessAdminServiceImpl().getUserListLimitAndPreserveInput("oper");
        assertEquals("oper", limitAndInput.get(0));
        assertTrue(limitAndInput.get(1) instanceof Integer);

        // A user principal is identified as "13." followed by the numeric user id, e.g. user id 7
        // gives "13.7".
        ClientPrincipal member = new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("groupMember" + n),
            "groupMember" + n, "groupMember" + n, "");
        List<ClientPrincipal> members = new ArrayList<ClientPrincipal>();
        members.add(member);
        assertTrue(rpc(client, "addToGroup", members, groupId).startsWith("//OK"));
        // A ClientSecurityGroup made from the id asks getData for that group's members, which must
        // list the member after addToGroup and no longer after removeFromGroup.
        assertTrue(rpc(client, "getData", new ClientSecurityGroup(groupId), 0, 20, Filter.ALL, new Sorter("NAME")).contains("groupMember" + n));
        assertTrue(rpc(client, "removeFromGroup", members, groupId).startsWith("//OK"));
        assertFalse(rpc(client, "getData", new ClientSecurityGroup(groupId), 0, 20, Filter.ALL, new Sorter("NAME")).contains("groupMember" + n));
        assertTrue(rpc(client, "deleteGroup", groupId).startsWith("//OK"));
    }

    /**
     * One login for the server's web applications: after the login to the console, the web console's welcome,
     * which the console's display frame shows, answers without another login, as the user of a new login in the
     * portal once there is one; after the console's logout it asks for the login again.
     */
    @Test
    public void theConsolesLoginOpensTheWebConsolesWelcomeUntilTheLogout() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String base = "http://" + server.getHost() + ":" + server.getHttpPort();
        TestPackages.userWithPassword("welcomed", "secret");
        GwtRpcClient client = new GwtRpcClient(base + "/ProcessAdmin/ProcessAdmin/", "target/gwt/ProcessAdmin/ProcessAdmin",
            ClientSecurityGroup.class.getName());
        assertTrue(client.login(base + "/ProcessAdmin", "welcomed", "secret"));
        // The web console's pages get a timezoneOffset cookie of 0 for path "/", put straight into
        // the client's CookieManager so later requests to base carry it.
        HttpCookie offset = new HttpCookie("timezoneOffset", "0");
        offset.setPath("/");
        ((CookieManager) client.http().cookieHandler().get()).getCookieStore().add(URI.create(base), offset);
        // The welcome page is fetched with only the cookies of the console login, without a login
        // of its own.
        String welcome = new String(client.get(base + "/alrano/cs_welcome.lsw").body(), "UTF-8");
        assertTrue(welcome, welcome.contains("Welcome, welcomed."));
        // a new login in the portal is taken by the web console
        TestPackages.userWithPassword("welcomedAgain", "secret");
        // The same client logs in at the portal as a second user; the welcome page must then greet
        // that user.
        assertTrue(client.login(base + "/portal", "welcomedAgain", "secret"));
        welcome = new String(client.get(base + "/alrano/cs_welcome.lsw").body(), "UTF-8");
        assertTrue(welcome, welcome.contains("Welcome, welcomedAgain."));

        // The console's logout answers 302, after which the welcome page redirects to the web
        // console's login page.
        assertEquals(302, client.get(base + "/ProcessAdmin/ibm_security_logout").statusCode());
        assertTrue(client.get(base + "/alrano/cs_welcome.lsw").headers().firstValue("Location").get().contains("/alrano/login.jsp"));
    }

    /**
     * A process app with a participant, a web service, an EPV and an environment variable, its
     * snapshot installed: the installed apps list, the snapshot's environment variables, exposed
     * items and role bindings, these settings synced onto a second snapshot, its tracking
     * definitions sent, make default and deactivate, and the EPV drill-down.
     */
    @Test
    public void configuresAnInstalledSnapshot() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String context = "http://" + server.getHost() + ":" + server.getHttpPort() + "/ProcessAdmin";
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword("appAdmin", "secret");
        TestPackages.userWithPassword("reviewer" + n, "secret");
        TestPackages.userWithPassword("helper" + n, "secret");
        TestPackages.allowToCreateProcessApps("appAdmin");
        // Taken before any data is made, so the EPV value's stored time can be shown to come from
        // this run.
        final long started = System.currentTimeMillis();
        // Filled by the lambda, in order: snapshot v1's id, the web service's id, the environment
        // variable's id, the EPV's id, snapshot v2's id and the EPV value's last-modified time.
        final Object[] made = new Object[6];
        TestPackages.asUser("appAdmin", () -> {
            ID<POType.Branch> branch = TestPackages.newProject("Installed App " + n, "IA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(branch);
            Participant participant = ParticipantFactory.getInstance().create();
            participant.setName("Reviewers");
            participant.setDefinitionType(3);
            // The participant's standard members name reviewer through a "USER:" entry; the role
            // bindings show this member later.
            participant.getStandardMembers().add("USER:reviewer" + n);
            ParticipantFactory.getInstance().save(tip, participant);
            WebService webService = WebServiceFactory.getInstance().create();
            webService.setName("Quotes" + n);
            WebServiceFactory.getInstance().save(tip, webService);
            Epv rates = EpvFactory.getInstance().create();
            rates.setName("Rates" + n);
            EpvVar discount = rates.addEpvVar();
            discount.setName("Discount");
            discount.setVarName("discount");
            EpvFactory.getInstance().save(tip, rates);
            // The tip may already hold an environment variable set; it is then reused with record
            // state 3 instead of a new set, and the variable is added to whichever set gets saved.
            EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
            if (set == null)
                set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
            else
                set.setRecordState(3);
            EnvironmentVariable variable = EnvironmentVariableFactory.getInstance().create();
            variable.setName("server.url");
            variable.setDefaultValue("http://default");
            set.addEnvironmentVariable(variable);
            EnvironmentVariableSetFactory.getInstance().save(tip, set);
            // v1 is taken after the participant, web service, EPV and variable are saved at the
            // tip, so it holds all four.
            Snapshot snapshot = TestPackages.repository().createSnapshot(branch, "v1." + n, "");
            // The EPV value is tied to v1 and the branch, not to the tip.
            EpvVarValue value = EpvVarValueFactory.getInstance().create();
            value.setSnapshotId(snapshot.getId());
            value.setBranchId(branch);
            value.setEpvVarId(discount.getId());
            value.setValue("5");
            // Effective from one day (86400000 ms) earlier, so the value is in effect by the time
            // the console reads it.
            value.setEffectiveOn(new Timestamp(System.currentTimeMillis() - 86400000L));
            EpvVarValueFactory.getInstance().save(value);
            // v1 is marked installed and then active, which is what puts it in the installed
            // snapshot list and under the ACTIVE filter.
            RuntimeServicesDelegateFactory.getInstance().newInstance().changeInstallationStatus(VersioningContext.forSnapshot(snapshot.getId()),
                InstallationStatus.INSTALLED);
            RuntimeServicesDelegateFactory.getInstance().newInstance().setActiveStatus(snapshot.getId(), true);
            made[0] = snapshot.getId();
            made[1] = webService.getId();
            made[2] = variable.getId();
            made[3] = rates.getId();
            // v2 is a second snapshot of the same tip, made after v1's setup, and is the target of
            // the settings sync.
            made[4] = TestPackages.repository().createSnapshot(branch, "v2." + n, "").getId();
            // The value's last-modified time as the save left it, compared later with what the
            // console shows.
            made[5] = value.getLastModified();
        });
        // The untyped id from made is cast back to a snapshot id; the console calls take its
        // external string form.
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast((ID) made[0]);
        String snapshot = ID.toExternalString(snapshotId);
        GwtRpcClient client = new GwtRpcClient(context + "/ProcessAdmin/", "target/gwt/ProcessAdmin/ProcessAdmin",
            ClientSecurityGroup.class.getName());
        assertTrue(client.login(context, "appAdmin", "secret"));

        // v1 must appear among the installed snapshots, listed unfiltered and sorted by name.
        assertTrue(rpc(client, "getData", new ClientInstalledSnapshot(), 0, -1, Filter.ALL, new Sorter(Sorter.NAME)).contains("v1." + n));

        String variable = ID.toExternalString((ID) made[2]);
        assertTrue(rpc(client, "getEnvironmentVariables", snapshot).contains("server.url"));
        // A new value for the variable on v1; the next read must show it instead of the default.
        assertTrue(rpc(client, "setEnvironmentVariableValue", snapshot, variable, "http://test" + n).startsWith("//OK"));
        assertTrue(rpc(client, "getEnvironmentVariables", snapshot).contains("http://test" + n));

        ClientExposedItem exposedQuery = new ClientExposedItem();
        exposedQuery.setId(snapshot);
        // Under the WEBSERVICES filter, v1's exposed items list the web service with a WSDL
        // address built from the app acronym, the snapshot name and the service name.
        String exposed = rpc(client, "getData", exposedQuery, 0, -1, Filter.WEBSERVICES, new Sorter(Sorter.NAME));
        assertTrue(exposed.contains("Quotes" + n) && exposed.contains("/alrano/webservices/IA" + n + "/v1." + n + "/Quotes" + n + ".tws?wsdl"));
        ID<POType.WebService> webService = POType.WebService.cast((ID) made[1]);
        String favorite = null;
        // Finds the favorite record that ties the web service to v1 rather than to the tip; if
        // several match, the last one wins.
        for (Favorite record : FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(webService)))
            if (snapshotId.equals(record.getSnapshotId()) && !record.getTip())
                favorite = ID.toExternalString(record.getId());
        // Switching exposure off is checked on the server twice: the web service favorite is no
        // longer enabled, and the item is not exposed for a null user in v1.
        assertTrue(rpc(client, "setExposed", favorite, false, new ClientExposedItem()).startsWith("//OK"));
        assertFalse(RuntimeServicesDelegateFactory.getInstance().newInstance().isWebServiceFavoriteEnabled(snapshotId, webService));
        assertFalse(RuntimeServicesDelegateFactory.getInstance().newInstance().itemIsExposedToUser(Reference.getLocalReference(webService),
            null, VersioningContext.forSnapshot(snapshotId)));
        // Listing v1's exposed items under the BPDS filter must not show the web service either.
        assertFalse(rpc(client, "getData", exposedQuery, 0, -1, Filter.BPDS, new Sorter(Sorter.NAME)).contains("Quotes" + n));

        ClientRoleBindingEntry roles = new ClientRoleBindingEntry();
        roles.setId(snapshot);
        // v1's role bindings show the participant's member reviewer.
        assertTrue(rpc(client, "getData", roles, 0, -1, Filter.ALL, Sorter.getNoneSort()).contains("reviewer" + n));
        // The first participant group listed for v1; helper is added to it through the console and
        // then shows up among the role bindings.
        String group = ID.toExternalString(ParticipantGroupsDelegateFactory.getInstance().newInstance()
            .listParticipantGroups(VersioningContext.forSnapshot(snapshotId)).get(0).getGroupId());
        List<ClientPrincipal> helper = new ArrayList<ClientPrincipal>();
        helper.add(new ClientPrincipal(ClientPrincipal.Type.USER, "13." + UserCore.getOrCreateUserId("helper" + n), "helper" + n, "helper" + n, ""));
        assertTrue(rpc(client, "addToGroup", helper, group).startsWith("//OK"));
        assertTrue(rpc(client, "getData", roles, 0, -1, Filter.ALL, Sorter.getNoneSort()).contains("helper" + n));
        String second = ID.toExternalString((ID) made[4]);
        // Copies v1's settings to v2 with all three flags true; the checks after it find the
        // variable's value, helper's binding and the EPV value 5 on v2.
        assertTrue(rpc(client, "syncSnapshotSettings", snapshot, second, true, true, true).startsWith("//OK"));
        assertTrue(rpc(client, "getEnvironmentVariables", second).contains("http://test" + n));
        ClientRoleBindingEntry secondRoles = new ClientRoleBindingEntry();
        secondRoles.setId(second);
        assertTrue(rpc(client, "getData", secondRoles, 0, -1, Filter.ALL, Sorter.getNoneSort()).contains("helper" + n));
        ClientEPV secondEpvs = new ClientEPV();
        secondEpvs.setSnapshotId(second);
        secondEpvs.setId(ID.toExternalString((ID) made[3]));
        assertTrue(rpc(client, "getData", secondEpvs, 0, -1, Filter.ALL, new Sorter(2)).contains("\"5\""));
        // Removing helper from the group must take it out of v1's bindings.
        assertTrue(rpc(client, "removeFromGroup", helper, group).startsWith("//OK"));
        assertFalse(rpc(client, "getData", roles, 0, -1, Filter.ALL, Sorter.getNoneSort()).contains("helper" + n));

        // Sending v1's tracking definitions must succeed with a response beginning "//OK[1,".
        assertTrue(rpc(client, "sendTrackingDefinitions", snapshot).startsWith("//OK[1,"));

        // Describes v1 for modifySnapshot by its app name, acronym, branch Main, snapshot id and
        // snapshot name.
        ClientInstalledSnapshot installed = new ClientInstalledSnapshot("Installed App " + n, "IA" + n, null, "Main", null, snapshot,
            "v1." + n, 0, true, false, true, new ArrayList(), false);
        // The DEFAULT filter must not list v1 before MAKE_DEFAULT and must list it after, and the
        // persisted snapshot must carry the default flag too.
        assertFalse(rpc(client, "getData", new ClientInstalledSnapshot(), 0, -1, Filter.DEFAULT, new Sorter(Sorter.NAME)).contains("v1." + n));
        assertTrue(rpc(client, "modifySnapshot", installed, SnapshotAction.MAKE_DEFAULT).startsWith("//OK"));
        assertTrue(SnapshotFactory.getInstance().findByPrimaryKey(snapshotId).getIsDefault());
        assertTrue(rpc(client, "getData", new ClientInstalledSnapshot(), 0, -1, Filter.DEFAULT, new Sorter(Sorter.NAME)).contains("v1." + n));
        // the console's activate/deactivate button sends the snapshot with the state it asks for
        installed.setIsActive(false);
        // DEACTIVATE with isActive false takes v1 out of the ACTIVE list, and the same action with
        // isActive true puts it back, so the flag decides which way it goes.
        assertTrue(rpc(client, "modifySnapshot", installed, SnapshotAction.DEACTIVATE).startsWith("//OK"));
        assertFalse(rpc(client, "getData", new ClientInstalledSnapshot(), 0, -1, Filter.ACTIVE, new Sorter(Sorter.NAME)).contains("v1." + n));
        installed.setIsActive(true);
        assertTrue(rpc(client, "modifySnapshot", installed, SnapshotAction.DEACTIVATE).startsWith("//OK"));
        assertTrue(rpc(client, "getData", new ClientInstalledSnapshot(), 0, -1, Filter.ACTIVE, new Sorter(Sorter.NAME)).contains("v1." + n));

        ClientEPV epvs = new ClientEPV();
        epvs.setSnapshotId(snapshot);
        // Without an EPV id, getData lists v1's EPVs; once the id is set, it lists that EPV's
        // variables with their values.
        assertTrue(rpc(client, "getData", epvs, 0, -1, Filter.ALL, new Sorter(2)).contains("Rates" + n));
        epvs.setId(ID.toExternalString((ID) made[3]));
        String drilled = rpc(client, "getData", epvs, 0, -1, Filter.ALL, new Sorter(2));
        assertTrue(drilled.contains("Discount") && drilled.contains("\"5\""));
        // the value tells who saved it and when, as stored
        long saved = ((Timestamp) made[5]).getTime();
        // The response carries the time as the GWT Base64 form of the long, so the saved time is
        // encoded the same way before the search; saved >= started ties it to this run.
        assertTrue(saved >= started && drilled.contains("appAdmin") && drilled.contains(Base64Utils.toBase64(saved)));
    }

    /**
     * An instance started in snapshot A waits in its user activity; migrated to snapshot B, where
     * that activity maps its output to a variable, it runs on there to its end.
     */
    @Test
    public void migratesTheRunningInstancesOfASnapshot() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String context = "http://" + server.getHost() + ":" + server.getHttpPort() + "/ProcessAdmin";
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword("migrator", "secret");
        TestPackages.allowToCreateProcessApps("migrator");
        // Filled by the lambda: snapshot A's id, snapshot B's id, the started instance's id and
        // the review activity's BPMN id.
        final Object[] made = new Object[4];
        TestPackages.asUser("migrator", () -> {
            ID<POType.Branch> branch = TestPackages.newProject("Migrated App " + n, "MA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(branch);
            // A Claim diagram with one lane holding a start event, a task activity and an end
            // event, joined by two sequence flows and saved at the tip.
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
            diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
            BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
            BPDFlowObject start = clerks.createFlowObject("Event");
            ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
            BPDFlowObject review = clerks.createFlowObject("Activity");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            ((BPDActivityImpl) review.getComponent()).setImplementation(task);
            BPDFlowObject end = clerks.createFlowObject("Event");
            ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
            diagram.createFlow("SequenceFlow", start, review);
            diagram.createFlow("SequenceFlow", review, end);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // Snapshot A is taken while the task has no output mapping.
            made[0] = TestPackages.repository().createSnapshot(branch, "A." + n, "").getId();
            // The task then maps its output approved to tw.local.approved, and snapshot B is taken
            // with that mapping.
            task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
                new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out1"), null, "approved", false, "tw.local.approved") });
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            made[1] = TestPackages.repository().createSnapshot(branch, "B." + n, "").getId();
            // The instance starts in A through the engine EJB and waits as a task at the review
            // activity.
            made[2] = engineServices().startBPD(VersioningContext.forSnapshot(POType.Snapshot.cast((ID) made[0])),
                Reference.getLocalReference(diagram.getId()));
            made[3] = review.getBpmnId();
        });
        GwtRpcClient client = new GwtRpcClient(context + "/ProcessAdmin/", "target/gwt/ProcessAdmin/ProcessAdmin",
            ClientSecurityGroup.class.getName());
        assertTrue(client.login(context, "migrator", "secret"));
        // The console moves A's running instances to B.
        assertTrue(rpc(client, "migrate", ID.toExternalString((ID) made[0]), ID.toExternalString((ID) made[1])).startsWith("//OK"));

        final BPDInstanceId instance = (BPDInstanceId) made[2];
        // The instance's first task supplies the token, user and task ids that completing the
        // activity needs.
        final Task task = TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0);
        final Timestamp now = new Timestamp(System.currentTimeMillis());
        // Completes the review as migrator with approved set to true, on the token at the review
        // activity; the checks below expect B's mapping to be the one applied.
        TestPackages.asUser("migrator", () -> engineServices().activityExecutionCompleted(new BPDToken(instance,
            task.getTokenId().intValue(), (BpmnObjectId) made[3]), ID.getBigDecimal(task.getUserId()), null,
            Collections.singletonMap("approved", Boolean.TRUE), ID.getBigDecimal(task.getId()), true, now, now));
        // Polls every 200 ms for up to 30 seconds while the execution status is 1; the assertion
        // then expects status 2, with the row's error as its message.
        long until = System.currentTimeMillis() + 30000;
        BPDInstance row = BPDInstanceDAO.loadBPDInstance(instance);
        while (row.getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
        {
            Thread.sleep(200);
            row = BPDInstanceDAO.loadBPDInstance(instance);
        }
        assertEquals(row.getError(), Integer.valueOf(2), row.getExecutionStatus());
        // The instance must now belong to snapshot B, and the root of its execution tree must hold
        // approved as true, which only B's output mapping writes.
        assertEquals(made[1], row.getSnapshotId());
        assertEquals(Boolean.TRUE, BPDInstanceDAO.getBPDExecutionContext(row).getExecutionTree().getRoot().getLocalSymbolTable().getValues().get("approved"));
    }

    /**
     * Looks up the engine's EJB home under ejb/BPDEngineServices in a new InitialContext, narrows
     * it as RMI requires and creates a fresh service on each call.
     */
    private static BPDEngineServices engineServices() throws Exception
    {
        return ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
            BPDEngineServicesHome.class)).create();
    }

    /**
     * Calls the named ProcessAdminService method with the given arguments through the client and
     * returns the raw GWT RPC response text, printing the method and response to standard output
     * for the test log.
     */
    private static String rpc(GwtRpcClient client, String method, Object... args) throws Exception
    {
        String response = client.call("ProcessAdminService", ProcessAdminService.class, method, args);
        System.out.println(method + " -> " + response);
        return response;
    }
}
