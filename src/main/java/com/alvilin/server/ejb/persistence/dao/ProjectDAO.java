/*
 * Maps process apps and toolkits onto LSW_PROJECT for the repository DAO base. Six flags are
 * stored as single characters and converted both ways through DAOHelper. Two user ids pass through
 * ID to and from decimals, and three timestamps are stored as they are. preSave first runs the
 * base's own steps. It then stamps the creation once and the last modification on every save, and
 * addColumnValues writes these fields in the order of COLUMNS.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Collection;
import java.sql.Timestamp;
import com.alvilin.core.AlraNoException;

/**
 * The process apps and toolkits (LSW_PROJECT).
 */
public class ProjectDAO extends RepositoryPODAO<POType.Project, Project>
{
    /**
     * Fourteen names, which addColumnValues must follow value by value.
     */
    private static final String[] COLUMNS = { "NAME", "SHORT_NAME", "DESCRIPTION", "IS_TOOLKIT", "IS_SYSTEM", "IS_HIDDEN", "IS_BRANCHING_ENABLED", "IS_IMMUTABLE", "IS_ARCHIVED", "ARCHIVED_ON", "CREATED_ON", "CREATED_BY_USER_ID", "LAST_MODIFIED", "LAST_MODIFIED_BY_USER_ID" };

    @Override
    public POType.Project getPOType()
    {
        return POType.Project;
    }

    public String getPOName()
    {
        return "Project";
    }

    protected String getTableName()
    {
        return "LSW_PROJECT";
    }

    protected String getIdColumnName()
    {
        return "PROJECT_ID";
    }

    @Override
    protected Project createNewPOInstance()
    {
        return new Project();
    }

    @Override
    protected void readRow(Project po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setShortName(rs.getString("SHORT_NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        // Each flag column holds a character that DAOHelper turns into a Boolean; booleanToChar in
        // addColumnValues does the reverse.
        po.setIsToolkit(DAOHelper.charToBoolean(rs.getString("IS_TOOLKIT")));
        po.setIsSystem(DAOHelper.charToBoolean(rs.getString("IS_SYSTEM")));
        po.setIsHidden(DAOHelper.charToBoolean(rs.getString("IS_HIDDEN")));
        po.setIsBranchingEnabled(DAOHelper.charToBoolean(rs.getString("IS_BRANCHING_ENABLED")));
        po.setIsImmutable(DAOHelper.charToBoolean(rs.getString("IS_IMMUTABLE")));
        po.setIsArchived(DAOHelper.charToBoolean(rs.getString("IS_ARCHIVED")));
        po.setArchivedOn(rs.getTimestamp("ARCHIVED_ON"));
        po.setCreatedOn(rs.getTimestamp("CREATED_ON"));
        // The user id columns are numeric and are wrapped as User ids.
        po.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
    }

    /**
     * The flags are CHAR, the three time columns TIMESTAMP and the two user ids DECIMAL. NAME,
     * SHORT_NAME, DESCRIPTION and any unlisted name fall through to VARCHAR.
     */
    protected int getColumnType(String column)
    {
        if ("IS_TOOLKIT".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_SYSTEM".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_HIDDEN".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_BRANCHING_ENABLED".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_IMMUTABLE".equals(column))
            return java.sql.Types.CHAR;
        if ("IS_ARCHIVED".equals(column))
            return java.sql.Types.CHAR;
        if ("ARCHIVED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("CREATED_ON".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("CREATED_BY_USER_ID".equals(column))
            return java.sql.Types.DECIMAL;
        if ("LAST_MODIFIED".equals(column))
            return java.sql.Types.TIMESTAMP;
        if ("LAST_MODIFIED_BY_USER_ID".equals(column))
            return java.sql.Types.DECIMAL;
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    /** Stamps who created and last changed each process app, and when. */
    @Override
    protected void preSave(ID<POType.User> userId, Collection<Project> pos, List<Map> results) throws AlraNoException
    {
        // The base's preSave runs before any stamp is set.
        super.preSave(userId, pos, results);
        for (Project po : pos)
        {
            // Only a project with no creation time yet gets one, with the saving user as its
            // creator. A creation stamp that is already there is kept on later saves.
            if (po.getCreatedOn() == null)
            {
                po.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                po.setCreatedByUserId(userId);
            }
            // The modification time and user are replaced on every save. For a new project the two
            // currentTimeMillis calls are separate, so the created and modified times can differ
            // by a few milliseconds.
            po.setLastModified(new Timestamp(System.currentTimeMillis()));
            po.setLastModifiedByUserId(userId);
        }
    }

    @Override
    protected void addColumnValues(Project po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getShortName());
        values.add(po.getDescription());
        values.add(DAOHelper.booleanToChar(po.getIsToolkit()));
        values.add(DAOHelper.booleanToChar(po.getIsSystem()));
        values.add(DAOHelper.booleanToChar(po.getIsHidden()));
        values.add(DAOHelper.booleanToChar(po.getIsBranchingEnabled()));
        values.add(DAOHelper.booleanToChar(po.getIsImmutable()));
        values.add(DAOHelper.booleanToChar(po.getIsArchived()));
        values.add(po.getArchivedOn());
        values.add(po.getCreatedOn());
        // ID.getDBValue gives the stored form of the creator's id, as ID.get reads it back in
        // readRow.
        values.add(ID.getDBValue(po.getCreatedByUserId()));
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
    }

    @Override
    public String getName(Project po)
    {
        return po.getName();
    }
}
