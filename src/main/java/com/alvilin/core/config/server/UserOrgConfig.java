package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Queries on the organisation of users in roles (server/portal/userOrg).
 */
public class UserOrgConfig implements Serializable
{
    private String inChildRoleQuery;

    /** A row when user {1} is member of a child role of a role of user {0} (java.text.MessageFormat). */
    public String getInChildRoleQuery()
    {
        return inChildRoleQuery;
    }

    public void setInChildRoleQuery(String inChildRoleQuery)
    {
        this.inChildRoleQuery = inChildRoleQuery;
    }
}
