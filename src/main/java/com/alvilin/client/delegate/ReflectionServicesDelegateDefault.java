/*
 * Each public method of the reflection delegate hands the private invoke two lambdas. One runs
 * against the in-process core registered as ReflectionServicesCore and the other against a
 * ReflectionServices bean. invoke chooses between them on every call from
 * TWEnvironment.isInsideCore. The bean path wraps create, call and remove in a
 * PrivilegedExceptionAction and runs it through WebsphereDelegateHelper or directly. No field is
 * kept between calls and the home is looked up again each time, so one delegate object can serve
 * callers in either setting.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.reflection.ReflectionServices;
import com.alvilin.server.ejb.reflection.ReflectionServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * ReflectionServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean
 * call creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
@SuppressWarnings("unchecked")
public class ReflectionServicesDelegateDefault implements ReflectionServicesDelegate
{
    /**
     * Work for the in-process core. Its result type R flows straight back to the public method, so
     * this path needs no cast.
     */
    private interface CoreCall<R>
    {
        R call(ReflectionServicesDelegate core) throws Exception;
    }

    /**
     * Work for a remote bean. It returns Object because it runs inside a
     * PrivilegedExceptionAction<Object>, and invoke casts the result back to R. Void methods
     * return null here.
     */
    private interface BeanCall
    {
        Object call(ReflectionServices bean) throws Exception;
    }

    /**
     * Looks up ejb/ReflectionServices anew on every bean call, narrows it to the home type and
     * passes it through the locator's proxyEJBHome. A NamingException leaves as
     * ServiceLocatorException, which invoke's catch then converts.
     */
    protected ReflectionServicesHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (ReflectionServicesHome) loc.proxyEJBHome(
                (ReflectionServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/ReflectionServices"), ReflectionServicesHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked on each call, so in-core callers never touch the naming lookup, bean
            // creation or the WebSphere wrapper.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // One bean per call. If create fails there is nothing to remove; once created,
                    // the finally removes the bean even when the call throws.
                    ReflectionServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // Only WebSphere 6.1 gets the current-subject wrapper; on any other platform the
            // action runs on this thread as it is.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Catches every Exception, including ServiceLocatorException from getHome, remote
            // failures and runtime exceptions from the core.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isArray(final VersioningContext context, final String className) throws AlraNoException
    {
        // R is inferred as Boolean, so the result is unboxed on return from either side.
        return invoke(core -> core.isArray(context, className), bean -> bean.isArray(context, className));
    }

    public boolean isAssignableFrom(final VersioningContext context, final String className1, final String className2) throws AlraNoException
    {
        return invoke(core -> core.isAssignableFrom(context, className1, className2), bean -> bean.isAssignableFrom(context, className1, className2));
    }

    public Object invoke(final VersioningContext context, final String className, final String methodName, final Class[] parameterTypes, final Object[] parameters) throws AlraNoException
    {
        return invoke(core -> core.invoke(context, className, methodName, parameterTypes, parameters),
            bean -> bean.invoke(context, className, methodName, parameterTypes, parameters));
    }

    public String getClassMetaData(final VersioningContext context, final String className) throws AlraNoException
    {
        return invoke(core -> core.getClassMetaData(context, className), bean -> bean.getClassMetaData(context, className));
    }

    public Map<String, List<String>> getJarsAndClasses(final VersioningContext context) throws AlraNoException
    {
        return invoke(core -> core.getJarsAndClasses(context), bean -> bean.getJarsAndClasses(context));
    }

    public void testManagedAssetURL(final VersioningContext context, final String assetURL) throws AlraNoException
    {
        // Both lambdas return null only to fit the value-returning call shapes; invoke's result is
        // discarded.
        invoke(core -> { core.testManagedAssetURL(context, assetURL); return null; }, bean -> { bean.testManagedAssetURL(context, assetURL); return null; });
    }
}
