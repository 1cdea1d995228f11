package com.alvilin.server.core;

import com.alvilin.client.persistence.UserGroup;
import com.gartaro.langutil.templates.UnaryPredicate;

/**
 * Accepts the regular groups (see RegularGroupsFilter): those of type 0 (security role), 3
 * (internal group) or of no type.
 */
public class UserGroupUnaryPredicate implements UnaryPredicate<UserGroup>
{
    public boolean execute(UserGroup group)
    {
        Integer type = group.getGroupType();
        return type == null || type == 0 || type == 3;
    }
}
