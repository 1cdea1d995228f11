/*
 * getDataChangeHistory finds the tracking groups of the BPD, optionally of one snapshot. It reads
 * each group's own table when it has one, then the group's rows in the tracked value table. add
 * merges both into one map keyed by task id, keeping each task's list in time-stamp order.
 * timeBounds adds the same optional start and end filters to each query, pushing their arguments
 * in step with the SQL.
 */
package com.alvilin.server.ejb.analysis;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.client.delegate.DataRetrievalServiceDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.tracking.representationmanager.RepresentationManager;
import com.alvilin.utility.spring.TransactionType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The performance server's data for analysis: the data changes tracked for a BPD (its tracking
 * groups are those whose external unique id is the BPD's GUID), by task: for each task id, the
 * changes in time order, each a map of TIME_STAMP and the tracked field names to their values, from
 * the groups' tables and from the tracked value table.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.analysis.DataRetrievalServiceBean")
public class DataRetrievalServiceCore implements DataRetrievalServiceDelegate
{
    public static final String TIME_STAMP = "TIME_STAMP";

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // LinkedHashMap keeps the tasks in the order they are first met.
        Map<String, List<Map<String, Object>>> changes = new LinkedHashMap<String, List<Map<String, Object>>>();
        List<Object> groupArgs = new ArrayList<Object>();
        groupArgs.add(parameters.getBpdGuid());
        String groupSql = "select TRACKING_GROUP_ID, SNAPSHOT_ID from PFS_TRACKING_GROUP where EXTERNAL_UNIQUE_ID = ?";
        if (parameters.getSnapshotId() != null) {
            groupSql += " and SNAPSHOT_ID = ?";
            // The snapshot id comes in external form and is turned into its database value for the
            // query.
            groupArgs.add(ID.getDBValue(ID.fromExternalString(parameters.getSnapshotId())));
        }
        for (Map<String, Object> group : jdbc.queryForList(groupSql, groupArgs.toArray())) {
            Object groupId = group.get("TRACKING_GROUP_ID");
            Table table = TableFactory.getInstance().findByTrackingGroup(ID.get(POType.Perf.TrackingGroup, (String) groupId));
            // A group without a table, or whose table is the tracked value table itself, is read
            // only by the tracked value query below.
            if (table != null && table.getTableName() != null && !table.getTableName().endsWith(RepresentationManager.TRACKED_VALUE_TABLE)) {
                // the table serves the group in every snapshot: this group's rows are those of its snapshot
                List<Object> args = new ArrayList<Object>();
                args.add(ID.toExternalString(ID.get(POType.Snapshot, (String) group.get("SNAPSHOT_ID"))));
                // timeBounds runs after the snapshot id is in args, so its timestamps follow it in
                // the same order as the placeholders.
                for (Map<String, Object> row : jdbc.queryForList("select * from " + table.getTableName() + " where SNAPSHOT_ID = ?"
                    + timeBounds(parameters, args) + " order by TIME_STAMP", args.toArray())) {
                    Map<String, Object> change = new LinkedHashMap<String, Object>();
                    change.put(TIME_STAMP, row.get(TIME_STAMP));
                    for (Column column : table.getColumns()) {
                        // Only named, unarchived columns become fields, keyed by tracked field
                        // name rather than column name.
                        if (column.getColumnName() != null && column.getArchived() == null) {
                            change.put(column.getTrackedFieldName(), row.get(column.getColumnName()));
                        }
                    }
                    add(changes, (String) row.get("TASK_ID"), change);
                }
            }
            // Runs for every group, including those already read from their own table.
            List<Object> args = new ArrayList<Object>();
            args.add(groupId);
            // coalesce takes the first non-null of the string, number and date values as text. The
            // replace prefixes the bounds' TIME_STAMP with v, pointing it at the value table's
            // column in the join.
            for (Map<String, Object> row : jdbc.queryForList("select v.TASK_ID, v.TIME_STAMP, f.NAME, coalesce(v.STRING_VALUE, "
                + "cast(v.NUMBER_VALUE as text), cast(v.DATE_VALUE as text)) as VALUE from LSW_TRACKED_VALUE v join PFS_TRACKED_FIELD f"
                + " on f.TRACKED_FIELD_ID = v.TRACKED_FIELD_ID where v.TRACKING_GROUP_ID = ?" + timeBounds(parameters, args).replace("TIME_STAMP", "v.TIME_STAMP")
                + " order by v.TIME_STAMP", args.toArray())) {
                Map<String, Object> change = new LinkedHashMap<String, Object>();
                change.put(TIME_STAMP, row.get(TIME_STAMP));
                // Each value row is a change of its own holding a single field.
                change.put((String) row.get("NAME"), row.get("VALUE"));
                add(changes, (String) row.get("TASK_ID"), change);
            }
        }
        return changes;
    }

    /**
     * Example: a start time with no end time gives " and TIME_STAMP >= ?" and adds one Timestamp
     * to args; neither gives an empty string and no arguments.
     */
    private static String timeBounds(DataChangeRetrievalParameters parameters, List<Object> args)
    {
        String bounds = "";
        if (parameters.getStartTime() != null) {
            bounds += " and TIME_STAMP >= ?";
            args.add(new Timestamp(parameters.getStartTime().getTime()));
        }
        if (parameters.getEndTime() != null) {
            bounds += " and TIME_STAMP <= ?";
            args.add(new Timestamp(parameters.getEndTime().getTime()));
        }
        return bounds;
    }

    /**
     * An insertion from the end: it walks back past each entry strictly later than the new one, so
     * equal time stamps keep their arrival order. Example: stamps 1, 3, 5 and a new 4 stop at
     * index 2, giving 1, 3, 4, 5.
     */
    private static void add(Map<String, List<Map<String, Object>>> changes, String taskId, Map<String, Object> change)
    {
        List<Map<String, Object>> ofTask = changes.get(taskId);
        if (ofTask == null) {
            ofTask = new ArrayList<Map<String, Object>>();
            changes.put(taskId, ofTask);
        }
        int i = ofTask.size();
        while (i > 0 && isLater(ofTask.get(i - 1).get(TIME_STAMP), change.get(TIME_STAMP))) {
            i--;
        }
        ofTask.add(i, change);
    }

    @SuppressWarnings("unchecked")
    private static boolean isLater(Object time, Object other)
    {
        // A null on either side counts as not later, so a change without a time stamp is appended
        // after the rest, and nothing walks back past an entry without one.
        return time != null && other != null && ((Comparable<Object>) time).compareTo(other) > 0;
    }
}
