/*
 * Starts a test server and, in one setup, saves four diagrams on a fresh branch. Claim holds a
 * user task, Work. Appeal's system activity runs Claim as a linked process. Count's no-task
 * activity adds one to amount, and Batch's activity runs Count twice in a sequential
 * multi-instance loop. The Appeal tests start an instance, which stops in Work, and complete that
 * task from outside, either with outputs or with an error. They then poll the instance until it
 * leaves the running status and check the values mapped back, or the error and its trace. The
 * Batch test needs no task and reads its instance right after starting it.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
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
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.RuntimeError;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.api.RuntimeErrorAPIHome;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * An activity that calls a linked process waits while the linked process runs its user task with
 * the values mapped in, and goes on once the linked process has ended and its outputs are mapped
 * back (in each pass of a loop); a failure in the linked process fails the instance, its trace
 * naming each level.
 */
public class LinkedProcessTest
{
    /**
     * Base-36 suffix that keeps the project, acronym and user names of each run distinct.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    /**
     * Tip of the new branch; every diagram save and every start uses it.
     */
    private static VersioningContext tip;
    /**
     * The two diagrams the tests start, Appeal and Batch, set once in startServer.
     */
    private static Reference<POType.BPD> appeal, batch;
    /**
     * Claim's Work activity; completeTask needs its BPMN id to build the token that the completion
     * notification is addressed to.
     */
    private static BPDFlowObject work;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
        tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Linked app " + RUN, "LA" + RUN, "", false, "Main", null, false), () -> null));

        BPDBusinessProcessDiagramImpl claim = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) claim.getDefaultPool()).createLane("Clerks", 150);
        work = clerks.createFlowObject("Activity");
        work.setName("Work");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // Work's only mapping is an output: the task's approved value becomes Claim's
        // tw.local.approved.
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] { mapping("approved", false, "tw.local.approved") });
        ((BPDActivityImpl) work.getComponent()).setImplementation(task);
        // chain saves Claim here, before Appeal's linked activity takes a reference to its id.
        chain(claim, clerks, work);

        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Appeal");
        BPDLaneImpl system = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 100);
        system.setSystemLane(true);
        BPDFlowObject hear = system.createFlowObject("Activity");
        hear.setName("Hear appeal");
        BPDSubBpdActivityImpl linked = new BPDSubBpdActivityImpl();
        linked.setAttachedProcessId(Reference.getLocalReference(claim.getId()));
        // Appeal's amount is doubled on the way in, so starting with 9 sends 18 into Claim as
        // amount.
        linked.setInputProcessParameterMapping(new BPDActivityParameterMappingImpl[] { mapping("amount", true, "tw.local.amount * 2") });
        // On the way back, Claim's amount lands in Appeal's tw.local.checked and its approved
        // lands in tw.local.approved.
        linked.setOutputProcessParameterMapping(new BPDActivityParameterMappingImpl[] {
            mapping("amount", false, "tw.local.checked"), mapping("approved", false, "tw.local.approved") });
        ((BPDActivityImpl) hear.getComponent()).setImplementation(linked);
        chain(diagram, system, hear);
        appeal = Reference.getLocalReference(diagram.getId());

        BPDBusinessProcessDiagramImpl count = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Count");
        system = (BPDLaneImpl) ((BPDPoolImpl) count.getDefaultPool()).createLane("System", 100);
        system.setSystemLane(true);
        BPDFlowObject add = system.createFlowObject("Activity");
        BPDTaskActivityImpl addOne = new BPDTaskActivityImpl();
        addOne.setNoTask(true);
        // Count adds one: the input mapping computes amount + 1, and the output mapping below
        // writes it back to tw.local.amount.
        addOne.setInputActivityParameterMapping(new BPDActivityParameterMapping[] { mapping("amount", true, "tw.local.amount + 1") });
        addOne.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] { mapping("amount", false, "tw.local.amount") });
        ((BPDActivityImpl) add.getComponent()).setImplementation(addOne);
        chain(count, system, add);

        BPDBusinessProcessDiagramImpl passes = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Batch");
        system = (BPDLaneImpl) ((BPDPoolImpl) passes.getDefaultPool()).createLane("System", 100);
        system.setSystemLane(true);
        BPDFlowObject each = system.createFlowObject("Activity");
        BPDSubBpdActivityImpl counted = new BPDSubBpdActivityImpl();
        counted.setAttachedProcessId(Reference.getLocalReference(count.getId()));
        counted.setInputProcessParameterMapping(new BPDActivityParameterMappingImpl[] { mapping("amount", true, "tw.local.amount") });
        counted.setOutputProcessParameterMapping(new BPDActivityParameterMappingImpl[] { mapping("amount", false, "tw.local.amount") });
        BPDActivityImpl loop = (BPDActivityImpl) each.getComponent();
        loop.setImplementation(counted);
        // Sequential multi-instance with start quantity "2" runs Count twice, one pass after the
        // other; each pass maps amount in and back, so the second pass starts from the first
        // pass's result.
        loop.setLoopType(BPDActivity.LOOP_TYPE_MULTI_INSTANCE);
        loop.setMIOrdering(Integer.valueOf(BPDActivity.MI_ORDERING_SEQUENTIAL));
        loop.setStartQuantity("2");
        chain(passes, system, each);
        batch = Reference.getLocalReference(passes.getId());
    }

    @Test
    public void theActivityWaitsForTheLinkedProcessTaskAndGoesOnWithItsOutputsMappedBack() throws Exception
    {
        // Amount 9; start also asserts that the instance is waiting in Work at this point.
        BigDecimal id = start(9);
        // A null error completes Work normally, with approved set to true.
        completeTask(id, null);
        BPDInstance done = waitWhileRunning(id);
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        Map<String, Object> variables = BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues();
        // 9 * 2 = 18 went into Claim as amount and came back unchanged as checked; approved came
        // from the task's completion output through both output mappings.
        assertEquals(18, ((Number) variables.get("checked")).intValue());
        assertEquals(Boolean.TRUE, variables.get("approved"));
    }

    @Test
    public void aTaskEndingInErrorInTheLinkedProcessFailsTheInstanceNamingEachLevel() throws Exception
    {
        // The failure is supplied by the error element that completeTask sends; its message text
        // is what the assertions look for afterwards.
        BigDecimal id = start(-4);
        completeTask(id, new Element("error").addContent(new Element("message").setText("amount is negative")));
        BPDInstance failed = waitWhileRunning(id);
        // The test expects status 3 here, and expects the instance's error text to carry the
        // task's message up through the linked level.
        assertEquals(Integer.valueOf(3), failed.getExecutionStatus());
        assertTrue(failed.getError(), failed.getError().contains("amount is negative"));
        // The runtime error record for the instance is looked up by instance id through the
        // RuntimeErrorAPI bean.
        RuntimeError error = ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/RuntimeErrorAPI"),
            RuntimeErrorAPIHome.class)).create().findErrorByInstanceId(ID.get(POType.BPDInstance, id));
        List<String> levels = new ArrayList<String>();
        for (RuntimeError.TwTraceLine line : error.getTwTrace())
            levels.add(line.getName());
        // The trace names the levels from outermost to innermost: the Appeal process, its
        // activity, the linked Claim process and the Work activity where the error arose.
        assertEquals("[Process Appeal, Activity Hear appeal, Linked process Claim, Activity Work]", levels.toString());
    }

    @Test
    public void eachPassOfALoopRunsTheLinkedProcessWithTheValueThePassBeforeMappedBack() throws Exception
    {
        // The instance is read right after the start without polling, so the check expects both
        // passes to have run by the time startBPD returns.
        BPDInstance done = instance(start(batch, 9));
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        // 9 plus one in each of the two passes gives 11.
        assertEquals(11, ((Number) BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues().get("amount")).intValue());
    }

    private static BPDActivityParameterMappingImpl mapping(String name, boolean input, String value)
    {
        // The id appends the input flag to the name, e.g. "amounttrue" and "amountfalse", so an
        // input and an output mapping of the same parameter get different ids.
        return new BPDActivityParameterMappingImpl(new BPDObjectIdImpl(name + input), null, name, input, value);
    }

    /** Puts activity between a start and an end event in lane, and saves the diagram. */
    private static void chain(BPDBusinessProcessDiagramImpl diagram, BPDLaneImpl lane, BPDFlowObject activity) throws Exception
    {
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        // The two sequence flows make the activity the only step between the start and the end
        // event.
        diagram.createFlow("SequenceFlow", start, activity);
        diagram.createFlow("SequenceFlow", activity, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
    }

    /** Starts Appeal through the BPDEngineServices bean; it waits in the linked process's task. */
    private static BigDecimal start(int amount) throws Exception
    {
        BigDecimal id = start(appeal, amount);
        // Status 1 right after the start shows that Appeal is waiting in Claim's task rather than
        // having run through or failed.
        assertEquals(Integer.valueOf(1), instance(id).getExecutionStatus());
        return id;
    }

    private static BigDecimal start(final Reference<POType.BPD> bpd, int amount) throws Exception
    {
        // A one-element list carries the id out of the lambda, whose captured locals must be
        // effectively final.
        final List<BigDecimal> id = new ArrayList<BigDecimal>();
        // The instance is started as the clerk user, the same user in whose name completeTask
        // later completes Work.
        TestPackages.asUser("clerk" + RUN, () -> id.add(((BPDEngineServicesHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class)).create()
            .startBPD(tip, bpd, Collections.<String, Object>singletonMap("amount", Integer.valueOf(amount))).getData()));
        return id.get(0);
    }

    /** Completes the instance's open task as the task services do, in error when error is given. */
    private static void completeTask(BigDecimal id, final Element error) throws Exception
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Spring's queryForObject fails unless exactly one row matches, so the instance must have
        // exactly one task with status '11'.
        final Task task = TaskUtil.getTask(ID.get(POType.Task, jdbc.getJdbcOperations().queryForObject(
            "select TASK_ID from LSW_TASK where BPD_INSTANCE_ID = ? and STATUS = '11'", BigDecimal.class, id)));
        // The token names the instance, the task's token id and Work's BPMN id, which tells the
        // engine which waiting activity has completed.
        final BPDToken token = new BPDToken(new BPDInstanceId(id), task.getTokenId().intValue(), work.getBpmnId());
        final BigDecimal clerk = UserCore.getOrCreateUserId("clerk" + RUN);
        // Both steps run in one transaction, so the scheduled notification and the task's status
        // change commit or roll back together.
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // With an error element, the notification carries only the error; otherwise it
                // carries the output approved = true and the task id, which Work's output mapping
                // passes on to Claim.
                BPDSchedulerHelper.scheduleNotification(token.getBpdInstanceId(), error != null
                    ? new TaskActivityCompletedNotification(token, clerk, error, now, now)
                    : new TaskActivityCompletedNotification(token, clerk, null,
                        Collections.<String, Object>singletonMap("approved", Boolean.TRUE), ID.getBigDecimal(task.getId()), now, now));
                // After the notification is scheduled, the task moves to status "32" and is saved;
                // callers then poll with waitWhileRunning for the instance to move on.
                TaskCore.changeTaskStatus("32", task, clerk);
                TaskUtil.saveTask(task);
                return null;
            }
        }.execute();
    }

    private static BPDInstance waitWhileRunning(BigDecimal id) throws Exception
    {
        // Polls every 200 ms for at most 30 s while the status is 1; on timeout it still returns
        // the instance, so a stuck run fails on the caller's status assertion instead.
        long until = System.currentTimeMillis() + 30000;
        while (instance(id).getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            Thread.sleep(200);
        return instance(id);
    }

    private static BPDInstance instance(BigDecimal id) throws Exception
    {
        return BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id));
    }
}
