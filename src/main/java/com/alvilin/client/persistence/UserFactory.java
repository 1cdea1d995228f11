/*
 * Gives the shared base factory the user type and new User objects, and narrows its find results
 * to User by casting.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Finds and saves users through the persistence services.
 */
public class UserFactory extends AbstractUnversionedPOFactory
{
    private static final UserFactory instance = new UserFactory();

    public static UserFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.User getPOType()
    {
        return POType.User;
    }

    @Override
    public User create()
    {
        return new User();
    }

    @Override
    public User findByPrimaryKey(ID id) throws AlraNoException
    {
        // A null result from the base class passes through the cast as null.
        return (User) super.findByPrimaryKey(id);
    }

    @Override
    public User findByName(String name) throws AlraNoException
    {
        return (User) super.findByName(name);
    }
}
