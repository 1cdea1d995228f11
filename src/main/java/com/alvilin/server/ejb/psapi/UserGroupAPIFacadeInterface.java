/*
 * Declares the remote view of the user and group lookups, with the same methods as
 * UserGroupAPIFacadeCore, each also throwing RemoteException for the remote call. Single lookups
 * give one User or UserGroup, or null when none matches, and the Collection methods give lists of
 * User or UserGroup, or BigDecimal ids for getRoleUserIds.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of the UserGroupAPIFacade session bean (the users and groups (roles) of the server): the methods its generated wrapper carries.
 */
public interface UserGroupAPIFacadeInterface extends EJBObject
{
    User findUserById(BigDecimal id) throws RemoteException, AlraNoException;

    User findUserByName(String name) throws RemoteException, AlraNoException;

    User getCurrentUser() throws RemoteException, AlraNoException;

    UserGroup findUserGroupById(BigDecimal id) throws RemoteException, AlraNoException;

    UserGroup findUserGroupByName(String name) throws RemoteException, AlraNoException;

    /**
     * roleId is a group id; the Collection holds the BigDecimal ids of its user members.
     */
    Collection getRoleUserIds(BigDecimal roleId) throws RemoteException, AlraNoException;

    Collection getRoleUsers(BigDecimal roleId) throws RemoteException, AlraNoException;

    Collection getUserGroups() throws RemoteException, AlraNoException;

    Collection getUserMemberships(BigDecimal userId) throws RemoteException, AlraNoException;

    Collection getUsers() throws RemoteException, AlraNoException;

    /**
     * The filter takes * as a wildcard for any text.
     */
    Collection getUsersByFilter(String filter) throws RemoteException, AlraNoException;
}
