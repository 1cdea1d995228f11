/*
 * Routes each SecurityProviderDelegate call either to the SecurityProviderCore object in the
 * Registry or to a new SecurityProvider bean. Each method asks core() first and delegates to it
 * when it is non-null; otherwise it passes a BeanCall lambda to remote. remote creates the bean
 * from the home that getHome finds, runs the lambda, and removes the bean in a finally block.
 * Unlike SecurityDelegateDefault, every method here has a bean path.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.security.SecurityProvider;
import com.alvilin.server.ejb.security.SecurityProviderHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process SecurityProviderCore when running inside the core, else the SecurityProvider
 * bean looked up as ejb/SecurityProvider (inside the WebSphere 6.1 subject wrapper on that platform).
 * Each bean call creates its own bean and removes it afterwards; a bean failure leaves as a
 * BusinessDelegateException.
 */
public class SecurityProviderDelegateDefault implements SecurityProviderDelegate
{
    /**
     * One call on a SecurityProvider bean; declaring Exception lets the lambdas skip try blocks
     * while remote converts any failure.
     */
    private interface BeanCall<R>
    {
        R call(SecurityProvider bean) throws Exception;
    }

    /**
     * Looks up ejb/SecurityProvider on every call, narrows it to SecurityProviderHome and proxies
     * it through the ServiceLocator. A NamingException becomes a ServiceLocatorException.
     * Protected, so a subclass can supply another home.
     */
    protected SecurityProviderHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (SecurityProviderHome) loc.proxyEJBHome(
                (SecurityProviderHome) PortableRemoteObject.narrow(loc.lookup("ejb/SecurityProvider"), SecurityProviderHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private SecurityProviderDelegate core()
    {
        // Checked on every call, so each method decides between core and bean at the moment it is
        // called.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("SecurityProviderCore", SecurityProviderDelegate.class) : null;
    }

    /**
     * Runs one bean call with an unchecked cast to R. Creation, the call and removal happen inside
     * the action, so on WebSphere 6.1 all three run under the current subject. Every Exception,
     * from getHome, create, the call or remove, leaves through asBusinessDelegateException.
     */
    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    SecurityProvider bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        // Runs even when the call throws; an exception from remove replaces the
                        // call's own.
                        bean.remove();
                    }
                }
            };
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public ProviderUser getProviderUser(ID<POType.ProviderUser> id) throws AlraNoException
    {
        SecurityProviderDelegate core = core();
        return core != null ? core.getProviderUser(id) : remote(bean -> bean.getProviderUser(id));
    }

    public ProviderUser getProviderUserByName(String userName) throws AlraNoException
    {
        SecurityProviderDelegate core = core();
        return core != null ? core.getProviderUserByName(userName) : remote(bean -> bean.getProviderUserByName(userName));
    }

    public ProviderUser saveProviderUser(ProviderUser user) throws AlraNoException
    {
        SecurityProviderDelegate core = core();
        return core != null ? core.saveProviderUser(user) : remote(bean -> bean.saveProviderUser(user));
    }

    /**
     * The cast sets the lambda's result type to List<ProviderUser>, so the method result needs no
     * cast; the suppression covers that conversion.
     */
    @SuppressWarnings("unchecked")
    public List<ProviderUser> listProviderUsersWithFilter(String filter) throws AlraNoException
    {
        SecurityProviderDelegate core = core();
        return core != null ? core.listProviderUsersWithFilter(filter) : remote(bean -> (List<ProviderUser>) bean.listProviderUsersWithFilter(filter));
    }

    public void deleteProviderUser(ID<POType.ProviderUser> id) throws AlraNoException
    {
        SecurityProviderDelegate core = core();
        if (core != null) {
            core.deleteProviderUser(id);
            return;
        }
        // Returns null from the lambda so the void bean method fits BeanCall; the result of remote
        // is ignored.
        remote(bean -> { bean.deleteProviderUser(id); return null; });
    }
}
