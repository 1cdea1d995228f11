/*
 * Principal for a user: the constructor accepts only user ids, and equality and hashing come from
 * TWPrincipal.
 */
package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A user as holder of permissions.
 */
public class UserPrincipal extends TWPrincipal
{
    private static final long serialVersionUID = 1L;

    public UserPrincipal(ID<POType.User> id, String name)
    {
        super(id, name);
    }
}
