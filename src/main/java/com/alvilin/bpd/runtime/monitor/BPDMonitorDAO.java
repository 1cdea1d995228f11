/*
 * Builds one SQL query from a BPDInstanceSearchFilter, adding a condition and a bound argument for
 * each criterion that is set. It then runs the query through the SimpleJdbcTemplate held in the
 * registry and maps each row to a BPDInstanceSearchResult. Paging uses limit and offset applied
 * after ordering by instance id, largest first.
 */
package com.alvilin.bpd.runtime.monitor;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.Registry;
import com.alvilin.server.PsRegistryConstants;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Finds process instances in LSW_BPD_INSTANCE, newest first.
 */
public class BPDMonitorDAO
{
    /** A maxRecords of 0 or less returns all that match; startIndex skips that many. */
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter filter, int maxRecords, int startIndex)
    {
        // "where 1 = 1" lets every later condition begin with " and ", whichever criteria are set.
        StringBuilder sql = new StringBuilder("select BPD_INSTANCE_ID, INSTANCE_NAME, EXECUTION_STATUS from LSW_BPD_INSTANCE where 1 = 1");
        // Arguments are bound by position, so each add must follow the same order as its "?" in
        // sql.
        List<Object> args = new ArrayList<Object>();
        if (filter.getBpdInstanceId() != null)
        {
            sql.append(" and BPD_INSTANCE_ID = ?");
            args.add(filter.getBpdInstanceId().getData());
        }
        if (filter.getExecutionStatus() != null)
        {
            sql.append(" and EXECUTION_STATUS = ?");
            args.add(filter.getExecutionStatus());
        }
        if (!filter.getSnapshotIds().isEmpty())
        {
            sql.append(" and SNAPSHOT_ID in (");
            // One placeholder for each snapshot: three snapshots give "SNAPSHOT_ID in (?, ?, ?)".
            for (int i = 0; i < filter.getSnapshotIds().size(); i++)
            {
                sql.append(i == 0 ? "?" : ", ?");
                // Each id is bound as its database value.
                args.add(ID.getDBValue(filter.getSnapshotIds().get(i)));
            }
            sql.append(")");
        }
        sql.append(" order by BPD_INSTANCE_ID desc");
        // A maxRecords of 0 or less appends no limit, while the offset below is always appended.
        if (maxRecords > 0)
        {
            sql.append(" limit ?");
            args.add(Integer.valueOf(maxRecords));
        }
        sql.append(" offset ?");
        // A negative startIndex becomes 0; with maxRecords 20 and startIndex 40 the query returns
        // rows 41 to 60 of the ordered result.
        args.add(Integer.valueOf(Math.max(startIndex, 0)));
        // The template is looked up in the registry on every call, not held by this DAO.
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
        return jdbc.query(sql.toString(), new ParameterizedRowMapper<BPDInstanceSearchResult>() {
            public BPDInstanceSearchResult mapRow(ResultSet rs, int row) throws SQLException
            {
                // Columns are read by position, so they must stay in the order of the select list.
                return new BPDInstanceSearchResult(rs.getBigDecimal(1), rs.getString(2), rs.getInt(3));
            }
        }, args.toArray());
    }
}
