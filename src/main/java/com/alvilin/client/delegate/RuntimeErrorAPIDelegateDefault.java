/*
 * Each public method passes two lambdas to invoke: one calls the in-process core delegate and one
 * calls a created bean, and invoke picks one by TWEnvironment.isInsideCore. On the bean path,
 * getHome looks up and narrows the home on every call, and the bean is created and removed within
 * one action. The locator is fixed at construction and is the only state the object holds.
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
import com.alvilin.data.RuntimeError;
import com.alvilin.server.ejb.api.RuntimeErrorAPIHome;
import com.alvilin.server.ejb.api.RuntimeErrorAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * RuntimeErrorAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RuntimeErrorAPIDelegateDefault implements RuntimeErrorAPIDelegate
{
    // One operation run against the core delegate taken from the Registry; R is its result, or
    // null for void operations.
    private interface CoreCall<R>
    {
        R call(RuntimeErrorAPIDelegate core) throws Exception;
    }

    private interface BeanCall
    {
        /**
         * Returns Object because the result passes through a PrivilegedExceptionAction<Object>,
         * and invoke casts it to R without a check.
         */
        Object call(RuntimeErrorAPIInterface bean) throws Exception;
    }

    /** The locator of the server the bean is looked up on; null for the default one. */
    private final ServiceLocator locator;

    public RuntimeErrorAPIDelegateDefault()
    {
        this(null);
    }

    public RuntimeErrorAPIDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the locator given,
     * else the default service locator.
     */
    protected RuntimeErrorAPIHome getHome() throws ServiceLocatorException
    {
        try {
            // Resolved on each call, so with a null locator every getHome asks for the default
            // instance again.
            ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance() : locator;
            return (RuntimeErrorAPIHome) loc.proxyEJBHome(
                (RuntimeErrorAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/RuntimeErrorAPI"), RuntimeErrorAPIHome.class));
        } catch (NamingException e) {
            // A failed lookup becomes a ServiceLocatorException here, and invoke then wraps it as
            // a BusinessDelegateException.
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked first, so inside the core no bean is created and the platform property is
            // never read.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean is made for each call; for example, two findErrorById calls
                    // create and remove two beans.
                    RuntimeErrorAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs even when the call throws, so a failed call still removes its bean,
                        // though an exception from remove replaces the call's own.
                        bean.remove();
                    }
                }
            };
            // The platform is read from its property on each call, and only WebSphere 6.1 gets the
            // subject wrapper.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Catches failures from both paths, including lookup and create, so callers see one
            // exception type.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public RuntimeError[] findAllErrors() throws AlraNoException
    {
        return invoke(core -> core.findAllErrors(), bean -> bean.findAllErrors());
    }

    public RuntimeError findErrorByInstanceId(final ID<POType.BPDInstance> instanceId) throws AlraNoException
    {
        return invoke(core -> core.findErrorByInstanceId(instanceId), bean -> bean.findErrorByInstanceId(instanceId));
    }

    public RuntimeError findErrorById(final long errId) throws AlraNoException
    {
        return invoke(core -> core.findErrorById(errId), bean -> bean.findErrorById(errId));
    }

    public void insertError(final RuntimeError err) throws AlraNoException
    {
        // Void operations return null to fit the callable shapes, and invoke's result is then
        // dropped.
        invoke(core -> {
            core.insertError(err);
            return null;
        }, bean -> {
            bean.insertError(err);
            return null;
        });
    }

    public void deleteError(final long errId) throws AlraNoException
    {
        invoke(core -> {
            core.deleteError(errId);
            return null;
        }, bean -> {
            bean.deleteError(errId);
            return null;
        });
    }

    public String formatMessage(final String key, final String[] params) throws AlraNoException
    {
        return invoke(core -> core.formatMessage(key, params), bean -> bean.formatMessage(key, params));
    }
}
