package com.alvilin.userorg;

import java.math.BigDecimal;
import java.util.Map;

import javax.ejb.EJBContext;

/**
 * A module that answers for the users and roles (groups) of the application server's user
 * registry. User and role names are principal names; the lists come back as arrays.
 */
public interface AppServerUserRegistryInterface
{
    String getModuleID();

    void initUserRegistryModule(Map options);

    BigDecimal getIdFromPrincipalName(String principalName);

    String getCurrentUsername(EJBContext context);

    String getPrincipalDescription(String principalName);

    String[] getUserMemberOf(String principalName);

    String[] getAllUsers();

    String[] getUsersWithFilter(String filter, int limit);

    boolean userExists(String principalName);

    String[] getRoleMembers(String roleName);

    String[] getAllRoles();

    boolean roleExists(String roleName);

    String getRoleDescription(String roleName);
}
