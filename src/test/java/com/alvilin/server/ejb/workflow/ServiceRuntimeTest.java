/*
 * Runs services through the workflow manager bean, and one BPD task through the BPD engine. save
 * turns an XML template into a TWProcess, filling %1$s and %2$s with the app's Integer and String
 * type references, and stores it. run binds a new bean to that service and calls runProcess with
 * amount as local.amount, returning the output map. Both are public static and are used by the
 * other service tests in this package. The tests cover a script-and-switch flow, a nested call
 * with and without its default input, a missing input, and resuming a closed task.
 */
package com.alvilin.server.ejb.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import com.alvilin.client.delegate.TaskServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;
import org.junit.Test;

/**
 * Services run by the workflow manager bean (ejb/EJBWorkflowManager): a flow of a script step and a
 * switch, saved in a process app and run by runProcess with its inputs.
 */
public class ServiceRuntimeTest
{
    private static final String USER = "serviceRuntimeTest";

    /** Doubles amount, then a switch: result is "big" above 10, else "small". */
    private static final String CLASSIFY = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>result</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<processVariable><name>doubled</name><classId>%1$s</classId></processVariable>"
        + "<item><processItemId>S1</processItemId><name>Double</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.doubled = tw.local.amount * 2;</script></TWComponent></item>"
        + "<item><processItemId>S2</processItemId><name>Size</name><tWComponentName>Switch</tWComponentName><guid>g2</guid>"
        + "<TWComponent><switchCondition><seq>1</seq><endStateId>big</endStateId><condition>tw.local.doubled &gt; 10</condition></switchCondition></TWComponent></item>"
        + "<item><processItemId>S3</processItemId><name>Big</name><tWComponentName>Script</tWComponentName><guid>g3</guid>"
        + "<TWComponent><script>tw.local.result = 'big';</script></TWComponent></item>"
        + "<item><processItemId>S4</processItemId><name>Small</name><tWComponentName>Script</tWComponentName><guid>g4</guid>"
        + "<TWComponent><script>tw.local.result = 'small';</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g5</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>S2</toProcessItemId><endStateId>out</endStateId></link>"
        + "<link><fromProcessItemId>S2</fromProcessItemId><toProcessItemId>S3</toProcessItemId><endStateId>big</endStateId></link>"
        + "<link><fromProcessItemId>S2</fromProcessItemId><toProcessItemId>S4</toProcessItemId><endStateId>DEFAULT</endStateId></link>"
        + "<link><fromProcessItemId>S3</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link>"
        + "<link><fromProcessItemId>S4</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /** Calls Classify (%3$s) with amount + 1 and takes its result as size. */
    private static final String OUTER = "<process><startingProcessItemId>C</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P3</processParameterId><name>size</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>C</processItemId><name>Call</name><tWComponentName>SubProcess</tWComponentName><guid>g6</guid>"
        + "<TWComponent><attachedProcessRef>%3$s</attachedProcessRef>"
        + "<parameterMapping><parameterId>P1</parameterId><value>tw.local.amount + 1</value></parameterMapping>"
        + "<parameterMapping><parameterId>P2</parameterId><value>tw.local.size</value></parameterMapping></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g7</guid></item>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /** Upper-cases amount, which the script needs. */
    public static final String GREET = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%2$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>result</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>S1</processItemId><name>Greet</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.result = tw.local.amount.toUpperCase();</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g5</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    @Test
    public void aFlowOfAScriptAndASwitchGivesTheResultOfItsInputs() throws Exception
    {
        ServerLauncher.startForTests();
        // The last five digits of nanoTime keep the project name and acronym distinct from earlier
        // runs.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Services " + n, "Main", "SV" + n, "", false).getSecond()).getBranchId());
            // Input 6 doubles to 12, which is above 10, so the result is big. Input 5 doubles to
            // 10, which is not above 10, so the DEFAULT link leads to small.
            TWProcess classify = save(tip, "Classify", CLASSIFY);
            assertEquals("big", run(tip, classify, 6).get("result"));
            assertEquals("small", run(tip, classify, 5).get("result"));
            // %3$s becomes Classify's reference before save formats the rest. OUTER maps amount +
            // 1 into P1 and takes P2, Classify's result, back as size.
            TWProcess outer = save(tip, "Outer", OUTER.replace("%3$s", Reference.toExternalString(Reference.getLocalReference(classify.getId()))));
            // 5 + 1 = 6 doubles to 12, giving big; 4 + 1 = 5 doubles to 10, giving small.
            assertEquals("big", run(tip, outer, 5).get("size"));
            assertEquals("small", run(tip, outer, 4).get("size"));
        });
    }

    /** Saves a service of the XML, whose %1$s and %2$s stand for the system types Integer and String. */
    public static TWProcess save(VersioningContext context, String name, String xml) throws Exception
    {
        // String.format gets only two arguments, so every other %n$s in the XML must already be
        // replaced, as OUTER's %3$s is. A leftover one throws MissingFormatArgumentException.
        Element element = XMLUtilities.stringToElement(String.format(xml,
            Reference.toExternalString(ReferenceHelper.getClassByName(context, "Integer")),
            Reference.toExternalString(ReferenceHelper.getClassByName(context, "String"))));
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName(name);
        service.setProcessType("Integration Service");
        // Each parameter is overlaid from its own element and then given the id named by its
        // processParameterId, such as P1 or P2. OUTER's parameterMapping refers to parameters by
        // these ids.
        for (Object o : element.getChildren("processParameter"))
        {
            service.addProcessParameter().overlay((Element) o, null);
            // The parameter just added is the last in the list, so it is reached through size() -
            // 1.
            service.getProcessParameters().get(service.getProcessParameters().size() - 1)
                .setId(ExportImportUtil.getID(POType.ProcessParameter, (Element) o, "processParameterId"));
        }
        // The service itself is overlaid from the same element only after its parameters exist.
        service.overlay(element, null);
        // After saving, the service's id is what run and the references built by the callers use.
        TWProcessFactory.getInstance().save(context, service);
        return service;
    }

    /** Runs the service with amount (none for null) through a new workflow manager bean; returns its outputs. */
    public static Map run(VersioningContext context, TWProcess service, Object amount) throws Exception
    {
        // A new bean for each call, bound to the service as seen from the given context.
        EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
        EJBWorkflowManagerInterface workflowManager = home.create(context,
            BasedReference.get(context, Reference.getLocalReference(service.getId())));
        HashMap<String, Object> inputs = new HashMap<String, Object>();
        // With null, local.amount is left out entirely rather than set to null.
        if (amount != null)
            inputs.put("local.amount", amount);
        // The data of runProcess's result is the map of output names to values.
        return (Map) workflowManager.runProcess(inputs, new UserPreference(), true).getData();
    }

    @Test
    public void aNestedCallsInputOnUseDefaultHasTheCalledServicesDefault() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Defaults " + n, "Main", "SD" + n, "", false).getSecond()).getBranchId());
            // Every parameterType 1 element gets a default of 6; in CLASSIFY only amount has that
            // type.
            TWProcess classify = save(tip, "Classify", CLASSIFY.replace("<parameterType>1</parameterType>",
                "<parameterType>1</parameterType><hasDefault>true</hasDefault><defaultValue>6</defaultValue>"));
            String outer = OUTER.replace("%3$s", Reference.toExternalString(Reference.getLocalReference(classify.getId())));
            // When Mapped gets 4, it passes 4 + 1 = 5, which doubles to 10, so the result is
            // small. Defaulted marks the mapping useDefault, so Classify takes its default 6,
            // which doubles to 12, and the result is big even though the same 4 is given.
            assertEquals("small", run(tip, save(tip, "Mapped", outer), 4).get("size"));
            assertEquals("big", run(tip, save(tip, "Defaulted", outer.replace("<value>tw.local.amount + 1</value>",
                "<value>tw.local.amount + 1</value><useDefault>true</useDefault>")), 4).get("size"));
        });
    }

    @Test
    public void aServiceCalledWithoutAnInputItNeedsIsRefused() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Refused " + n, "Main", "SR" + n, "", false).getSecond()).getBranchId());
            // GREET uses only %2$s, so amount and result are both Strings.
            TWProcess greet = save(tip, "Greet", GREET);
            assertEquals("ANN", run(tip, greet, "ann").get("result"));
            try
            {
                // Without amount, the script's call to toUpperCase fails. The run ends in a
                // WorkflowManagerException whose message names toUpperCase.
                run(tip, greet, null);
                fail();
            }
            catch (WorkflowManagerException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("toUpperCase"));
            }
        });
    }

    @Test
    public void completingATaskThatIsAlreadyClosedIsRefused() throws Exception
    {
        ServerLauncher.startForTests();
        // nanoTime in base 36 gives the app name and acronym a unique suffix.
        String run = Long.toString(System.nanoTime(), 36);
        // This branch is created directly through VersionedAccess, and the diagram below is built
        // and saved outside asUser.
        final VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Closed app " + run, "CA" + run, "", false, "Main", null, false), () -> null));
        // One lane holds a start event that flows into a task activity, and the test expects
        // starting it to yield a task for the instance.
        final BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        BPDLaneImpl clerks = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
        BPDFlowObject start = clerks.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject review = clerks.createFlowObject("Activity");
        ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
        diagram.createFlow("SequenceFlow", start, review);
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        TestPackages.asUser(USER, () -> {
            // The diagram is started as USER, and the instance id it returns is used to find the
            // task.
            BPDInstanceId instance = ((BPDEngineServicesHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/BPDEngineServices"),
                BPDEngineServicesHome.class)).create().startBPD(tip, Reference.getLocalReference(diagram.getId()));
            // The first task of the new instance, as the BigDecimal id that the task services and
            // resumeTask take.
            BigDecimal taskId = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId());
            // Sets the task's status to TaskCore.STATUS_CLOSED for USER's id, leaving the other
            // fields null.
            TaskServicesDelegateFactory.getInstance().newInstance().modifyTask(taskId, null, null, null, null, null,
                UserCore.getOrCreateUserId(USER), null, TaskCore.STATUS_CLOSED);
            // This bean is created without a service, because resumeTask names the task itself.
            EJBWorkflowManagerInterface workflowManager = ((EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class)).create();
            // Resuming the closed task returns result 6 rather than throwing.
            assertEquals(6, workflowManager.resumeTask(taskId, null, new HashMap(), new UserPreference(), true).getResult());
        });
    }
}
