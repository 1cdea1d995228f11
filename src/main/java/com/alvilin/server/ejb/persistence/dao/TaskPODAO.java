/*
 * Maps each Task to one row of LSW_TASK and back, with the unversioned persistence base class
 * driving reads and writes through the hooks here. readRow turns each column into a typed field
 * and wraps numeric keys in typed ids. COLUMNS and addColumnValues give the same twenty-one
 * columns in the same order for writing, and getColumnType supplies each column's SQL type.
 * preSave and postSave bracket a save: before it, each task in record state 0 gets an id if it
 * lacks one and a state chosen by whether its row already exists; after it, each saved task is
 * reset to state 0.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The rows of LSW_TASK.
 */
public class TaskPODAO extends UnversionedPODAO<POType.Task, Task>
{
    /**
     * Listed in the same order in which addColumnValues appends values, one value per column; a
     * new column has to be added to both at the same position, and to getColumnType if it is not
     * VARCHAR.
     */
    private static final String[] COLUMNS = { "BPD_INSTANCE_ID", "USER_ID", "GROUP_ID", "GROUP_ID_TYPE", "STATUS",
        "EXECUTION_STATUS", "SUBJECT", "ACTIVITY_NAME", "SNAPSHOT_ID", "IS_TIP", "CREATED_BY_BPD_REF",
        "CREATED_BY_BPD_FLOW_OBJECT_ID", "TOKEN_ID", "START_PROCESS_REF", "PRIORITY_ID", "RCVD_DATETIME",
        "READ_DATETIME", "CLOSE_DATETIME", "DUE_DATE", "DUE_TIME", "CLOSED_BY" };

    public TaskPODAO()
    {
        super();
    }

    public TaskPODAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Task getPOType()
    {
        return POType.Task;
    }

    public String getPOName()
    {
        return "Task";
    }

    protected String getTableName()
    {
        return "LSW_TASK";
    }

    protected String getIdColumnName()
    {
        return "TASK_ID";
    }

    @Override
    protected Task createNewPOInstance()
    {
        return new Task();
    }

    @Override
    public List<Task> findByFilter(Filter filter) throws AlraNoException
    {
        // A bpd-instance filter becomes an equality lookup on BPD_INSTANCE_ID through a one-entry
        // map; every other filter type is handed to the base class unchanged.
        if (filter instanceof FindByBpdInstanceIdFilter)
            return find(Collections.singletonMap("BPD_INSTANCE_ID", ((FindByBpdInstanceIdFilter) filter).getBpdInstanceId()));
        return super.findByFilter(filter);
    }

    @Override
    protected void readRow(Task po, ResultSet rs) throws SQLException
    {
        // Numeric key columns go through id(), so a NULL column leaves the field null instead of
        // building an id from no value.
        po.setBpdInstanceId(id(POType.BPDInstance, rs.getBigDecimal("BPD_INSTANCE_ID")));
        po.setUserId(id(POType.User, rs.getBigDecimal("USER_ID")));
        po.setGroupId(id(POType.UserGroup, rs.getBigDecimal("GROUP_ID")));
        po.setGroupIdType(rs.getBigDecimal("GROUP_ID_TYPE"));
        po.setStatus(rs.getString("STATUS"));
        po.setExecutionStatus(rs.getBigDecimal("EXECUTION_STATUS"));
        po.setSubject(rs.getString("SUBJECT"));
        po.setActivityName(rs.getString("ACTIVITY_NAME"));
        // SNAPSHOT_ID is read as a string, not a number, and turned into a Snapshot id only when
        // the column is not NULL.
        String snapshotId = rs.getString("SNAPSHOT_ID");
        po.setSnapshotId(snapshotId == null ? null : ID.get(POType.Snapshot, snapshotId));
        po.setTip(rs.getBoolean("IS_TIP"));
        // Both reference columns hold the reference in its external string form; START_PROCESS_REF
        // below is read the same way.
        po.setCreatedByBpdRef(Reference.<POType.BPD>fromExternalString(rs.getString("CREATED_BY_BPD_REF")));
        po.setCreatedByBpdFlowObjectId(rs.getString("CREATED_BY_BPD_FLOW_OBJECT_ID"));
        // TOKEN_ID is narrowed with BigDecimal.intValue, which drops any fraction and keeps only
        // the low 32 bits of a larger value; for example, 12 becomes Integer 12, and NULL stays
        // null.
        BigDecimal tokenId = rs.getBigDecimal("TOKEN_ID");
        po.setTokenId(tokenId == null ? null : Integer.valueOf(tokenId.intValue()));
        po.setStartProcessRef(Reference.<POType.TWProcess>fromExternalString(rs.getString("START_PROCESS_REF")));
        po.setPriorityId(id(POType.Priority, rs.getBigDecimal("PRIORITY_ID")));
        po.setRcvdDatetime(rs.getTimestamp("RCVD_DATETIME"));
        po.setReadDatetime(rs.getTimestamp("READ_DATETIME"));
        po.setCloseDatetime(rs.getTimestamp("CLOSE_DATETIME"));
        po.setDueDate(rs.getTimestamp("DUE_DATE"));
        po.setDueTime(rs.getTimestamp("DUE_TIME"));
        po.setClosedBy(id(POType.User, rs.getBigDecimal("CLOSED_BY")));
    }

    /**
     * Null-safe wrapper around ID.get for numeric-id types: a NULL column gives null, and any
     * other value gives the typed id of that value.
     */
    private static <T extends POType.WithNumericID<T>> ID<T> id(T type, BigDecimal value)
    {
        return value == null ? null : ID.get(type, value);
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    /**
     * Chooses the SQL type from the column name, tested in this order. IS_TIP is BOOLEAN, and
     * names ending in _DATETIME or starting with DUE_ (DUE_DATE, DUE_TIME) are TIMESTAMP. Because
     * && binds tighter than ||, the third test is (ends in _ID and is neither SNAPSHOT_ID nor
     * CREATED_BY_BPD_FLOW_OBJECT_ID) or one of three named columns. So USER_ID and CLOSED_BY give
     * DECIMAL, while SNAPSHOT_ID, STATUS and START_PROCESS_REF fall through to VARCHAR.
     */
    protected int getColumnType(String column)
    {
        if ("IS_TIP".equals(column))
            return Types.BOOLEAN;
        if (column.endsWith("_DATETIME") || column.startsWith("DUE_"))
            return Types.TIMESTAMP;
        if (column.endsWith("_ID") && !"SNAPSHOT_ID".equals(column) && !"CREATED_BY_BPD_FLOW_OBJECT_ID".equals(column)
            || "GROUP_ID_TYPE".equals(column) || "EXECUTION_STATUS".equals(column) || "CLOSED_BY".equals(column))
            return Types.DECIMAL;
        return Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(Task po, List<Object> values)
    {
        // Typed ids are written back as BigDecimal, the values of the columns getColumnType marks
        // DECIMAL. SNAPSHOT_ID instead uses ID.getDBValue, the counterpart of its string read.
        values.add(po.getBpdInstanceId() == null ? null : ID.getBigDecimal(po.getBpdInstanceId()));
        values.add(po.getUserId() == null ? null : ID.getBigDecimal(po.getUserId()));
        values.add(po.getGroupId() == null ? null : ID.getBigDecimal(po.getGroupId()));
        values.add(po.getGroupIdType());
        values.add(po.getStatus());
        values.add(po.getExecutionStatus());
        values.add(po.getSubject());
        values.add(po.getActivityName());
        values.add(po.getSnapshotId() == null ? null : ID.getDBValue(po.getSnapshotId()));
        // IS_TIP is written as a Boolean, which matches its BOOLEAN type and the getBoolean read.
        values.add(Boolean.valueOf(po.getTip()));
        values.add(Reference.toExternalString(po.getCreatedByBpdRef()));
        values.add(po.getCreatedByBpdFlowObjectId());
        // The int token id is widened back to BigDecimal for the DECIMAL column; null stays null.
        values.add(po.getTokenId() == null ? null : BigDecimal.valueOf(po.getTokenId().intValue()));
        values.add(Reference.toExternalString(po.getStartProcessRef()));
        values.add(po.getPriorityId() == null ? null : ID.getBigDecimal(po.getPriorityId()));
        values.add(po.getRcvdDatetime());
        values.add(po.getReadDatetime());
        values.add(po.getCloseDatetime());
        values.add(po.getDueDate());
        values.add(po.getDueTime());
        values.add(po.getClosedBy() == null ? null : ID.getBigDecimal(po.getClosedBy()));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<Task> pos, List<Map> results) throws AlraNoException
    {
        for (Task po : pos)
        {
            // Only tasks in record state 0 are touched; a task that already carries another state
            // keeps it through the save.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    // A task without an id gets a freshly generated Task id before the existence
                    // check, so the lookup below always has a key.
                    po.setId(generateId(POType.Task));
                }
                // The state becomes 1 when no row with this id is found and 3 when one is; for a
                // task whose id was just generated, the lookup runs on that new id.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<Task> pos, List<Map> results)
    {
        for (Task po : pos)
        {
            // Every saved task returns to state 0, so its next save repeats the existence check in
            // preSave.
            po.setRecordState(0);
        }
    }

    /** A task is known by its subject, which need not be unique: the first found. */
    public ID<POType.Task> getIdByName(String name) throws AlraNoException
    {
        List<Task> tasks = find(Collections.singletonMap("SUBJECT", name));
        return tasks.isEmpty() ? null : tasks.get(0).getId();
    }

    @Override
    public String getName(Task po)
    {
        // The subject serves as the task's name, the same column getIdByName searches.
        return po.getSubject();
    }
}
