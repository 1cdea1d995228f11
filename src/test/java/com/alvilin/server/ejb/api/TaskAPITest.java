/*
 * Saves a process on a new branch whose lane holds a start event, a task activity with an attached
 * timer relative to the task's due date, and an end event. It starts the process as one user and
 * puts a second user into a new internal group. Acting as the second user, the test drives the
 * TaskAPI bean through assign, reassign to the group, assign again, a priority change and due date
 * changes, and checks the stored task after each phase; a propagated due date change is checked
 * against the scheduled time of the timer's row. Completion goes through the engine delegate and
 * task services, and waitForNotifications polls until the instance's queued work has run before
 * the instance's status is read.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.TaskServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The task an instance's user activity creates is moved to a team, taken by a member, given a
 * priority and a due date (propagated, it moves the activity's timer that counts from it), and
 * handed back to the team through the TaskAPI bean (called as the logged-in user); it is completed
 * as the workflow manager completes it (the engine is told, the task is closed), and once closed it
 * is left as it is.
 */
public class TaskAPITest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    /**
     * Looks the home up in JNDI, narrows it and creates a new bean object on every call, so each
     * call runs as whichever user is current at that moment.
     */
    private static TaskAPIInterface bean() throws Exception
    {
        return ((TaskAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/TaskAPI"), TaskAPIHome.class)).create();
    }

    @Test
    public void engineTaskIsReassignedTakenRescheduledAndLeftAloneOnceClosed() throws Exception
    {
        // A base-36 rendering of the nano time gives each run its own project and user names.
        String run = Long.toString(System.nanoTime(), 36);
        final VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Task app " + run, "TA" + run, "", false, "Main", null, false), () -> null));
        final BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        // Due dates of tasks in this diagram follow their priority.
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = clerks.createFlowObject("Activity");
        ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
        BPDTimerEventActionImpl deadline = new BPDTimerEventActionImpl();
        // With a relative time of 0, the timer falls on the due date itself, so after the
        // propagated change its scheduled time equals the new due date exactly.
        deadline.setDateType(Integer.valueOf(BPDTimerEventActionImpl.DATE_TYPE_RELATIVE_TO_DUE_DATE));
        deadline.setRelativeTime("0");
        deadline.setRelativeTimeResolution(Integer.valueOf(0));
        deadline.setRelativeDirection(Integer.valueOf(1));
        ((BPDEventImpl) ((BPDFlowObjectImpl) review).createAttachedEvent().getComponent()).addEventAction(deadline);
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, review);
        diagram.createFlow("SequenceFlow", review, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        final String starter = "taskStarter" + run;
        final String member = "taskMember" + run;
        final BPDInstanceId[] instance = new BPDInstanceId[1];
        TestPackages.asUser(member, () -> {});
        // The instance is started as starter, and the task it creates first goes to that user, as
        // the check on its user id shows.
        TestPackages.asUser(starter, () -> instance[0] = ((BPDEngineServicesHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class)).create()
            .startBPD(tip, Reference.getLocalReference(diagram.getId())));
        final BigDecimal memberId = UserCore.getOrCreateUserId(member);
        InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
        UserGroup team = new UserGroup();
        team.setGroupName("taskTeam" + run);
        // The stored group is the one returned by createInternalGroup, whose group id is needed to
        // add the member.
        team = groups.createInternalGroup(team);
        groups.addUserToInternalGroup(ID.get(POType.User, memberId), team.getGroupId());
        final BigDecimal teamId = ID.getBigDecimal(team.getGroupId());
        // Starting the instance yields exactly one task, the one for the review activity.
        List<Task> tasks = TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance[0].getData()));
        assertEquals(1, tasks.size());
        assertEquals(UserCore.getOrCreateUserId(starter), ID.getBigDecimal(tasks.get(0).getUserId()));
        final BigDecimal taskId = ID.getBigDecimal(tasks.get(0).getId());
        // 86400000 ms is one day, so the first due date is 24 hours from now.
        final Date due = new Date(System.currentTimeMillis() + 86400000L);

        TestPackages.asUser(member, () -> {
            TaskAPIInterface api = bean();
            // Taking the task fails while it is held by starter; once it is moved to the member's
            // team the same call succeeds.
            assertFalse(api.assignTask(taskId));
            assertTrue(api.reassignTaskToRole(taskId, teamId, false));
            assertTrue(api.assignTask(taskId));
            assertTrue(api.changeTaskPriority(taskId, ID.get(POType.Priority, 20), true));
            // The third argument is false here, so this change is not propagated; the later call
            // passes true to move the timer.
            assertTrue(api.changeTaskDueDate(taskId, due, false, true));
        });
        // The stored task is read back outside the member's session, and its user, group, priority
        // and due date must all reflect the calls above.
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        assertEquals(memberId, ID.getBigDecimal(task.getUserId()));
        assertEquals(teamId, ID.getBigDecimal(task.getGroupId()));
        assertEquals(BigDecimal.valueOf(20), ID.getBigDecimal(task.getPriorityId()));
        // Due dates are compared in milliseconds, so the stored value must match exactly.
        assertEquals(due.getTime(), task.getDueDate().getTime());
        // propagated, a new due date moves the activity's timer that counts from it
        final Date later = new Date(due.getTime() + 3 * 86400000L);
        TestPackages.asUser(member, () -> assertTrue(bean().changeTaskDueDate(taskId, later, true, true)));
        // The timer's scheduled row is found by the keyword rescheduleWithTaskId. followed by the
        // task id, and its SCHEDULED_TIME must equal the new due date, since the timer's offset is
        // 0.
        assertEquals(later.getTime(), ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate")).queryForObject(
            "select t.SCHEDULED_TIME from LSW_EM_TASK t join LSW_EM_TASK_KEYWORDS k on k.TASK_ID = t.TASK_ID where k.KEYWORD = ?",
            Timestamp.class, "rescheduleWithTaskId." + taskId).getTime());

        TestPackages.asUser(member, () -> assertTrue(bean().reassignTask(taskId, true)));
        // After the task is handed back to the team, its stored user id reads -1.
        assertEquals(BigDecimal.valueOf(-1), ID.getBigDecimal(TaskUtil.getTask(ID.get(POType.Task, taskId)).getUserId()));

        BPDEngineServicesDelegate engine = BPDEngineServicesDelegateFactory.getInstance().newInstance();
        // The token names the instance, the task's token id and the review activity's BPMN id,
        // which together identify the work the engine completes.
        BPDToken token = new BPDToken(instance[0], task.getTokenId().intValue(), review.getBpmnId());
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Completion takes two calls: the engine is told the activity finished, with no output
        // values, and modifyTask then sets the task's status to closed.
        engine.activityExecutionCompleted(token, memberId, null, new HashMap<String, Object>(), taskId, true, now, now);
        TaskServicesDelegateFactory.getInstance().newInstance().modifyTask(taskId, null, null, null, null, null, memberId, null,
            TaskCore.STATUS_CLOSED);
        // The instance's status is read only after its queued notifications are gone or 30 seconds
        // have passed.
        waitForNotifications(instance[0]);
        assertEquals(Integer.valueOf(2), status(instance[0]).getExecutionStatus());
        TestPackages.asUser(member, () -> {
            // On a closed task both calls return false, and the stored priority stays 20 rather
            // than 30.
            assertFalse(bean().assignTask(taskId, memberId));
            assertFalse(bean().changeTaskPriority(taskId, ID.get(POType.Priority, 30), false));
        });
        assertEquals(BigDecimal.valueOf(20), ID.getBigDecimal(TaskUtil.getTask(ID.get(POType.Task, taskId)).getPriorityId()));

        // Completing the closed task again reaches an ended instance: the notification's task
        // refuses it (BPDIncorrectExecutionStatus) and the instance keeps its state, with no error.
        engine.activityExecutionCompleted(token, memberId, null, new HashMap<String, Object>(), taskId, true, now, now);
        waitForNotifications(instance[0]);
        assertEquals(Integer.valueOf(2), status(instance[0]).getExecutionStatus());
        assertNull(status(instance[0]).getError());
    }

    /**
     * Reads the instance row afresh on every call, so each status check sees what the scheduler
     * has changed.
     */
    private static BPDInstance status(BPDInstanceId id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id.getData()));
    }

    /** Waits until the scheduler has run the instance's queued notifications. */
    private static void waitForNotifications(BPDInstanceId id) throws Exception
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Polls every 200 ms while any LSW_EM_TASK_KEYWORDS row carries the keyword bpd.instance.
        // followed by the instance number; after 30 seconds it returns without failing, leaving
        // the assertions that follow to catch work that is still queued.
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until
            && jdbc.queryForInt("select count(*) from LSW_EM_TASK_KEYWORDS where KEYWORD = ?", "bpd.instance." + id.getData()) > 0;)
            Thread.sleep(200);
    }
}
