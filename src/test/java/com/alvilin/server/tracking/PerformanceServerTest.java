/*
 * Sends tracking definitions and tracking data through the API services delegate, then polls load
 * traces, table metadata and the database until the asynchronous steps have finished. All tests
 * share one snapshot, one system name and one group name per class load, so each test loads the
 * same group1 definition (sometimes changed) before sending its data. awaitLoaded and
 * awaitTableUpToDate poll for up to ten seconds, and awaitOnErrorQueue for up to five. The last
 * test calls LockHolder directly from two threads, in separate transactions, to check that a new
 * system is stored once.
 */
package com.alvilin.server.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.Record;
import com.alvilin.api.tracking.data.SystemData;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.data.Value;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Interval;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.PointRef;
import com.alvilin.api.tracking.definition.SnapshotDef;
import com.alvilin.api.tracking.definition.Start;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegateFactory;
import com.alvilin.client.delegate.QueueManagerDelegate;
import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.client.delegate.StatisticsDelegate;
import com.alvilin.client.delegate.StatisticsDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.Registry;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.server.tracking.loader.LockHolder;
import com.alvilin.server.tracking.queue.QueuedMessage;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;
import com.alvilin.server.tracking.statistics.RecordCounts;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The performance server loads a tracking definition (validated inline, stored from the load
 * queue), leaves its group's table pending, upgrades a changed definition, loads tracked data
 * into the group's table, gives the data changes of a BPD's group for analysis, traces each load,
 * and sends data of an unknown group to the error queue, from which it is requeued or deleted.
 */
public class PerformanceServerTest
{
    /**
     * Random snapshot ID for this class load; records and most definitions use it.
     */
    private static final String SNAPSHOT = ID.toExternalString(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
    /**
     * The system name includes the clock value, so each class load works on a system of its own.
     */
    private static final String SYSTEM = "perfTest" + System.nanoTime();
    /** Views are named after their groups: a name of this run's own. */
    private static final String GROUP = "Orders" + System.nanoTime() % 100000;
    /**
     * Set once in start and shared by every test.
     */
    private static APIServicesDelegate api;

    /**
     * Starts the server before any delegate is created, since the delegates talk to it.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        ServerLauncher.startForTests();
        api = APIServicesDelegateFactory.getInstance().newInstance();
    }

    private static TrackingDefinition definition(String amountType)
    {
        // Definitions in the class's own SNAPSHOT; callers choose only the type of the amount
        // field.
        return definition(amountType, SNAPSHOT);
    }

    /** The definition of the group in a snapshot (SNAPSHOT or another). */
    private static TrackingDefinition definition(String amountType, String snapshotId)
    {
        TrackingDefinition definition = new TrackingDefinition();
        definition.setSnapshotId(snapshotId);
        // Each definition gets its own synchronization ID, and that ID is the key used by
        // getLoadStatus.
        definition.setSynchronizationId("def." + System.nanoTime());
        SnapshotDef snapshot = new SnapshotDef();
        snapshot.setSnapshotId(snapshotId);
        snapshot.setName("Snapshot 1");
        snapshot.setShortName("PT");
        definition.addSnapshotDef(snapshot);
        SystemDef system = new SystemDef();
        system.setName(SYSTEM);
        Group group = new Group();
        group.setSnapshotId(snapshotId);
        // The group's euid group1 is what data("group1") addresses; the fields are customer and
        // amount, and point1 records amount.
        group.setEuid("group1");
        group.setName(GROUP);
        group.addField(field("customer", "string", snapshotId));
        group.addField(field("amount", amountType, snapshotId));
        Point point = new Point();
        point.setSnapshotId(snapshotId);
        point.setEuid("point1");
        point.setName("Order placed");
        FieldRef ref = new FieldRef();
        ref.setSnapshotId(snapshotId);
        ref.setEuid("amount");
        point.addFieldRef(ref);
        group.addPoint(point);
        system.addGroup(group);
        definition.addSystemDef(system);
        return definition;
    }

    private static Field field(String euid, String type, String snapshotId)
    {
        Field field = new Field();
        field.setSnapshotId(snapshotId);
        field.setEuid(euid);
        field.setName(euid);
        field.setType(type);
        return field;
    }

    /**
     * One record at point1, task 42, customer ACME and no amount; callers add an amount or change
     * the task as they need.
     */
    private static TrackingData data(String groupEuid)
    {
        TrackingData data = new TrackingData();
        data.setSynchronizationId("data." + System.nanoTime());
        SystemData system = new SystemData();
        system.setName(SYSTEM);
        Record record = new Record();
        record.setSnapshotId(SNAPSHOT);
        record.setGroupEuid(groupEuid);
        record.setPointEuid("point1");
        record.setTaskId("42");
        // Stamped with the current time, which the historical query's window of one minute back
        // covers.
        record.setTimeStamp(new Date());
        Value value = new Value();
        value.setEuid("customer");
        value.setValue("ACME");
        record.addValue(value);
        system.addRecord(record);
        data.addSystemData(system);
        return data;
    }

    /**
     * Polls for up to 100 rounds of 100 ms; any status other than success, failure included, keeps
     * polling until the error reports the last trace.
     */
    private static LoadTrace awaitLoaded(String synchronizationId) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            LoadTrace trace = api.getLoadStatus(synchronizationId);
            if (trace.getStatus() == LoadTrace.LOAD_SUCCEEDED_STATUS) {
                return trace;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not loaded: " + api.getLoadStatus(synchronizationId));
    }

    private static Table table() throws Exception
    {
        // Takes the first tracking group of the system found by name; every definition here has
        // only group1, so that is the group used. An empty list throws IndexOutOfBoundsException.
        TrackingGroup group = TrackingGroupFactory.getInstance().findAll(SystemDefinitionFactory.getInstance().findByName(SYSTEM).getSystemId()).get(0);
        return TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
    }

    /** The group's table once the representation manager has run its pending actions. */
    private static Table awaitTableUpToDate() throws Exception
    {
        for (int i = 0; i < 100; i++) {
            Table table = table();
            // Until the table exists, table() returns null; a repStatus of 0 is what this helper
            // treats as up to date.
            if (table != null && Integer.valueOf(0).equals(table.getRepStatus())) {
                return table;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not up to date: " + table());
    }

    @Test
    public void definitionThenDataLoadAndAreTraced() throws Exception
    {
        TrackingDefinition definition = definition("string");
        LoadResult queued = api.loadTrackingDefinition(definition);
        assertTrue(queued.isOK());
        // The definition is accepted but not yet stored, so its trace has to be polled until it is
        // loaded.
        assertFalse("the definition is stored from the load queue", queued.isCompleted());
        LoadTrace trace = awaitLoaded(definition.getSynchronizationId());
        assertNotNull(trace.getTimeReceived());
        assertNotNull(trace.getTimeValidated());
        assertNotNull(trace.getTimeLoaded());

        // the representation manager makes the group's table and view
        Table table = awaitTableUpToDate();
        assertEquals(GROUP, table.getTrackingGroupName());
        // The table name starts with the schema, TRK_ and the group name.
        assertTrue(table.getTableName(), table.getTableName().startsWith("public.TRK_" + GROUP));
        assertFalse(api.areRepresentationActionsPending());
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        String view = null;
        // Polls for the view's name for up to ten seconds, sleeping only while it is still
        // missing.
        for (int i = 0; i < 100 && view == null; i++) {
            List<String> views = jdbc.query("select NAME from PFS_VIEW where TABLE_ID = ?", new SingleColumnRowMapper<String>(String.class),
                ID.getDBValue(table.getTableId()));
            view = views.isEmpty() ? null : views.get(0);
            Thread.sleep(view == null ? 100 : 0);
        }
        // The group has no data yet at this point, so its view is expected to be empty.
        assertEquals(0, jdbc.queryForInt("select count(*) from " + view));

        // a changed field type upgrades the stored group and adds a column of the new type
        TrackingDefinition changed = definition("number");
        assertTrue(api.loadTrackingDefinition(changed).isOK());
        awaitLoaded(changed.getSynchronizationId());
        String amountColumn = null;
        for (int i = 0; i < 100 && amountColumn == null; i++) {
            for (Column column : awaitTableUpToDate().getColumns()) {
                if (column.getExternalUniqueId().equals("amount") && Integer.valueOf(2).equals(column.getFieldType())) {
                    amountColumn = column.getColumnName();
                }
            }
            Thread.sleep(100);
        }
        // The column of the new type has its own name, amount1.
        assertEquals("amount1", amountColumn);

        TrackingData data = data("group1");
        Value amount = new Value();
        amount.setEuid("amount");
        amount.setValue("12.5");
        data.getSystemData(0).getRecord(0).addValue(amount);
        // Data loads inline, unlike definitions, so the result is both OK and completed without
        // any polling.
        LoadResult loaded = api.loadTrackingData(data);
        assertTrue(loaded.toString(), loaded.isOK() && loaded.isCompleted());
        assertNotNull(api.getLoadStatus(data.getSynchronizationId()).getTimeValidated());
        assertEquals(LoadTrace.LOAD_SUCCEEDED_STATUS, api.getLoadStatus(data.getSynchronizationId()).getStatus());
        // The row is found by the data's synchronization ID; the value is read from the quoted
        // customer column of the group's table.
        assertEquals("ACME", jdbc.queryForObject("select \"customer\" from " + table.getTableName() + " where SYNCHRONIZATION_ID = ?",
            String.class, data.getSynchronizationId()));
        // The view exposes amount under its own name and compares it as a number with 12.5.
        assertEquals(1, jdbc.queryForInt("select count(*) from " + view + " where \"amount\" = 12.5"));
    }

    @Test
    public void historicalDataChangesOfABpd() throws Exception
    {
        TrackingDefinition definition = definition("string");
        api.loadTrackingDefinition(definition);
        awaitLoaded(definition.getSynchronizationId());
        awaitTableUpToDate();
        TrackingData data = data("group1");
        // Task 77 is the key under which the change history groups this record.
        data.getSystemData(0).getRecord(0).setTaskId("77");
        assertTrue(api.loadTrackingData(data).isOK());

        // the group of a BPD's tracked data has the BPD's GUID as its external unique id
        DataChangeRetrievalParameters parameters = new DataChangeRetrievalParameters();
        // The group's euid stands in the BPD GUID position, as the comment above explains.
        parameters.setBpdGuid("group1");
        parameters.setSnapshotId(SNAPSHOT);
        // A start time one minute back includes the record just loaded.
        parameters.setStartTime(new Date(System.currentTimeMillis() - 60000));
        Map changes = HistoricalDataRetrievalServiceDelegateFactory.getInstance().newInstance().getDataChangeHistory(parameters);
        List ofTask = (List) changes.get("77");
        assertEquals(changes.toString(), 1, ofTask.size());
        assertEquals("ACME", ((Map) ofTask.get(0)).get("customer"));
        // the group sent from a second snapshot shares its table: the changes of any snapshot are each read once
        TrackingDefinition second = definition("string", ID.toExternalString(ID.get(POType.Snapshot, UUID.randomUUID().toString())));
        api.loadTrackingDefinition(second);
        awaitLoaded(second.getSynchronizationId());
        parameters.setSnapshotId(null);
        // With no snapshot given, all snapshots are read, and the record still appears once even
        // though two snapshots now define the group.
        assertEquals(1, ((List) HistoricalDataRetrievalServiceDelegateFactory.getInstance().newInstance().getDataChangeHistory(parameters).get("77")).size());
        // A start time one minute ahead is after the record's timestamp, so task 77 is expected to
        // be absent.
        parameters.setStartTime(new Date(System.currentTimeMillis() + 60000));
        assertFalse(HistoricalDataRetrievalServiceDelegateFactory.getInstance().newInstance().getDataChangeHistory(parameters).containsKey("77"));
    }

    @Test
    public void invalidDefinitionsAndValuesAreRefused() throws Exception
    {
        // validation runs inline: a field of an unknown type, a point recording a field its group lacks
        TrackingDefinition badType = definition("money");
        // "money" is not a known field type; because validation runs inline, the trace already
        // shows VALIDATION_FAILED_STATUS.
        assertEquals("INVALID_FIELD_TYPE", api.loadTrackingDefinition(badType).getMessageKey());
        assertEquals(LoadTrace.VALIDATION_FAILED_STATUS, api.getLoadStatus(badType.getSynchronizationId()).getStatus());
        TrackingDefinition badRef = definition("string");
        // The point's only field reference now names a field the group does not have.
        badRef.getSystemDef(0).getGroup(0).getPoint(0).getFieldRef(0).setEuid("noSuchField");
        assertEquals("FIELD_REF_TO_NON_EXISTENT_FIELD", api.loadTrackingDefinition(badRef).getMessageKey());

        // With amount typed as number, the value "twelve" cannot be parsed.
        TrackingDefinition definition = definition("number");
        api.loadTrackingDefinition(definition);
        awaitLoaded(definition.getSynchronizationId());
        TrackingData data = data("group1");
        Value amount = new Value();
        amount.setEuid("amount");
        amount.setValue("twelve");
        data.getSystemData(0).getRecord(0).addValue(amount);
        assertEquals("INVALID_FIELD_VALUE", api.loadTrackingData(data).getMessageKey());
        // The record still carries the invalid amount, yet the expected message key is the one for
        // the unknown point.
        data.getSystemData(0).getRecord(0).setPointEuid("noSuchPoint");
        assertEquals("UNKNOWN_TRACKING_POINT", api.loadTrackingData(data).getMessageKey());
    }

    @Test
    public void dataOfAnUnknownGroupGoesToTheErrorQueue() throws Exception
    {
        TrackingDefinition definition = definition("string");
        api.loadTrackingDefinition(definition);
        awaitLoaded(definition.getSynchronizationId());
        TrackingData data = data("noSuchGroup");
        // The definition defines group1 only, so data for noSuchGroup fails validation.
        LoadResult result = api.loadTrackingData(data);
        assertFalse(result.isOK());
        assertEquals("UNKNOWN_TRACKING_GROUP", result.getMessageKey());
        assertEquals(LoadTrace.VALIDATION_FAILED_STATUS, api.getLoadStatus(data.getSynchronizationId()).getStatus());

        QueueManagerDelegate queues = QueueManagerDelegateFactory.getInstance().newInstance();
        String messageId = null;
        // Each message's data is fetched and matched by synchronization ID, which picks out this
        // test's message among any others on the error queue.
        for (Object message : queues.browseErrorQueue(-1, 100).getResults()) {
            QueuedMessage queued = (QueuedMessage) message;
            QueuedMessageWithData withData = queues.browseMessage(queued.getMessageId());
            if (withData.getData() instanceof TrackingData
                && data.getSynchronizationId().equals(((TrackingData) withData.getData()).getSynchronizationId())) {
                messageId = queued.getMessageId();
                assertEquals(QueuedMessage.DATA_MESSAGE_TYPE, queued.getMessageType());
                assertEquals("UNKNOWN_TRACKING_GROUP", ((LoadResult) queued.getFailures().get(0)).getMessageKey());
            }
        }
        assertNotNull("on the error queue", messageId);
        // requeued, it fails again and comes back to the error queue; deleted, it is gone
        assertEquals(1, queues.requeueMessages(new String[] {messageId}));
        // the loader may take the requeued message up at once and fail it again
        int status = api.getLoadStatus(data.getSynchronizationId()).getStatus();
        assertTrue("requeued: " + status, status == LoadTrace.REQUEUED_STATUS || status == LoadTrace.VALIDATION_FAILED_STATUS);
        // Whether the loader has already failed the requeued message again or not, the test waits
        // for it to reappear and expects exactly one copy.
        List<String> again = awaitOnErrorQueue(data);
        assertEquals("back on the error queue", 1, again.size());
        // Removing the message marks its trace as a failed record that was deleted.
        assertEquals(1, queues.removeMessages(again.toArray(new String[1])));
        assertEquals(LoadTrace.VALIDATION_FAILED_RECORD_DELETED_STATUS, api.getLoadStatus(data.getSynchronizationId()).getStatus());
    }

    /** The ids of the error queue's messages of the data, once there is one. */
    private static List<String> awaitOnErrorQueue(TrackingData data) throws Exception
    {
        QueueManagerDelegate queues = QueueManagerDelegateFactory.getInstance().newInstance();
        List<String> ids = new ArrayList<String>();
        // Up to 50 rounds of 100 ms, sleeping before each browse; returns every matching ID seen
        // in the first round that finds any, or an empty list.
        for (int i = 0; i < 50 && ids.isEmpty(); i++) {
            Thread.sleep(100);
            for (Object message : queues.browseErrorQueue(-1, 1000).getResults()) {
                QueuedMessageWithData withData = queues.browseMessage(((QueuedMessage) message).getMessageId());
                // Messages whose browse returns null are skipped.
                if (withData != null && withData.getData() instanceof TrackingData
                    && data.getSynchronizationId().equals(((TrackingData) withData.getData()).getSynchronizationId())) {
                    ids.add(withData.getMessageId());
                }
            }
        }
        return ids;
    }

    @Test
    public void statisticsCountTheTasksAndIntervalValuesOfTheRecords() throws Exception
    {
        // an interval from point1 to point2
        TrackingDefinition definition = definition("string");
        // A second point, point2, to be the end of the interval.
        Point shipped = new Point();
        shipped.setSnapshotId(SNAPSHOT);
        shipped.setEuid("point2");
        shipped.setName("Order shipped");
        definition.getSystemDef(0).getGroup(0).addPoint(shipped);
        Interval interval = new Interval();
        interval.setSnapshotId(SNAPSHOT);
        interval.setEuid("interval1");
        interval.setName("Shipping");
        // The interval runs from the first point1 record to the last point2 record of a task.
        interval.setStart(new Start());
        interval.getStart().setChoose("first");
        interval.getStart().addPointRef(pointRef("point1"));
        interval.setEnd(new End());
        interval.getEnd().setChoose("last");
        interval.getEnd().addPointRef(pointRef("point2"));
        definition.getSystemDef(0).addInterval(interval);
        api.loadTrackingDefinition(definition);
        awaitLoaded(definition.getSynchronizationId());

        // a task recorded at both points, another at the first only
        String task = "t" + System.nanoTime();
        // The built data starts with one record at point1; the loop adds the task at point2 and
        // the task suffixed with b at point1.
        TrackingData data = data("group1");
        for (String taskAndPoint : new String[] {task + "/point2", task + "b/point1"}) {
            Record record = data("group1").getSystemData(0).getRecord(0);
            record.setTaskId(taskAndPoint.split("/")[0]);
            record.setPointEuid(taskAndPoint.split("/")[1]);
            data.getSystemData(0).addRecord(record);
        }
        // Records: task at point1, task at point2, taskb at point1; that is two tasks, and only
        // task has both ends of the interval.
        data.getSystemData(0).getRecord(0).setTaskId(task);
        StatisticsDelegate statistics = StatisticsDelegateFactory.getInstance().newInstance();
        // The counts are compared before and after, so only this load's records are counted,
        // assuming nothing else loads in between.
        RecordCounts before = statistics.getCounts();
        LoadResult loaded = api.loadTrackingData(data);
        assertTrue(loaded.toString(), loaded.isOK());
        RecordCounts after = statistics.getCounts();
        // Two new tasks: task and taskb.
        assertEquals(2, after.getTaskCount() - before.getTaskCount());
        // One interval value, for task only.
        assertEquals(1, after.getTimingIntervalValueCount() - before.getTimingIntervalValueCount());
    }

    private static PointRef pointRef(String euid)
    {
        PointRef ref = new PointRef();
        ref.setSnapshotId(SNAPSHOT);
        ref.setEuid(euid);
        return ref;
    }

    @Test(timeout = 60000)
    public void requeueAllTakesEachFailedLoadOnce() throws Exception
    {
        TrackingDefinition definition = definition("string");
        api.loadTrackingDefinition(definition);
        awaitLoaded(definition.getSynchronizationId());
        // data of a snapshot whose definition comes later, and data of a group never defined
        String later = ID.toExternalString(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
        TrackingData good = data("group1");
        // The record points to a snapshot whose definition is not loaded yet, so its data fails on
        // first load.
        good.getSystemData(0).getRecord(0).setSnapshotId(later);
        TrackingData bad = data("noSuchGroup");
        assertFalse(api.loadTrackingData(good).isOK());
        assertFalse(api.loadTrackingData(bad).isOK());
        TrackingDefinition second = definition("string", later);
        api.loadTrackingDefinition(second);
        awaitLoaded(second.getSynchronizationId());

        // requeued, the good one loads and the failing one is back on the error queue, once
        assertTrue(QueueManagerDelegateFactory.getInstance().newInstance().requeueAllMessages() >= 2);
        // After the second snapshot's definition is loaded, requeued good data succeeds.
        awaitLoaded(good.getSynchronizationId());
        // bad fails again and returns to the error queue exactly once.
        assertEquals(1, awaitOnErrorQueue(bad).size());
    }

    /** A load that asks for a new system while another has stored it but not committed gets the stored one. */
    @Test(timeout = 60000)
    public void twoLoadsOfANewSystemStoreItOnce() throws Exception
    {
        final String name = "newSystem" + System.nanoTime();
        // Lets the main thread start its load only after the first thread has saved the system but
        // not yet committed.
        final CountDownLatch stored = new CountDownLatch(1);
        final AlraNoCallable<Object, Exception> load = () -> {
            // The caller offers a new SystemDefinition; LockHolder decides whether that one or a
            // system already stored under the name is used.
            SystemDefinition system = LockHolder.getSystemDefinition(name, SystemDefinitionFactory.getInstance().createSystemDefinition());
            system.setName(name);
            SystemDefinitionFactory.getInstance().save(system);
            // Only the first caller counts down and then sleeps one second, keeping its
            // transaction open while the main thread's load runs.
            if (stored.getCount() > 0) {
                stored.countDown();
                Thread.sleep(1000);
            }
            return null;
        };
        Thread first = new Thread(() -> {
            try {
                // REQUIRES_NEW gives each load its own transaction, so the first thread's save
                // stays uncommitted during the second load.
                ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW, load);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        first.start();
        stored.await();
        // This is the second load; it runs while the first transaction is still open.
        ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW, load);
        // Waits for the first transaction to commit before counting rows.
        first.join();
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // Exactly one stored row under the name shows that both loads used the same system.
        assertEquals(1, jdbc.queryForInt("select count(*) from PFS_SYSTEM_DEFINITION where NAME = ?", name));
    }
}
