/*
 * Maps Snapshot objects to LSW_SNAPSHOT rows, storing branch and project ids through ID.getDBValue
 * and the four flags as characters through DAOHelper. preSave stamps creation data on new
 * snapshots and then hands the batch to the parent class's preSave. Branch queries go through
 * findOrdered with a BRANCH_ID match plus extra SQL conditions on SEQ_NUM, so sequence numbers
 * order a branch's snapshots. findByFilter turns a snapshot-bounds filter into a sequence-number
 * range and passes any other filter to the parent class.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.SortedFilter;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindBySnapshotBoundsFilter;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The snapshots of branches (LSW_SNAPSHOT); a sorted filter orders them by sequence number or
 * first creation date.
 */
public class SnapshotDAO extends RepositoryPODAO<POType.Snapshot, Snapshot>
{
    /**
     * Sixteen columns; their order must match the values added in addColumnValues, as the two are
     * paired by position.
     */
    private static final String[] COLUMNS = { "BRANCH_ID", "PROJECT_ID", "SEQ_NUM", "NAME", "ACRONYM", "DESCRIPTION", "CREATED_ON", "CREATED_BY_USER_ID", "ORIG_CREATED_ON", "IS_DEFAULT", "IS_ARCHIVED", "ARCHIVED_ON", "IS_INSTALLED", "IS_ACTIVE", "CHANGE_DATA", "ERROR_COUNTER" };

    @Override
    public POType.Snapshot getPOType()
    {
        return POType.Snapshot;
    }

    public String getPOName()
    {
        return "Snapshot";
    }

    protected String getTableName()
    {
        return "LSW_SNAPSHOT";
    }

    protected String getIdColumnName()
    {
        return "SNAPSHOT_ID";
    }

    @Override
    protected Snapshot createNewPOInstance()
    {
        return new Snapshot();
    }

    @Override
    protected void readRow(Snapshot po, ResultSet rs) throws SQLException
    {
        // Branch and project ids are read as strings, unlike the numeric user id below.
        po.setBranchId(ID.get(POType.Branch, rs.getString("BRANCH_ID")));
        po.setProjectId(ID.get(POType.Project, rs.getString("PROJECT_ID")));
        po.setSeqNum(rs.getLong("SEQ_NUM"));
        po.setName(rs.getString("NAME"));
        po.setAcronym(rs.getString("ACRONYM"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setCreatedOn(rs.getTimestamp("CREATED_ON"));
        po.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
        po.setOriginalCreationDate(rs.getTimestamp("ORIG_CREATED_ON"));
        // Flag columns hold characters and become booleans through DAOHelper.charToBoolean;
        // addColumnValues uses booleanToChar for the way back.
        po.setIsDefault(DAOHelper.charToBoolean(rs.getString("IS_DEFAULT")));
        po.setIsArchived(DAOHelper.charToBoolean(rs.getString("IS_ARCHIVED")));
        po.setArchivedOn(rs.getTimestamp("ARCHIVED_ON"));
        po.setIsInstalled(DAOHelper.charToBoolean(rs.getString("IS_INSTALLED")));
        po.setIsActive(DAOHelper.charToBoolean(rs.getString("IS_ACTIVE")));
        po.setChangeData(rs.getString("CHANGE_DATA"));
        // A NULL ERROR_COUNTER reads as 0, as JDBC getInt returns 0 for SQL NULL.
        po.setErrorCounter(rs.getInt("ERROR_COUNTER"));
    }

    protected int getColumnType(String column)
    {
        // Each numeric, time and flag column is named here; any column not named, such as
        // BRANCH_ID, NAME or CHANGE_DATA, is bound as VARCHAR.
        if ("SEQ_NUM".equals(column))
            return java.sql.Types.DECIMAL;
        if ("CREATED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("CREATED_BY_USER_ID".equals(column))
            return java.sql.Types.DECIMAL;
        if ("ORIG_CREATED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("IS_DEFAULT".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_ARCHIVED".equals(column))
            return java.sql.Types.CHAR;
        if ("ARCHIVED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("IS_INSTALLED".equals(column) || "IS_ACTIVE".equals(column))
            return java.sql.Types.CHAR;
        if ("ERROR_COUNTER".equals(column))
            return java.sql.Types.DECIMAL;
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(Snapshot po, List<Object> values)
    {
        values.add(ID.getDBValue(po.getBranchId()));
        values.add(ID.getDBValue(po.getProjectId()));
        values.add(Long.valueOf(po.getSeqNum()));
        values.add(po.getName());
        values.add(po.getAcronym());
        values.add(po.getDescription());
        values.add(po.getCreatedOn());
        values.add(ID.getDBValue(po.getCreatedByUserId()));
        values.add(po.getOriginalCreationDate());
        values.add(DAOHelper.booleanToChar(po.getIsDefault()));
        values.add(DAOHelper.booleanToChar(po.getIsArchived()));
        values.add(po.getArchivedOn());
        values.add(DAOHelper.booleanToChar(po.getIsInstalled()));
        values.add(DAOHelper.booleanToChar(po.getIsActive()));
        values.add(po.getChangeData());
        values.add(po.getErrorCounter());
    }

    @Override
    public String getName(Snapshot po)
    {
        return po.getName();
    }

    @Override
    protected String getSortColumn(SortedFilter.SortType sortType)
    {
        // Only the Seq_Num and Orig_Created_On sort types are mapped here; any other sort type is
        // resolved by the parent class.
        if (sortType == SortedFilter.SortType.Seq_Num)
            return "SEQ_NUM";
        if (sortType == SortedFilter.SortType.Orig_Created_On)
            return "ORIG_CREATED_ON";
        return super.getSortColumn(sortType);
    }

    /** A new snapshot is created now, by the saving user. */
    @Override
    protected void preSave(ID<POType.User> userId, Collection<Snapshot> pos, List<Map> results) throws AlraNoException
    {
        for (Snapshot po : pos)
        {
            // Only snapshots with no creation time are stamped, and ORIG_CREATED_ON gets the same
            // instant, so a new snapshot starts with both columns equal; an existing snapshot
            // keeps both.
            if (po.getCreatedOn() == null)
            {
                po.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                po.setOriginalCreationDate(po.getCreatedOn());
                po.setCreatedByUserId(userId);
            }
        }
        // The parent preSave runs after the stamps, so it sees the filled creation fields.
        super.preSave(userId, pos, results);
    }

    /**
     * With a FindBySnapshotBoundsFilter: the branch's snapshots after the base one (from the
     * branch's start without one) up to the latest one, oldest first.
     */
    @Override
    public List<Snapshot> findByFilter(Filter filter) throws AlraNoException
    {
        if (filter instanceof SortedFilter)
        {
            // Only the first snapshot-bounds filter among the extra filters is used; the method
            // returns on it, so the sorted filter's other extras are not applied in that case.
            for (Filter extra : ((SortedFilter) filter).getExtraFilters())
            {
                if (extra instanceof FindBySnapshotBoundsFilter)
                {
                    FindBySnapshotBoundsFilter bounds = (FindBySnapshotBoundsFilter) extra;
                    // Example: base snapshot at sequence 5 and latest at 9 give the range 6 to 9,
                    // which leaves out the base itself. With no base the lower bound is
                    // Long.MIN_VALUE, and adding 1 below gives Long.MIN_VALUE + 1 without
                    // overflow, so every sequence number from the branch's start is included. The
                    // latest snapshot id must be set, as it is looked up in every case.
                    long after = bounds.getBaseSnapshotId() == null ? Long.MIN_VALUE : findByPrimaryKey(bounds.getBaseSnapshotId()).getSeqNum();
                    return getSnapshotHistories(bounds.getBranchId(), after + 1, findByPrimaryKey(bounds.getLatestSnapshotId()).getSeqNum());
                }
            }
        }
        return super.findByFilter(filter);
    }

    /** The branch's latest snapshots, latest first. */
    public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int number) throws AlraNoException
    {
        // The whole ordered list is loaded and cut in memory: with 10 snapshots and number 3 the
        // first three are returned, with number 20 all ten. A negative number makes subList throw
        // IndexOutOfBoundsException.
        List<Snapshot> snapshots = findOrdered(Collections.singletonMap("BRANCH_ID", branchId), Arrays.asList("SEQ_NUM desc"));
        return snapshots.size() <= number ? snapshots : snapshots.subList(0, number);
    }

    /** The branch's latest named snapshot before the sequence number; null when there is none. */
    public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seqNum) throws AlraNoException
    {
        // Named means NAME is neither NULL nor empty, and with SEQ_NUM descending the first row is
        // the nearest earlier one. Example: named snapshots at 3 and 7 give 7 for seqNum 8 and 3
        // for seqNum 7, since the bound is strict.
        List<Snapshot> snapshots = findOrdered(Collections.singletonMap("BRANCH_ID", branchId), Arrays.asList("SEQ_NUM desc"),
            "NAME is not null and NAME <> ''", "SEQ_NUM < " + seqNum);
        return snapshots.isEmpty() ? null : snapshots.get(0);
    }

    /** The branch's snapshots numbered from startSeq to endSeq, oldest first. */
    public List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws AlraNoException
    {
        // Both bounds are inclusive; when startSeq is greater than endSeq the result is empty.
        return findOrdered(Collections.singletonMap("BRANCH_ID", branchId), Arrays.asList("SEQ_NUM"),
            "SEQ_NUM >= " + startSeq, "SEQ_NUM <= " + endSeq);
    }
}
