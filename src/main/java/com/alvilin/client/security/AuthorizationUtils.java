package com.alvilin.client.security;

import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.security.TWPermission;

/**
 * Permission checks of the calling user, through the authorization service.
 */
public final class AuthorizationUtils
{
    private AuthorizationUtils()
    {
    }

    /** Whether the caller has the permission on the process app or toolkit, or is an administrator. */
    public static boolean checkProjectPermission(ID<POType.Project> projectId, TWPermission permission) throws AlraNoException
    {
        return checkProjectPermissionNoAdminCheck(projectId, permission) || isAdministrator();
    }

    public static boolean checkProjectPermissionNoAdminCheck(ID<POType.Project> projectId, TWPermission permission) throws AlraNoException
    {
        return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(projectId, permission);
    }

    public static boolean checkBranchPermission(ID<POType.Branch> branchId, TWPermission permission) throws AlraNoException
    {
        return checkBranchPermissionNoAdminCheck(branchId, permission) || isAdministrator();
    }

    /** A permission on a branch is its process app's. */
    public static boolean checkBranchPermissionNoAdminCheck(ID<POType.Branch> branchId, TWPermission permission) throws AlraNoException
    {
        return checkProjectPermissionNoAdminCheck(BranchFactory.getInstance().findByPrimaryKey(branchId).getProjectId(), permission);
    }

    /** A permission in a context (branch tip or snapshot) is its process app's; administrators hold every one. */
    public static boolean checkPermission(VersioningContext context, TWPermission permission)
    {
        try
        {
            return checkBranchPermissionNoAdminCheck(context.getBranchId(), permission) || isAdministrator();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The repository is known by the system's GUID. */
    public static ID<POType.Repository> getRepositoryId() throws AlraNoException
    {
        return ID.get(POType.Repository, CommonServicesDelegateFactory.getInstance().newInstance().getSystemGuid());
    }

    public static boolean checkRepositoryPermission(TWPermission permission) throws AlraNoException
    {
        return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(getRepositoryId(), permission);
    }

    /** An administrator holds ADMINISTRATION on the repository. */
    public static boolean isAdministrator() throws AlraNoException
    {
        return checkRepositoryPermission(TWPermission.ADMINISTRATION);
    }

    public static void deny(String message) throws AuthorizationDeniedException
    {
        throw new AuthorizationDeniedException(message);
    }
}
