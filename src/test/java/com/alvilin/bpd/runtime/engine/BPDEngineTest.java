/*
 * Runs one instance end to end on a test server: a saved diagram with a system activity and a user
 * activity, an engine started with one input variable, a task completion sent as a scheduled
 * notification, and a check of the variables the instance ends with. The first transaction runs
 * the engine until it stops in the user activity. The second schedules the completion and changes
 * the task's status, and nothing here resumes the engine after it, so the test polls the instance
 * status for up to 30 seconds. The final values show both mappings ran: amount 21 becomes total
 * 42, and approved is true.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityCompletedNotification;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A process started with input data runs its system activity, waits in its user activity for the
 * task made for the starting user, and runs to its end once the task is completed, as the task
 * services complete it.
 */
public class BPDEngineTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void instanceRunsToItsUserTaskAndOnToItsEndWhenTheTaskIsCompleted() throws Exception
    {
        String run = Long.toString(System.nanoTime(), 36);
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Engine app " + run, "EA" + run, "", false, "Main", null, false), () -> null);
        final VersioningContext tip = VersioningContext.forTipOfBranch(branch);

        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Order");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        BPDLaneImpl system = (BPDLaneImpl) pool.createLane("System", 100);
        system.setSystemLane(true);
        BPDLaneImpl clerks = (BPDLaneImpl) pool.createLane("Clerks", 150);
        final BPDFlowObject start = system.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject check = system.createFlowObject("Activity");
        BPDTaskActivityImpl systemTask = new BPDTaskActivityImpl();
        systemTask.setNoTask(true);
        // The input mapping's expression doubles tw.local.amount for the parameter total, and the
        // output mapping takes total into tw.local.total, so amount 21 leaves the instance with a
        // total of 42.
        systemTask.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in1"), null, "total", true, "tw.local.amount * 2") });
        systemTask.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out1"), null, "total", false, "tw.local.total") });
        ((BPDActivityImpl) check.getComponent()).setImplementation(systemTask);
        BPDFlowObject approve = clerks.createFlowObject("Activity");
        approve.setName("Approve");
        BPDTaskActivityImpl userTask = new BPDTaskActivityImpl();
        // The user task only maps approved out to tw.local.approved; its value comes from the
        // outputs map sent with the completion.
        userTask.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out2"), null, "approved", false, "tw.local.approved") });
        ((BPDActivityImpl) approve.getComponent()).setImplementation(userTask);
        BPDFlowObject end = clerks.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, check);
        diagram.createFlow("SequenceFlow", check, approve);
        diagram.createFlow("SequenceFlow", approve, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser("clerk" + run, () -> {});
        final BigDecimal clerk = UserCore.getOrCreateUserId("clerk" + run);
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), clerk);
        // amount is set in the root's local symbol table before the engine first runs, so the
        // input mapping can read it as tw.local.amount.
        engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable().set("amount", Integer.valueOf(21));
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

        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Finds the instance's task for the clerk with status 11; queryForObject throws unless
        // exactly one row matches, so this also checks that one such task exists.
        BigDecimal taskId = jdbc.getJdbcOperations().queryForObject(
            "select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ? and USER_ID = ? and STATUS = '11'", BigDecimal.class, id, clerk);
        // The instance must hold status 1 at this point, the value the polling loop below waits to
        // leave.
        assertEquals(Integer.valueOf(1), instance(id).getExecutionStatus());

        final Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        // The token is rebuilt from the instance id, the task's token id and the Approve
        // activity's id, and names the token the completion is for.
        final BPDToken token = new BPDToken(new BPDInstanceId(id), task.getTokenId().intValue(), approve.getBpmnId());
        final Map<String, Object> outputs = Collections.<String, Object>singletonMap("approved", Boolean.TRUE);
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // The completion is scheduled, not run here, carrying the clerk, the outputs and
                // the task id with now as both timestamps; the task's change to status 32 and its
                // save happen in the same transaction.
                BPDSchedulerHelper.scheduleNotification(token.getBpdInstanceId(),
                    new TaskActivityCompletedNotification(token, clerk, null, outputs, ID.getBigDecimal(task.getId()), now, now));
                TaskCore.changeTaskStatus("32", task, clerk);
                TaskUtil.saveTask(task);
                return null;
            }
        }.execute();

        // Polls every 200 ms for up to 30 seconds while the status is 1; if it never changes, the
        // assertion below fails with the instance's error as its message.
        long until = System.currentTimeMillis() + 30000;
        while (instance(id).getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            Thread.sleep(200);
        BPDInstance done = instance(id);
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        // The variables come from the execution context stored for the finished instance, not from
        // the engine object built in this test.
        Map<String, Object> variables = BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues();
        assertEquals(42, ((Number) variables.get("total")).intValue());
        assertEquals(Boolean.TRUE, variables.get("approved"));
    }

    private static BPDInstance instance(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id));
    }
}
