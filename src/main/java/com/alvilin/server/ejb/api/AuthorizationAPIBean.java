/*
 * Remote-facing session bean for authorization checks: each of its seventeen business methods
 * wraps one AuthorizationAPIDelegate call in a lambda and runs it through handleEjbCall.
 * handleEjbCall opens an instrumentation period named after the core method, lets EjbServerUtils
 * run the lambda with this class's logger and the session context, and closes the period in
 * finally. The core is fetched from the Registry by the name AuthorizationAPICore on every call.
 * The session context set by the container is the bean's only state.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.AuthorizationAPIDelegate;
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
 * Session bean in front of AuthorizationAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AuthorizationAPIBean implements SessionBean
{
    // Static, so one logger serves all bean instances; it is the logger EjbServerUtils receives
    // with every call.
    protected static final Category logger = Category.getInstance(AuthorizationAPIBean.class.getName());

    // Null until the container calls setSessionContext; business methods hand whatever is here to
    // EjbServerUtils.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // No per-instance setup is needed because the bean holds nothing but the session context.
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    // Activation and passivation have nothing to restore or release, since the core is never
    // stored in the bean.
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
        // For example canViewTask is timed under AuthorizationAPICore.canViewTask; the handle must
        // be passed back to end.
        final int _period = CommonServerInstrumentations.ejbCall.begin("AuthorizationAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally, so the period closes whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static AuthorizationAPIDelegate getCore()
    {
        // Looked up by the string name on each call, not cached, and returned typed as the
        // delegate interface.
        return Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class);
    }

    public boolean canExecuteAction(final int actionId, final Object bo) throws RemoteException, AlraNoException
    {
        // The boolean result comes back boxed through handleEjbCall's type parameter and is
        // unboxed on return.
        return handleEjbCall("canExecuteAction", () -> getCore().canExecuteAction(actionId, bo));
    }

    public boolean canExecutesAction(final int actionId, final Collection boList) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canExecutesAction", () -> getCore().canExecutesAction(actionId, boList));
    }

    // Arguments reach the core in the order received, task id first and role id second; the core
    // reverses them for AuthorizationAPI.
    public boolean canReassignToRole(final BigDecimal taskId, final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignToRole", () -> getCore().canReassignToRole(taskId, roleId));
    }

    public boolean canReassignToUser(final BigDecimal taskId, final BigDecimal userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignToUser", () -> getCore().canReassignToUser(taskId, userId));
    }

    // The bulk forms put the single role or user id first and the collection second, the reverse
    // of the single-task forms.
    public boolean canReassignsToRole(final BigDecimal roleId, final Collection taskIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignsToRole", () -> getCore().canReassignsToRole(roleId, taskIds));
    }

    public boolean canReassignsToUser(final BigDecimal userId, final Collection taskIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canReassignsToUser", () -> getCore().canReassignsToUser(userId, taskIds));
    }

    public boolean canSearchOnRole(final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnRole", () -> getCore().canSearchOnRole(roleId));
    }

    public boolean canSearchOnRoles(final Collection roleIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnRoles", () -> getCore().canSearchOnRoles(roleIds));
    }

    public boolean canSearchOnUser(final BigDecimal userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnUser", () -> getCore().canSearchOnUser(userId));
    }

    public boolean canSearchOnUsers(final Collection userIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canSearchOnUsers", () -> getCore().canSearchOnUsers(userIds));
    }

    // Only the instance key is sent; the core adds the current user's id.
    public boolean canViewInstance(final BigDecimal instancePk) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewInstance", () -> getCore().canViewInstance(instancePk));
    }

    public boolean canViewInstances(final Collection instancePks) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewInstances", () -> getCore().canViewInstances(instancePks));
    }

    public boolean canViewTask(final BigDecimal taskId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewTask", () -> getCore().canViewTask(taskId));
    }

    public boolean canViewTasks(final Collection taskIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canViewTasks", () -> getCore().canViewTasks(taskIds));
    }

    public boolean processHelp_canEdit(final BigDecimal id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("processHelp_canEdit", () -> getCore().processHelp_canEdit(id));
    }

    public boolean processHelp_canView(final BigDecimal id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("processHelp_canView", () -> getCore().processHelp_canView(id));
    }

    // The only method here whose result is a Set, the permitted objects, instead of a single
    // boolean.
    public Set canExecuteActionBulk(final int actionId, final Collection bos) throws RemoteException, AlraNoException
    {
        return handleEjbCall("canExecuteActionBulk", () -> getCore().canExecuteActionBulk(actionId, bos));
    }
}
