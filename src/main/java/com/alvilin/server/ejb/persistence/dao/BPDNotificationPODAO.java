/*
 * Maps notification objects to LSW_BPD_NOTIFICATION rows, each holding a BPD instance id, a byte
 * payload and a creation time. Values move through readRow, addColumnNames, addColumnValues and
 * getColumnType, just as in the other DAOs. findByFilter adds one lookup: all notifications of one
 * instance, ordered by NOTIFICATION_ID. preSave gives each object in state 0 an id if it has none
 * and sets its state to 1 or 3 depending on whether its row exists; postSave sets every object
 * back to 0. Notifications carry no name, so both name lookups return null.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.BPDNotificationPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
 * The rows of LSW_BPD_NOTIFICATION.
 */
public class BPDNotificationPODAO extends UnversionedPODAO<POType.BPDNotification, BPDNotificationPO>
{
    /**
     * Same order as the values appended in addColumnValues.
     */
    private static final String[] COLUMNS = { "BPD_INSTANCE_ID", "DATA", "CREATE_DATETIME" };

    public BPDNotificationPODAO()
    {
        super();
    }

    public BPDNotificationPODAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.BPDNotification getPOType()
    {
        return POType.BPDNotification;
    }

    public String getPOName()
    {
        return "BPDNotification";
    }

    protected String getTableName()
    {
        return "LSW_BPD_NOTIFICATION";
    }

    protected String getIdColumnName()
    {
        return "NOTIFICATION_ID";
    }

    @Override
    protected BPDNotificationPO createNewPOInstance()
    {
        return new BPDNotificationPO();
    }

    @Override
    public List<BPDNotificationPO> findByFilter(Filter filter) throws AlraNoException
    {
        // A filter of this type becomes an equality match on BPD_INSTANCE_ID, sorted ascending by
        // NOTIFICATION_ID; any other filter is passed to the base class.
        if (filter instanceof FindByBpdInstanceIdFilter)
            return findOrdered(Collections.singletonMap("BPD_INSTANCE_ID", ((FindByBpdInstanceIdFilter) filter).getBpdInstanceId()),
                Collections.singletonList("NOTIFICATION_ID"));
        return super.findByFilter(filter);
    }

    @Override
    protected void readRow(BPDNotificationPO po, ResultSet rs) throws SQLException
    {
        BigDecimal instanceId = rs.getBigDecimal("BPD_INSTANCE_ID");
        // The instance id is stored as a number; it is read as BigDecimal so that NULL stays null
        // instead of being passed to ID.get.
        po.setBpdInstanceId(instanceId == null ? null : ID.get(POType.BPDInstance, instanceId));
        po.setData(rs.getBytes("DATA"));
        po.setCreateDatetime(rs.getTimestamp("CREATE_DATETIME"));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        if ("BPD_INSTANCE_ID".equals(column))
            return Types.DECIMAL;
        if ("CREATE_DATETIME".equals(column))
            return Types.TIMESTAMP;
        // After the two checks above, only DATA remains, so it falls through to BINARY.
        return Types.BINARY;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(BPDNotificationPO po, List<Object> values)
    {
        // A null instance id is written as null; otherwise it is written as its BigDecimal form,
        // matching the DECIMAL type.
        values.add(po.getBpdInstanceId() == null ? null : ID.getBigDecimal(po.getBpdInstanceId()));
        values.add(po.getData());
        values.add(po.getCreateDatetime());
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<BPDNotificationPO> pos, List<Map> results) throws AlraNoException
    {
        for (BPDNotificationPO po : pos)
        {
            // Objects in any state other than 0 are left untouched.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.BPDNotification));
                }
                // The state becomes 1 when no row has this id yet and 3 when one does.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<BPDNotificationPO> pos, List<Map> results)
    {
        for (BPDNotificationPO po : pos)
        {
            // Every object is reset to 0, so the next save checks for its row again.
            po.setRecordState(0);
        }
    }

    public ID<POType.BPDNotification> getIdByName(String name)
    {
        return null;
    }

    @Override
    public String getName(BPDNotificationPO po)
    {
        return null;
    }
}
