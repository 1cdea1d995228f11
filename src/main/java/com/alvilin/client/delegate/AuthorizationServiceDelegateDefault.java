/*
 * Each public method asks core() for the in-process AuthorizationServiceCore; when that is null,
 * it passes a lambda to remote, which runs it on a newly created AuthorizationService bean. The
 * core branch is outside remote's try, so core exceptions reach the caller as thrown, and only the
 * bean path converts failures. Void methods return null from their lambda and drop it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.AuthorizationService;
import com.alvilin.server.ejb.security.AuthorizationServiceHome;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process AuthorizationServiceCore when running inside the core, else the AuthorizationService
 * bean looked up as ejb/AuthorizationService (inside the WebSphere 6.1 subject wrapper on that platform).
 * Each bean call creates its own bean and removes it afterwards; a bean failure leaves as a
 * BusinessDelegateException.
 */
public class AuthorizationServiceDelegateDefault implements AuthorizationServiceDelegate
{
    /**
     * Typed with the result; calls with no result return null from the lambda.
     */
    private interface BeanCall<R>
    {
        R call(AuthorizationService bean) throws Exception;
    }

    /**
     * The stub is narrowed to the home type before the cast and then passed through the locator's
     * proxyEJBHome; only NamingException becomes a ServiceLocatorException.
     */
    protected AuthorizationServiceHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (AuthorizationServiceHome) loc.proxyEJBHome(
                (AuthorizationServiceHome) PortableRemoteObject.narrow(loc.lookup("ejb/AuthorizationService"), AuthorizationServiceHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private AuthorizationServiceDelegate core()
    {
        // Decided again on every call; the registry is asked only inside the core.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("AuthorizationServiceCore", AuthorizationServiceDelegate.class) : null;
    }

    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            // Wrapping the bean work as a PrivilegedExceptionAction lets the same object either go
            // through the WebSphere helper or run directly.
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    AuthorizationService bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        // Runs even when the call throws; an exception from remove replaces the
                        // call's own result or exception.
                        bean.remove();
                    }
                }
            };
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Runtime exceptions on the bean path are converted as well, since Exception covers
            // them.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean addPermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        // The ternary picks the core when present; remote is reached only outside the core, and
        // the core call's exceptions are not converted.
        return core != null ? core.addPermission(id, principal, permission) : remote(bean -> bean.addPermission(id, principal, permission));
    }

    public boolean changePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        return core != null ? core.changePermission(id, principal, permission) : remote(bean -> bean.changePermission(id, principal, permission));
    }

    public boolean checkPermission(ID<?> id, TWPermission permission) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        return core != null ? core.checkPermission(id, permission) : remote(bean -> bean.checkPermission(id, permission));
    }

    public boolean deletePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        return core != null ? core.deletePermission(id, principal, permission) : remote(bean -> bean.deletePermission(id, principal, permission));
    }

    @SuppressWarnings("unchecked")
    public List<TWAclEntry> getAclEntries(ID<?> id) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        // The bean's result is cast unchecked to the typed list; its elements are not checked
        // here.
        return core != null ? core.getAclEntries(id) : remote(bean -> (List<TWAclEntry>) bean.getAclEntries(id));
    }

    @SuppressWarnings("unchecked")
    public Set<TWPermission> getPermissions(ID<?> id) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        return core != null ? core.getPermissions(id) : remote(bean -> (Set<TWPermission>) bean.getPermissions(id));
    }

    public void deleteAllPermissions(ID<?> id) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        if (core != null) {
            core.deleteAllPermissions(id);
            return;
        }
        // The lambda returns null so the void call fits BeanCall; remote's result is discarded.
        remote(bean -> { bean.deleteAllPermissions(id); return null; });
    }

    public void deleteAllPermissions(ID<?> id, TWPrincipal principal) throws AlraNoException
    {
        AuthorizationServiceDelegate core = core();
        if (core != null) {
            core.deleteAllPermissions(id, principal);
            return;
        }
        remote(bean -> { bean.deleteAllPermissions(id, principal); return null; });
    }
}
