/*
 * Reads and writes rows of LSW_PARTICIPANT_GROUP, each tying a participant and a cached
 * participant version to a user group within a snapshot or, for tip rows, within a branch. The
 * constructor builds every SQL string once from the column constants, and each method binds its
 * parameters in the order that string expects. Lookups first convert the versioning context with
 * VersioningContext.toSnapshot, then use either a snapshot query with TIP false or a branch query
 * with TIP true. Hidden rows are left out except by the archived-checking lookup, and findAll
 * joins LSW_PARTICIPANT so the inner row mapper can fill in the participant name.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.core.ParticipantHelper;
import com.alvilin.server.core.RowMappers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class ParticipantGroupDAO
{
    /**
     * The column names are shared by the SQL built in the constructor and by the row mapper, which
     * reads the result set by these same names.
     */
    public static final String TABLE_NAME = "LSW_PARTICIPANT_GROUP";
    public static final String SNAPSHOT_TABLE_NAME = "LSW_SNAPSHOT";
    public static final String COLUMN_SNAPSHOT_ID = "SNAPSHOT_ID";
    public static final String COLUMN_BRANCH_ID = "BRANCH_ID";
    public static final String COLUMN_TIP = "TIP";
    public static final String COLUMN_HIDDEN = "HIDDEN";
    public static final String COLUMN_PARTICIPANT_ID = "PARTICIPANT_ID";
    public static final String COLUMN_CACHED_PART_VERSION_ID = "CACHED_PART_VERSION_ID";
    public static final String COLUMN_GROUP_ID = "GROUP_ID";


    /**
     * Every query and update goes through this template; insert uses its underlying JdbcOperations
     * so it can bind parameters with explicit SQL types.
     */
    private SimpleJdbcTemplate jdbc;


    /**
     * These SQL strings are assigned only in the constructor and are not changed afterwards.
     */
    private String insertSql;
    private String findGroupSql;
    private String findGroupSqlCheckArchived;
    private String findTipGroupSql;
    private String findAllSql;
    private String findAllTipSql;
    private String removeTipSql;
    private String hideGroupsSql;

    public ParticipantGroupDAO(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
        // The placeholders follow the column list: snapshot, branch, tip, participant, cached
        // version, group, hidden; insert binds its values in exactly this order.
        insertSql = "insert into LSW_PARTICIPANT_GROUP (" +
                        COLUMN_SNAPSHOT_ID +
                        "," + COLUMN_BRANCH_ID +
                        "," + COLUMN_TIP +
                        "," + COLUMN_PARTICIPANT_ID +
                        "," + COLUMN_CACHED_PART_VERSION_ID +
                        "," + COLUMN_GROUP_ID +
                        "," + COLUMN_HIDDEN +
                        ") values (?,?,?,?,?,?,?)"
            ;

        // This is the snapshot lookup, bound as participant, snapshot, tip flag and hidden flag.
        findGroupSql = "select GROUP_ID from LSW_PARTICIPANT_GROUP where " +
                                COLUMN_PARTICIPANT_ID  + "=? and " +
                                COLUMN_SNAPSHOT_ID  + "=? and " +
                                COLUMN_TIP  + "=? and " +
                                COLUMN_HIDDEN  + "=?";
        
        // This is the same as findGroupSql but without the HIDDEN test, so hidden rows match as
        // well and it takes one fewer parameter.
        findGroupSqlCheckArchived  = "select GROUP_ID from LSW_PARTICIPANT_GROUP where " +
                                        COLUMN_PARTICIPANT_ID  + "=? and " +
                                        COLUMN_SNAPSHOT_ID  + "=? and " +
                                        COLUMN_TIP  + "=?";

        // This tip lookup is keyed by branch instead of by snapshot.
        findTipGroupSql = "select GROUP_ID from LSW_PARTICIPANT_GROUP where " +
                                 COLUMN_PARTICIPANT_ID  + "=? and " +
                                 COLUMN_BRANCH_ID  + "=? and " +
                                 COLUMN_TIP  + "=? and " +
                                 COLUMN_HIDDEN + "=?";

        // The inner join on the cached participant version drops any group row whose version has
        // no LSW_PARTICIPANT row; t1.NAME supplies the participant name for the mapper.
        findAllSql = "select t0." + COLUMN_SNAPSHOT_ID  +
                     ",t0." + COLUMN_BRANCH_ID  + "," + "t0." + COLUMN_TIP  +
                     ",t0." + COLUMN_PARTICIPANT_ID + ",t0." + COLUMN_CACHED_PART_VERSION_ID +
                     ",t0." + COLUMN_GROUP_ID + ",t0." + COLUMN_HIDDEN + ",t1." + "NAME" +
                     " from " + TABLE_NAME + " t0 inner join " + "LSW_PARTICIPANT" +
                        " t1 on t1." + "VERSION_ID" + " = t0." + COLUMN_CACHED_PART_VERSION_ID +
                    " where " + COLUMN_SNAPSHOT_ID + "=? and " + COLUMN_TIP + "=? and " +
                                COLUMN_HIDDEN + "=?"
            ;

        // This is the branch-keyed form of findAllSql, used for tip rows.
        findAllTipSql = "select t0." + COLUMN_SNAPSHOT_ID  +
                        ",t0." + COLUMN_BRANCH_ID  + "," + "t0." + COLUMN_TIP  +
                        ",t0." + COLUMN_PARTICIPANT_ID + ",t0." + COLUMN_CACHED_PART_VERSION_ID +
                        ",t0." + COLUMN_GROUP_ID + ",t0." + COLUMN_HIDDEN + ",t1." + "NAME" +
                        " from " + TABLE_NAME + " t0 inner join " + "LSW_PARTICIPANT" +
                        " t1 on t1." + "VERSION_ID" + " = t0." + COLUMN_CACHED_PART_VERSION_ID +
                        " where " + COLUMN_BRANCH_ID + "=? and " + COLUMN_TIP + "=? and " +
                        COLUMN_HIDDEN + "=?"
            ;

        // Deletes the rows for one participant on one branch with the given tip flag; there is no
        // HIDDEN test, so hidden rows go too.
        removeTipSql = "delete from " + TABLE_NAME + " where " +
                              COLUMN_PARTICIPANT_ID + "=? and " +
                              COLUMN_BRANCH_ID + "=? and " +
                              COLUMN_TIP + "=?";

        // Sets the hidden flag on every row of one snapshot that has the given tip flag.
        hideGroupsSql = "update " + TABLE_NAME + " set " + COLUMN_HIDDEN + "=? where " +
                        COLUMN_SNAPSHOT_ID + "=? and " + COLUMN_TIP + "=?";

    }

    /**
     * Adds one row. The group ID is bound as DECIMAL and every other value as CHAR, with booleans
     * converted by DAOHelper.booleanToChar. participantVersionId must not be null, because
     * toString is called on it.
     */
    public void insert(final ID<POType.Snapshot> snapshotId, final ID<POType.Branch> branchId, final boolean tip, final ID<POType.Participant> participantId,
                       final TWUUID participantVersionId, final ID<POType.UserGroup> groupId, final boolean hidden) throws AlraNoException
    {

        jdbc.getJdbcOperations().update(insertSql,
                new PreparedStatementSetter()
                {
                    public void setValues(PreparedStatement ps) throws SQLException
                    {

                        ps.setObject(1, ID.getDBValue(snapshotId), Types.CHAR);
                        ps.setObject(2, ID.getDBValue(branchId), Types.CHAR);
                        ps.setObject(3, DAOHelper.booleanToChar(tip), Types.CHAR);
                        ps.setObject(4, ID.getDBValue(participantId), Types.CHAR);
                        ps.setObject(5, participantVersionId.toString(), Types.CHAR);
                        ps.setObject(6, ID.getDBValue(groupId), Types.DECIMAL);
                        ps.setObject(7, DAOHelper.booleanToChar(hidden), Types.CHAR);
                    }
                });
    }

    /**
     * Find the group for a participant in a snapshot context
     *
     * @param rootVersioningContext the root's versioning context
     * @param participantId the participant
     * @param checkArchived whether hidden groups are matched as well
     * @return the group containing this participant, or null if it doesn't exist.
     * @throws AlraNoException on error
     */
    public ID<POType.UserGroup> findGroup(VersioningContext rootVersioningContext, ID<POType.Participant> participantId, boolean checkArchived) throws AlraNoException
    {
        //tip matching should be made for repository tip context
        if (rootVersioningContext.isTip() && EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
        {
            // findTipGroup always excludes hidden rows, so checkArchived has no effect on this
            // path.
            return findTipGroup(rootVersioningContext, participantId);
        }
              
        // Lookups work at the snapshot level
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);

        List<ID<POType.UserGroup>> results = null;
        // Both queries bind TIP as false, so only snapshot rows match; the archived query binds
        // one value fewer because it has no HIDDEN placeholder.
        if (checkArchived)
        {
            results = jdbc.query(findGroupSqlCheckArchived, RowMappers.typedIdExtractor((POType) POType.UserGroup, 1),
                    ID.getDBValue(participantId), ID.getDBValue(rootVersioningContext.getSnapshotId()), DAOHelper.booleanToChar(false));
        } else
        {
            results = jdbc.query(findGroupSql, RowMappers.typedIdExtractor((POType) POType.UserGroup, 1),
                    ID.getDBValue(participantId), ID.getDBValue(rootVersioningContext.getSnapshotId()), DAOHelper.booleanToChar(false), DAOHelper.booleanToChar(false));
        }

        // Neither query has an ORDER BY, so when several rows match, the database decides which
        // one comes first; no match returns null.
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * This overload leaves hidden groups out of the lookup.
     */
    public ID<POType.UserGroup> findGroup(VersioningContext rootVersioningContext, ID<POType.Participant> participantId) throws AlraNoException
    {
        return findGroup(rootVersioningContext, participantId, false);
    }

    public Collection<ID<POType.Participant>> getGroupParticipants(String groupName) throws AlraNoException
    {
        // The SQL text comes from the server runtime configuration, is bound with the group name
        // as its only parameter, and its first column is read as a participant ID.
        return jdbc.query(TWConfiguration.getInstance().getServer().getRuntime().getGetGroupParticipants(),
                RowMappers.typedIdExtractor((POType) POType.Participant, 1),
                groupName);
    }

    /**
     * Builds a ParticipantGroup from a findAllSql or findAllTipSql row by column name. Snapshot,
     * branch and participant IDs are read as UUID strings, while the group ID is read as a number.
     */
    class ParticipantGroupRowMapper implements ParameterizedRowMapper<ParticipantGroup>
    {
        @Override
        public ParticipantGroup mapRow(ResultSet rs, int i) throws SQLException
        {
            ParticipantGroup pg = new ParticipantGroup();
            pg.setSnapshotId(ID.get((POType.WithUUID) POType.Snapshot, rs.getString(COLUMN_SNAPSHOT_ID)));
            pg.setBranchId(ID.get((POType.WithUUID) POType.Branch, rs.getString(COLUMN_BRANCH_ID)));
            pg.setTip(DAOHelper.charToBoolean(rs.getString(COLUMN_TIP)));
            pg.setParticipantId(ID.get((POType.WithUUID) POType.Participant, rs.getString(COLUMN_PARTICIPANT_ID)));
            pg.setParticipantVersionId(TWUUID.fromString(rs.getString(COLUMN_CACHED_PART_VERSION_ID)));
            pg.setGroupId(ID.get((POType.WithNumericID) POType.UserGroup, rs.getBigDecimal(COLUMN_GROUP_ID)));
            pg.setHidden(DAOHelper.charToBoolean(rs.getString(COLUMN_HIDDEN)));
            pg.setParticipantName(rs.getString("NAME"));
            
            return pg;
        }
    }

    public List<ParticipantGroup> findAll(VersioningContext rootVersioningContext) throws AlraNoException
    {
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        // The context is converted to a snapshot before ParticipantHelper decides. The tip path
        // then reads the branch's visible tip rows, and the other path reads the snapshot's
        // visible non-tip rows.
        if (ParticipantHelper.shouldUseTipParticipantGroup(rootVersioningContext))
        {
            return jdbc.query(findAllTipSql, new ParticipantGroupRowMapper(),
                    ID.getDBValue(rootVersioningContext.getBranchId()), DAOHelper.booleanToChar(true), DAOHelper.booleanToChar(false));
        } else
        {
            return jdbc.query(findAllSql, new ParticipantGroupRowMapper(),
                ID.getDBValue(rootVersioningContext.getSnapshotId()), DAOHelper.booleanToChar(false), DAOHelper.booleanToChar(false));
        }
        

    }

    /**
     * Looks up the visible tip row for the participant on the context's branch and returns the
     * first match or null; unlike findGroup it declares no checked exception.
     */
    public ID<POType.UserGroup> findTipGroup(VersioningContext rootVersioningContext, ID<POType.Participant> participantId)
    {
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        List<ID<POType.UserGroup>> results = jdbc.query(findTipGroupSql, RowMappers.typedIdExtractor((POType) POType.UserGroup, 1),
                ID.getDBValue(participantId), ID.getDBValue(rootVersioningContext.getBranchId()), DAOHelper.booleanToChar(true), DAOHelper.booleanToChar(false));
        return results.isEmpty() ? null : results.get(0);

    }

    /**
     * Deletes the participant's tip rows on the context's branch, whether they are hidden or not.
     */
    public void removeTip(ID<POType.Participant> participantId, VersioningContext rootVersioningContext)
    {
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        jdbc.update(removeTipSql, ID.getDBValue(participantId), ID.getDBValue(rootVersioningContext.getBranchId()), DAOHelper.booleanToChar(true));
    }

    /**
     * Marks every non-tip row of the context's snapshot as hidden or visible; tip rows keyed by
     * branch are left untouched.
     */
    public void hideParticipantGroups(VersioningContext rootVersioningContext, boolean hidden)
    {
        rootVersioningContext = VersioningContext.toSnapshot(rootVersioningContext);
        jdbc.update(hideGroupsSql, DAOHelper.booleanToChar(hidden), ID.getDBValue(rootVersioningContext.getSnapshotId()), DAOHelper.booleanToChar(false));
    }
}
