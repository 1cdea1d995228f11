/*
 * Starts the server once and, on a new branch, saves a String type, a Customer type with a name
 * property and a greeting environment variable. One test runs a three-step process whose system
 * activity evaluates a script into tw.local.customer, then reads the result from the root of the
 * instance's execution tree. Others run scripts directly through JavaScriptRunner, or run a saved
 * service that reads the type of an exposed values variable. Everything is saved on tip as a user
 * whose name carries a suffix made for this run.
 */
package com.alvilin.core.script.js;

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
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.core.SymbolTable;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server JavaScript: a process's script reads and writes what tw.object, tw.env and tw.system
 * name.
 */
public class ServerJavaScriptTest
{
    /**
     * System.nanoTime in base 36 gives a short suffix that differs between runs, keeping project,
     * acronym and user names apart.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String USER = "serverJs" + RUN;
    /**
     * The tip of the branch made in startServer; every save and lookup below goes through it, so
     * it is set before any test runs.
     */
    private static VersioningContext tip;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Runs first, before the branch and the objects below are created.
        ServerLauncher.startForTests();
        tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("JS app " + RUN, "JS" + RUN, "", false, "Main", null, false), () -> null));
        // The types and the environment variable are saved inside asUser with the per-run user.
        TestPackages.asUser(USER, () -> {
            // The Customer property below refers to this type by its id.
            TWClass text = TWClassFactory.getInstance().create();
            text.setName("String");
            text.setType(TWClass.SIMPLE_TYPE);
            TWClassFactory.getInstance().save(tip, text);
            TWClass customer = TWClassFactory.getInstance().create();
            customer.setName("Customer");
            customer.setType(TWClass.COMPLEX_TYPE);
            customer.getDefinition().getProperties().add(
                new TWClassProperty("name", Reference.getLocalReference(text.getId()), false));
            TWClassFactory.getInstance().save(tip, customer);
            // The tip may already hold a set: an existing set gets record state 3 before the
            // greeting is added, and a missing one is created.
            EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
            if (set == null)
                set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
            else
                set.setRecordState(3);
            EnvironmentVariable greeting = EnvironmentVariableFactory.getInstance().create();
            greeting.setName("greeting");
            // Scripts read this as tw.env.greeting, which is where the Hello in the first test
            // comes from.
            greeting.setDefaultValue("Hello");
            set.addEnvironmentVariable(greeting);
            EnvironmentVariableSetFactory.getInstance().save(tip, set);
        });
    }

    @Test
    public void aProcessScriptReadsAndWritesWhatItsApiNames() throws Exception
    {
        // c is the script's last expression, so it is the value handed to customer.
        BPDInstance done = run("var c = new tw.object.Customer();\n"
            + "c.name = tw.env.greeting + ' ' + tw.local.who;\n"
            + "c");
        // The instance's error text serves as the assertion message, so a failed run shows its
        // cause.
        assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
        // The output mapping put customer among the local values of the execution tree's root.
        Map<String, Object> variables = BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
            .getLocalSymbolTable().getValues();
        TWObject customer = (TWObject) variables.get("customer");
        assertEquals("Customer", customer.getTWClassName());
        // Hello comes from the environment variable's default, Ann from the who input given at
        // start.
        assertEquals("Hello Ann", customer.getPropertyValue("name"));
    }

    @Test
    public void aScriptErrorSurfacesWithItsLine()
    {
        JavaScriptRunner runner = new JavaScriptRunner();
        // A fresh runner with an empty symbol table; the failure comes from calling noSuchFunction
        // on the script's second line.
        runner.setSymbolTable(new SymbolTable());
        try
        {
            runner.evalScript("var total = tw.local.total;\nnoSuchFunction(total);", "failing script", null);
            fail("a script error went unnoticed");
        }
        catch (AlraNoJavaScriptException e)
        {
            // The message carries the script name passed to evalScript and the failing line.
            assertTrue(e.getMessage(), e.getMessage().contains("failing script, line 2"));
        }
    }

    @Test
    public void aServiceScriptReadsTheTypeOfAnExposedValuesVariable() throws Exception
    {
        // Saves an exposed values set Rates with a String-typed variable base, then runs a copy of
        // the GREET script whose tw.local.amount.toUpperCase() call is swapped for a type lookup
        // of tw.epv.Rates.base. The service's result must name that type.
        TestPackages.asUser(USER, () -> {
            Epv rates = EpvFactory.getInstance().create();
            rates.setName("Rates");
            EpvVar base = rates.addEpvVar();
            base.setVarName("base");
            // Finds the String type that startServer saved on the same tip.
            base.setVariableTypeRef(ReferenceHelper.getClassByName(tip, "String"));
            EpvFactory.getInstance().save(tip, rates);
            assertEquals("String", ServiceRuntimeTest.run(tip, ServiceRuntimeTest.save(tip, "Rate type", ServiceRuntimeTest.GREET.replace(
                "tw.local.amount.toUpperCase()", "tw.system.variableTypeForVariable('tw.epv.Rates.base')")), "x").get("result"));
        });
    }

    @Test
    public void aDateSetToTheWeekdayItsGetterGaveStaysOnItsDay()
    {
        JavaScriptRunner runner = new JavaScriptRunner();
        runner.putProperty("date", runner.newJSObject(TWDateSCR.class));
        // Setting the weekday to the one the getter just gave must leave the date alone: on a
        // Wednesday the 14th, setting Wednesday keeps the 14th, so the expression yields true.
        assertEquals("true", runner.evalExpression("var day = date.getUTCDate();\n"
            + "date.setUTCDay(date.getUTCDay());\n"
            + "date.getUTCDate() == day", "weekday", null));
    }

    /** Starts, through the BPDEngineServices bean, a process whose system activity sets tw.local.customer to the script's value. */
    private static BPDInstance run(String script) throws Exception
    {
        // A start event, one system activity and an end event in a system lane, linked by two
        // sequence flows.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Greet");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 100);
        lane.setSystemLane(true);
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject greet = lane.createFlowObject("Activity");
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        task.setNoTask(true);
        // Both mappings name the parameter customer: the input side carries the script, the output
        // side the expression tw.local.customer.
        task.setInputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("in"), null, "customer", true, script) });
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "customer", false, "tw.local.customer") });
        ((BPDActivityImpl) greet.getComponent()).setImplementation(task);
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, greet);
        diagram.createFlow("SequenceFlow", greet, end);
        // The diagram is saved on tip before startBPD is given its reference.
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        final Reference<POType.BPD> ref = Reference.getLocalReference(diagram.getId());
        final List<BPDInstance> instance = new ArrayList<BPDInstance>();
        // The engine's home is found through JNDI and narrowed as a remote home; startBPD gets the
        // tip, the diagram and who set to Ann, and the instance is looked up by the id in the data
        // it returns. The list carries that instance out of the lambda, which cannot assign a
        // local variable.
        TestPackages.asUser(USER, () -> instance.add(BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance,
            ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
                BPDEngineServicesHome.class)).create().startBPD(tip, ref,
                Collections.<String, Object>singletonMap("who", "Ann")).getData()))));
        return instance.get(0);
    }
}
