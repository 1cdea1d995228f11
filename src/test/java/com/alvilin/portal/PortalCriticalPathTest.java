/*
 * Tests the portal's critical path page, the JSON its criticalPathData answers for the GET,
 * PREVIEW and UPDATE actions, and an instance diagram served as SVG. startAClaimOfTheUser starts
 * the server once, creates the user and starts one claim, reading its waiting task's id from
 * LSW_TASK; the tests share that instance and task. startClaim builds a diagram start, Review,
 * Approve, end with Review in a lane bound to a one-member participant, saves it and starts it
 * through the BPDEngineServices bean. A variant on default due dates checks that an instance whose
 * tasks carry no due-date type still has a critical path.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The critical path page of an instance, its data as JSON from CriticalPathServlet (the path, a
 * preview of a changed task due date, the change itself), and the instance's diagram as SVG.
 */
public class PortalCriticalPathTest
{
    /**
     * Suffix from nanoTime modulo 100000, so runs against the same server create a new user.
     */
    private static final String USER = "cpPortal" + Long.toString(System.nanoTime() % 100000);
    /**
     * Both are set once before any test; the tests read them and never reassign them.
     */
    private static BigDecimal instance;
    private static BigDecimal taskId;

    @BeforeClass
    public static void startAClaimOfTheUser() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.userWithPassword(USER, "secret");
        instance = startClaim(USER);
        // Exactly one row is expected, since the new claim waits in Review; queryForObject fails
        // on none or several.
        taskId = jdbc().getJdbcOperations().queryForObject("select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ?",
            BigDecimal.class, instance);
    }

    /**
     * Starts, as the user, an instance of a claim (Review, then Approve, each due an hour after it
     * starts, in the lane of a participant the user is the member of); it waits in its Review task.
     */
    static BigDecimal startClaim(final String user) throws Exception
    {
        // Tasks get explicit hourly due dates.
        return startClaim(user, false);
    }

    /** The same claim; onDefaults, its tasks on their default due dates, stored with no due-date type. */
    static BigDecimal startClaim(final String user, final boolean onDefaults) throws Exception
    {
        // nanoTime in base 36 keeps the project name and acronym short and new on each call.
        final String run = Long.toString(System.nanoTime(), 36);
        final BigDecimal[] id = new BigDecimal[1];
        TestPackages.allowToCreateProcessApps(user);
        // Runs as the user, who must first be allowed to create process apps for newProject to
        // succeed.
        TestPackages.asUser(user, () -> {
            final VersioningContext tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Portal claims " + run, "PC" + run, false));
            Participant clerks = ParticipantFactory.getInstance().create();
            clerks.setName("Clerks");
            // Definition type 3 with the user as its standard member, the same form the coach
            // tests use for a group.
            clerks.setDefinitionType(3);
            clerks.getStandardMembers().add("USER:" + user);
            ParticipantFactory.getInstance().save(tip, clerks);
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
            // With onDefaults the diagram has no due-date type, though its due time of 8 hours is
            // still set; otherwise it is time based.
            diagram.setDueDateType(onDefaults ? null : BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            diagram.setDueDateTime("8");
            diagram.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
            // Binding Clerks makes the user the member of Review's lane.
            lane.setAttachedParticipant(Reference.getLocalReference(clerks.getId()));
            BPDFlowObject start = lane.createFlowObject("Event");
            ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
            BPDFlowObject review = task(lane, "Review", 120, onDefaults);
            // Approve's lane has no participant, and so no owner name.
            BPDFlowObject approve = task((BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Approvers", 150), "Approve", 260, onDefaults);
            BPDFlowObject end = lane.createFlowObject("Event");
            ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
            diagram.createFlow("SequenceFlow", start, review);
            diagram.createFlow("SequenceFlow", review, approve);
            diagram.createFlow("SequenceFlow", approve, end);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // Looks up the engine bean's home over JNDI, narrows it, and starts the saved diagram
            // at the branch tip; the started instance's id data is handed back through the array.
            id[0] = ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
                BPDEngineServicesHome.class)).create().startBPD(tip, Reference.getLocalReference(diagram.getId())).getData();
        });
        return id[0];
    }

    /**
     * Creates an activity placed at x, 30 in the lane, with a task implementation due one hour
     * after it starts unless onDefaults leaves its due date unset.
     */
    private static BPDFlowObject task(BPDLaneImpl lane, String name, int x, boolean onDefaults) throws Exception
    {
        BPDFlowObject activity = lane.createFlowObject("Activity");
        activity.setName(name);
        ((BPDFlowObjectImpl) activity).setPosition(x, 30);
        BPDTaskActivityImpl implementation = new BPDTaskActivityImpl();
        if (!onDefaults)
        {
            implementation.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            implementation.setDueDateTime("1");
            implementation.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        }
        ((BPDActivityImpl) activity.getComponent()).setImplementation(implementation);
        return activity;
    }

    private static SimpleJdbcTemplate jdbc()
    {
        // The registry's shared JDBC template used for the due-date and task queries.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
    }

    @Test
    public void theCriticalPathPageAndItsDueDatesAsJson() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        String id = instance.toString();
        // cpType=2 is passed as it stands to the page and to every criticalPathData request.
        String page = portal.get("criticalPath.do?bpdInstanceId=" + id + "&cpType=2", 200);
        assertTrue(page, page.contains("<span id=\"bpdInstanceId\">" + id + "</span>") && page.contains("<span id=\"bpd\">Claim</span>"));

        String path = "criticalPathData?bpdInstanceId=" + id + "&cpType=2&action=";
        // GET must name the instance, both tasks and the diagram, with the instance active.
        String got = portal.get(path + "GET", 200);
        assertTrue(got, got.contains("\"instanceId\":" + id) && got.contains("Review") && got.contains("\"bpdName\":\"Claim\"")
            && got.contains("Approve") && got.contains("\"status\":\"Active\""));

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy h:mm a");
        // Three days from now in the portal's "MM/dd/yy h:mm a" form, far enough from Review's
        // one-hour due date that the two can't match after formatting.
        String due = format.format(new Timestamp(System.currentTimeMillis() + 3 * 86400000L));
        // Changes keyed by task id, here only Review's due date.
        String update = "{\"task\":{\"" + taskId + "\":{\"dueDate\":\"" + due + "\"}}}";
        String preview = portal.get(path + "PREVIEW&updateData=" + PortalSession.encode("x", update).substring(2), 200);
        // The preview must show the new date and call the path at risk.
        assertTrue(preview, preview.contains("\"dueDate\":\"" + due + "\"") && preview.contains("\"analysis\":\"atRisk\""));
        Timestamp before = jdbc().queryForObject("select DUE_DATE from LSW_TASK where TASK_ID = ?", Timestamp.class, taskId);
        // The preview must not have stored the new date.
        assertTrue(!due.equals(format.format(before)));

        portal.get(path + "UPDATE&updateData=" + PortalSession.encode("x", update).substring(2), 200);
        // After UPDATE the stored date, formatted the same way, equals the one sent.
        assertEquals(due, format.format(jdbc().queryForObject("select DUE_DATE from LSW_TASK where TASK_ID = ?", Timestamp.class, taskId)));
    }

    /** Its instance and task are due, so its critical path, a preview and a change of it answer. */
    @Test
    public void aClaimOnItsDefaultDueDatesHasACriticalPath() throws Exception
    {
        // A claim of the same user whose tasks are stored with no due-date type.
        BigDecimal onDefaults = startClaim(USER, true);
        // The instance still gets a due date, which the critical path needs.
        assertNotNull(jdbc().queryForObject("select DUE_DATE from LSW_BPD_INSTANCE where BPD_INSTANCE_ID = ?", Timestamp.class, onDefaults));
        BigDecimal task = jdbc().getJdbcOperations().queryForObject("select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ?",
            BigDecimal.class, onDefaults);
        PortalSession portal = new PortalSession(USER, "secret");
        String path = "criticalPathData?bpdInstanceId=" + onDefaults + "&cpType=2&action=";
        String update = PortalSession.encode("x", "{\"task\":{\"" + task + "\":{\"dueDate\":\"12/24/30 9:00 AM\"}}}").substring(2);
        // Each action must answer with a due date for the instance.
        for (String action : new String[] { "GET", "PREVIEW&updateData=" + update, "UPDATE&updateData=" + update })
        {
            String got = portal.get(path + action, 200);
            assertTrue(got, got.contains("\"dueDate\""));
        }
    }

    @Test
    public void theInstanceDiagramAsSvgWithItsToken() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        String svg = portal.get("viewProcessInstanceDiagram.do?bpdInstanceId=" + instance, 200);
        // The diagram must be served as SVG, with Review's label and a halo element.
        assertTrue(portal.contentType, portal.contentType.startsWith("image/svg+xml"));
        assertTrue(svg, svg.contains("<svg") && svg.contains(">Review<") && svg.contains("class=\"halo\""));
    }

    @Test
    public void anotherUserIsNotShownTheCriticalPath() throws Exception
    {
        // A fresh user with no part in the claim.
        String other = "cpOther" + Long.toString(System.nanoTime() % 100000);
        TestPackages.userWithPassword(other, "secret");
        assertTrue(new PortalSession(other, "secret").get("criticalPath.do?bpdInstanceId=" + instance + "&cpType=2", 200).contains("Not authorized"));
    }
}
