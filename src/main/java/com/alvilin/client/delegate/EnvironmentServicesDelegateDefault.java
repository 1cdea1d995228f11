/*
 * Each public method pairs a lambda for the registry's EnvironmentServicesCore object with a
 * lambda for an EnvironmentServices bean and passes both to invoke, which decides per call which
 * one runs. Arguments go through unchanged, and results come back as returned, including the Pair
 * from the two lookups and the collections from the admin and children queries. The class holds no
 * fields, so instances share no state of their own.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.environment.EnvironmentServices;
import com.alvilin.server.ejb.environment.EnvironmentServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * EnvironmentServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean
 * call creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
@SuppressWarnings("unchecked")
public class EnvironmentServicesDelegateDefault implements EnvironmentServicesDelegate
{
    /**
     * Core-side work, typed with the public method's result so that path returns without a cast.
     */
    private interface CoreCall<R>
    {
        R call(EnvironmentServicesDelegate core) throws Exception;
    }

    /**
     * Bean-side work; it returns Object because it runs inside a
     * PrivilegedExceptionAction<Object>, and invoke casts the result unchecked, covered by the
     * class-level SuppressWarnings.
     */
    private interface BeanCall
    {
        Object call(EnvironmentServices bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected EnvironmentServicesHome getHome() throws ServiceLocatorException
    {
        try {
            // Nothing is kept between calls here: each bean call resolves the default locator,
            // looks up ejb/EnvironmentServices, narrows it to the home type for RMI-IIOP and
            // passes it through proxyEJBHome.
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (EnvironmentServicesHome) loc.proxyEJBHome(
                (EnvironmentServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/EnvironmentServices"), EnvironmentServicesHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Both paths are supplied for every operation, so one delegate object works inside and outside
     * the core.
     */
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                // Checked on every call; inside the core the registry is asked for the core object
                // each time and no bean is created.
                return inCore.call(Registry.getInstance().getEjbCore("EnvironmentServicesCore", EnvironmentServicesDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // Home lookup and creation happen inside the action, so on WebSphere 6.1 they
                    // run under the current subject as well.
                    EnvironmentServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs whether the call returned or threw, so no bean outlives one
                        // delegate call; if remove throws, that exception replaces the call's
                        // outcome.
                        bean.remove();
                    }
                }
            };
            // The platform property is read per call; for any other platform, or a null value, the
            // action runs directly.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Failures from the core, from getHome and from the bean all leave through this
            // conversion.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isRepository() throws AlraNoException
    {
        // The boolean comes back boxed from invoke and is unboxed on return.
        return invoke(core -> core.isRepository(), bean -> bean.isRepository());
    }

    public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(final VersioningContext rootContext, final String envVarName) throws AlraNoException
    {
        // R is inferred from the declared Pair type; on the bean path the Pair comes through an
        // unchecked cast.
        return invoke(core -> core.lookupVariable(rootContext, envVarName), bean -> bean.lookupVariable(rootContext, envVarName));
    }

    public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(final VersioningContext rootContext, final String shortName, final String envVarName) throws AlraNoException
    {
        return invoke(core -> core.lookupVariableInToolkit(rootContext, shortName, envVarName), bean -> bean.lookupVariableInToolkit(rootContext, shortName, envVarName));
    }

    public EnvironmentType getServerEnvironment() throws AlraNoException
    {
        return invoke(core -> core.getServerEnvironment(), bean -> bean.getServerEnvironment());
    }

    public EnvironmentVariable getParent(final VersioningContext context, final EnvironmentVariable envVar) throws AlraNoException
    {
        return invoke(core -> core.getParent(context, envVar), bean -> bean.getParent(context, envVar));
    }

    public EnvironmentVariable lookupVariableInContext(final VersioningContext context, final String envVarName) throws AlraNoException
    {
        return invoke(core -> core.lookupVariableInContext(context, envVarName), bean -> bean.lookupVariableInContext(context, envVarName));
    }

    public String getNamedValue(final VersioningContext context, final String envVarName) throws AlraNoException
    {
        return invoke(core -> core.getNamedValue(context, envVarName), bean -> bean.getNamedValue(context, envVarName));
    }

    public String getVariableValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException
    {
        return invoke(core -> core.getVariableValue(context, envVarRef), bean -> bean.getVariableValue(context, envVarRef));
    }

    public List<AdminEnvironmentVariable> getAdminEnvironmentVariables(final VersioningContext target) throws AlraNoException
    {
        return invoke(core -> core.getAdminEnvironmentVariables(target), bean -> bean.getAdminEnvironmentVariables(target));
    }

    public Set<EnvironmentVariable> lookupChildrenInContext(final VersioningContext context, final String envVarName) throws AlraNoException
    {
        return invoke(core -> core.lookupChildrenInContext(context, envVarName), bean -> bean.lookupChildrenInContext(context, envVarName));
    }

    public void setEnvironment(final EnvironmentType.BasicType type) throws AlraNoException
    {
        // The three setters return null from both lambdas only because the call types must yield a
        // value.
        invoke(core -> { core.setEnvironment(type); return null; }, bean -> { bean.setEnvironment(type); return null; });
    }

    public void setNamedValue(final VersioningContext context, final String envVarName, final String value) throws AlraNoException
    {
        invoke(core -> { core.setNamedValue(context, envVarName, value); return null; }, bean -> { bean.setNamedValue(context, envVarName, value); return null; });
    }

    public void setValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef, final String value) throws AlraNoException
    {
        invoke(core -> { core.setValue(context, envVarRef, value); return null; }, bean -> { bean.setValue(context, envVarRef, value); return null; });
    }
}
