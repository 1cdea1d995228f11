/*
 * Dispatches its two operations by hand instead of through one shared helper. Each method first
 * asks core() for the in-process DynamicGroupsCore and calls it directly, and only when that
 * yields null hands a lambda to remote, which runs the bean lifecycle. Unlike the other delegates
 * here, the core call sits outside remote's try, so its exceptions reach the caller unconverted.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.security.DynamicGroups;
import com.alvilin.server.ejb.security.DynamicGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process DynamicGroupsCore when running inside the core, else the DynamicGroups bean looked up as ejb/DynamicGroups
 * (inside the WebSphere 6.1 subject wrapper on that platform). Each bean call creates its own bean and
 * removes it afterwards; a bean failure leaves as a BusinessDelegateException. 
 */
public class DynamicGroupsDelegateDefault implements DynamicGroupsDelegate
{
    /**
     * Typed with the result, so remote's cast goes from Object back to the same R that the lambda
     * produced.
     */
    private interface BeanCall<R>
    {
        R call(DynamicGroups bean) throws Exception;
    }

    protected DynamicGroupsHome getHome() throws ServiceLocatorException
    {
        try {
            // Always the default locator; the home is looked up anew on each remote call.
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (DynamicGroupsHome) loc.proxyEJBHome(
                (DynamicGroupsHome) PortableRemoteObject.narrow(loc.lookup("ejb/DynamicGroups"), DynamicGroupsHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private DynamicGroupsDelegate core()
    {
        // Decided on every call; a null result is how the two public methods know to take the bean
        // path.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("DynamicGroupsCore", DynamicGroupsDelegate.class) : null;
    }

    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // The home lookup happens inside the action, so on WebSphere 6.1 it runs under
                    // the current subject too.
                    DynamicGroups bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        // Removes the bean whether the call returned or threw; a failure in remove
                        // replaces the call's own outcome.
                        bean.remove();
                    }
                }
            };
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Only failures from the bean path, including home lookup, are converted here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public DynamicGroup retrieveDynamicGroup(UserGroup group) throws AlraNoException
    {
        DynamicGroupsDelegate core = core();
        // The core's result or exception is returned as it is, with no wrapping.
        if (core != null) {
            return core.retrieveDynamicGroup(group);
        }
        return remote(bean -> bean.retrieveDynamicGroup(group));
    }

    public void refreshGroupMembership(DynamicGroup group) throws AlraNoException
    {
        DynamicGroupsDelegate core = core();
        if (core != null) {
            core.refreshGroupMembership(group);
            return;
        }
        // The lambda returns null only because BeanCall must yield a value.
        remote(bean -> { bean.refreshGroupMembership(group); return null; });
    }
}
