/*
 * Builds process apps whose tracking groups, tracking points, timing interval and automatically
 * tracked BPDs are sent from a snapshot to the performance server, then checks the tables made
 * there and the records loaded into them. send builds and transfers a definition and polls until
 * its load succeeds. awaitTable polls until a group's table shows no pending action.
 * trackedDiagram saves a three-step tracked BPD, and startInstances runs it three times with the
 * communication switched on. Each test starts the server, works as USER and makes a project whose
 * names carry a numeric suffix.
 */
package com.alvilin.server.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackedVariableUseImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.simulation.GPerfTrackingUtility;
import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.DataTransferDelegateFactory;
import com.alvilin.client.delegate.QueueManagerDelegate;
import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.client.delegate.RepresentationManagerServicesDelegate;
import com.alvilin.client.delegate.RepresentationManagerServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.TimingIntervalFactory;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PerformanceServerCommunicationConfig;
import com.alvilin.core.config.performanceserver.LoaderConfig;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A process app's tracking group, recorded by a tracking point step of a service (bounding a timing
 * interval) and a tracking event of a BPD that tracks its activities automatically, sent from a
 * snapshot to the performance server: its table and view are made; the
 * group changed and sent again from the next snapshot, the change waits as a pending schema action,
 * shown in the batch script, until the pending actions run. The records of a tracked BPD's instances
 * transfer to its group's table.
 */
public class TrackingDefinitionTransferTest
{
    /**
     * The user every test works as; each test grants it the right to create process apps first.
     */
    private static final String USER = "trackingTransferTest";

    /**
     * Service XML with a tracking point step T leading to an exit point E; the placeholders are
     * filled by plain text replacement, not formatting: %3$s takes the tracking group reference,
     * %4$s the point's external id and %5$s the tracked variable's id.
     */
    private static final String SERVICE = "<process><startingProcessItemId>T</startingProcessItemId>"
        + "<item><processItemId>T</processItemId><name>Order placed</name><tWComponentName>TrackingPoint</tWComponentName><guid>g1</guid>"
        + "<TWComponent><trackingGroupRef>%3$s</trackingGroupRef><externalUniqueId>%4$s</externalUniqueId>"
        + "<trackedVariableUse><trackedVariableId>%5$s</trackedVariableId></trackedVariableUse></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>T</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    /**
     * Builds an unsaved tracked variable with a new id; its external id is the name plus "Euid",
     * e.g. "customer" gives "customerEuid", which the definition's field references are later
     * compared with.
     */
    private static TrackedVariable variable(String name, String type)
    {
        TrackedVariable variable = new TrackedVariable();
        variable.setId(TWUUID.newID(POType.TrackedVariable));
        variable.setName(name);
        variable.setType(type);
        variable.setExternalUniqueId(name + "Euid");
        return variable;
    }

    /**
     * The definition comes from a snapshot of the tip, not the tip itself, and is transferred
     * under a name made unique by System.nanoTime.
     */
    private static LoadResult send(VersioningContext tip) throws Exception
    {
        TrackingDefinitionTransfer transfer = new TrackingDefinitionTransfer();
        TrackingDefinition definition = transfer.createDefinition(VersioningContext.toSnapshot(tip));
        LoadResult result = transfer.transferDefinition(definition, "transfer." + System.nanoTime());
        assertTrue(result.toString(), result.isOK());
        APIServicesDelegate api = APIServicesDelegateFactory.getInstance().newInstance();
        // Polls up to 100 times at 100 ms, about ten seconds; the assertion below fails if the
        // load has not succeeded by then.
        for (int i = 0; i < 100 && api.getLoadStatus(definition.getSynchronizationId()).getStatus() != LoadTrace.LOAD_SUCCEEDED_STATUS; i++) {
            Thread.sleep(100);
        }
        assertEquals(LoadTrace.LOAD_SUCCEEDED_STATUS, api.getLoadStatus(definition.getSynchronizationId()).getStatus());
        return result;
    }

    /** The table of the group in the performance server once no action on it is pending. */
    private static Table awaitTable(String groupEuid) throws Exception
    {
        // Groups are looked up under the system definition named after this process server's id.
        ID<POType.Perf.SystemDefinition> system = SystemDefinitionFactory.getInstance().findByName(
            TWConfiguration.getInstance().getCommon().getProcessServerId().getName()).getSystemId();
        Table table = null;
        // Keeps looking until a table is found whose rep status is 0, the state the tests wait for
        // once pending actions on it have run.
        for (int i = 0; i < 100 && (table == null || !Integer.valueOf(0).equals(table.getRepStatus())); i++) {
            // No wait before the first look, 100 ms between later ones.
            Thread.sleep(table == null ? 0 : 100);
            for (com.alvilin.client.persistence.tracking.TrackingGroup group : com.alvilin.client.persistence.tracking.TrackingGroupFactory.getInstance().findAll(system)) {
                // Archived groups with the same external id are passed over, so after a change
                // only the live group's table is taken.
                if (groupEuid.equals(group.getExternalUniqueId()) && group.getArchived() == null) {
                    table = TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
                }
            }
        }
        assertNotNull(table);
        return table;
    }

    /** A saved BPD whose pool tracks automatically: a start event, an activity with no task and an end event in a row. */
    private static BPDBusinessProcessDiagramImpl trackedDiagram(VersioningContext tip, String name) throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name);
        // Tracking is on for the diagram and automatic tracking for its default pool, so the flow
        // objects get tracking points without any tracking event.
        diagram.setIsTrackingEnabled(Boolean.TRUE);
        diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
        ((BPDPoolImpl) diagram.getDefaultPool()).setAutoTrackingEnabled(Boolean.TRUE);
        BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 100);
        lane.setSystemLane(true);
        BPDFlowObject start = lane.createFlowObject("Event");
        ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
        BPDFlowObject activity = lane.createFlowObject("Activity");
        BPDTaskActivityImpl noTask = new BPDTaskActivityImpl();
        noTask.setNoTask(true);
        ((BPDActivityImpl) activity.getComponent()).setImplementation(noTask);
        BPDFlowObject end = lane.createFlowObject("Event");
        ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
        diagram.createFlow("SequenceFlow", start, activity);
        diagram.createFlow("SequenceFlow", activity, end);
        // Saved into the tip, so the snapshot that send takes includes the diagram.
        BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
        return diagram;
    }

    /** Runs three instances of the BPD with the performance server communication on. */
    private static void startInstances(VersioningContext tip, BPDBusinessProcessDiagramImpl diagram) throws Exception
    {
        PerformanceServerCommunicationConfig communication = TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication();
        // The earlier setting is kept and restored in finally, so the communication stays on only
        // while the instances start, even if one start fails.
        boolean enabled = communication.isEnabled();
        communication.setEnabled(true);
        try {
            for (int i = 0; i < 3; i++) {
                BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(tip, Reference.getLocalReference(diagram.getId()));
            }
        } finally {
            communication.setEnabled(enabled);
        }
    }

    @Test
    public void aSnapshotsTrackingGroupMakesItsTableAndAChangeIsUpgraded() throws Exception
    {
        ServerLauncher.startForTests();
        // The last five digits of nanoTime, e.g. 123456789 gives "56789", set this run's project,
        // group and point names apart from earlier ones.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Tracking " + n, "Main", "TT" + n, "", false).getSecond()).getBranchId());
            TrackingGroup group = TrackingGroupFactory.getInstance().create();
            group.setName("Purchases" + n);
            group.setExternalUniqueId("orders" + n);
            // The group gets two fields, and the definition below must carry both.
            TrackedVariable customer = variable("customer", "string  ");
            group.getTrackedVariables().add(customer);
            TrackedVariable amount = variable("amount", "number  ");
            group.getTrackedVariables().add(amount);
            TrackingGroupFactory.getInstance().save(tip, group);
            // The service's tracking point records customer into the group under external id
            // "placed" plus the suffix.
            TWProcess service = ServiceRuntimeTest.save(tip, "Place order", SERVICE
                .replace("%3$s", Reference.toExternalString(Reference.getLocalReference(group.getId())))
                .replace("%4$s", "placed" + n).replace("%5$s", ID.toExternalString(customer.getId())));
            TimingInterval interval = TimingIntervalFactory.getInstance().create();
            interval.setName("Placing" + n);
            interval.setExternalUniqueId("placing" + n);
            interval.setIntervalStart("first   ");
            interval.setIntervalEnd("last    ");
            // Both ends of the interval are bound to that same tracking point of the service.
            for (String side : new String[] {"start   ", "end     "}) {
                TimingIntervalBound bound = new TimingIntervalBound();
                bound.setBound(side);
                bound.setTrackingPointEuid("placed" + n);
                bound.setProcessRef(Reference.getLocalReference(service.getId()));
                interval.getTimingIntervalBounds().add(bound);
            }
            TimingIntervalFactory.getInstance().save(tip, interval);
            // A second BPD whose pool tracks automatically holds an activity and an intermediate
            // event; the event's tracking action records into amount under external id "shipped"
            // plus the suffix.
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Shipping " + n);
            ((BPDPoolImpl) diagram.getDefaultPool()).setAutoTrackingEnabled(Boolean.TRUE);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 100);
            BPDFlowObject activity = lane.createFlowObject("Activity");
            BPDFlowObject event = lane.createFlowObject("Event");
            ((BPDEvent) event.getComponent()).setEventType(BPDEvent.EVENT_TYPE_INTERMEDIATE);
            BPDTrackingEventActionImpl tracking = new BPDTrackingEventActionImpl();
            tracking.setTrackingGroupId(Reference.getLocalReference(group.getId()));
            tracking.setExternalUniqueId("shipped" + n);
            tracking.getTrackedVariableUses().add(new BPDTrackedVariableUseImpl(amount.getId(), "1", true));
            ((BPDEventImpl) event.getComponent()).addEventAction(tracking);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);

            // the definition: the group with its fields and the points of the service and the BPD
            // recording a field each, the interval, and the BPD's group with its activity's and event's points
            TrackingDefinition definition = new TrackingDefinitionTransfer().createDefinition(VersioningContext.toSnapshot(tip));
            // Group 0 is the user's group; each point is keyed as its euid and its first field's
            // euid, so each point is checked with the field it records.
            Group sent = definition.getSystemDef(0).getGroup(0);
            assertEquals("orders" + n, sent.getEuid());
            assertEquals(2, sent.getFieldCount());
            Set<String> points = new HashSet<String>();
            for (int i = 0; i < sent.getPointCount(); i++) {
                points.add(sent.getPoint(i).getEuid() + "/" + sent.getPoint(i).getFieldRef(0).getEuid());
            }
            assertEquals(Set.of("placed" + n + "/customerEuid", "shipped" + n + "/amountEuid"), points);
            assertEquals("placed" + n, definition.getSystemDef(0).getInterval(0).getStart().getPointRef(0).getEuid());
            // Group 1 is the process flows group and group 2 the BPD's own group, named with the
            // space in "Shipping n" turned into an underscore.
            assertEquals(GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID, definition.getSystemDef(0).getGroup(1).getEuid());
            Group bpd = definition.getSystemDef(0).getGroup(2);
            assertEquals(diagram.getGuid(), bpd.getEuid());
            assertEquals("Shipping_" + n, bpd.getName());
            points.clear();
            for (int i = 0; i < bpd.getPointCount(); i++) {
                points.add(bpd.getPoint(i).getEuid());
            }
            // The BPD group's point ids join the diagram guid and flow object id with colons, with
            // PRE, POST and SKIP for each of the two flow objects, six in all.
            String activityId = diagram.getGuid() + ":" + activity.getBpmnId().getObjectId();
            String eventId = diagram.getGuid() + ":" + event.getBpmnId().getObjectId();
            assertEquals(Set.of(activityId + ":PRE", activityId + ":POST", activityId + ":SKIP", eventId + ":PRE", eventId + ":POST", eventId + ":SKIP"), points);
            assertEquals(2, definition.getSnapshotDefCount());

            send(tip);
            Table table = awaitTable("orders" + n);
            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
            // Both the new table and the view named after the group, Purchases plus the suffix,
            // start empty.
            assertEquals(0, jdbc.queryForInt("select count(*) from " + table.getTableName()));
            assertEquals(0, jdbc.queryForInt("select count(*) from Purchases" + n));

            // a field added in the next snapshot waits as a pending action until the actions run
            group = TrackingGroupFactory.getInstance().findByPrimaryKey(tip, group.getId());
            group.setRecordState(3);
            group.getTrackedVariables().add(variable("region", "string  "));
            TrackingGroupFactory.getInstance().save(tip, group);
            LoaderConfig loader = TWConfiguration.getInstance().getPerformanceServer().getLoadTrackingDefinition();
            // With automatic schema management off, the added field is not applied on load and
            // must wait as a pending action; finally turns it back on even if send fails.
            loader.setAutomaticSchemaManagement(false);
            try {
                send(tip);
            } finally {
                loader.setAutomaticSchemaManagement(true);
            }
            RepresentationManagerServicesDelegate schema = RepresentationManagerServicesDelegateFactory.getInstance().newInstance();
            assertTrue(APIServicesDelegateFactory.getInstance().newInstance().areRepresentationActionsPending());
            // Before the actions run, the batch script must already name the new "region" column.
            String script = schema.createBatchScriptForPendingActions();
            assertTrue(script, script.contains("\"region\""));
            // Running the pending actions applies the change; awaitTable then waits until the
            // table again shows rep status 0.
            schema.processPendingActions("schema." + n);
            table = awaitTable("orders" + n);
            boolean region = false;
            for (Column column : table.getColumns()) {
                region |= "regionEuid".equals(column.getExternalUniqueId());
            }
            assertTrue(region);
            // This query runs only if the view has the quoted region column, and it expects no row
            // with that column empty.
            assertEquals(0, jdbc.queryForInt("select count(*) from Purchases" + n + " where \"region\" is null"));
            // Once the actions have run, the batch script no longer mentions the table.
            assertFalse(schema.createBatchScriptForPendingActions().contains(table.getTableName() + " "));
        });
    }

    @Test
    public void theRecordsOfATrackedBpdsInstancesTransfer() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Delivery " + n, "Main", "TD" + n, "", false).getSecond()).getBranchId());
            BPDBusinessProcessDiagramImpl diagram = trackedDiagram(tip, "Delivery " + n);
            // The definition is sent before any instance runs, so the table already exists when
            // the records transfer.
            send(tip);
            Table table = awaitTable(diagram.getGuid());

            // each instance records before and after each flow object, and its end
            startInstances(tip, diagram);
            // One transfer is requested after the instances start; the loop below waits for its
            // rows.
            DataTransferDelegateFactory.getInstance().newInstance().transferData();
            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
            // Three instances each record before and after each of three flow objects and once at
            // the end, 3 × 7 = 21 rows; polling lasts up to about ten seconds.
            for (int i = 0; i < 100 && jdbc.queryForInt("select count(*) from " + table.getTableName()) < 21; i++) {
                Thread.sleep(100);
            }
            assertEquals(21, jdbc.queryForInt("select count(*) from Delivery_" + n));
            // The three end records, one per instance, carry no tracking point id.
            assertEquals(3, jdbc.queryForInt("select count(*) from Delivery_" + n + " where TRACKING_POINT_ID is null"));
        });
    }

    @Test
    public void aFailedTransferLoadsOnceFromEitherConsolePageWithTheFlowsTaken() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Dispatch " + n, "Main", "TR" + n, "", false).getSecond()).getBranchId());
            BPDBusinessProcessDiagramImpl diagram = trackedDiagram(tip, "Dispatch " + n);
            // the records transfer before the definitions are sent: they fail
            startInstances(tip, diagram);
            // This transfer runs before send, so the performance server has no definition for
            // these records yet.
            DataTransferDelegateFactory.getInstance().newInstance().transferData();
            send(tip);
            // Both the BPD's table and the process flows table must exist before the failed
            // records are loaded again.
            awaitTable(diagram.getGuid());
            awaitTable(GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID);

            // requeued from the error queue and reprocessed from the data transfer errors, each record loads once
            QueueManagerDelegateFactory.getInstance().newInstance().requeueAllMessages();
            APIServicesDelegateFactory.getInstance().newInstance().scheduleAllErrorsForReprocessing();
            DataTransferDelegateFactory.getInstance().newInstance().transferData();
            QueueManagerDelegate queues = QueueManagerDelegateFactory.getInstance().newInstance();
            // Waits, up to about ten seconds, until browsing the queue returns no message.
            for (int i = 0; i < 100 && !queues.browseQueue(0, 1).getResults().isEmpty(); i++) {
                Thread.sleep(100);
            }
            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
            // 21 rows, as in the earlier test, means no record was lost or loaded twice.
            assertEquals(21, jdbc.queryForInt("select count(*) from Dispatch_" + n));
            // each instance took the diagram's two flows
            assertEquals(6, jdbc.queryForInt("select count(*) from ProcessFlows where \"BPD_ID\" = ?", ID.getUUID(diagram.getId())));
        });
    }
}
