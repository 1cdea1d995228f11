/*
 * Runs a human service end to end on a test server. The test creates a project, saves FORM, and
 * calls start, which builds a one-task process with the service attached and maps its greeting
 * output into the process. It then resumes the task twice through the workflow manager EJB. The
 * first resume renders the coach, whose HTML must show what the first script read from tw.system.
 * The second presses the button with a posted field; the test then polls until the instance leaves
 * status 1 and reads greeting from the process variables. SearchScriptTest reuses start.
 */
package com.alvilin.component.coach.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.web.CoachWebUIData;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.UserPreference;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;

/**
 * A human service attached to a user task: its script reads tw.system (user, task, instance), its
 * coach shows that, the posted form value comes back into the service's variables and the task
 * goes on to the end of the flow, whose output the process receives.
 */
public class HumanServiceTest
{
    /**
     * The one user for the whole test: it is allowed to create process apps, runs the test body,
     * and is made a server user in start.
     */
    private static final String USER = "coachUser";

    /** Script (tw.system) - Coach (shows tw.local.info, button "ok") - Script (greeting) - End. */
    private static final String FORM = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>greeting</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<processVariable><name>info</name><classId>%2$s</classId></processVariable>"
        + "<processVariable><name>name</name><classId>%2$s</classId></processVariable>"
        + "<item><processItemId>S1</processItemId><name>Who</name><tWComponentName>Script</tWComponentName><guid>g1</guid><TWComponent><script>"
        + "tw.local.info = tw.system.user.name + '/' + tw.system.currentTask.id + '/' + tw.system.currentProcessInstanceID;</script></TWComponent></item>"
        + "<item><processItemId>C</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>g2</guid><TWComponent>"
        + "<title>Form</title><coachButton><coachButtonId>B1</coachButtonId><buttonLabel>OK</buttonLabel><endStateId>ok</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>Form.html</virtualName><type>html</type>"
        + "<resourceData>&lt;p&gt;&lt;#= tw.local.info #&gt;&lt;/p&gt;&lt;input name=\"local.name\"/&gt;</resourceData></coachResource></TWComponent></item>"
        + "<item><processItemId>S2</processItemId><name>Greet</name><tWComponentName>Script</tWComponentName><guid>g3</guid>"
        + "<TWComponent><script>tw.local.greeting = 'Hello ' + tw.local.name;</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g4</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>C</toProcessItemId><endStateId>out</endStateId></link>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>S2</toProcessItemId><endStateId>ok</endStateId></link>"
        + "<link><fromProcessItemId>S2</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /**
     * In FORM, the coach's only button has end state ok, which the link from C to S2 follows. Its
     * input named local.name is what the posted value targets. The %2$s slots are Formatter
     * positional placeholders, and the string is handed as it stands to ServiceRuntimeTest.save.
     */
    @Test
    public void aCoachShowsTheSystemValuesAndItsPostedValueContinuesTheTask() throws Exception
    {
        // The server must be up before the repository, JNDI lookups and the engine are used.
        ServerLauncher.startForTests();
        // A suffix from the nanosecond clock, appended to the project name and acronym.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        // Everything touching the repository and the engine runs as USER inside this block.
        TestPackages.asUser(USER, () -> {
            // createNewProject returns a pair whose second part is the new Branch. All saves and
            // starts work at that branch's tip.
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Coaches " + n, "Main", "CO" + n, "", false).getSecond()).getBranchId());
            TWProcess form = ServiceRuntimeTest.save(tip, "Form", FORM);
            BPDInstanceId instance = start(tip, form);
            // The first task found for the new instance is taken as the Welcome task. resumeTask
            // needs its id as a BigDecimal.
            BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId());
            // The home is looked up by JNDI name and narrowed, as RMI-IIOP remote homes require,
            // then create gives the workflow manager.
            EJBWorkflowManagerInterface workflowManager = ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class)).create();

            // Resuming with no worker data runs the first script and stops at the coach. The test
            // expects result code 2, with the coach in CoachWebUIData.
            EJBWorkflowManagerResult shown = workflowManager.resumeTask(taskId, null, new HashMap(), new UserPreference(), true);
            assertEquals(2, shown.getResult());
            Coach coach = ((CoachWebUIData) shown.getData()).getCoach();
            String html = coach.getCoachResources().get(0).getHtmlResourceData();
            // The expected text is the user name, the task's external id and the instance's data,
            // joined by slashes as the first script built tw.local.info.
            assertTrue(html, html.contains("<p>" + USER + "/" + ID.toExternalString(ID.get(POType.Task, taskId)) + "/" + instance.getData() + "</p>"));

            // Presses the coach's only button, whose end state ok leads to the Greet script, and
            // posts local.name, the name of the coach's input.
            CoachWorkerData posted = new CoachWorkerData(new CoachWorkerData.ButtonPressed(coach.getCoachButtons().get(0).getCoachButtonId()),
                Collections.singletonMap("local.name", "Bob"));
            // The test does not assume the process has finished when this returns, so it polls
            // below.
            workflowManager.resumeTask(taskId, posted, new HashMap(), new UserPreference(), true);
            // Waits at most 30 seconds, reloading every 200 ms while the execution status stays 1.
            long until = System.currentTimeMillis() + 30000;
            BPDInstance done = BPDInstanceDAO.loadBPDInstance(instance);
            while (done.getExecutionStatus().intValue() == 1 && System.currentTimeMillis() < until)
            {
                Thread.sleep(200);
                done = BPDInstanceDAO.loadBPDInstance(instance);
            }
            // The instance's error is the failure message, and status 2 is expected once the wait
            // ends.
            assertEquals(done.getError(), Integer.valueOf(2), done.getExecutionStatus());
            // greeting in the root's local variables comes from the task's output mapping of
            // tw.local.greeting, which Greet built from the posted name "Bob".
            assertEquals("Hello Bob", BPDInstanceDAO.getBPDExecutionContext(done).getExecutionTree().getRoot()
                .getLocalSymbolTable().getValues().get("greeting"));
        });
    }

    /** Starts a process whose user task runs the service (null: none of its own) and puts its greeting into the process's greeting. */
    public static BPDInstanceId start(VersioningContext tip, TWProcess service) throws Exception
    {
        // The diagram is built in memory with one lane holding a start event, the Welcome activity
        // and an end event, linked in that order.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Welcome");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject welcome = lane.createFlowObject("Activity");
        welcome.setName("Welcome");
        // The task implementation gets the service attached only when one is given. With null it
        // has no attached activity.
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        if (service != null)
            task.setAttachedActivityId(Reference.getLocalReference(service.getId()));
        // One output mapping, id out, copies the service's tw.local.greeting into the process
        // variable greeting. No input mappings are set.
        task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[] {
            new BPDActivityParameterMappingImpl(new BPDObjectIdImpl("out"), null, "greeting", false, "tw.local.greeting") });
        ((BPDActivityImpl) welcome.getComponent()).setImplementation(task);
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, welcome);
        diagram.createFlow("SequenceFlow", welcome, end);
        // Saved in the same tip context that startBPD is given, so the local reference to the
        // diagram's id refers within it.
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        // Ensures USER has a server user id before the process and its task are created.
        UserCore.getOrCreateUserId(USER);
        // startBPD runs on the engine EJB and returns the new instance's id, which callers use to
        // find its task.
        return ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
            BPDEngineServicesHome.class)).create().startBPD(tip, Reference.getLocalReference(diagram.getId()));
    }
}
