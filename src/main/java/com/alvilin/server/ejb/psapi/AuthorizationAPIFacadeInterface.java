/*
 * Declares the remote view of the authorization facade. Each method answers a permission question
 * about an action code or about BigDecimal ids, and declares RemoteException, as methods of an
 * EJBObject must, alongside AlraNoException.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the AuthorizationAPIFacade session bean (what the calling user may do: the portal's actions, reassigning, searching on users and roles, viewing instances and tasks, process help): the methods its generated wrapper carries.
 */
public interface AuthorizationAPIFacadeInterface extends EJBObject
{
    /**
     * Takes an int action code and one object; the plural form below takes the same code with a
     * collection.
     */
    boolean canExecuteAction(int i, Object object) throws RemoteException, AlraNoException;

    boolean canExecutesAction(int i, Collection collection) throws RemoteException, AlraNoException;

    /**
     * Both ids arrive as BigDecimal; the plural forms keep the first id and take the second side
     * as a collection.
     */
    boolean canReassignToRole(BigDecimal bigdecimal, BigDecimal bigdecimal1) throws RemoteException, AlraNoException;

    boolean canReassignToUser(BigDecimal bigdecimal, BigDecimal bigdecimal1) throws RemoteException, AlraNoException;

    boolean canReassignsToRole(BigDecimal bigdecimal, Collection collection) throws RemoteException, AlraNoException;

    boolean canReassignsToUser(BigDecimal bigdecimal, Collection collection) throws RemoteException, AlraNoException;

    /**
     * Single-id search check; canSearchOnRoles takes many ids but still answers with one boolean.
     */
    boolean canSearchOnRole(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    boolean canSearchOnRoles(Collection collection) throws RemoteException, AlraNoException;

    boolean canSearchOnUser(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    boolean canSearchOnUsers(Collection collection) throws RemoteException, AlraNoException;

    boolean canViewInstance(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    boolean canViewInstances(Collection collection) throws RemoteException, AlraNoException;

    boolean canViewTask(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    boolean canViewTasks(Collection collection) throws RemoteException, AlraNoException;

    boolean processHelp_canEdit(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    boolean processHelp_canView(BigDecimal bigdecimal) throws RemoteException, AlraNoException;

    /**
     * Unlike the boolean checks, the bulk form returns a Set for the whole collection rather than
     * one answer.
     */
    Set canExecuteActionBulk(int i, Collection collection) throws RemoteException, AlraNoException;
}
