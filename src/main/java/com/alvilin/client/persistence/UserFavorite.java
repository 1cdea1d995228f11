/*
 * Holds one favorite: the user's id and the id of the marked item.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A library item a user marked as a favorite (a row of LSW_USR_FAVORITE).
 */
public class UserFavorite extends AbstractPO<POType.UserFavorite> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.User> userId;
    /**
     * Untyped, so it is not tied to one item type; UserFavoriteFactory writes it in its external
     * string form, while the user id is written as a number.
     */
    private ID itemId;

    @Override
    public POType.UserFavorite getPOType()
    {
        return POType.UserFavorite;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public ID getItemId()
    {
        return itemId;
    }

    public void setItemId(ID itemId)
    {
        this.itemId = itemId;
    }
}
