/*
 * Maps branch objects to LSW_BRANCH rows for the repository DAO base. Flags are stored as
 * characters through DAOHelper, ids through ID.getDBValue and user ids as numbers, and
 * getColumnType reports matching SQL types. preSave runs the base preparation first, then stamps
 * the creation data once and the last-modified data on every save. getLastModifiedBranches skips
 * the mapping and reads branch ids with its own SQL, ordered by the creation time of each branch's
 * tip snapshot.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.RowMappers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Collection;
import java.sql.Timestamp;

/**
 * The branches (workspaces) of process apps and toolkits (LSW_BRANCH).
 */
public class BranchDAO extends RepositoryPODAO<POType.Branch, Branch>
{
    /**
     * Fourteen columns, in the same order as the values appended in addColumnValues.
     */
    private static final String[] COLUMNS = { "PROJECT_ID", "NAME", "ACRONYM", "DESCRIPTION", "IS_DEFAULT", "IS_ARCHIVED", "BASE_SNAPSHOT_ID", "TIP_SNAPSHOT_ID", "TIP_SEQ_NUM", "CREATED_ON",
        "CREATED_BY_USER_ID", "LAST_MODIFIED", "LAST_MODIFIED_BY_USER_ID", "ARCHIVED_ON" };

    @Override
    public POType.Branch getPOType()
    {
        return POType.Branch;
    }

    public String getPOName()
    {
        return "Branch";
    }

    protected String getTableName()
    {
        return "LSW_BRANCH";
    }

    protected String getIdColumnName()
    {
        return "BRANCH_ID";
    }

    @Override
    protected Branch createNewPOInstance()
    {
        return new Branch();
    }

    @Override
    protected void readRow(Branch po, ResultSet rs) throws SQLException
    {
        // Project and snapshot ids are read as strings, while the two user ids below are read as
        // numbers through getBigDecimal.
        po.setProjectId(ID.get(POType.Project, rs.getString("PROJECT_ID")));
        po.setName(rs.getString("NAME"));
        po.setAcronym(rs.getString("ACRONYM"));
        po.setDescription(rs.getString("DESCRIPTION"));
        // Both flags are stored as character columns and turned into booleans by
        // DAOHelper.charToBoolean.
        po.setIsDefault(DAOHelper.charToBoolean(rs.getString("IS_DEFAULT")));
        po.setIsArchived(DAOHelper.charToBoolean(rs.getString("IS_ARCHIVED")));
        po.setBaseSnapshotId(ID.get(POType.Snapshot, rs.getString("BASE_SNAPSHOT_ID")));
        po.setTipSnapshotId(ID.get(POType.Snapshot, rs.getString("TIP_SNAPSHOT_ID")));
        // getLong returns 0 when TIP_SEQ_NUM is NULL.
        po.setTipSeqNum(rs.getLong("TIP_SEQ_NUM"));
        po.setCreatedOn(rs.getTimestamp("CREATED_ON"));
        po.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
        po.setArchivedOn(rs.getTimestamp("ARCHIVED_ON"));
    }

    protected int getColumnType(String column)
    {
        if ("IS_DEFAULT".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_ARCHIVED".equals(column))
            return java.sql.Types.CHAR;
        if ("TIP_SEQ_NUM".equals(column))
            return java.sql.Types.DECIMAL;
        // The suffix test covers both CREATED_BY_USER_ID and LAST_MODIFIED_BY_USER_ID.
        if (column.endsWith("_USER_ID"))
            return java.sql.Types.DECIMAL;
        if ("CREATED_ON".equals(column) || "LAST_MODIFIED".equals(column) || "ARCHIVED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        // The remaining columns are VARCHAR: PROJECT_ID, NAME, ACRONYM, DESCRIPTION and the two
        // snapshot ids.
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    /** Stamps who created and last changed each branch, and when. */
    @Override
    protected void preSave(ID<POType.User> userId, Collection<Branch> pos, List<Map> results) throws AlraNoException
    {
        // The base class prepares the batch before the stamps below are set.
        super.preSave(userId, pos, results);
        for (Branch po : pos)
        {
            // Creation data is set only while CREATED_ON is empty, so a branch read back from the
            // table keeps its original creator and time.
            if (po.getCreatedOn() == null)
            {
                po.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                po.setCreatedByUserId(userId);
            }
            // currentTimeMillis is called again here, so on a new branch LAST_MODIFIED can be a
            // few milliseconds later than CREATED_ON.
            po.setLastModified(new Timestamp(System.currentTimeMillis()));
            po.setLastModifiedByUserId(userId);
        }
    }

    @Override
    protected void addColumnValues(Branch po, List<Object> values)
    {
        values.add(ID.getDBValue(po.getProjectId()));
        values.add(po.getName());
        values.add(po.getAcronym());
        values.add(po.getDescription());
        values.add(DAOHelper.booleanToChar(po.getIsDefault()));
        values.add(DAOHelper.booleanToChar(po.getIsArchived()));
        values.add(ID.getDBValue(po.getBaseSnapshotId()));
        values.add(ID.getDBValue(po.getTipSnapshotId()));
        // Boxed as a Long for the column that getColumnType reports as DECIMAL.
        values.add(Long.valueOf(po.getTipSeqNum()));
        values.add(po.getCreatedOn());
        values.add(ID.getDBValue(po.getCreatedByUserId()));
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
        values.add(po.getArchivedOn());
    }

    @Override
    public String getName(Branch po)
    {
        return po.getName();
    }

    /** The ids of all branches, the one whose tip changed last first. */
    public List<ID<POType.Branch>> getLastModifiedBranches() throws AlraNoException
    {
        // The left join keeps branches whose tip snapshot has no matching row. Their CREATED_ON is
        // NULL, and nulls last puts them at the end. Column 1 of each row is BRANCH_ID.
        return jdbc.query("select b.BRANCH_ID from LSW_BRANCH b left join LSW_SNAPSHOT s on s.SNAPSHOT_ID = b.TIP_SNAPSHOT_ID"
            + " order by s.CREATED_ON desc nulls last", RowMappers.typedIdExtractor(POType.Branch, 1));
    }
}
