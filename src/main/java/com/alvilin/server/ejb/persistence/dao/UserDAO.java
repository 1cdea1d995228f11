/*
 * Maps User objects to and from rows of LSW_USR_XREF, using USER_ID as the id column and USER_NAME
 * and FULL_NAME as data. readRow fills a user from a result row, and addColumnNames and
 * addColumnValues give the write columns and their values in matching order. findByFilter turns
 * the two name filters into a where map on USER_NAME and passes every other filter to the
 * superclass. During a save, preSave gives a state-0 user an id if it has none and marks it added
 * or updated by whether findQuietlyByPrimaryKey finds it; postSave then sets every state back to
 * 0.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The users known to the server (LSW_USR_XREF), found by name as the user registry spells it or,
 * with the case-insensitive filter, in any case. A user saved without an id is added with a new one.
 */
public class UserDAO extends UnversionedPODAO<POType.User, User>
{
    /**
     * These column names are used for reading rows and also as keys of the where maps in
     * findByFilter and getIdByName.
     */
    public static final String COLUMN_USER_NAME = "USER_NAME";
    public static final String COLUMN_FULL_NAME = "FULL_NAME";

    public UserDAO()
    {
        super();
    }

    public UserDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.User getPOType()
    {
        return POType.User;
    }

    public String getPOName()
    {
        return "User";
    }

    protected String getTableName()
    {
        return "LSW_USR_XREF";
    }

    protected String getIdColumnName()
    {
        return "USER_ID";
    }

    @Override
    protected User createNewPOInstance()
    {
        return new User();
    }

    @Override
    protected void readRow(User po, ResultSet rs) throws SQLException
    {
        po.setUserName(rs.getString(COLUMN_USER_NAME));
        po.setFullName(rs.getString(COLUMN_FULL_NAME));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        // Binds SQL null whatever value is passed, typed by getColumnType; a null FULL_NAME, for
        // example, is bound as VARCHAR.
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // Only USER_ID is numeric (DECIMAL); every other column is treated as VARCHAR.
        return "USER_ID".equals(column) ? java.sql.Types.DECIMAL : java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        // This order must match addColumnValues, which adds the user name and then the full name.
        names.add(COLUMN_USER_NAME);
        names.add(COLUMN_FULL_NAME);
    }

    @Override
    protected void addColumnValues(User po, List<Object> values)
    {
        values.add(po.getUserName());
        values.add(po.getFullName());
    }

    public List<User> findByFilter(Filter filter) throws AlraNoException
    {
        if (filter instanceof FindByNameFilter)
        {
            // Exact match, so the name must have the same case as it was stored.
            return find(Collections.singletonMap(COLUMN_USER_NAME, ((FindByNameFilter) filter).getName()));
        }
        if (filter instanceof FindByNameCaseInsensitiveFilter)
        {
            // The map key is the SQL expression lower(USER_NAME), used in place of a column, and
            // the filter name is lowercased to match it: "JSmith" becomes "jsmith" and finds a
            // stored "JSMITH" or "jsmith".
            return find(Collections.singletonMap("lower(" + COLUMN_USER_NAME + ")", String.valueOf(((FindByNameCaseInsensitiveFilter) filter).getName()).toLowerCase()));
        }
        return super.findByFilter(filter);
    }

    public List<Map> save(ID<POType.User> userId, Collection<User> pos, Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        // Copies pos into a new ArrayList and passes it on with the same user id and root ids.
        return save(userId, new ArrayList<User>(pos), rootIds);
    }

    /** A user without an id is new; one with an id is added or updated as its row is missing or there. */
    @Override
    protected void preSave(ID<POType.User> userId, Collection<User> pos, List<Map> results) throws AlraNoException
    {
        for (User po : pos)
        {
            // Only users in state 0 are examined; a state set earlier by the caller is left as it
            // is.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.User));
                }
                // 1 (added) when no user with this id is found, 3 (updated) when one is.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<User> pos, List<Map> results)
    {
        for (User po : pos)
        {
            // Resetting to 0 means a later save of the same object runs the lookup in preSave
            // again.
            po.setRecordState(0);
        }
    }

    public ID<POType.User> getIdByName(String name) throws AlraNoException
    {
        List<User> users = find(Collections.singletonMap(COLUMN_USER_NAME, name));
        // Only the first match is used, so the id is arbitrary when several rows share the name;
        // null when there is none.
        return users.isEmpty() ? null : users.get(0).getId();
    }

    @Override
    public String getName(User po)
    {
        // The user name is the name that name-based lookups compare with.
        return po.getUserName();
    }
}
