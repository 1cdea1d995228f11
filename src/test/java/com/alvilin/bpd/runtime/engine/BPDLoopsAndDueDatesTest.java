/*
 * Each test makes its own project branch and a start, activity, end diagram in a lane not marked
 * as a system lane. It starts an instance through BPDEngine inside a transaction and an instance
 * lock, then reads the stored instance and its tasks. The private start helper takes the task
 * implementation, a value for tw.local.times and a callback that configures the activity before
 * the save, so tests vary only loop and due-date settings. The flow-condition-one test completes
 * one task through the engine services delegate and polls until the status leaves 1.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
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
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A multi-instance activity runs its start quantity of passes and the instance moves on (with flow
 * condition one, as soon as a pass is done, the other passes cancelled); a task
 * made for a user activity is due as the activity says; terminating an instance closes its open
 * task.
 */
public class BPDLoopsAndDueDatesTest
{
    /**
     * Milliseconds in one hour: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Only the server is shared; each call to start creates a fresh branch and user.
        ServerLauncher.startForTests();
    }

    @Test
    public void multiInstanceActivityRunsItsStartQuantityOfPassesAndMovesOn() throws Exception
    {
        // With noTask set, each pass only adds one to tw.local.count: the input mapping computes
        // count + 1 and the output mapping writes it back.
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        task.setNoTask(true);
        task.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in"), null, "count", true, "tw.local.count + 1") });
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "count", false, "tw.local.count") });
        // times 3 sets the start quantity, so three passes each add one to a count that starts at
        // 0, ending at 3.
        BigDecimal id = start(task, 3, activity -> {
            activity.setLoopType(BPDActivity.LOOP_TYPE_MULTI_INSTANCE);
            activity.setMIOrdering(Integer.valueOf(BPDActivity.MI_ORDERING_PARALLEL));
            activity.setStartQuantity("tw.local.times");
        });
        BPDInstance instance = instance(id);
        assertEquals(instance.getError(), Integer.valueOf(2), instance.getExecutionStatus());
        // Read from the persisted context of the stored instance.
        Object count = BPDInstanceDAO.getBPDExecutionContext(instance).getExecutionTree().getRoot().getLocalSymbolTable().getValues().get("count");
        assertEquals(3, ((Number) count).intValue());
    }

    @Test
    public void firstFinishedPassMovesOnAndCancelsTheOthers() throws Exception
    {
        // A default task activity creates a task per pass, so times 2 yields two open tasks.
        BigDecimal id = start(new BPDTaskActivityImpl(), 2, activity -> {
            activity.setLoopType(BPDActivity.LOOP_TYPE_MULTI_INSTANCE);
            activity.setMIOrdering(Integer.valueOf(BPDActivity.MI_ORDERING_PARALLEL));
            activity.setStartQuantity("tw.local.times");
            activity.setMIFlowCondition(Integer.valueOf(BPDActivity.MI_FLOW_CONDITION_ONE));
            activity.setCancelRemainingInstances(Boolean.TRUE);
        });
        Task first = tasks(id).get(0);
        assertEquals(2, tasks(id).size());
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Completes the first pass's activity through the engine services, giving its token id and
        // task id, with start and end times both now.
        BPDEngineServicesDelegateFactory.getInstance().newInstance().activityExecutionCompleted(
            new BPDToken(new BPDInstanceId(id), first.getTokenId().intValue(), null), null, null, null,
            ID.getBigDecimal(first.getId()), true, now, now);
        // The instance goes on outside this thread, so its status is polled for up to 30 s.
        long until = System.currentTimeMillis() + 30000;
        while (instance(id).getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            Thread.sleep(200);
        assertEquals(instance(id).getError(), Integer.valueOf(2), instance(id).getExecutionStatus());
        // The completed task has "11", the status an open task shows in the termination test, and
        // the cancelled one has "32", the status termination gives.
        for (Task task : tasks(id))
            assertEquals(task.getId().equals(first.getId()) ? "11" : "32", task.getStatus());
    }

    @Test
    public void taskIsDueAsItsActivitySays() throws Exception
    {
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // A time-based due date of "2" in hours.
        task.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
        task.setDueDateTime("2");
        task.setDueDateTimeResolution(BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS);
        // Taken before start, so the allowed window begins before the task could be created.
        long before = System.currentTimeMillis();
        // times 0 and an empty setup leave the activity without a loop; a single task is created.
        Task created = tasks(start(task, 0, activity -> {})).get(0);
        long due = created.getDueDate().getTime();
        // Allows one minute either side of 2 h after the window: with before at 0, due must be at
        // least 7,140,000 ms and at most now plus 7,260,000 ms.
        assertTrue("due " + created.getDueDate(), due >= before + 2 * HOUR - 60000 && due <= System.currentTimeMillis() + 2 * HOUR + 60000);
    }

    @Test
    public void terminatingAnInstanceClosesItsOpenTask() throws Exception
    {
        BigDecimal id = start(new BPDTaskActivityImpl(), 0, activity -> {});
        assertEquals("11", tasks(id).get(0).getStatus());
        // Status is reread right after the call with no polling, so the task is expected closed
        // once terminateInstance returns.
        BPDEngineServicesDelegateFactory.getInstance().newInstance().terminateInstance(new BPDInstanceId(id));
        assertEquals("32", tasks(id).get(0).getStatus());
    }

    /** Runs an instance of start, an activity doing task (in a lane of people), end, with tw.local.times set. */
    private static BigDecimal start(BPDTaskActivityImpl task, int times, Consumer<BPDActivityImpl> setup) throws Exception
    {
        String run = Long.toString(System.nanoTime(), 36);
        // A new branch per call, so each test's diagram and instance stand apart from the others.
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Loops app " + run, "LA" + run, "", false, "Main", null, false), () -> null);
        final VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Loops");
        // The lane "Clerks" (height 150) is not marked as a system lane, and the tests find a task
        // made for its activity unless noTask is set.
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject work = lane.createFlowObject("Activity");
        work.setName("Work");
        ((BPDActivityImpl) work.getComponent()).setImplementation(task);
        // Runs before save, so the loop settings are stored with the diagram the engine loads.
        setup.accept((BPDActivityImpl) work.getComponent());
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, work);
        diagram.createFlow("SequenceFlow", work, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        TestPackages.asUser("looper" + run, () -> {});
        final BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstance.getTableName());
        final BPDEngine engine = new BPDEngine(new BPDInstanceId(id), tip, Reference.getLocalReference(diagram.getId()),
            start.getBpmnId(), UserCore.getOrCreateUserId("looper" + run));
        // times feeds the start quantity and count starts at 0. Both are set before
        // createBPDInstance, so both are in the first saved context.
        engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable().set("times", Integer.valueOf(times));
        engine.getBpdExecutionContext().getExecutionTree().getRoot().getLocalSymbolTable().set("count", Integer.valueOf(0));
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                // As in BPDEventsTest.start, the row is created first; resume and save then run
                // under the instance lock in the same transaction.
                BPDInstanceDAO.createBPDInstance(id, engine.getBpdExecutionContext(), engine.getBpdExecutionContext().getRootDiagramId(), tip);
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

    private static BPDInstance instance(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id));
    }

    private static List<Task> tasks(BigDecimal instanceId) throws Exception
    {
        // Tests read the first element as the first pass's task and compare ids to tell it from
        // the other.
        return TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instanceId));
    }
}
