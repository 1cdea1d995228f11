/*
 * Builds a fresh branch holding a UCA and a diagram whose start event waits for that UCA's
 * message, then posts an event as XML text on the event manager's JMS queue. The test then polls
 * the database for the instance that the message started, waits for it to finish and checks that
 * the event's parameters arrived as instance variables. The UCA must be saved before the diagram,
 * because the diagram's start event refers to the UCA's id. The event is sent only after both are
 * saved.
 */
package com.alvilin.bpd.runtime.engine;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * An event message sent to the event manager's queue runs the event-triggered service (UCA) it
 * names, through the listener, UCASchedulerHelper and the scheduler's task, and the service's
 * message starts an instance at the message start event that waits for it.
 */
public class UCAMessageTest
{
    /**
     * Runs once for the whole class, before the JNDI lookups, the JMS queue and the jdbcTemplate
     * from the Registry are used.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void eventMessageOnTheQueueRunsTheServiceWhoseMessageStartsAnInstance() throws Exception
    {
        // The base-36 nano clock gives a short suffix, so this run's project, acronym and diagram
        // name are new, and the later query by instance name sees only this run's instance.
        String run = Long.toString(System.nanoTime(), 36);
        // The new project's acronym "UC" + run is the value the event's processApp attribute names
        // later.
        VersioningContext tip = VersioningContext.forTipOfBranch(VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("UCA app " + run, "UC" + run, "", false, "Main", null, false), () -> null));
        UnderCoverAgentDef uca = new UnderCoverAgentDef();
        uca.setRecordState(1);
        uca.setId(TWUUID.newID(POType.UCA));
        uca.setName("Order paid");
        uca.setIsEnabled(Boolean.TRUE);
        uca.setQueue(ID.get(POType.SyncQueue, 0));
        // Saved first, since the start event's message action below refers to this UCA's id.
        UnderCoverAgentDefFactory.getInstance().save(tip, uca);
        // The diagram's name is also the instance name that the polling query matches.
        String name = "Paid " + run;
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
        BPDLaneImpl lane = BPDEventsTest.systemLane(diagram);
        // The start event gets a message action bound to this UCA, so a message from the UCA
        // starts this diagram.
        BPDFlowObject start = BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_START);
        ((BPDEventImpl) start.getComponent()).addEventAction(BPDEventsTest.messageAction(uca.getId()));
        // A single flow from start to end, so the instance finishes straight after starting and
        // keeps the message's values in its variables.
        diagram.createFlow("SequenceFlow", start, BPDEventsTest.event(lane, BPDEvent.EVENT_TYPE_END));
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

        InitialContext jndi = new InitialContext();
        // The factory and, below, the queue are looked up under the names the configuration gives
        // the event manager, so the message goes where the event manager reads.
        Connection connection = ((ConnectionFactory) jndi.lookup(TWConfiguration.getInstance().getEventManager().getJmsConnectionFactory()))
            .createConnection();
        try
        {
            // The session is not transacted and acknowledges automatically, so the send needs no
            // commit.
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The event names the app by its acronym and the UCA by its name; orderId E-1 and
            // status paid are the values checked at the end.
            session.createProducer((Queue) jndi.lookup(TWConfiguration.getInstance().getEventManager().getEventQueue())).send(
                session.createTextMessage("<event processApp=\"UC" + run + "\" ucaName=\"Order paid\"><parameters>"
                    + "<orderId>E-1</orderId><status>paid</status></parameters></event>"));
        }
        finally
        {
            // Closed in finally so a failed send still releases the connection; a message that was
            // sent is still handled on the server's side.
            connection.close();
        }

        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        List<BigDecimal> ids = null;
        // The message is handled apart from this thread, so the query is repeated every 200 ms for
        // up to 30 s and the loop stops at the first row. If time runs out, ids holds the last
        // empty result and the next assertion fails.
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until; Thread.sleep(200))
        {
            ids = jdbc.getJdbcOperations().queryForList("select BPD_INSTANCE_ID from LSW_BPD_INSTANCE where INSTANCE_NAME = ?",
                BigDecimal.class, name);
            if (!ids.isEmpty())
                break;
        }
        // Exactly one row shows that the message started a single instance.
        assertEquals(1, ids.size());
        // Waits until the instance is no longer running, so the status and variables read below
        // are final.
        BPDEventsTest.waitWhileRunning(ids.get(0));
        // Expects execution status 2 and passes the instance's error as the failure message, so a
        // failed run shows why.
        assertEquals(BPDEventsTest.instance(ids.get(0)).getError(), Integer.valueOf(2), BPDEventsTest.instance(ids.get(0)).getExecutionStatus());
        // Each event parameter becomes the instance variable of the same name.
        assertEquals("E-1", BPDEventsTest.variables(ids.get(0)).get("orderId"));
        assertEquals("paid", BPDEventsTest.variables(ids.get(0)).get("status"));
    }
}
