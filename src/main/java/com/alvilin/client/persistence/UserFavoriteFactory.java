/*
 * Writes and deletes users' favorite rows with SQL on the JDBC template fetched from the registry
 * at each call. save gives a favorite without an id a new one from the key generator and then
 * inserts it; remove deletes the row by that id, so the id set on save is what later finds the
 * row.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Saves and removes users' favorites (LSW_USR_FAVORITE), inside the server.
 */
public class UserFavoriteFactory
{
    private static final UserFavoriteFactory instance = new UserFavoriteFactory();

    public static UserFavoriteFactory getInstance()
    {
        return instance;
    }

    private SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public UserFavorite create()
    {
        return new UserFavorite();
    }

    public void save(UserFavorite favorite) throws AlraNoException
    {
        if (favorite.getId() == null)
        {
            // Setting the id on the object lets remove find the row later by the same id.
            favorite.setId(PKGeneratorSingleton.getInstance().getNewId(POType.UserFavorite));
        }
        // The statement is an insert whether or not the favorite came with an id; this class has
        // no update.
        jdbc().update("insert into LSW_USR_FAVORITE (FAVORITE_ID, USER_ID, ITEM_ID) values (?, ?, ?)",
            ID.getBigDecimal(favorite.getId()), ID.getBigDecimal(favorite.getUserId()), ID.toExternalString(favorite.getItemId()));
    }

    public void remove(UserFavorite favorite) throws AlraNoException
    {
        jdbc().update("delete from LSW_USR_FAVORITE where FAVORITE_ID = ?", ID.getBigDecimal(favorite.getId()));
    }
}
