/*
 * Serializable holder that pairs a client principal with its repository permission set for
 * client-side authorization. AuthorizationUtils.checkRepositoryPermission decides access by
 * testing membership in that set, and prints this object's toString in debug mode.
 */
package com.alvilin.gwtcommon.client.security;

import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;

import java.io.Serializable;
import java.util.Set;

/**
 * class holds the information needed to perform authorization on the client
 * side.
 *
 */
public class SecurityContext implements Serializable
{
    private ClientPrincipal currentUser;
    /**
     * The constructor and setter store this set as given, without copying it, and permission
     * checks call contains on it.
     */
    private Set<ClientPermission> repoPermissions;

    /**
     * Leaves both fields null, so set them before calling toString or any permission check.
     */
    public SecurityContext()
    {
    }

    public SecurityContext(ClientPrincipal user, Set<ClientPermission> repoPermissions)
    {
        currentUser = user;
        this.repoPermissions = repoPermissions;
    }

    /**
     * @return the permissions
     */
    public Set<ClientPermission> getRepoPermissions()
    {
        return repoPermissions;
    }

    /**
     * @param repoPermissions the permissions to set
     */
    public void setRepoPermissions(Set<ClientPermission> repoPermissions)
    {
        this.repoPermissions = repoPermissions;
    }

    /**
     * @return the currentUser
     */
    public ClientPrincipal getCurrentUser()
    {
        return currentUser;
    }

    /**
     * @param currentUser the currentUser to set
     */
    public void setCurrentUser(ClientPrincipal currentUser)
    {
        this.currentUser = currentUser;
    }

    @Override
    public String toString()
    {
        // Output is "User: <user>\nPermissions:" followed by each permission after a space; both
        // fields must be non-null or this step fails.
        StringBuilder sb = new StringBuilder();
        sb.append("User: ");
        sb.append(this.currentUser.toString());
        sb.append("\nPermissions:");
        for (ClientPermission p : repoPermissions)
        {
            sb.append(" ");
            sb.append(p.toString());
        }

        return sb.toString();
    }
}
