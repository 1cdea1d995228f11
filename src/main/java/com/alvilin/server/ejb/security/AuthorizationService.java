/*
 * Declares the permission calls a remote client can make on the authorization session bean.
 * AuthorizationServiceBean carries the same method signatures, with typed collections, and
 * forwards each call to AuthorizationServiceCore, so each result here is the core's result.
 */
package com.alvilin.server.ejb.security;

/**
 * Remote interface of the AuthorizationService session bean. Checks and changes the permissions that principals hold on objects (access control lists).
 */
public interface AuthorizationService extends javax.ejb.EJBObject
{
    /**
     * Returns false without writing when the principal already holds the permission on the object,
     * and true once a new entry is stored.
     */
    boolean addPermission(com.alvilin.client.persistence.common.ID id, com.alvilin.core.security.TWPrincipal principal, TWPermission permission)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    boolean changePermission(com.alvilin.client.persistence.common.ID id, com.alvilin.core.security.TWPrincipal principalId, TWPermission permission)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    boolean checkPermission(com.alvilin.client.persistence.common.ID id, TWPermission p)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    boolean deletePermission(com.alvilin.client.persistence.common.ID id, com.alvilin.core.security.TWPrincipal principalId, TWPermission permission)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The list holds one TWAclEntry for each user or group with permissions on the object,
     * carrying all of that principal's permissions.
     */
    java.util.List getAclEntries(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The set holds the current caller's permissions, counting group grants, and is widened so
     * that higher permissions imply lower ones.
     */
    java.util.Set getPermissions(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteAllPermissions(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteAllPermissions(com.alvilin.client.persistence.common.ID id, com.alvilin.core.security.TWPrincipal principalId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
