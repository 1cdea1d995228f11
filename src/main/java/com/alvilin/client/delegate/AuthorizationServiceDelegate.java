/*
 * Declares permission calls keyed by an object's ID: checking a permission, listing the object's
 * ACL entries and permission set, and adding, changing or deleting a principal's permission.
 * Permissions can also be removed all at once.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;
import java.util.Set;

/**
 * Checks and changes the permissions that users and groups hold on objects.
 */
public interface AuthorizationServiceDelegate
{
    boolean addPermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException;

    boolean changePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException;

    /**
     * Unlike the changing calls it names no principal, so it is asked about the caller.
     */
    boolean checkPermission(ID<?> id, TWPermission permission) throws AlraNoException;

    boolean deletePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException;

    List<TWAclEntry> getAclEntries(ID<?> id) throws AlraNoException;

    Set<TWPermission> getPermissions(ID<?> id) throws AlraNoException;

    /**
     * Two overloads: every permission on the object, or only those of one principal.
     */
    void deleteAllPermissions(ID<?> id) throws AlraNoException;

    void deleteAllPermissions(ID<?> id, TWPrincipal principal) throws AlraNoException;
}
