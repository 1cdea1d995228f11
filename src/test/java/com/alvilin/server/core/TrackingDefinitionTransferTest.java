package com.alvilin.server.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.client.delegate.APIServicesDelegateFactory;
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
import com.alvilin.core.config.performanceserver.LoaderConfig;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * A process app's tracking group, recorded by a tracking point step of a service and bounding a
 * timing interval, sent from a snapshot to the performance server: its table and view are made; the
 * group changed and sent again from the next snapshot, the change waits as a pending schema action,
 * shown in the batch script, until the pending actions run.
 */
public class TrackingDefinitionTransferTest
{
    private static final String USER = "trackingTransferTest";

    private static final String SERVICE = "<process><startingProcessItemId>T</startingProcessItemId>"
        + "<item><processItemId>T</processItemId><name>Order placed</name><tWComponentName>TrackingPoint</tWComponentName><guid>g1</guid>"
        + "<TWComponent><trackingGroupRef>%3$s</trackingGroupRef><externalUniqueId>%4$s</externalUniqueId>"
        + "<trackedVariableUse><trackedVariableId>%5$s</trackedVariableId></trackedVariableUse></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>T</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    private static TrackedVariable variable(String name, String type)
    {
        TrackedVariable variable = new TrackedVariable();
        variable.setId(TWUUID.newID(POType.TrackedVariable));
        variable.setName(name);
        variable.setType(type);
        variable.setExternalUniqueId(name + "Euid");
        return variable;
    }

    private static LoadResult send(VersioningContext tip) throws Exception
    {
        TrackingDefinitionTransfer transfer = new TrackingDefinitionTransfer();
        TrackingDefinition definition = transfer.createDefinition(VersioningContext.toSnapshot(tip));
        LoadResult result = transfer.transferDefinition(definition, "transfer." + System.nanoTime());
        assertTrue(result.toString(), result.isOK());
        APIServicesDelegate api = APIServicesDelegateFactory.getInstance().newInstance();
        for (int i = 0; i < 100 && api.getLoadStatus(definition.getSynchronizationId()).getStatus() != LoadTrace.LOAD_SUCCEEDED_STATUS; i++) {
            Thread.sleep(100);
        }
        assertEquals(LoadTrace.LOAD_SUCCEEDED_STATUS, api.getLoadStatus(definition.getSynchronizationId()).getStatus());
        return result;
    }

    /** The table of the group in the performance server once no action on it is pending. */
    private static Table awaitTable(String groupEuid) throws Exception
    {
        ID<POType.Perf.SystemDefinition> system = SystemDefinitionFactory.getInstance().findByName(
            TWConfiguration.getInstance().getCommon().getProcessServerId().getName()).getSystemId();
        Table table = null;
        for (int i = 0; i < 100 && (table == null || !Integer.valueOf(0).equals(table.getRepStatus())); i++) {
            Thread.sleep(table == null ? 0 : 100);
            for (com.alvilin.client.persistence.tracking.TrackingGroup group : com.alvilin.client.persistence.tracking.TrackingGroupFactory.getInstance().findAll(system)) {
                if (groupEuid.equals(group.getExternalUniqueId()) && group.getArchived() == null) {
                    table = TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
                }
            }
        }
        assertNotNull(table);
        return table;
    }

    @Test
    public void aSnapshotsTrackingGroupMakesItsTableAndAChangeIsUpgraded() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Tracking " + n, "Main", "TT" + n, "", false).getSecond()).getBranchId());
            TrackingGroup group = TrackingGroupFactory.getInstance().create();
            group.setName("Orders" + n);
            group.setExternalUniqueId("orders" + n);
            TrackedVariable customer = variable("customer", "string  ");
            group.getTrackedVariables().add(customer);
            group.getTrackedVariables().add(variable("amount", "number  "));
            TrackingGroupFactory.getInstance().save(tip, group);
            TWProcess service = ServiceRuntimeTest.save(tip, "Place order", SERVICE
                .replace("%3$s", Reference.toExternalString(Reference.getLocalReference(group.getId())))
                .replace("%4$s", "placed" + n).replace("%5$s", ID.toExternalString(customer.getId())));
            TimingInterval interval = TimingIntervalFactory.getInstance().create();
            interval.setName("Placing" + n);
            interval.setExternalUniqueId("placing" + n);
            interval.setIntervalStart("first   ");
            interval.setIntervalEnd("last    ");
            for (String side : new String[] {"start   ", "end     "}) {
                TimingIntervalBound bound = new TimingIntervalBound();
                bound.setBound(side);
                bound.setTrackingPointEuid("placed" + n);
                bound.setProcessRef(Reference.getLocalReference(service.getId()));
                interval.getTimingIntervalBounds().add(bound);
            }
            TimingIntervalFactory.getInstance().save(tip, interval);

            // the definition: the group with its fields, the service's point recording customer, the interval
            TrackingDefinition definition = new TrackingDefinitionTransfer().createDefinition(VersioningContext.toSnapshot(tip));
            Group sent = definition.getSystemDef(0).getGroup(0);
            assertEquals("orders" + n, sent.getEuid());
            assertEquals(2, sent.getFieldCount());
            assertEquals("placed" + n, sent.getPoint(0).getEuid());
            assertEquals("customerEuid", sent.getPoint(0).getFieldRef(0).getEuid());
            assertEquals("placed" + n, definition.getSystemDef(0).getInterval(0).getStart().getPointRef(0).getEuid());
            assertEquals(1, definition.getSnapshotDefCount());

            send(tip);
            Table table = awaitTable("orders" + n);
            SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
            assertEquals(0, jdbc.queryForInt("select count(*) from " + table.getTableName()));
            assertEquals(0, jdbc.queryForInt("select count(*) from Orders" + n));

            // a field added in the next snapshot waits as a pending action until the actions run
            group = TrackingGroupFactory.getInstance().findByPrimaryKey(tip, group.getId());
            group.setRecordState(3);
            group.getTrackedVariables().add(variable("region", "string  "));
            TrackingGroupFactory.getInstance().save(tip, group);
            LoaderConfig loader = TWConfiguration.getInstance().getPerformanceServer().getLoadTrackingDefinition();
            loader.setAutomaticSchemaManagement(false);
            try {
                send(tip);
            } finally {
                loader.setAutomaticSchemaManagement(true);
            }
            RepresentationManagerServicesDelegate schema = RepresentationManagerServicesDelegateFactory.getInstance().newInstance();
            assertTrue(APIServicesDelegateFactory.getInstance().newInstance().areRepresentationActionsPending());
            String script = schema.createBatchScriptForPendingActions();
            assertTrue(script, script.contains("\"region\""));
            schema.processPendingActions("schema." + n);
            table = awaitTable("orders" + n);
            boolean region = false;
            for (Column column : table.getColumns()) {
                region |= "regionEuid".equals(column.getExternalUniqueId());
            }
            assertTrue(region);
            assertEquals(0, jdbc.queryForInt("select count(*) from Orders" + n + " where \"region\" is null"));
            assertFalse(schema.createBatchScriptForPendingActions().contains(table.getTableName() + " "));
        });
    }
}
