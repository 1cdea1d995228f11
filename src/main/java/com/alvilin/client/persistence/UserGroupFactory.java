package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds, saves and removes user groups through the persistence services. Its callers pass and
 * receive the groups as plain persistent objects, so the type parameters are left open here.
 */
public class UserGroupFactory extends AbstractUnversionedPOFactory
{
    private static final UserGroupFactory instance = new UserGroupFactory();

    public static UserGroupFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.UserGroup getPOType()
    {
        return POType.UserGroup;
    }

    @Override
    public UserGroup create()
    {
        return new UserGroup();
    }
}
