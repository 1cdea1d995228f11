/*
 * Serves the remote calls on users, groups and role membership as a session bean. Each public
 * method wraps one core call in a lambda and times it under "UserGroupAPIFacadeCore." plus the
 * method name. It then hands the call, together with the logger and the SessionContext, to
 * EjbServerUtils.handleEjbCall. The core comes from the Registry inside each lambda, so the lookup
 * is part of the timed call. The only instance state is the SessionContext the container sets.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of UserGroupAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UserGroupAPIFacadeBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(UserGroupAPIFacadeBean.class.getName());

    // This field is null until setSessionContext runs, and every call passes it to EjbServerUtils.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // The lifecycle callbacks are empty because the bean holds nothing to create or release.
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The timer name is a literal prefix plus the method argument, for example
        // "UserGroupAPIFacadeCore.getUsers".
        final int _period = CommonServerInstrumentations.ejbCall.begin("UserGroupAPIFacadeCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // end is called in finally so the period closes even when the call throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // The core is fetched on each call rather than kept in a field.
    private static UserGroupAPIFacadeDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("UserGroupAPIFacadeCore", UserGroupAPIFacadeDelegate.class);
    }

    // Users and groups can each be found either by BigDecimal id or by name, and the arguments
    // reach the core unchanged.
    public User findUserById(final BigDecimal id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findUserById", () -> getCore().findUserById(id));
    }

    public User findUserByName(final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findUserByName", () -> getCore().findUserByName(name));
    }

    // No argument is passed, so deciding which user is current is left to the core.
    public User getCurrentUser() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getCurrentUser", () -> getCore().getCurrentUser());
    }

    public UserGroup findUserGroupById(final BigDecimal id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findUserGroupById", () -> getCore().findUserGroupById(id));
    }

    public UserGroup findUserGroupByName(final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findUserGroupByName", () -> getCore().findUserGroupByName(name));
    }

    // getRoleUserIds and getRoleUsers take the same role id, and both return raw Collections whose
    // element types this bean does not fix.
    public Collection getRoleUserIds(final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getRoleUserIds", () -> getCore().getRoleUserIds(roleId));
    }

    public Collection getRoleUsers(final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getRoleUsers", () -> getCore().getRoleUsers(roleId));
    }

    public Collection getUserGroups() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getUserGroups", () -> getCore().getUserGroups());
    }

    public Collection getUserMemberships(final BigDecimal userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getUserMemberships", () -> getCore().getUserMemberships(userId));
    }

    public Collection getUsers() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getUsers", () -> getCore().getUsers());
    }

    // The filter string is forwarded unchanged, and how it is interpreted is up to the core.
    public Collection getUsersByFilter(final String filter) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getUsersByFilter", () -> getCore().getUsersByFilter(filter));
    }
}
