/*
 * Starts a test server, creates a fresh branch and an exposed process value set named Rates whose
 * discount variable holds 5, then builds and starts small one-activity processes through the
 * BPDEngineServices bean. The activity's input mapping is a script that reads tw.local.amount and
 * tw.epv.Rates.discount, and its output mapping stores the result back as the process variable
 * total. The first test starts a diagram whose pool references Rates and checks the computed
 * total. The second leaves the reference out and expects the start to fail with a script error
 * that names the EPV.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.security.PrivilegedActionException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A process's scripts see the level's variables as tw.local and the exposed process values the
 * diagram uses as tw.epv; an EPV the diagram does not use is not there for them.
 */
public class BPDScriptsTest
{
    /**
     * Base-36 timestamp appended to the project, acronym and user names, so repeated runs against
     * the same server make new objects instead of clashing with earlier ones.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    /**
     * Tip of the branch made in startServer; every save and start in run goes through it, so
     * startServer must have run first.
     */
    private static VersioningContext tip;
    /**
     * Saved in startServer and read by run, which references it from the pool only when usesRates
     * is true.
     */
    private static Epv rates;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
        tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Scripts app " + RUN, "SC" + RUN, "", false, "Main", null, false), () -> null));
        // The EPV and its value are saved as the per-run user, the same user that run later starts
        // processes as.
        TestPackages.asUser("scripts" + RUN, () -> {
            rates = EpvFactory.getInstance().create();
            rates.setName("Rates");
            EpvVar discount = rates.addEpvVar();
            discount.setName("Discount");
            // The scripts reach the variable by this var name, after tw.epv.Rates, not by the
            // display name Discount.
            discount.setVarName("discount");
            EpvFactory.getInstance().save(tip, rates);
            // The value is saved on its own and is tied to the variable by its id, to the branch
            // by the branch id, and to the tip by the tip flag.
            EpvVarValue value = EpvVarValueFactory.getInstance().create();
            value.setTip(true);
            value.setBranchId(tip.getBranchId());
            value.setEpvVarId(discount.getId());
            value.setValue("5");
            // Effective one day (86,400,000 ms) before now, so the value is already in force when
            // the tests start their processes.
            value.setEffectiveOn(new Timestamp(System.currentTimeMillis() - 86400000L));
            EpvVarValueFactory.getInstance().save(value);
        });
    }

    @Test
    public void scriptsReadLocalVariablesAndTheDiagramsEpvs() throws Exception
    {
        BPDInstance done = run(true);
        // The instance's error text is the assertion message, so a script failure shows its cause
        // instead of only a wrong status.
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        // The root of the execution tree holds the process-level symbol table, where the output
        // mapping stored total.
        Map<String, Object> variables = BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues();
        // With amount 21 and discount 5, the input script gives 21 * 2 - 5 = 37, and the output
        // mapping copies that to tw.local.total.
        assertEquals(37, ((Number) variables.get("total")).intValue());
    }

    @Test
    public void anEpvTheDiagramDoesNotUseIsAScriptError() throws Exception
    {
        try
        {
            // Without the pool's EPV reference, the input script's tw.epv.Rates lookup has nothing
            // to find, so run must throw before it returns.
            run(false);
            fail("the script read an EPV its diagram does not use");
        }
        catch (PrivilegedActionException e)
        {
            // The script error reaches the test as a PrivilegedActionException whose cause carries
            // the engine's message naming the EPV.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("No EPV called Rates is available in this diagram"));
        }
    }

    /** Starts, through the BPDEngineServices bean, a process whose system activity computes tw.local.total. */
    private static BPDInstance run(boolean usesRates) throws Exception
    {
        // The name includes usesRates, so the two tests save separate diagrams, "Price true" and
        // "Price false".
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Price " + usesRates);
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // Only this reference makes Rates visible as tw.epv to the diagram's scripts; the second
        // test depends on it being absent.
        if (usesRates)
            pool.createEpvReference(Reference.getLocalReference(rates.getId()));
        BPDLaneImpl lane = (BPDLaneImpl) pool.createLane("System", 100);
        lane.setSystemLane(true);
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject price = lane.createFlowObject("Activity");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // With no task, the activity's work is only its mappings; the first test reads the
        // instance right after the start and expects it finished, so nothing may wait for a user.
        task.setNoTask(true);
        // The input mapping's value is a script evaluated with the instance's tw.local and the
        // diagram's tw.epv; its result goes into the activity parameter total.
        task.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in"), null, "total", true, "tw.local.amount * 2 - tw.epv.Rates.discount") });
        // The output mapping copies the activity's total into the process variable tw.local.total,
        // which the first test reads back.
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "total", false, "tw.local.total") });
        ((BPDActivityImpl) price.getComponent()).setImplementation(task);
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, price);
        diagram.createFlow("SequenceFlow", price, end);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        final Reference<POType.BPD> ref = Reference.getLocalReference(diagram.getId());
        // A one-element list carries the instance out of the lambda, whose captured locals must be
        // effectively final.
        final List<BPDInstance> instance = new ArrayList<BPDInstance>();
        // As the per-run user, the bean's startBPD returns the new instance's id; its data is
        // wrapped as a BPDInstance id and loaded.
        TestPackages.asUser("scripts" + RUN, () -> instance.add(BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance,
            ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
                BPDEngineServicesHome.class)).create().startBPD(tip, ref,
                Collections.<String, Object>singletonMap("amount", Integer.valueOf(21))).getData()))));
        return instance.get(0);
    }
}
