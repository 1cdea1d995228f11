/*
 * Two tests each build a new process app holding a Pay integration service, a UCA whose service is
 * Pay, and a diagram whose start event waits for that UCA's message. One test schedules the UCA
 * directly with a DirectMessage inside a transaction. The other runs a Notify service whose
 * invoke-UCA step maps its input onto the UCA. Both then read the started instance's status
 * variable. The order in each test is newApp, then orderPaid, then the trigger, then
 * statusOfInstance, which polls until the instance exists and has finished.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.ejb.eventmgr.DirectMessage;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A UCA with an attached service runs it on the reason's parameters, and the service's outputs are
 * the message that starts an instance at the message start event of the UCA. A service's invoke-UCA
 * step sends it its mapped inputs.
 */
public class UCAServiceTest
{
    /** Takes orderId, gives status "paid <orderId>". */
    private static final String PAY = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>orderId</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>status</name><parameterType>2</parameterType><classId>%1$s</classId></processParameter>"
        + "<item><processItemId>S1</processItemId><name>Pay</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.status = 'paid ' + tw.local.orderId;</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /** Sends the agent Order paid (%3$s) orderId 'E-' + amount, then sets result. */
    private static final String NOTIFY = "<process><startingProcessItemId>U</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>amount</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>result</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<item><processItemId>U</processItemId><name>Tell</name><tWComponentName>InvokeUca</tWComponentName><guid>g1</guid>"
        + "<TWComponent><ucaRef>%3$s</ucaRef><parameterMapping><parameterId>P1</parameterId><isInput>true</isInput>"
        + "<value>'E-' + tw.local.amount</value><useDefault>false</useDefault></parameterMapping></TWComponent></item>"
        + "<item><processItemId>S1</processItemId><name>Done</name><tWComponentName>Script</tWComponentName><guid>g2</guid>"
        + "<TWComponent><script>tw.local.result = 'sent';</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g3</guid></item>"
        + "<link><fromProcessItemId>U</fromProcessItemId><toProcessItemId>S1</toProcessItemId><endStateId>Out</endStateId></link>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    @Test
    public void theServiceOfTheUCAMakesTheMessageThatStartsAnInstance() throws Exception
    {
        // Each test starts the server itself before it touches the repository or the database.
        ServerLauncher.startForTests();
        // The base-36 nano clock suffix keeps this run's project acronym and diagram name apart
        // from earlier runs, which the query by instance name relies on.
        final String run = Long.toString(System.nanoTime(), 36);
        VersioningContext tip = newApp(run);
        String name = "Paid " + run;
        // Saves Pay, the UCA and the diagram named name; the returned UCA's id is what the message
        // addresses.
        UnderCoverAgentDef uca = orderPaid(tip, name);

        // The message addresses the UCA by a local reference inside this app's tip.
        final DirectMessage message = new DirectMessage(tip, Reference.getLocalReference(uca.getId()));
        // The parameters are a record serialized to XML. orderId is Pay's input name, so Pay
        // receives "E-2".
        TWObject parameters = TWObject.newRecord(tip);
        parameters.setPropertyValue("orderId", "E-2");
        message.setSerializedParameterMap(parameters.toXMLString());
        // The scheduling call runs inside a TXCommand, so it happens within a transaction; the
        // second argument is passed as null.
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                UCASchedulerHelper.scheduleMessageUCA(message, null);
                return null;
            }
        }.execute();
        // Pay sets status to 'paid ' + orderId, and its outputs form the message that starts the
        // diagram, so the instance holds "paid E-2".
        assertEquals("paid E-2", statusOfInstance(name));
    }

    @Test
    public void anInvokeUCAStepHandsTheAgentItsMappedInputAndGoesOn() throws Exception
    {
        ServerLauncher.startForTests();
        final String run = Long.toString(System.nanoTime(), 36);
        VersioningContext tip = newApp(run);
        String name = "Paid " + run;
        UnderCoverAgentDef uca = orderPaid(tip, name);
        // Only the %3$s placeholder, the ucaRef, is replaced, with the UCA's external reference
        // string; the %1$s and %2$s class placeholders go to ServiceRuntimeTest.save unchanged.
        TWProcess notify = ServiceRuntimeTest.save(tip, "Notify",
            NOTIFY.replace("%3$s", Reference.toExternalString(Reference.getLocalReference(uca.getId()))));
        // Runs Notify as the test user with 3 as its input. The invoke step maps 'E-' + amount
        // onto P1, which gives E-3. A result of "sent" shows that the flow went past the invoke
        // step to the Done script.
        TestPackages.asUser("ucaServiceTest", () -> assertEquals("sent", ServiceRuntimeTest.run(tip, notify, 3).get("result")));
        // The UCA ran Pay on the mapped input, so the started instance holds "paid E-3".
        assertEquals("paid E-3", statusOfInstance(name));
    }

    /**
     * Creates a project as the test user and returns a context for the tip of its branch; the
     * project's acronym is "US" + run.
     */
    private static VersioningContext newApp(String run) throws Exception
    {
        // A one-element array carries the context out of the lambda, which cannot assign a local
        // variable.
        final VersioningContext[] app = new VersioningContext[1];
        // The user must be allowed to create process apps before asUser creates the project below.
        TestPackages.allowToCreateProcessApps("ucaServiceTest");
        // getSecond() of the created project is cast to Branch, and its branch id gives the tip
        // context.
        TestPackages.asUser("ucaServiceTest", () -> app[0] = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
            .createNewProject("UCA service " + run, "Main", "US" + run, "", false).getSecond()).getBranchId()));
        return app[0];
    }

    /** The agent Order paid, whose service is Pay, and a BPD (named name) that starts on its message. */
    private static UnderCoverAgentDef orderPaid(VersioningContext tip, String name) throws Exception
    {
        // Both %1$s class ids in PAY become the external reference of the String class in this
        // app, so orderId and status are strings.
        Element element = XMLUtilities.stringToElement(String.format(PAY,
            Reference.toExternalString(ReferenceHelper.getClassByName(tip, "String"))));
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName("Pay");
        service.setProcessType("Integration Service");
        // Each processParameter element is added as a new parameter and overlaid from that
        // element.
        for (Object o : element.getChildren("processParameter"))
        {
            service.addProcessParameter().overlay((Element) o, null);
            // The parameter just added is the last in the list; its ID is taken from the element's
            // processParameterId text (P1 or P2).
            service.getProcessParameters().get(service.getProcessParameters().size() - 1)
                .setId(ExportImportUtil.getID(POType.ProcessParameter, (Element) o, "processParameterId"));
        }
        // The whole element is overlaid after the parameters, and this brings in the Script and
        // ExitPoint items and their link.
        service.overlay(element, null);
        TWProcessFactory.getInstance().save(tip, service);

        // The UCA is built the same way as a bare one, with its process reference pointing at Pay,
        // so triggering it runs Pay.
        UnderCoverAgentDef uca = new UnderCoverAgentDef();
        uca.setRecordState(1);
        uca.setId(TWUUID.newID(POType.UCA));
        uca.setName("Order paid");
        uca.setIsEnabled(Boolean.TRUE);
        uca.setQueue(ID.get(POType.SyncQueue, 0));
        uca.setProcessRef(Reference.getLocalReference(service.getId()));
        UnderCoverAgentDefFactory.getInstance().save(tip, uca);
        // The diagram is named name, so statusOfInstance can find its instance. Its start event
        // waits for this UCA's message and flows straight to an end event.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
        BPDLaneImpl lane = BPDEventsTest.systemLane(diagram);
        BPDFlowObject start = BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_START);
        ((BPDEventImpl) start.getComponent()).addEventAction(BPDEventsTest.messageAction(uca.getId()));
        diagram.createFlow("SequenceFlow", start, BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_END));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        return uca;
    }

    /** The status variable of the one instance named name, once it has run. */
    private static Object statusOfInstance(String name) throws Exception
    {
        // The instance starts apart from the caller's thread, so the query by instance name is
        // repeated every 200 ms for up to 30 s and stops at the first row.
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        List<BigDecimal> ids = null;
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until; Thread.sleep(200))
        {
            ids = jdbc.getJdbcOperations().queryForList("select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where INSTANCE_NAME = ?",
                BigDecimal.class, name);
            if (!ids.isEmpty())
                break;
        }
        // Exactly one instance must exist. If the loop ran out of time, ids is still empty and
        // this assertion fails.
        assertEquals(1, ids.size());
        // Waits until the instance is no longer running, so the status read below is its final
        // value.
        BPDEventsTest.waitWhileRunning(ids.get(0));
        return BPDEventsTest.variables(ids.get(0)).get("status");
    }
}
