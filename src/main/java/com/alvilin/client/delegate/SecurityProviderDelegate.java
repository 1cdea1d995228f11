/*
 * Declares the five provider-user operations that SecurityProviderDelegateDefault serves from core
 * or bean, each able to fail with AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Finds, saves and deletes the users of the internal security provider.
 */
public interface SecurityProviderDelegate
{
    ProviderUser getProviderUser(ID<POType.ProviderUser> id) throws AlraNoException;

    ProviderUser getProviderUserByName(String userName) throws AlraNoException;

    /**
     * Returns a ProviderUser, so callers should use the returned object rather than the one they
     * passed in.
     */
    ProviderUser saveProviderUser(ProviderUser user) throws AlraNoException;

    List<ProviderUser> listProviderUsersWithFilter(String filter) throws AlraNoException;

    void deleteProviderUser(ID<POType.ProviderUser> id) throws AlraNoException;
}
