/*
 * Maps SyncQueue objects to LSW_UCA_SYNC_QUEUE rows whose only column besides the id is
 * DESCRIPTION, and that description serves as the queue's name for getName and getIdByName.
 * preSave gives record-state-0 queues an id when missing and a state from whether a row with that
 * id exists. postSave puts every saved queue back to state 0, so the next save repeats that check.
 * No creation or modification stamps are kept.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The synchronous queues of UCAs (LSW_UCA_SYNC_QUEUE). A queue saved without an id is added with a
 * new one.
 */
public class SyncQueueDAO extends UnversionedPODAO<POType.SyncQueue, SyncQueue>
{
    public SyncQueueDAO()
    {
        super();
    }

    public SyncQueueDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.SyncQueue getPOType()
    {
        return POType.SyncQueue;
    }

    public String getPOName()
    {
        return "SyncQueue";
    }

    protected String getTableName()
    {
        return "LSW_UCA_SYNC_QUEUE";
    }

    protected String getIdColumnName()
    {
        return "SYNC_QUEUE_ID";
    }

    @Override
    protected SyncQueue createNewPOInstance()
    {
        return new SyncQueue();
    }

    @Override
    protected void readRow(SyncQueue po, ResultSet rs) throws SQLException
    {
        po.setDescription(rs.getString("DESCRIPTION"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, java.sql.Types.VARCHAR);
    }

    protected int getColumnType(String column)
    {
        // DESCRIPTION is the only column, so every column is VARCHAR.
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        names.add("DESCRIPTION");
    }

    @Override
    protected void addColumnValues(SyncQueue po, List<Object> values)
    {
        values.add(po.getDescription());
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<SyncQueue> pos, List<Map> results) throws AlraNoException
    {
        for (SyncQueue po : pos)
        {
            // Objects not in state 0 keep their state; a state-0 object ends in state 1 when no
            // row with its id is found and in state 3 when one is.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.SyncQueue));
                }
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<SyncQueue> pos, List<Map> results)
    {
        for (SyncQueue po : pos)
        {
            po.setRecordState(0);
        }
    }

    public ID<POType.SyncQueue> getIdByName(String name) throws AlraNoException
    {
        // Exact match on DESCRIPTION; among duplicates only the first returned is used, and no
        // match gives null.
        List<SyncQueue> queues = find(java.util.Collections.singletonMap("DESCRIPTION", name));
        return queues.isEmpty() ? null : queues.get(0).getId();
    }

    @Override
    public String getName(SyncQueue po)
    {
        // Returns the description, the same field getIdByName matches on.
        return po.getDescription();
    }
}
