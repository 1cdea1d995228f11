package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A group as holder of permissions: its members hold them.
 */
public class GroupPrincipal extends TWPrincipal
{
    private static final long serialVersionUID = 1L;

    public GroupPrincipal(ID<POType.UserGroup> id, String name)
    {
        super(id, name);
    }
}
