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
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A UCA with an attached service runs it on the reason's parameters, and the service's outputs are
 * the message that starts an instance at the message start event of the UCA.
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

    @Test
    public void theServiceOfTheUCAMakesTheMessageThatStartsAnInstance() throws Exception
    {
        ServerLauncher.startForTests();
        final String run = Long.toString(System.nanoTime(), 36);
        final VersioningContext[] app = new VersioningContext[1];
        TestPackages.allowToCreateProcessApps("ucaServiceTest");
        TestPackages.asUser("ucaServiceTest", () -> app[0] = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
            .createNewProject("UCA service " + run, "Main", "US" + run, "", false).getSecond()).getBranchId()));
        VersioningContext tip = app[0];
        Element element = XMLUtilities.stringToElement(String.format(PAY,
            Reference.toExternalString(ReferenceHelper.getClassByName(tip, "String"))));
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName("Pay");
        service.setProcessType("Integration Service");
        for (Object o : element.getChildren("processParameter"))
        {
            service.addProcessParameter().overlay((Element) o, null);
            service.getProcessParameters().get(service.getProcessParameters().size() - 1)
                .setId(ExportImportUtil.getID(POType.ProcessParameter, (Element) o, "processParameterId"));
        }
        service.overlay(element, null);
        TWProcessFactory.getInstance().save(tip, service);

        UnderCoverAgentDef uca = new UnderCoverAgentDef();
        uca.setRecordState(1);
        uca.setId(TWUUID.newID(POType.UCA));
        uca.setName("Order paid");
        uca.setIsEnabled(Boolean.TRUE);
        uca.setQueue(ID.get(POType.SyncQueue, 0));
        uca.setProcessRef(Reference.getLocalReference(service.getId()));
        UnderCoverAgentDefFactory.getInstance().save(tip, uca);
        String name = "Paid " + run;
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
        BPDLaneImpl lane = BPDEventsTest.systemLane(diagram);
        BPDFlowObject start = BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_START);
        ((BPDEventImpl) start.getComponent()).addEventAction(BPDEventsTest.messageAction(uca.getId()));
        diagram.createFlow("SequenceFlow", start, BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_END));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        final DirectMessage message = new DirectMessage(tip, Reference.getLocalReference(uca.getId()));
        TWObject parameters = TWObject.newRecord(tip);
        parameters.setPropertyValue("orderId", "E-2");
        message.setSerializedParameterMap(parameters.toXMLString());
        new TXCommand<Object>() {
            protected Object doInTransaction() throws AlraNoException {
                UCASchedulerHelper.scheduleMessageUCA(message, null);
                return null;
            }
        }.execute();

        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        List<BigDecimal> ids = null;
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until; Thread.sleep(200))
        {
            ids = jdbc.getJdbcOperations().queryForList("select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where INSTANCE_NAME = ?",
                BigDecimal.class, name);
            if (!ids.isEmpty())
                break;
        }
        assertEquals(1, ids.size());
        BPDEventsTest.waitWhileRunning(ids.get(0));
        assertEquals("paid E-2", BPDEventsTest.variables(ids.get(0)).get("status"));
    }
}
