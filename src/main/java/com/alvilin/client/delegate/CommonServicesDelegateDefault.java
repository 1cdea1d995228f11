/*
 * Has the same dispatch shape as the client services delegate: each public method hands invoke one
 * lambda for the registry's CommonServicesCore object and one for a CommonServices bean, and
 * invoke chooses one per call. Every method forwards its arguments unchanged and returns what the
 * chosen side returns. The class holds no fields, so one instance can serve any number of calls.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.commonservices.CommonServices;
import com.alvilin.server.ejb.commonservices.CommonServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * CommonServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call
 * creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
public class CommonServicesDelegateDefault implements CommonServicesDelegate
{
    /**
     * Work against the in-process core, typed with the public method's result so that path needs
     * no cast.
     */
    private interface CoreCall<R>
    {
        R call(CommonServicesDelegate core) throws Exception;
    }

    /**
     * Work against a fresh bean; its Object result is cast to the caller's type in invoke.
     */
    private interface BeanCall
    {
        Object call(CommonServices bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected CommonServicesHome getHome() throws ServiceLocatorException
    {
        try {
            // Unlike the client services delegate, no locator can be injected here, so every
            // lookup goes through the default instance.
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (CommonServicesHome) loc.proxyEJBHome(
                (CommonServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/CommonServices"), CommonServicesHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                // Evaluated on every call; inside the core no bean is created and no subject
                // wrapper applies.
                return inCore.call(Registry.getInstance().getEjbCore("CommonServicesCore", CommonServicesDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    CommonServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // In finally so the bean is removed even when the call throws; an
                        // exception from remove replaces the call's own outcome.
                        bean.remove();
                    }
                }
            };
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Applied only when the platform property names WebSphere 6.1; otherwise the
                // action runs on the calling thread.
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Core failures, lookup failures and bean failures all leave through this one
            // conversion.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public TWConfiguration getConfiguration(final String environment) throws AlraNoException
    {
        return invoke(core -> core.getConfiguration(environment), bean -> bean.getConfiguration(environment));
    }

    public BigDecimal getNextPK(final String tableid) throws AlraNoException
    {
        return invoke(core -> core.getNextPK(tableid), bean -> bean.getNextPK(tableid));
    }

    public TWUUID getSystemGuid() throws AlraNoException
    {
        return invoke(core -> core.getSystemGuid(), bean -> bean.getSystemGuid());
    }

    public void setSystemProperty(final String key, final String value) throws AlraNoException
    {
        // Both lambdas return null only to satisfy the value-returning call types.
        invoke(core -> { core.setSystemProperty(key, value); return null; }, bean -> { bean.setSystemProperty(key, value); return null; });
    }

    public String getSystemProperty(final String key) throws AlraNoException
    {
        return invoke(core -> core.getSystemProperty(key), bean -> bean.getSystemProperty(key));
    }

    public void updateRuntimeConfiguration(final TWConfiguration config) throws AlraNoException
    {
        invoke(core -> { core.updateRuntimeConfiguration(config); return null; }, bean -> { bean.updateRuntimeConfiguration(config); return null; });
    }

    public ID<POType.User> getCurrentUserId() throws AlraNoException
    {
        return invoke(core -> core.getCurrentUserId(), bean -> bean.getCurrentUserId());
    }
}
