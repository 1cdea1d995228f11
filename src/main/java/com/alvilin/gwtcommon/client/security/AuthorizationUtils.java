package com.alvilin.gwtcommon.client.security;

import com.google.gwt.user.client.Window;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;

import java.util.List;

/**
 * A utility class for use by all components that require authorization checks.
 */
public class AuthorizationUtils
{

    /**
     * When true, every repository check pops a browser alert showing the context and permission.
     */
    private static boolean debug = false;

    /**
     * Checks for a permission based on context
     *
     * @param userContext the security context of the current user
     * @param perm the permission to look for
     * @return true if the permission exists for the current user, otherwise
     * false
     */
    public static boolean checkRepositoryPermission(SecurityContext userContext,
                                                    ClientPermission perm)
    {
        if (debug)
        {
            Window.alert(userContext.toString() + "\n" + perm.toString());
        }
        // Membership depends on how ClientPermission defines equality within the context's set.
        if (userContext.getRepoPermissions().contains(perm))
        {
            return true;
        }
        return false;
    }

    /**
     *
     * @param userPermissions - list of user's permissions
     * @param perm - a permission
     * @return if this permission exists in the list
     */
    public static boolean checkPermission(List<ClientPermission> userPermissions,
                                          ClientPermission perm)
    {
        // Same check as above, but against a caller-supplied list instead of the context's
        // repository permissions.
        if (userPermissions.contains(perm))
        {
            return true;
        }
        return false;
    }
}
