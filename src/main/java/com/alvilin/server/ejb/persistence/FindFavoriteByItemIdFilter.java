/*
 * Immutable criterion pairing a user ID with one item ID; a DAO reads both through the getters.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the favorite a user holds on one item. */
public class FindFavoriteByItemIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    /**
     * Raw ID, so it can point to an item of any persistent type, unlike the typed user ID.
     */
    private final ID itemId;

    public FindFavoriteByItemIdFilter(ID<POType.User> userId, ID itemId)
    {
        this.userId = userId;
        this.itemId = itemId;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public ID getItemId()
    {
        return itemId;
    }
}
