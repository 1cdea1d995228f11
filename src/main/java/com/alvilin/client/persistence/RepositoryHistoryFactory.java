/*
 * Reads and writes history rows in LSW_REPOSITORY_HISTORY through a Spring SimpleJdbcTemplate
 * looked up in the Registry on each call. save fills the missing id, creating user and timestamp
 * before the insert. findByProjectId runs a query whose rows MAPPER turns back into
 * RepositoryHistory objects. The boolean result is stored as "T"/"F", and the target item id as
 * its external string. The class is reached through a single static instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Writes and reads the history entries of process apps (LSW_REPOSITORY_HISTORY), inside the
 * server. A new entry is stamped with the calling user and the time.
 */
public class RepositoryHistoryFactory
{
    private static final RepositoryHistoryFactory instance = new RepositoryHistoryFactory();

    /**
     * Maps one row back to an entry, column by column. Nullable columns (TARGET_ITEM_ID,
     * CREATED_BY_USER_ID) become null rather than being passed to ID factories. ACTION_RESULT is
     * true only for the exact string "T".
     */
    private static final ParameterizedRowMapper<RepositoryHistory> MAPPER = new ParameterizedRowMapper<RepositoryHistory>()
    {
        public RepositoryHistory mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            RepositoryHistory history = new RepositoryHistory();
            history.setId(ID.get(POType.RepositoryHistory, rs.getBigDecimal("HISTORY_ID")));
            history.setProjectId(ID.get(POType.Project, rs.getString("PROJECT_ID")));
            history.setActionType(rs.getInt("ACTION_TYPE"));
            String target = rs.getString("TARGET_ITEM_ID");
            history.setTargetItemId(target == null ? null : ID.fromExternalString(target));
            history.setTargetItemName(rs.getString("TARGET_ITEM_NAME"));
            history.setActionResult("T".equals(rs.getString("ACTION_RESULT")));
            history.setErrorDescription(rs.getString("ERROR_DESCRIPTION"));
            // The user column is read twice: once for the null check and once to build the ID.
            history.setCreatedByUserId(rs.getBigDecimal("CREATED_BY_USER_ID") == null ? null : ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
            history.setCreatedOn(rs.getTimestamp("CREATED_ON"));
            return history;
        }
    };

    public static RepositoryHistoryFactory getInstance()
    {
        return instance;
    }

    private SimpleJdbcTemplate jdbc()
    {
        // Fetched anew on each call rather than cached, so whatever template the Registry holds at
        // that moment is used.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public RepositoryHistory create()
    {
        return new RepositoryHistory();
    }

    /**
     * Inserts only; there is no update path, so saving the same entry twice attempts a second row
     * with the same HISTORY_ID.
     */
    public void save(RepositoryHistory history) throws AlraNoException
    {
        // The three defaults are applied before the insert because the statement writes all of
        // them. Values the caller set beforehand are kept, for example a createdOn copied from
        // another entry.
        if (history.getId() == null)
        {
            history.setId(PKGeneratorSingleton.getInstance().getNewId(POType.RepositoryHistory));
        }
        if (history.getCreatedByUserId() == null)
        {
            // If the security context reports no current user, the field stays null and is written
            // as NULL below.
            history.setCreatedByUserId(((SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId());
        }
        if (history.getCreatedOn() == null)
        {
            history.setCreatedOn(new Timestamp(System.currentTimeMillis()));
        }
        // The nine values follow the column order of the statement. The project id goes in as a
        // UUID form, the result as "T"/"F", and the nullable ids as NULL when absent.
        jdbc().update("insert into LSW_REPOSITORY_HISTORY (HISTORY_ID, PROJECT_ID, ACTION_TYPE, TARGET_ITEM_ID, TARGET_ITEM_NAME,"
            + " ACTION_RESULT, ERROR_DESCRIPTION, CREATED_BY_USER_ID, CREATED_ON) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            ID.getBigDecimal(history.getId()), ID.getUUID(history.getProjectId()), history.getActionType(),
            history.getTargetItemId() == null ? null : ID.toExternalString(history.getTargetItemId()), history.getTargetItemName(),
            history.getActionResult() ? "T" : "F", history.getErrorDescription(),
            history.getCreatedByUserId() == null ? null : ID.getBigDecimal(history.getCreatedByUserId()), history.getCreatedOn());
    }

    /** The entries of a project, newest first. */
    public List<RepositoryHistory> findByProjectId(ID<POType.Project> projectId) throws AlraNoException
    {
        // HISTORY_ID is the tie-breaker, so entries stamped with the same millisecond still come
        // back in a fixed newest-first order.
        return jdbc().query("select * from LSW_REPOSITORY_HISTORY where PROJECT_ID = ? order by CREATED_ON desc, HISTORY_ID desc",
            MAPPER, ID.getUUID(projectId));
    }
}
