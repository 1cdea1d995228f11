/*
 * Routes temporary-group creation and deletion to the in-process core or to a remote session bean.
 * Each public method first asks core(), and only when that returns null does it hand a lambda to
 * remote(). remote() wraps a bean lifecycle around the lambda in a PrivilegedExceptionAction: it
 * gets the home through getHome, creates a bean, applies the lambda and removes the bean. It then
 * runs that action through the WebSphere subject wrapper or directly, and maps any failure to a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.security.TemporaryGroups;
import com.alvilin.server.ejb.security.TemporaryGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process TemporaryGroupsCore when running inside the core, else the TemporaryGroups bean looked up as ejb/TemporaryGroups
 * (inside the WebSphere 6.1 subject wrapper on that platform). Each bean call creates its own bean and
 * removes it afterwards; a bean failure leaves as a BusinessDelegateException. 
 */
public class TemporaryGroupsDelegateDefault implements TemporaryGroupsDelegate
{
    /**
     * Gives both bean operations one shared create, remove and error path in remote(); the void
     * delete returns null to fit it.
     */
    private interface BeanCall<R>
    {
        R call(TemporaryGroups bean) throws Exception;
    }

    /**
     * Resolves the home through the default ServiceLocator, whose cache means the JNDI name is
     * looked up once per locator; a NamingException is rewrapped as a ServiceLocatorException.
     */
    protected TemporaryGroupsHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (TemporaryGroupsHome) loc.proxyEJBHome(
                (TemporaryGroupsHome) PortableRemoteObject.narrow(loc.lookup("ejb/TemporaryGroups"), TemporaryGroupsHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private TemporaryGroupsDelegate core()
    {
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("TemporaryGroupsCore", TemporaryGroupsDelegate.class) : null;
    }

    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean is created for each call and removed in the finally block, so it
                    // is removed even when the operation throws.
                    TemporaryGroups bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // The platform property is read on every call, so the choice of wrapper follows its
            // current value.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Catches checked and runtime failures alike, including a ServiceLocatorException from
            // getHome and exceptions thrown by remove.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public UserGroup createTemporaryGroup(UserGroup group, List<Object> userIds) throws AlraNoException
    {
        TemporaryGroupsDelegate core = core();
        if (core != null) {
            return core.createTemporaryGroup(group, userIds);
        }
        return remote(bean -> bean.createTemporaryGroup(group, userIds));
    }

    public void deleteTemporaryGroup(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        TemporaryGroupsDelegate core = core();
        if (core != null) {
            core.deleteTemporaryGroup(groupId);
            return;
        }
        // The lambda returns null only to satisfy BeanCall's return type; remote's result is
        // discarded.
        remote(bean -> { bean.deleteTemporaryGroup(groupId); return null; });
    }
}
