/*
 * Builds and saves a diagram on a new app's tip, starts an instance in the server until it waits
 * in its Review task, moves that task's due date, and checks the pessimistic critical path
 * computed for the instance. After Review a gateway leads either to Quick alone or to Check then
 * Approve, and both branches meet at the end event. Every task gets the same due setting from the
 * task helper, so the two-task branch is the longer one. Setup only starts the server; the test
 * makes its own app, user and instance with a run suffix in their names.
 */
package com.alvilin.bpd.criticalpath;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * An instance waiting in its user task: its pessimistic critical path runs from that task through
 * the longer branch of the decision after it to the end, as the instance API asks for it.
 */
public class CriticalPathTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void pessimisticPathRunsFromTheTokenThroughTheLongerBranch() throws Exception
    {
        // The nanosecond clock in base 36 gives a short suffix for the app and user names of this
        // run.
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("CP app " + run, "CP" + run, "", false, "Main", null, false), () -> null);
        // The diagram save and the new instance both use the tip of the new branch.
        final VersioningContext tip = VersioningContext.forTipOfBranch(branch);

        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = task(clerks, "Review");
        BPDFlowObject decision = clerks.createFlowObject("Gateway");
        BPDFlowObject quick = task(clerks, "Quick");
        BPDFlowObject check = task(clerks, "Check");
        BPDFlowObject approve = task(clerks, "Approve");
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, review);
        // Only the flows expected on the path keep their ids, for the flow list checked at the
        // end.
        String toDecision = diagram.createFlow("SequenceFlow", review, decision).getBpmnId().getObjectId();
        diagram.createFlow("SequenceFlow", decision, quick);
        String toCheck = diagram.createFlow("SequenceFlow", decision, check).getBpmnId().getObjectId();
        diagram.createFlow("SequenceFlow", quick, end);
        String toApprove = diagram.createFlow("SequenceFlow", check, approve).getBpmnId().getObjectId();
        String toEnd = diagram.createFlow("SequenceFlow", approve, end).getBpmnId().getObjectId();
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser("cpclerk" + run, () -> {});
        BigDecimal clerk = UserCore.getOrCreateUserId("cpclerk" + run);
        // The instance id comes from the key generator for the instance table, and the engine is
        // built for that id and the saved diagram, starting at the start event with the clerk's id
        // as its last argument.
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), clerk);
        // The instance row is created and the engine resumed in one transaction; the engine runs
        // inside the instance lock and its context is saved before the lock is left, so the stored
        // instance holds the state it stopped in.
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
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

        // the review task is due in an hour, as a due date change through the task API sets it
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // queryForObject throws unless exactly one row matches, so this also checks the instance
        // holds one task at this point.
        BigDecimal taskId = jdbc.getJdbcOperations().queryForObject(
            "select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ?", BigDecimal.class, id);
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        task.setDueDate(new Timestamp(System.currentTimeMillis() + 3600000L));
        TaskUtil.saveTask(task);

        // The path is asked for by diagram UUID and instance id with the pessimistic type, and
        // both trailing arguments null.
        CPPathData path = new CriticalPath().calculateCriticalPath(ID.getUUID(diagram.getId()), id,
            CriticalPath.TYPE_PESSIMISTIC, null, null);
        List<String> expected = Arrays.asList(review.getBpmnId().getObjectId(), decision.getBpmnId().getObjectId(),
            check.getBpmnId().getObjectId(), approve.getBpmnId().getObjectId(), end.getBpmnId().getObjectId());
        // The expected five ids are compared with the five entries before the last one; for a path
        // of 8 entries that is indices 2 to 6, so the path may start with other entries and carry
        // one more after the end event.
        assertEquals(expected, path.getPath().subList(path.getPath().size() - 6, path.getPath().size() - 1));
        // The flows are the four from Review on through the gateway, Check and Approve to the end,
        // in that order; the flow out of start and the Quick branch's flows are absent.
        assertEquals(Arrays.asList(toDecision, toCheck, toApprove, toEnd), CriticalPath.getCriticalPathFlows(path, null));
    }

    /**
     * Makes a named activity in the lane with a task implementation due, time based, 1 in hours;
     * every task shares this setting, so only the number of tasks tells the branches apart.
     */
    private static BPDFlowObject task(BPDLaneImpl lane, String name) throws Exception
    {
        BPDFlowObject activity = lane.createFlowObject("Activity");
        activity.setName(name);
        BPDTaskActivityImpl implementation = new BPDTaskActivityImpl();
        implementation.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
        implementation.setDueDateTime("1");
        implementation.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        ((BPDActivityImpl) activity.getComponent()).setImplementation(implementation);
        return activity;
    }
}
