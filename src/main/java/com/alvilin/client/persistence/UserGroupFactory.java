package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Finds, saves and removes user groups through the persistence services. Its callers pass and
 * receive the groups as plain persistent objects, so the type parameters are left open here;
 * findByPrimaryKey alone returns the group typed.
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

    @Override
    public UserGroup findByPrimaryKey(ID id) throws AlraNoException
    {
        return (UserGroup) super.findByPrimaryKey(id);
    }
}
