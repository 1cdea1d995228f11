/*
 * Immutable criterion pairing a user ID with a list of item IDs; a DAO reads both through the
 * getters.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/** Finds the favorites a user holds among the given items. */
public class FindFavoritesByItemIdListFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    /**
     * The final field holds the caller's own list and the getter returns that same list, so
     * changes the caller makes to it later are visible to the filter.
     */
    private final List<ID> itemIds;

    public FindFavoritesByItemIdListFilter(ID<POType.User> userId, List<ID> itemIds)
    {
        this.userId = userId;
        this.itemIds = itemIds;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public List<ID> getItemIds()
    {
        return itemIds;
    }
}
