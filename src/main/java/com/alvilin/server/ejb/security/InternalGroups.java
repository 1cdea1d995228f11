/*
 * Declares the remote contract that clients use to manage internal groups and their user and group
 * members. The implementing bean declares generic parameter types that erase to the raw ID and
 * Collection used here. Every method can raise both RemoteException and AlraNoException, so each
 * caller must handle both.
 */
package com.alvilin.server.ejb.security;

/**
 * Remote interface of the InternalGroups session bean. Creates internal groups and changes which users and groups are their members.
 */
public interface InternalGroups extends javax.ejb.EJBObject
{
    com.alvilin.client.persistence.UserGroup createInternalGroup(com.alvilin.client.persistence.UserGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.UserGroup updateInternalGroup(com.alvilin.client.persistence.UserGroup group)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * In the implementing bean, id is the member group and id1 the internal group that receives
     * it. Swapping them changes which group gains a member.
     */
    void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The flag is forwarded as the bean's doCacheReset argument. The two-argument form leaves that
     * choice to the core.
     */
    void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * id is the user and id1 the internal group, matching the bean's userId and internalGroupId.
     */
    void addUserToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void addUserToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * id is the group to delete.
     */
    void deleteInternalGroup(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Same argument order as addGroupToInternalGroup: the member group first, then the internal
     * group it leaves.
     */
    void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The collection holds group ids. The target internal group comes last, as in the
     * single-member methods.
     */
    void setGroupMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The collection holds user ids, followed by the internal group whose user members are set.
     */
    void setUserMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
