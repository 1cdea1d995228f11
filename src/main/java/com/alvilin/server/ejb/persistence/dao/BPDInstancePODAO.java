/*
 * Maps BPD instance objects to and from rows of LSW_BPD_INSTANCE for the unversioned DAO base.
 * readRow fills a new object from one result row, while addColumnNames and addColumnValues supply
 * the column names and the values to write, in the same order, and getColumnType gives each
 * column's SQL type. Before a save, preSave gives each object in record state 0 an id if it has
 * none, then sets its state to 1 or 3 depending on whether a row with that id already exists.
 * postSave sets every saved object back to state 0.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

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
 * The rows of LSW_BPD_INSTANCE. The instance id is given by the engine before the first save.
 */
public class BPDInstancePODAO extends UnversionedPODAO<POType.BPDInstance, BPDInstance>
{
    /**
     * Kept in the same order as the values that addColumnValues appends, one value per name, from
     * BPD_REF to EXECUTION_CONTEXT, eleven in all.
     */
    private static final String[] COLUMNS = { "BPD_REF", "SNAPSHOT_ID", "IS_TIP", "EXECUTION_STATUS", "INSTANCE_NAME",
        "CREATE_DATETIME", "DUE_DATE", "LAST_MODIFIED", "ERROR", "ERROR_STACK_TRACE", "EXECUTION_CONTEXT" };

    public BPDInstancePODAO()
    {
        super();
    }

    public BPDInstancePODAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.BPDInstance getPOType()
    {
        return POType.BPDInstance;
    }

    public String getPOName()
    {
        return "BPDInstance";
    }

    protected String getTableName()
    {
        return "LSW_BPD_INSTANCE";
    }

    protected String getIdColumnName()
    {
        return "BPD_INSTANCE_ID";
    }

    @Override
    protected BPDInstance createNewPOInstance()
    {
        return new BPDInstance();
    }

    @Override
    protected void readRow(BPDInstance po, ResultSet rs) throws SQLException
    {
        // BPD_REF holds the reference as its external string; addColumnValues writes it with
        // Reference.toExternalString and this line parses it back.
        po.setBpdRef(Reference.<POType.BPD>fromExternalString(rs.getString("BPD_REF")));
        String snapshotId = rs.getString("SNAPSHOT_ID");
        // A SQL NULL snapshot id stays null and is not passed to ID.get.
        po.setSnapshotId(snapshotId == null ? null : ID.get(POType.Snapshot, snapshotId));
        // JDBC getBoolean returns false for SQL NULL, so a NULL IS_TIP reads as not tip.
        po.setTip(rs.getBoolean("IS_TIP"));
        // Read as BigDecimal so that NULL can be told apart from 0; intValue then drops any
        // fraction, so 3 stays 3 and 3.7 becomes 3.
        BigDecimal status = rs.getBigDecimal("EXECUTION_STATUS");
        po.setExecutionStatus(status == null ? null : Integer.valueOf(status.intValue()));
        po.setInstanceName(rs.getString("INSTANCE_NAME"));
        po.setCreateDatetime(rs.getTimestamp("CREATE_DATETIME"));
        po.setDueDate(rs.getTimestamp("DUE_DATE"));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        po.setError(rs.getString("ERROR"));
        po.setErrorStackTrace(rs.getString("ERROR_STACK_TRACE"));
        po.setExecutionContextData(rs.getBytes("EXECUTION_CONTEXT"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    /**
     * Columns not named here fall through to VARCHAR: BPD_REF, SNAPSHOT_ID, INSTANCE_NAME, ERROR
     * and ERROR_STACK_TRACE.
     */
    protected int getColumnType(String column)
    {
        if ("EXECUTION_STATUS".equals(column))
            return Types.DECIMAL;
        if ("IS_TIP".equals(column))
            return Types.BOOLEAN;
        if ("CREATE_DATETIME".equals(column) || "DUE_DATE".equals(column) || "LAST_MODIFIED".equals(column))
            return Types.TIMESTAMP;
        if ("EXECUTION_CONTEXT".equals(column))
            return Types.BINARY;
        return Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(BPDInstance po, List<Object> values)
    {
        values.add(Reference.toExternalString(po.getBpdRef()));
        // A null snapshot id is written as null; otherwise ID.getDBValue gives the stored form
        // that readRow reads back as a string.
        values.add(po.getSnapshotId() == null ? null : ID.getDBValue(po.getSnapshotId()));
        values.add(Boolean.valueOf(po.getTip()));
        // The status goes back into a BigDecimal to match its DECIMAL column type, and null stays
        // null.
        values.add(po.getExecutionStatus() == null ? null : BigDecimal.valueOf(po.getExecutionStatus().intValue()));
        values.add(po.getInstanceName());
        values.add(po.getCreateDatetime());
        values.add(po.getDueDate());
        values.add(po.getLastModified());
        values.add(po.getError());
        values.add(po.getErrorStackTrace());
        values.add(po.getExecutionContextData());
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<BPDInstance> pos, List<Map> results) throws AlraNoException
    {
        for (BPDInstance po : pos)
        {
            // Only objects in state 0 are examined; any other state is left as the caller set it.
            if (po.getRecordState() == 0)
            {
                // An id assigned before the first save is kept, and one is generated only when it
                // is missing.
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.BPDInstance));
                }
                // The primary-key lookup decides the state. For example, a new object whose id was
                // just generated finds no row and gets 1, while one read earlier finds its row and
                // gets 3.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<BPDInstance> pos, List<Map> results)
    {
        for (BPDInstance po : pos)
        {
            // Every object goes back to state 0, so the next save repeats the existence check in
            // preSave.
            po.setRecordState(0);
        }
    }

    /** An instance is known by its name, which need not be unique: the first found. */
    public ID<POType.BPDInstance> getIdByName(String name) throws AlraNoException
    {
        // Matches INSTANCE_NAME by equality. If several instances share the name, the one returned
        // is the first in whatever order find gives, and null is returned when none match.
        List<BPDInstance> instances = find(Collections.singletonMap("INSTANCE_NAME", name));
        return instances.isEmpty() ? null : instances.get(0).getId();
    }

    @Override
    public String getName(BPDInstance po)
    {
        return po.getInstanceName();
    }
}
