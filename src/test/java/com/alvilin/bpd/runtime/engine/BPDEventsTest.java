/*
 * Builds small process diagrams in a new project branch and saves them. It starts instances
 * through a BPDEngine inside a transaction and a lock on the instance, then checks the stored
 * instance and its root variables. startServer must run first: it starts the test server and sets
 * the shared static tip, user and userName that the short start and message overloads use. Timers
 * and messages resume instances off the test thread, so those tests poll with waitWhileRunning.
 * They also query the event manager and message-wait tables through the registry's jdbcTemplate.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.message.BPDMessageEventHelper;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.web.CoachWebUIData;
import com.alvilin.component.coach.worker.CoachWorkerData;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.Registry;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Gateways, timers and messages on the way of an instance: the branch a gateway's conditions pick,
 * a timer fired by the event manager's scheduled task, a message of an event-triggered service.
 */
public class BPDEventsTest
{
    /**
     * Tip of the branch created once in startServer. Every diagram here except the one in the
     * user-task test is saved to it, and the short start and message overloads run against it.
     */
    private static VersioningContext tip;
    /**
     * Id of userName's user, looked up or created once. The short start overload starts every
     * instance as this user.
     */
    private static BigDecimal user;
    /**
     * Carries the per-run suffix, so a rerun against the same database creates a new user; the
     * user-task test also acts as this user.
     */
    private static String userName;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Must come before any repository, engine or JDBC call; the user-task test calls it again
        // only to get the server's host and port.
        ServerLauncher.startForTests();
        // A base-36 rendering of the nanosecond clock, making the project name, its acronym and
        // the user name unique for this run.
        String run = Long.toString(System.nanoTime(), 36);
        tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Events app " + run, "EV" + run, "", false, "Main", null, false), () -> null));
        userName = "events" + run;
        TestPackages.asUser(userName, () -> {});
        user = UserCore.getOrCreateUserId(userName);
    }

    /**
     * Start, exclusive gateway, two route-setting activities, end; each conditioned flow out of
     * the gateway reads tw.local.amount.
     */
    @Test
    public void exclusiveGatewayTakesTheFlowWhoseConditionHolds() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Route");
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        BPDFlowObject gateway = lane.createFlowObject("Gateway");
        ((BPDGatewayImpl) gateway.getComponent()).setSplitType(BPDGateway.SPLIT_TYPE_EXCLUSIVE);
        BPDFlowObject small = setRoute(lane, "'small'");
        BPDFlowObject large = setRoute(lane, "'large'");
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        // The flow into the gateway carries no condition; only the two flows out of it are
        // guarded.
        diagram.createFlow("SequenceFlow", start, gateway);
        ((BPDSequenceFlowImpl) diagram.createFlow("SequenceFlow", gateway, small).getConnection()).setCondition("tw.local.amount < 10");
        ((BPDSequenceFlowImpl) diagram.createFlow("SequenceFlow", gateway, large).getConnection()).setCondition("tw.local.amount >= 10");
        diagram.createFlow("SequenceFlow", small, end);
        diagram.createFlow("SequenceFlow", large, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // 21 makes "tw.local.amount >= 10" hold and "< 10" fail, so route ends as 'large'; with 9
        // it would be 'small'. The status is checked right after start, with no polling.
        BigDecimal id = start(diagram, start, "amount", Integer.valueOf(21));
        assertEquals(Integer.valueOf(2), instance(id).getExecutionStatus());
        assertEquals("large", variables(id).get("route"));
    }

    /** A tracked BPD whose pool does not set its auto-tracking ends as any other, its steps not sent. */
    @Test
    public void aTrackedInstanceWhosePoolSetsNoAutoTrackingEnds() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Tracked");
        // Tracking is switched on for the diagram, while the pool is left without auto-tracking
        // settings.
        diagram.setIsTrackingEnabled(Boolean.TRUE);
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        diagram.createFlow("SequenceFlow", start, event(lane, BPDEvent.EVENT_TYPE_END));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        // This communication config is server-wide, so it is switched on only around this one
        // start.
        com.alvilin.core.config.server.PerformanceServerCommunicationConfig communication =
            TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication();
        communication.setEnabled(true);
        try
        {
            // The amount variable is set only because start needs a name and value; this diagram
            // reads no variable.
            assertEquals(Integer.valueOf(2), instance(start(diagram, start, "amount", Integer.valueOf(1))).getExecutionStatus());
        }
        finally
        {
            // Runs even when the assertion fails, so later tests see communication switched off
            // again.
            communication.setEnabled(false);
        }
    }

    @Test
    public void timerFiresThroughTheEventManagersTaskAndTheInstanceMovesOn() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Wait");
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        BPDFlowObject timer = event(lane, BPDEvent.EVENT_TYPE_INTERMEDIATE);
        // Custom date type takes the due time from the expression tw.local.when, and the relative
        // time is 0.
        BPDTimerEventActionImpl action = new BPDTimerEventActionImpl();
        action.setDateType(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_CUSTOM));
        action.setCustomDate("tw.local.when");
        action.setRelativeTime("0");
        action.setRelativeTimeResolution(Integer.valueOf(0));
        action.setRelativeDirection(Integer.valueOf(1));
        ((BPDEventImpl) timer.getComponent()).addEventAction(action);
        BPDFlowObject after = setRoute(lane, "'after the timer'");
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, timer);
        diagram.createFlow("SequenceFlow", timer, after);
        diagram.createFlow("SequenceFlow", after, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // when lies 3000 ms ahead, so start's resume stops at the timer; status 1 and an unset
        // route show the instance has not yet passed it.
        BigDecimal id = start(diagram, start, "when", new Date(System.currentTimeMillis() + 3000));
        assertEquals(Integer.valueOf(1), instance(id).getExecutionStatus());
        assertEquals(null, variables(id).get("route"));
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Exactly one event manager task, keyed "bpd.instance." plus the instance id, must be
        // scheduled later than the database's current time.
        assertEquals(1, jdbc.queryForInt("select count(*) from LSW_EM_TASK t join LSW_EM_TASK_KEYWORDS k on k.TASK_ID = t.TASK_ID"
            + " where k.KEYWORD = ? and t.SCHEDULED_TIME > current_timestamp", "bpd.instance." + id));

        // Gives the scheduled task up to 30 s to fire and resume the instance. The error passed as
        // the assertion message explains a failed status.
        waitWhileRunning(id);
        assertEquals(instance(id).getError(), Integer.valueOf(2), instance(id).getExecutionStatus());
        assertEquals("after the timer", variables(id).get("route"));
    }

    @Test
    public void messageOfTheServiceWakesTheInstanceWaitingWithItsCorrelationValue() throws Exception
    {
        // A new GUID per test, so the message events attached to it belong to this test's diagram
        // alone.
        ID<POType.UCA> uca = ID.get(POType.UCA, GUID.generateGUID());
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Await");
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        BPDFlowObject await = event(lane, BPDEvent.EVENT_TYPE_INTERMEDIATE);
        ((BPDEventImpl) await.getComponent()).addEventAction(messageAction(uca));
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, await);
        diagram.createFlow("SequenceFlow", await, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // orderId is the variable that messageAction maps the correlation parameter to; "A-7" is
        // the value a message must carry to match.
        BigDecimal id = start(diagram, start, "orderId", "A-7");
        assertEquals(Integer.valueOf(1), instance(id).getExecutionStatus());
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        String waits = "select count(*) from LSW_BPD_MSG_WAIT where BPD_INSTANCE_ID = ?";
        // One LSW_BPD_MSG_WAIT row records the instance waiting at the message event.
        assertEquals(1, jdbc.queryForInt(waits, id));

        // "B-9" differs from the waiting value "A-7", so no event manager task is keyed to this
        // instance afterwards.
        message(uca, "B-9", "paid");
        assertEquals(0, jdbc.queryForInt("select count(*) from LSW_EM_TASK_KEYWORDS where KEYWORD = ?", "bpd.instance." + id));
        // The matching message resumes the instance outside this thread, hence the wait before the
        // status is checked.
        message(uca, "A-7", "paid");
        waitWhileRunning(id);
        assertEquals(instance(id).getError(), Integer.valueOf(2), instance(id).getExecutionStatus());
        // status reaches tw.local through the second output mapping of messageAction.
        assertEquals("paid", variables(id).get("status"));
        // Once the message is taken, the wait row is gone.
        assertEquals(0, jdbc.queryForInt(waits, id));
    }

    @Test
    public void durableEventTakesTheMessageThatCameBeforeItWaited() throws Exception
    {
        ID<POType.UCA> uca = ID.get(POType.UCA, GUID.generateGUID());
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Early");
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        BPDFlowObject await = event(lane, BPDEvent.EVENT_TYPE_INTERMEDIATE);
        BPDMessageEventActionImpl action = messageAction(uca);
        // A durable subscription lets the event take a message sent before any instance waited for
        // it.
        action.setDurableSubscription(true);
        ((BPDEventImpl) await.getComponent()).addEventAction(action);
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, await);
        diagram.createFlow("SequenceFlow", await, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // Sent before the instance exists, with the same correlation value "D-1" that start sets
        // below.
        message(uca, "D-1", "shipped");
        BigDecimal id = start(diagram, start, "orderId", "D-1");
        // Checked right after start with no polling, so the stored message must be taken during
        // start's own resume.
        assertEquals(instance(id).getError(), Integer.valueOf(2), instance(id).getExecutionStatus());
        assertEquals("shipped", variables(id).get("status"));
    }

    @Test
    public void messageStartsAnInstanceAtItsStartEventOnlyWhenItsConditionHolds() throws Exception
    {
        ID<POType.UCA> uca = ID.get(POType.UCA, GUID.generateGUID());
        // The diagram name carries the UCA id, and the query below finds the message-started
        // instances by this name.
        String name = "Paid " + uca;
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
        BPDLaneImpl lane = systemLane(diagram);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        BPDMessageEventActionImpl action = messageAction(uca);
        // Only messages whose status is 'paid' start an instance.
        action.setMessageCondition("tw.message.status == 'paid'");
        ((BPDEventImpl) start.getComponent()).addEventAction(action);
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        // "C-1" with 'unpaid' fails the condition and starts nothing. "C-2" with 'paid' starts one
        // instance, so exactly one id with orderId "C-2" is expected.
        message(uca, "C-1", "unpaid");
        message(uca, "C-2", "paid");
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        List<BigDecimal> ids = jdbc.getJdbcOperations().queryForList(
            "select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where INSTANCE_NAME = ? order by BPD_INSTANCE_ID", BigDecimal.class, name);
        assertEquals(1, ids.size());
        assertEquals(Integer.valueOf(2), instance(ids.get(0)).getExecutionStatus());
        assertEquals("C-2", variables(ids.get(0)).get("orderId"));
    }

    /** An instance a message starts is due, and a user opens its task (in a lane with no participant) and does it. */
    @Test
    public void messageStartsAnInstanceWhoseTaskAUserDoes() throws Exception
    {
        ID<POType.UCA> uca = ID.get(POType.UCA, GUID.generateGUID());
        // Called again to get the running server's host and HTTP port for the coach designer XSL
        // URL.
        ServerLauncher server = ServerLauncher.startForTests();
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(
            "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        // userName must be allowed to create process apps before the project is created in its
        // name.
        TestPackages.allowToCreateProcessApps(userName);
        // A one-element array, because a lambda cannot assign a local variable but can set an
        // array slot.
        VersioningContext[] app = new VersioningContext[1];
        // The acronym takes nanoTime modulo 100000, e.g. 1234567890 gives "MT67890".
        TestPackages.asUser(userName, () -> app[0] = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
            .createNewProject("Message tasks " + uca, "Main", "MT" + System.nanoTime() % 100000, "", false).getSecond()).getBranchId()));
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Handle " + uca);
        // Unlike systemLane, this lane is not marked as a system lane, and the task activity in it
        // yields a task that the user opens.
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 100);
        BPDFlowObject start = event(lane, BPDEvent.EVENT_TYPE_START);
        ((BPDEventImpl) start.getComponent()).addEventAction(messageAction(uca));
        BPDFlowObject handle = lane.createFlowObject("Activity");
        ((BPDActivityImpl) handle.getComponent()).setImplementation(new BPDTaskActivityImpl());
        BPDFlowObject end = event(lane, BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, handle);
        diagram.createFlow("SequenceFlow", handle, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(app[0], diagram);

        // Sent in the new app's context, where this diagram is saved, rather than in tip.
        message(uca, app[0], "M-1", "new");
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // queryForObject expects exactly one row and throws otherwise, so a second or missing
        // instance fails here.
        BigDecimal id = jdbc.getJdbcOperations().queryForObject("select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where INSTANCE_NAME = ?",
            BigDecimal.class, "Handle " + uca);
        assertNotNull(instance(id).getDueDate());
        // Takes the first task of the instance; the diagram has a single task activity.
        BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, id)).get(0).getId());
        TestPackages.asUser(userName, () -> {
            EJBWorkflowManagerInterface workflowManager = ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class)).create();
            // The first resumeTask, with null data, opens the task and returns its coach. The
            // second resumeTask presses the coach's first button with no field values.
            Coach coach = ((CoachWebUIData) workflowManager.resumeTask(taskId, null, new HashMap(), new UserPreference(), true).getData()).getCoach();
            workflowManager.resumeTask(taskId, new CoachWorkerData(new CoachWorkerData.ButtonPressed(coach.getCoachButtons().get(0).getCoachButtonId()),
                Collections.<String, String>emptyMap()), new HashMap(), new UserPreference(), true);
        });
        // Finishing the task lets the instance go on outside this thread, so its status is polled.
        waitWhileRunning(id);
        assertEquals(instance(id).getError(), Integer.valueOf(2), instance(id).getExecutionStatus());
    }

    /** A message action of the service: orderId (the correlation parameter) and status go to tw.local. */
    static BPDMessageEventActionImpl messageAction(ID<POType.UCA> uca)
    {
        // A new parameter id serves as the correlation parameter; the first output mapping is tied
        // to it, so orderId is the value messages are matched on.
        ID<POType.ProcessParameter> orderId = ID.get(POType.ProcessParameter, GUID.generateGUID());
        BPDMessageEventActionImpl action = new BPDMessageEventActionImpl();
        action.setAttachedUcaId(Reference.getLocalReference(uca));
        action.setCorrelationParameterId(orderId);
        action.setBpdEventId(ID.get(POType.BpdEvent, 1L));
        // Maps the message fields orderId and status to tw.local.orderId and tw.local.status; only
        // the first mapping names the correlation parameter.
        action.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("o1"), orderId, "orderId", false, "tw.local.orderId"),
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("o2"), null, "status", false, "tw.local.status") });
        return action;
    }

    /** The service's message reaches the engine, as the event manager hands it on. */
    static void message(ID<POType.UCA> uca, String orderId, String status) throws Exception
    {
        // Sends in the shared tip, the context of every diagram except the user-task one.
        message(uca, tip, orderId, status);
    }

    /**
     * Puts orderId and status into the message data under the names the output mappings read. It
     * then hands the message to BPDMessageEventHelper inside a transaction, with an empty
     * parameter list.
     */
    static void message(final ID<POType.UCA> uca, final VersioningContext context, String orderId, String status) throws Exception
    {
        final Map<String, Object> data = new HashMap<String, Object>();
        data.put("orderId", orderId);
        data.put("status", status);
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                BPDMessageEventHelper.messageReceived(uca, context, Collections.<TWProcessParameter>emptyList(), data);
                return null;
            }
        }.execute();
    }

    /**
     * Adds a lane named "System" with height 100 to the default pool and marks it as a system
     * lane; every diagram but the user-task one is built in such a lane.
     */
    public static BPDLaneImpl systemLane(BPDBusinessProcessDiagramImpl diagram) throws Exception
    {
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 100);
        lane.setSystemLane(true);
        return lane;
    }

    /**
     * type is one of the BPDEvent.EVENT_TYPE_ constants; actions such as timers or messages are
     * added by the caller afterwards.
     */
    public static BPDFlowObject event(BPDLaneImpl lane, int type) throws Exception
    {
        BPDFlowObject event = lane.createFlowObject("Event");
        ((BPDEvent) event.getComponent()).setEventType(type);
        return event;
    }

    /** A system activity that sets tw.local.route to the expression's value. */
    public static BPDFlowObject setRoute(BPDLaneImpl lane, String expression) throws Exception
    {
        BPDFlowObject activity = lane.createFlowObject("Activity");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // With noTask set, the activity only evaluates its mappings and creates no task.
        task.setNoTask(true);
        // The input mapping evaluates the expression into the route parameter and the output
        // mapping copies it to tw.local.route. For example, "'large'" leaves route as "large".
        task.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in"), null, "route", true, expression) });
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "route", false, "tw.local.route") });
        ((BPDActivityImpl) activity.getComponent()).setImplementation(task);
        return activity;
    }

    /** Starts an instance at the start event with one variable set and runs it as far as it goes. */
    static BigDecimal start(BPDBusinessProcessDiagramImpl diagram, BPDFlowObject start, String name, Object value) throws Exception
    {
        return start(tip, user, diagram, start, name, value);
    }

    /**
     * Starts at the given start event with one root variable set. It creates the instance row,
     * then, under a lock on that instance, resumes the engine until it stops and saves the
     * execution context.
     */
    public static BigDecimal start(VersioningContext tip, BigDecimal user, BPDBusinessProcessDiagramImpl diagram, BPDFlowObject start, String name,
        Object value) throws Exception
    {
        // The id is taken from the BPDInstance table's key generator before any row exists, so the
        // engine and the DAO share it.
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), user);
        // Set before createBPDInstance, so the variable is part of the context the row is created
        // from and is visible to the first step.
        engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable().set(name, value);
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                // The row must exist before LockBPDInstanceCommand locks it; resume and save both
                // run inside that lock and the same transaction.
                BPDInstanceDAO.createBPDInstance(id, engine.getBpdExecutionContext(),
                    engine.getBpdExecutionContext().getRootDiagramId(), tip);
                return new LockBPDInstanceCommand(new BPDInstanceId(id)) {
                    protected Object doExecuteDuringLock() throws AlraNoException {
                        engine.resume();
                        BPDInstanceDAO.save(engine.getBpdExecutionContext());
                        return null;
                    }
                }.execute();
            }
        }.execute();
        return id;
    }

    public static void waitWhileRunning(BigDecimal id) throws Exception
    {
        // Returns after at most 30 s without failing; callers then assert the status themselves.
        long until = System.currentTimeMillis() + 30000;
        // Any status other than 1 ends the wait at once; each pass rereads the stored instance,
        // 200 ms apart.
        while (instance(id).getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            Thread.sleep(200);
    }

    public static BPDInstance instance(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id));
    }

    public static Map<String, Object> variables(BigDecimal id) throws Exception
    {
        // Reads the root's local variables from the persisted context, not from an engine in
        // memory.
        return BPDInstanceDAO.getBPDExecutionContext(instance(id)).getExecutionTree().getRoot().getLocalSymbolTable().getValues();
    }
}
