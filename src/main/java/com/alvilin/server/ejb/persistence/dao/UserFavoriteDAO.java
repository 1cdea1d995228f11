/*
 * Maps UserFavorite objects to rows of LSW_USR_FAVORITE, keyed by FAVORITE_ID. Each row links a
 * user, stored as a decimal USER_ID, to an item of any type, stored as the item id's external
 * string in ITEM_ID. findByFilter builds a where map for three filters: user and item, user alone,
 * and user with a list of items, which goes through findChunked. preSave assigns ids and record
 * states the same way as for users. Favorites have no name, so lookups by name find nothing.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindFavoriteByItemIdFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByItemIdListFilter;
import com.alvilin.server.ejb.persistence.FindFavoritesByUserIdFilter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process apps, toolkits and snapshots each user marked as a favorite (LSW_USR_FAVORITE),
 * found by user, or by user and item.
 */
public class UserFavoriteDAO extends UnversionedPODAO<POType.UserFavorite, UserFavorite>
{
    @Override
    public POType.UserFavorite getPOType()
    {
        return POType.UserFavorite;
    }

    public String getPOName()
    {
        return "UserFavorite";
    }

    protected String getTableName()
    {
        return "LSW_USR_FAVORITE";
    }

    protected String getIdColumnName()
    {
        return "FAVORITE_ID";
    }

    @Override
    protected UserFavorite createNewPOInstance()
    {
        return new UserFavorite();
    }

    @Override
    protected void readRow(UserFavorite po, ResultSet rs) throws SQLException
    {
        // USER_ID is read as a number and typed as a User id, while ITEM_ID is parsed from text,
        // which is how items of any type can be referenced.
        po.setUserId(ID.get(POType.User, rs.getBigDecimal("USER_ID")));
        po.setItemId(ID.fromExternalString(rs.getString("ITEM_ID")));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        // Binds SQL null whatever value is passed, typed by getColumnType.
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // This is the reverse of UserDAO: ITEM_ID is VARCHAR and every other column, such as
        // USER_ID, is DECIMAL.
        return "ITEM_ID".equals(column) ? java.sql.Types.VARCHAR : java.sql.Types.DECIMAL;
    }

    protected void addColumnNames(List<String> names)
    {
        // This order must match addColumnValues.
        Collections.addAll(names, "USER_ID", "ITEM_ID");
    }

    @Override
    protected void addColumnValues(UserFavorite po, List<Object> values)
    {
        // These conversions are the reverse of the ones readRow applies.
        values.add(ID.getBigDecimal(po.getUserId()));
        values.add(ID.toExternalString(po.getItemId()));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<UserFavorite> pos, List<Map> results) throws AlraNoException
    {
        for (UserFavorite po : pos)
        {
            // Only objects in state 0 are examined, and those without an id get a new one first.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    po.setId(generateId(POType.UserFavorite));
                }
                // 1 (added) when no favorite with this id is found, 3 (updated) when one is.
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
        }
    }

    @Override
    public List<UserFavorite> findByFilter(Filter filter) throws AlraNoException
    {
        // A fresh map is built on each call, so conditions never carry over between filters.
        Map<String, Object> where = new HashMap<String, Object>();
        if (filter instanceof FindFavoriteByItemIdFilter)
        {
            where.put("USER_ID", ID.getBigDecimal(((FindFavoriteByItemIdFilter) filter).getUserId()));
            where.put("ITEM_ID", ID.toExternalString(((FindFavoriteByItemIdFilter) filter).getItemId()));
            // Both the user and the item must match, which gives at most the favorites of that
            // user for that one item.
            return find(where);
        }
        if (filter instanceof FindFavoritesByUserIdFilter)
        {
            where.put("USER_ID", ID.getBigDecimal(((FindFavoritesByUserIdFilter) filter).getUserId()));
            // Returns all favorites of the user.
            return find(where);
        }
        if (filter instanceof FindFavoritesByItemIdListFilter)
        {
            FindFavoritesByItemIdListFilter items = (FindFavoritesByItemIdListFilter) filter;
            where.put("USER_ID", ID.getBigDecimal(items.getUserId()));
            // Item ids are turned into their external strings so they compare with the text in
            // ITEM_ID.
            List<String> itemIds = new ArrayList<String>();
            for (ID item : items.getItemIds())
            {
                itemIds.add(ID.toExternalString(item));
            }
            // Passes the user condition, the ITEM_ID column and the item strings to findChunked.
            return findChunked(where, "ITEM_ID", itemIds);
        }
        // Any other filter is handled by the superclass.
        return super.findByFilter(filter);
    }

    /** Favorites have no name. */
    public ID<POType.UserFavorite> getIdByName(String name)
    {
        // Always null, because favorites have no name.
        return null;
    }

    public String getName(UserFavorite po)
    {
        // Null for every favorite, so a name filter compares its name against null.
        return null;
    }
}
