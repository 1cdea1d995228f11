/*
 * Exposes authorization checks as a session bean: each public check builds a lambda calling the
 * same-named method of the core fetched from the Registry. handleEjbCall runs that lambda through
 * EjbServerUtils.handleEjbCall with the logger and the container's session context while an
 * ejbCall period is open. The container must call setSessionContext before any check, since the
 * stored context is passed on each call. The lifecycle methods do nothing, and the bean holds no
 * state besides that context.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of AuthorizationAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AuthorizationAPIFacadeBean implements SessionBean
{
    // Shared by all instances and handed to EjbServerUtils with each call.
    protected static final Category logger = Category.getInstance(AuthorizationAPIFacadeBean.class.getName());

    // Null until the container calls setSessionContext.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // No setup is needed: the core is fetched on each call, not held.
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
        // The label joins the core class name and the method, for example
        // AuthorizationAPIFacadeCore.canViewTask; begin returns a period handle that end closes.
        final int _period = CommonServerInstrumentations.ejbCall.begin("AuthorizationAPIFacadeCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ends the period in finally, so a call that throws is still timed and no period stays
            // open.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static AuthorizationAPIFacadeDelegate getCore()
    {
        // Looked up on each call rather than kept in a field, and typed as the delegate interface.
        return Registry.getInstance().getEjbCore("AuthorizationAPIFacadeCore", AuthorizationAPIFacadeDelegate.class);
    }

    public boolean canExecuteAction(final int i, final Object object) throws RemoteException, AlraNoException
    {
        // The parameters are final so the lambda can capture them; the string is the core method's
        // name and only labels the timing.
        return handleEjbCall("canExecuteAction", () -> getCore().canExecuteAction(i, object));
    }

    public boolean canExecutesAction(final int i, final Collection collection) throws RemoteException, AlraNoException
    {
        // The collection is passed to the core as it is; raw types like this one are why the class
        // suppresses unchecked and rawtypes warnings.
        return handleEjbCall("canExecutesAction", () -> getCore().canExecutesAction(i, collection));
    }

    public boolean canReassignToRole(final BigDecimal bigdecimal, final BigDecimal bigdecimal1) throws RemoteException, AlraNoException
    {
        // Both BigDecimal arguments go to the core in the same order.
        return handleEjbCall("canReassignToRole", () -> getCore().canReassignToRole(bigdecimal, bigdecimal1));
    }

    public boolean canReassignToUser(final BigDecimal bigdecimal, final BigDecimal bigdecimal1) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignToUser", () -> getCore().canReassignToUser(bigdecimal, bigdecimal1));
    }

    public boolean canReassignsToRole(final BigDecimal bigdecimal, final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignsToRole", () -> getCore().canReassignsToRole(bigdecimal, collection));
    }

    public boolean canReassignsToUser(final BigDecimal bigdecimal, final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignsToUser", () -> getCore().canReassignsToUser(bigdecimal, collection));
    }

    public boolean canSearchOnRole(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        // The single-argument checks from here on follow the same pattern: one value in, the
        // core's boolean out.
        return handleEjbCall("canSearchOnRole", () -> getCore().canSearchOnRole(bigdecimal));
    }

    public boolean canSearchOnRoles(final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnRoles", () -> getCore().canSearchOnRoles(collection));
    }

    public boolean canSearchOnUser(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnUser", () -> getCore().canSearchOnUser(bigdecimal));
    }

    public boolean canSearchOnUsers(final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnUsers", () -> getCore().canSearchOnUsers(collection));
    }

    public boolean canViewInstance(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewInstance", () -> getCore().canViewInstance(bigdecimal));
    }

    public boolean canViewInstances(final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewInstances", () -> getCore().canViewInstances(collection));
    }

    public boolean canViewTask(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewTask", () -> getCore().canViewTask(bigdecimal));
    }

    public boolean canViewTasks(final Collection collection) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewTasks", () -> getCore().canViewTasks(collection));
    }

    public boolean processHelp_canEdit(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("processHelp_canEdit", () -> getCore().processHelp_canEdit(bigdecimal));
    }

    public boolean processHelp_canView(final BigDecimal bigdecimal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("processHelp_canView", () -> getCore().processHelp_canView(bigdecimal));
    }

    public Set canExecuteActionBulk(final int i, final Collection collection) throws RemoteException, AlraNoException
    {
        // Unlike the other checks it returns the core's Set rather than a boolean, passed back as
        // the core gives it.
        return handleEjbCall("canExecuteActionBulk", () -> getCore().canExecuteActionBulk(i, collection));
    }
}
