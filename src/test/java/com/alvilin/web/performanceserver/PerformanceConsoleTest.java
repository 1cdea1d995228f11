/*
 * Starts the server launcher once and drives the performance console over HTTP with a single
 * client whose cookie manager keeps one session across every call. get and post assert a 200 and
 * return the page. token pulls the liveToken that each form post sends back. upload posts a
 * Castor-marshalled object as a multipart file. The single test runs in a fixed order: upload the
 * definition, wait for its load trace and for pending schema actions to clear, refuse data for an
 * unknown group, requeue and then delete it on the error queue, move queued records with the data
 * transfer, reprocess and delete transfer errors, and finally read the statistics. Many steps poll
 * because the server does the work in the background.
 */
package com.alvilin.web.performanceserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.api.tracking.data.Record;
import com.alvilin.api.tracking.data.SystemData;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.data.Value;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.SnapshotDef;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.Registry;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.server.queue.TransferQueue;

import java.io.StringWriter;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.exolab.castor.xml.Marshaller;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The performance console in the launcher's Jetty: a definition file and a data file uploaded,
 * the load trace, the error queue (view, requeue, delete), statistics, pending schema actions;
 * the background data transfer moving queued records and listing, reprocessing and deleting
 * those that do not load.
 */
public class PerformanceConsoleTest
{
    /**
     * A random snapshot id per run keeps this definition apart from others in the same database.
     */
    private static final String SNAPSHOT = ID.toExternalString(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
    /**
     * The nanoTime remainder (0 to 99999) gives a fresh group name, and so a fresh table, on
     * repeated runs, so the row counts below see this run's rows.
     */
    private static final String GROUP = "Shipments" + (System.nanoTime() % 100000);
    private static String base;
    /**
     * One shared client with a CookieManager, so every request belongs to the same session.
     */
    private static final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeClass
    public static void start() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        // Every path passed to get, post and upload is resolved against this prefix ending in
        // "/performance/".
        base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/performance/";
    }

    private static String get(String path) throws Exception
    {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
        // The body is the assertion message so that a failure shows the page.
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    private static String post(String path, String form) throws Exception
    {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(base + path))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    private static String token(String page)
    {
        // Takes the first hidden field named liveToken. A page without one fails the test.
        Matcher matcher = Pattern.compile("name=\"liveToken\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(page, matcher.find());
        return matcher.group(1);
    }

    /** Uploads the object, marshalled by Castor, as a file of the upload page's form; returns the page. */
    private static String upload(String action, Object object) throws Exception
    {
        StringWriter xml = new StringWriter();
        Marshaller.marshal(object, xml);
        // The boundary is built from nanoTime and must not occur inside the XML.
        String boundary = "----perf" + System.nanoTime();
        // The token is read from a freshly fetched upload.jsp before each upload. The parts are
        // the token, the Upload submit value and the fileToUpload file part.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"liveToken\"\r\n\r\n" + token(get("upload.jsp")) + "\r\n"
            + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"\r\n\r\nUpload\r\n"
            + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileToUpload\"; filename=\"upload.xml\"\r\nContent-Type: text/xml\r\n\r\n"
            + xml + "\r\n--" + boundary + "--\r\n";
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(base + action))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary)
            .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }

    private static String awaitTrace(String synchronizationId, String status) throws Exception
    {
        String page = "";
        // Polls at most 100 times at 100 ms each, about 10 s. The first pass sleeps before its
        // first request because the page starts empty.
        for (int i = 0; i < 100 && !page.contains("<td class=\"status\">" + status + "</td>"); i++) {
            Thread.sleep(100);
            page = get("viewLoadTrace.do?synchronizationId=" + URLEncoder.encode(synchronizationId, "UTF-8"));
        }
        // Checked again after the loop so that a timeout fails with the last page fetched.
        assertTrue(page, page.contains("<td class=\"status\">" + status + "</td>"));
        return page;
    }

    private static String synchronizationId(String page)
    {
        // The id has three dot-separated parts, the last one numeric, for example "a.b.42". The
        // first two parts stop at '.' or '<'.
        Matcher matcher = Pattern.compile("synchronization id ([^.<]+\\.[^.<]+\\.[0-9]+)").matcher(page);
        assertTrue(page, matcher.find());
        return matcher.group(1);
    }

    /**
     * The definition holds one system, ProcessServer, with one group named GROUP that has one
     * numeric field, weight, all tied to SNAPSHOT.
     */
    private static TrackingDefinition definition()
    {
        TrackingDefinition definition = new TrackingDefinition();
        definition.setSnapshotId(SNAPSHOT);
        SnapshotDef snapshot = new SnapshotDef();
        snapshot.setSnapshotId(SNAPSHOT);
        snapshot.setName("Console snapshot");
        snapshot.setShortName("PC");
        definition.addSnapshotDef(snapshot);
        SystemDef system = new SystemDef();
        system.setName("ProcessServer");
        Group group = new Group();
        group.setSnapshotId(SNAPSHOT);
        group.setEuid(GROUP);
        group.setName(GROUP);
        Field field = new Field();
        field.setSnapshotId(SNAPSHOT);
        field.setEuid("weight");
        field.setName("weight");
        field.setType("number");
        group.addField(field);
        system.addGroup(group);
        definition.addSystemDef(system);
        return definition;
    }

    /**
     * The record carries weight 3 and task id 7 in SNAPSHOT's versioning context. The weight 3 is
     * what the row check after the transfer looks for.
     */
    private static TrackedValuesRecord record(String groupEuid)
    {
        TrackedValuesRecord record = new TrackedValuesRecord();
        record.setGroupExternalUniqueId(groupEuid);
        record.setGroupVersioningContext(VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(SNAPSHOT))));
        record.setTaskId("7");
        record.setWhen(new java.sql.Timestamp(System.currentTimeMillis()));
        record.addValue("weight", "number", "3");
        return record;
    }

    @Test
    public void uploadsTraceQueuesStatisticsAndDataTransfer() throws Exception
    {
        assertTrue(get("").contains("Performance Server Console"));

        // The page returned by upload carries the synchronization id used to find the trace.
        String uploaded = upload("uploadDefinitions.do", definition());
        awaitTrace(synchronizationId(uploaded), "Loaded");
        String pending = "";
        // Schema actions can still be pending after the load, so this polls up to about 10 s for
        // the empty notice.
        for (int i = 0; i < 100 && !pending.contains("No schema actions are pending."); i++) {
            Thread.sleep(100);
            pending = get("checkPendingRepresentationActions.do");
        }
        assertTrue(pending, pending.contains("No schema actions are pending."));

        // a data file of an unknown group is refused and waits on the error queue with its reason
        TrackingData data = new TrackingData();
        // The record names a group, noSuchGroup, that the definition does not contain.
        SystemData system = new SystemData();
        system.setName("ProcessServer");
        Record unknown = new Record();
        unknown.setSnapshotId(SNAPSHOT);
        unknown.setGroupEuid("noSuchGroup");
        unknown.setTimeStamp(new Date());
        Value value = new Value();
        value.setEuid("weight");
        value.setValue("1");
        unknown.addValue(value);
        system.addRecord(unknown);
        data.addSystemData(system);
        String refused = upload("uploadData.do", data);
        // The refusal page must carry the PFS0003E code. The same code is expected again on the
        // queued message.
        assertTrue(refused, refused.contains("The data was not loaded: PFS0003E"));
        String errorQueue = get("browseErrorQueue.do?pageNumber=-1&pageSize=100");
        Matcher ids = Pattern.compile("viewLoadQueueMessage.do\\?messageId=([^\"]+)\"").matcher(errorQueue);
        String messageId = null;
        // Keeps the id from the last message link on the page.
        while (ids.find()) {
            messageId = java.net.URLDecoder.decode(ids.group(1), "UTF-8");
        }
        String message = get("viewLoadQueueMessage.do?messageId=" + URLEncoder.encode(messageId, "UTF-8"));
        assertTrue(message, message.contains("noSuchGroup") && message.contains("PFS0003E"));
        // The requeue form sends the token from the error-queue page, the message id and the
        // Requeue button value.
        String requeued = post("updateErrorQueue.do", "liveToken=" + token(errorQueue) + "&messageId=" + URLEncoder.encode(messageId, "UTF-8")
            + "&reprocess=Requeue");
        assertTrue(requeued, requeued.contains("1 messages requeued."));
        String again = "";
        String againId = null;
        // The requeued message fails again and is found by opening each listed message and looking
        // for noSuchGroup, not by its old id. This polls up to 50 times at 100 ms.
        for (int i = 0; i < 50 && againId == null; i++) {
            Thread.sleep(100);
            again = get("browseErrorQueue.do?pageNumber=-1&pageSize=100");
            Matcher matcher = Pattern.compile("viewLoadQueueMessage.do\\?messageId=([^\"]+)\"").matcher(again);
            while (matcher.find()) {
                String id = java.net.URLDecoder.decode(matcher.group(1), "UTF-8");
                if (get("viewLoadQueueMessage.do?messageId=" + URLEncoder.encode(id, "UTF-8")).contains("noSuchGroup")) {
                    againId = id;
                }
            }
        }
        // The delete uses the token from the last listing and the id found there.
        String deleted = post("updateErrorQueue.do", "liveToken=" + token(again) + "&messageId=" + URLEncoder.encode(againId, "UTF-8") + "&delete=Delete");
        assertTrue(deleted, deleted.contains("1 messages deleted."));
        assertTrue(get("browseLoadQueue.do").contains("Load queue"));

        // the background data transfer moves a queued record into the group's table, and keeps one it cannot load
        new TransferQueue().queueForTransfer(record(GROUP), 0);
        new TransferQueue().queueForTransfer(record("noSuchGroup"), 0);
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // PFS_TABLE maps the group name to the table its rows are loaded into.
        String table = jdbc.queryForObject("select TABLE_NAME from PFS_TABLE where TRACKING_GROUP_NAME = ?", String.class, GROUP);
        String errors = "";
        // Stops when the table has a row and the errors page names UNKNOWN_TRACKING_GROUP, or
        // after 200 rounds of 100 ms, about 20 s.
        for (int i = 0; i < 200 && (jdbc.queryForInt("select count(*) from " + table) == 0 || !errors.contains("UNKNOWN_TRACKING_GROUP")); i++) {
            Thread.sleep(100);
            errors = get("dataTransferErrors.do?pageNumber=0&pageSize=1000");
        }
        // The quoted "weight" is a case-sensitive column name in SQL. Exactly one row must carry
        // weight 3.
        assertEquals(1, jdbc.queryForInt("select count(*) from " + table + " where \"weight\" = 3"));
        // Captures the value of the hidden id input in the row whose text mentions "group
        // noSuchGroup". The numeric cell in between can hold any number.
        Matcher errorIds = Pattern.compile("name=\"id\" value=\"([0-9]+)\"/></td><td>[0-9]+</td>\\s*<td>[^<]*group noSuchGroup").matcher(errors);
        assertTrue(errors, errorIds.find());
        // Each later post uses the token from the page returned by the previous step.
        String reprocessed = post("updateDataTransferErrors.do", "liveToken=" + token(errors) + "&id=" + errorIds.group(1) + "&reprocess=Reprocess");
        assertTrue(reprocessed, reprocessed.contains("1 errors scheduled for reprocessing."));
        String deletedErrors = post("updateDataTransferErrors.do", "liveToken=" + token(reprocessed) + "&deleteAll=Delete+all");
        // After deleting all errors, the total shown must be 0.
        assertTrue(deletedErrors, deletedErrors.contains("errors deleted.") && deletedErrors.contains("<span class=\"total\">0</span>"));

        String statistics = get("viewStatistics.do");
        // At least one group must be counted. The pattern accepts a number from 1 upward with no
        // leading zero.
        assertTrue(statistics, Pattern.compile("<td class=\"groups\">[1-9][0-9]*</td>").matcher(statistics).find());
    }
}
