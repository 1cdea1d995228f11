package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the portal (server/portal in the configuration file). Its SQL queries are String
 * properties, which com.alvilin.utility.db.Constants reads by property name.
 */
public class PortalConfig implements Serializable
{
    private String selectUserRolesAndChildRoles;

    /** The ids of the groups a user is member of, and of the groups under them; the user id twice. */
    public String getSelectUserRolesAndChildRoles()
    {
        return selectUserRolesAndChildRoles;
    }

    public void setSelectUserRolesAndChildRoles(String selectUserRolesAndChildRoles)
    {
        this.selectUserRolesAndChildRoles = selectUserRolesAndChildRoles;
    }
}
