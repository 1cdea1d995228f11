/*
 * Saves one diagram for the whole class in a new branch: a start event, a review task with a
 * time-based due date of one hour, and an end event, with the diagram's own due date set to eight
 * hours. Each test starts new instances through the engine services bean and acts on them through
 * the instance API delegate as one generated user. Results are read back from the stored instance,
 * the task table and the task helper. The static fields filled in the class setup are shared by
 * every test, so that setup must run first.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.criticalpath.CriticalPath;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ActionPolicyActionConfig;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Instances of a BPD (start, a user task taking an hour, end) as the portal acts on them through
 * the instance API: suspended, resumed and aborted, their due dates changed, their critical path.
 */
public class BPDInstanceAPITest
{
    /**
     * A base-36 nanoTime suffix makes one user per run, and the same value also goes into the app
     * name and acronym.
     */
    private static final String USER = "instanceApi" + Long.toString(System.nanoTime(), 36);
    private static VersioningContext tip;
    private static BPDBusinessProcessDiagramImpl diagram;
    private static BPDFlowObject review;
    private static BPDFlowObject end;
    /**
     * Holds the BPMN object id of the flow from review to end, which the critical path test
     * expects to be the one flow returned.
     */
    private static String toEnd;

    @BeforeClass
    public static void startServerAndSaveTheBPD() throws Exception
    {
        ServerLauncher.startForTests();
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Instance API " + USER, "IAPI" + USER, "", false, "Main", null, false), () -> null);
        tip = VersioningContext.forTipOfBranch(branch);
        diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
        // Due times are given as text with a separate resolution: "8" hours for the diagram, and
        // "1" hour for the task below.
        diagram.setDueDateTime("8");
        diagram.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        review = clerks.createFlowObject("Activity");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        task.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
        task.setDueDateTime("1");
        task.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        ((BPDActivityImpl) review.getComponent()).setImplementation(task);
        end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, review);
        // Of the two flows, only the id of the review-to-end flow is kept, because the critical
        // path test needs it.
        toEnd = diagram.createFlow("SequenceFlow", review, end).getBpmnId().getObjectId();
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
    }

    private static BigDecimal start() throws Exception
    {
        // Starts an instance of the saved diagram at the tip through the engine services bean and
        // returns the new instance's id.
        return ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
            BPDEngineServicesHome.class)).create().startBPD(tip, Reference.getLocalReference(diagram.getId())).getData();
    }

    private static BPDInstance instance(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id));
    }

    private static int status(BigDecimal id) throws Exception
    {
        return instance(id).getExecutionStatus().intValue();
    }

    private static BigDecimal taskId(BigDecimal instanceId) throws Exception
    {
        // This is a direct SQL query on LSW_TASK. Spring's queryForObject requires exactly one
        // row, which holds here because each instance is started with only its single review task.
        return ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate")).getJdbcOperations().queryForObject(
            "select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ?", BigDecimal.class, instanceId);
    }

    @Test
    public void instancesAreSuspendedResumedAndAbortedOneAndMany() throws Exception
    {
        TestPackages.asUser(USER, () -> {
            BPDInstanceAPIDelegate api = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
            BigDecimal one = start();
            // The two extra instances exercise the list forms, whose return value is the number of
            // instances acted on, 2 here.
            List<BigDecimal> many = Arrays.asList(start(), start());
            assertTrue(api.suspendInstance(one));
            assertEquals(2, api.suspendInstances(many));
            // Statuses are read from the stored instances, not taken from the API's answers, so
            // each check covers what was saved.
            assertEquals(Arrays.asList(6, 6, 6), Arrays.asList(status(one), status(many.get(0)), status(many.get(1))));
            assertTrue(api.resumeInstance(one));
            assertEquals(2, api.resumeInstances(many));
            assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(status(one), status(many.get(0)), status(many.get(1))));
            assertTrue(api.abortInstance(one));
            assertEquals(2, api.abortInstances(many));
            assertEquals(Arrays.asList(4, 4, 4), Arrays.asList(status(one), status(many.get(0)), status(many.get(1))));
        });
    }

    @Test
    public void dueDatesOfAnInstanceAndOfItsTaskAreChangedWhileItRuns() throws Exception
    {
        TestPackages.asUser(USER, () -> {
            BPDInstanceAPIDelegate api = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
            BigDecimal id = start();
            Calendar nextWeek = Calendar.getInstance();
            // The date is exactly seven days from now, so the stored due date must match to the
            // millisecond.
            nextWeek.add(Calendar.DATE, 7);
            assertTrue(api.changeInstanceDueDate(id, nextWeek));
            assertEquals(nextWeek.getTimeInMillis(), instance(id).getDueDate().getTime());

            BigDecimal taskId = taskId(id);
            DueDateData taskDue = new DueDateData();
            taskDue.setDueDate(nextWeek);
            // setDueDateDataOnTask returns nothing, so its effect is checked by reading the task
            // back.
            api.setDueDateDataOnTask(taskId, taskDue);
            assertEquals(nextWeek.getTimeInMillis(), TaskUtil.getTask(ID.get(POType.Task, taskId)).getDueDate().getTime());

            api.abortInstance(id);
            // After the abort, changing the due date returns false, and the stored date stays at
            // next week.
            assertFalse(api.changeInstanceDueDate(id, Calendar.getInstance()));
            assertEquals(nextWeek.getTimeInMillis(), instance(id).getDueDate().getTime());
        });
    }

    @Test
    public void aTaskKeepsItsDueDateWhenTheUserMayNotChangeTheCriticalPath() throws Exception
    {
        // Finds the ACTION_CHANGE_CRITICAL_PATH action in the portal's default action policy. The
        // get() call throws if the configuration has no such action.
        ActionPolicyActionConfig criticalPath = Arrays.stream(TWConfiguration.getInstance().getServer().getPortal()
            .getDefaultActionPolicy().getAction()).filter(a -> a.getType().equals("ACTION_CHANGE_CRITICAL_PATH")).findFirst().get();
        // The role is changed in the shared configuration object for this test only, and the
        // finally block sets it to null again even if an assertion fails.
        criticalPath.setRole(new String[] {"tw_admins"});
        try
        {
            TestPackages.asUser(USER, () -> {
                BigDecimal taskId = taskId(start());
                Date due = TaskUtil.getTask(ID.get(POType.Task, taskId)).getDueDate();
                DueDateData taskDue = new DueDateData();
                taskDue.setDueDate(Calendar.getInstance());
                try
                {
                    BPDInstanceAPIDelegateFactory.getInstance().newInstance().setDueDateDataOnTask(taskId, taskDue);
                    fail("a user outside tw_admins changed a task's due date");
                }
                catch (AlraNoException expected)
                {
                }
                // The refused call must leave the task's stored due date unchanged.
                assertEquals(due, TaskUtil.getTask(ID.get(POType.Task, taskId)).getDueDate());
            });
        }
        finally
        {
            criticalPath.setRole(null);
        }
    }

    @Test
    public void criticalPathOfARunningInstanceRunsFromItsTaskToTheEnd() throws Exception
    {
        TestPackages.asUser(USER, () -> {
            BPDInstanceAPIDelegate api = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
            BigDecimal id = start();
            // the portal's critical path page gives the task its due date first (new tasks have none yet)
            DueDateData taskDue = new DueDateData();
            taskDue.setDueDate(Calendar.getInstance());
            // Sets the task's due date two hours from now.
            taskDue.getDueDate().add(Calendar.HOUR, 2);
            api.setDueDateDataOnTask(taskId(id), taskDue);
            CPPathData path = api.calculateCriticalPath(ID.getUUID(diagram.getId()), id, CriticalPath.TYPE_PESSIMISTIC, null, null);
            assertEquals(Arrays.asList(review.getBpmnId().getObjectId(), end.getBpmnId().getObjectId()),
                path.getPath().subList(path.getPath().size() - 3, path.getPath().size() - 1));
            // Of the flows on the path, only the review-to-end flow is expected back.
            assertEquals(Arrays.asList(toEnd), api.getCriticalPathFlows(path, null));
        });
    }
}
