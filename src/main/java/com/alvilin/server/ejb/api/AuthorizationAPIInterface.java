/*
 * Declares the remote authorization checks a client can call on the session bean, each throwing
 * RemoteException for transport failures and AlraNoException for failures of the check. The
 * signatures match AuthorizationAPIBean's business methods one for one, yet that bean class
 * implements only SessionBean, so a signature changed here must be changed there too.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the AuthorizationAPI session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface AuthorizationAPIInterface extends EJBObject
{
    boolean canExecuteAction(int actionId, Object bo) throws RemoteException, AlraNoException;

    boolean canExecutesAction(int actionId, Collection boList) throws RemoteException, AlraNoException;

    /**
     * Task id first, role id second; canReassignsToRole and canReassignsToUser put the single id
     * first and the collection second.
     */
    boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws RemoteException, AlraNoException;

    boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws RemoteException, AlraNoException;

    boolean canReassignsToRole(BigDecimal roleId, Collection taskIds) throws RemoteException, AlraNoException;

    boolean canReassignsToUser(BigDecimal userId, Collection taskIds) throws RemoteException, AlraNoException;

    boolean canSearchOnRole(BigDecimal roleId) throws RemoteException, AlraNoException;

    boolean canSearchOnRoles(Collection roleIds) throws RemoteException, AlraNoException;

    boolean canSearchOnUser(BigDecimal userId) throws RemoteException, AlraNoException;

    boolean canSearchOnUsers(Collection userIds) throws RemoteException, AlraNoException;

    /**
     * Takes only the instance key; the user checked is chosen on the server side.
     */
    boolean canViewInstance(BigDecimal instancePk) throws RemoteException, AlraNoException;

    boolean canViewInstances(Collection instancePks) throws RemoteException, AlraNoException;

    boolean canViewTask(BigDecimal taskId) throws RemoteException, AlraNoException;

    boolean canViewTasks(Collection taskIds) throws RemoteException, AlraNoException;

    boolean processHelp_canEdit(BigDecimal id) throws RemoteException, AlraNoException;

    boolean processHelp_canView(BigDecimal id) throws RemoteException, AlraNoException;

    /**
     * Returns the elements of bos the action is allowed on, so an empty set means none passed.
     */
    Set canExecuteActionBulk(int actionId, Collection bos) throws RemoteException, AlraNoException;
}
