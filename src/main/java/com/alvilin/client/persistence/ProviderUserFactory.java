/*
 * Looks up one user of the internal security provider by id; each call makes a new security
 * provider delegate and asks it, and the class keeps no state beyond its one shared instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.SecurityProviderDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Finds the users of the internal security provider through its bean.
 */
public class ProviderUserFactory
{
    private static final ProviderUserFactory instance = new ProviderUserFactory();

    public static ProviderUserFactory getInstance()
    {
        return instance;
    }

    public ProviderUser findByPrimaryKey(ID<POType.ProviderUser> id) throws AlraNoException
    {
        return SecurityProviderDelegateFactory.getInstance().newInstance().getProviderUser(id);
    }
}
