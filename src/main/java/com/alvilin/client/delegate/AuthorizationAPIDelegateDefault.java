/*
 * Implements each check by passing invoke two lambdas with the same arguments, one for the
 * in-process core and one for the remote bean. invoke picks one per call, so a single delegate
 * object works both inside and outside the core. On the bean path it gets the home through the
 * default ServiceLocator, creates a bean, calls it and removes it. On WebSphere 6.1 that work runs
 * through WebsphereDelegateHelper.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.api.AuthorizationAPIHome;
import com.alvilin.server.ejb.api.AuthorizationAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Set;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * AuthorizationAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AuthorizationAPIDelegateDefault implements AuthorizationAPIDelegate
{
    // Typed with the result, so the core lambda's value comes back as R without a cast.
    private interface CoreCall<R>
    {
        R call(AuthorizationAPIDelegate core) throws Exception;
    }

    // Returns Object because the bean result travels through a PrivilegedExceptionAction<Object>
    // and is cast back to R in invoke; boolean results come back boxed and are unboxed at the
    // public methods.
    private interface BeanCall
    {
        Object call(AuthorizationAPIInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected AuthorizationAPIHome getHome() throws ServiceLocatorException
    {
        // Only NamingException is wrapped here; a ServiceLocatorException from the locator passes
        // through unchanged.
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // The looked-up object is narrowed to the home type before the cast, as RMI-IIOP stubs
            // need; proxyEJBHome's result is what callers get.
            return (AuthorizationAPIHome) loc.proxyEJBHome(
                (AuthorizationAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/AuthorizationAPI"), AuthorizationAPIHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked on every call, not once per delegate; inside the core the bean lambda is
            // never used, and because this sits inside the try, core failures are converted as
            // well.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("AuthorizationAPICore", AuthorizationAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean per call; remove runs in finally even when the call throws, and
                    // an exception from remove replaces the call's own result or exception.
                    AuthorizationAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // The platform is read from a property on every call; on any other platform the action
            // simply runs on this thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Exception covers runtime exceptions too, so every failure on either path reaches the
            // caller as a BusinessDelegateException; Errors are not caught.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean canExecuteAction(final int actionId, final Object bo) throws AlraNoException
    {
        // Each public method has this one-line shape, with R inferred from the core lambda, here
        // Boolean; a new interface method needs a matching line.
        return invoke(core -> core.canExecuteAction(actionId, bo), bean -> bean.canExecuteAction(actionId, bo));
    }

    public boolean canExecutesAction(final int actionId, final Collection boList) throws AlraNoException
    {
        return invoke(core -> core.canExecutesAction(actionId, boList), bean -> bean.canExecutesAction(actionId, boList));
    }

    public boolean canReassignToRole(final BigDecimal taskId, final BigDecimal roleId) throws AlraNoException
    {
        return invoke(core -> core.canReassignToRole(taskId, roleId), bean -> bean.canReassignToRole(taskId, roleId));
    }

    public boolean canReassignToUser(final BigDecimal taskId, final BigDecimal userId) throws AlraNoException
    {
        return invoke(core -> core.canReassignToUser(taskId, userId), bean -> bean.canReassignToUser(taskId, userId));
    }

    public boolean canReassignsToRole(final BigDecimal roleId, final Collection taskIds) throws AlraNoException
    {
        return invoke(core -> core.canReassignsToRole(roleId, taskIds), bean -> bean.canReassignsToRole(roleId, taskIds));
    }

    public boolean canReassignsToUser(final BigDecimal userId, final Collection taskIds) throws AlraNoException
    {
        return invoke(core -> core.canReassignsToUser(userId, taskIds), bean -> bean.canReassignsToUser(userId, taskIds));
    }

    public boolean canSearchOnRole(final BigDecimal roleId) throws AlraNoException
    {
        return invoke(core -> core.canSearchOnRole(roleId), bean -> bean.canSearchOnRole(roleId));
    }

    public boolean canSearchOnRoles(final Collection roleIds) throws AlraNoException
    {
        return invoke(core -> core.canSearchOnRoles(roleIds), bean -> bean.canSearchOnRoles(roleIds));
    }

    public boolean canSearchOnUser(final BigDecimal userId) throws AlraNoException
    {
        return invoke(core -> core.canSearchOnUser(userId), bean -> bean.canSearchOnUser(userId));
    }

    public boolean canSearchOnUsers(final Collection userIds) throws AlraNoException
    {
        return invoke(core -> core.canSearchOnUsers(userIds), bean -> bean.canSearchOnUsers(userIds));
    }

    public boolean canViewInstance(final BigDecimal instancePk) throws AlraNoException
    {
        return invoke(core -> core.canViewInstance(instancePk), bean -> bean.canViewInstance(instancePk));
    }

    public boolean canViewInstances(final Collection instancePks) throws AlraNoException
    {
        return invoke(core -> core.canViewInstances(instancePks), bean -> bean.canViewInstances(instancePks));
    }

    public boolean canViewTask(final BigDecimal taskId) throws AlraNoException
    {
        return invoke(core -> core.canViewTask(taskId), bean -> bean.canViewTask(taskId));
    }

    public boolean canViewTasks(final Collection taskIds) throws AlraNoException
    {
        return invoke(core -> core.canViewTasks(taskIds), bean -> bean.canViewTasks(taskIds));
    }

    public boolean processHelp_canEdit(final BigDecimal id) throws AlraNoException
    {
        return invoke(core -> core.processHelp_canEdit(id), bean -> bean.processHelp_canEdit(id));
    }

    public boolean processHelp_canView(final BigDecimal id) throws AlraNoException
    {
        return invoke(core -> core.processHelp_canView(id), bean -> bean.processHelp_canView(id));
    }

    public Set canExecuteActionBulk(final int actionId, final Collection bos) throws AlraNoException
    {
        // R is inferred as the raw Set, so the bean's result is returned with no element check.
        return invoke(core -> core.canExecuteActionBulk(actionId, bos), bean -> bean.canExecuteActionBulk(actionId, bos));
    }
}
