/*
 * Immutable criterion carrying one user ID, which a DAO reads through getUserId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the favorites of a user. */
public class FindFavoritesByUserIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is kept as given.
     */
    private final ID<POType.User> userId;

    public FindFavoritesByUserIdFilter(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }
}
