/*
 * Each public method hands invoke two lambdas, one for the core and one for the bean, and invoke
 * picks one by checking TWEnvironment on every call. Inside the core only the CoreCall runs,
 * against the PersistenceServicesCore from the registry, so no bean is created and the WebSphere
 * wrapper is never used. Because the core call sits inside invoke's try block, core exceptions are
 * converted too. Void operations return null from both lambdas.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.PersistenceServices;
import com.alvilin.server.ejb.persistence.PersistenceServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * PersistenceServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean
 * call creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
public class PersistenceServicesDelegateDefault implements PersistenceServicesDelegate
{
    /**
     * Typed call on the core; its result already has type R, so this path needs no cast.
     */
    private interface CoreCall<R>
    {
        R call(PersistenceServicesDelegate core) throws Exception;
    }

    /**
     * Call on the remote bean; it returns Object, and invoke casts the result to R without a
     * check.
     */
    private interface BeanCall
    {
        Object call(PersistenceServices bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected PersistenceServicesHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // Looks up ejb/PersistenceServices each time getHome runs and narrows it to the home
            // type for RMI-IIOP. It then wraps the home with the locator's proxyEJBHome.
            return (PersistenceServicesHome) loc.proxyEJBHome(
                (PersistenceServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/PersistenceServices"), PersistenceServicesHome.class));
        } catch (NamingException e) {
            // Naming failures leave as ServiceLocatorException, which invoke then converts like
            // any other exception.
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Example: inside the core, findByPrimaryKey returns the core's object directly; outside, the
     * bean result is cast to P. Both casts are erased, so a wrong type shows up only as a
     * ClassCastException where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                // The registry is asked for the core on every call rather than once.
                return inCore.call(Registry.getInstance().getEjbCore("PersistenceServicesCore", PersistenceServicesDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // remove runs in finally, so it happens even when remote.call throws.
                    PersistenceServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // The platform is read from the property on every call. Only WebSphere 6.1 runs the
            // action through the subject-aware helper; elsewhere it runs on the current thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Catches everything from both paths, including getHome, create and remove.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public <P extends AbstractPO<?>> P findByPrimaryKey(final VersioningContext context, final ID<?> id) throws AlraNoException
    {
        // core.<P> passes this method's type parameter on to the core; the bean lambda needs none
        // because invoke casts its Object result.
        return invoke(core -> core.<P>findByPrimaryKey(context, id), bean -> bean.findByPrimaryKey(context, id));
    }

    public <P extends AbstractPO<?>> P findQuietlyByPrimaryKey(final VersioningContext context, final ID<?> id) throws AlraNoException
    {
        return invoke(core -> core.<P>findQuietlyByPrimaryKey(context, id), bean -> bean.findQuietlyByPrimaryKey(context, id));
    }

    public <P extends AbstractPO<?>> P findSingleByFilter(final VersioningContext context, final POType<?> type, final Filter filter) throws AlraNoException
    {
        return invoke(core -> core.<P>findSingleByFilter(context, type, filter), bean -> bean.findSingleByFilter(context, type, filter));
    }

    public <P extends AbstractPO<?>> List<P> findAll(final VersioningContext context, final POType<?> type) throws AlraNoException
    {
        return invoke(core -> core.<P>findAll(context, type), bean -> bean.findAll(context, type));
    }

    public <P extends AbstractPO<?>> List<P> findByFilter(final VersioningContext context, final POType<?> type, final Filter filter) throws AlraNoException
    {
        return invoke(core -> core.<P>findByFilter(context, type, filter), bean -> bean.findByFilter(context, type, filter));
    }

    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(final VersioningContext context, final Collection<ID<T>> ids) throws AlraNoException
    {
        // The core receives both type parameters explicitly; from the bean the map comes back as
        // Object and is cast unchecked.
        return invoke(core -> core.<T, P>findByPrimaryKeys(context, ids), bean -> bean.findByPrimaryKeys(context, ids));
    }

    public <R> R findObject(final Class<R> nativeResultsClass, final String namedQuery, final Object[] params) throws AlraNoException
    {
        return invoke(core -> core.findObject(nativeResultsClass, namedQuery, params), bean -> bean.findObject(nativeResultsClass, namedQuery, params));
    }

    public <R> List<R> findListOfObjects(final Class<R> nativeResultsClass, final String namedQuery, final Object[] params) throws AlraNoException
    {
        return invoke(core -> core.findListOfObjects(nativeResultsClass, namedQuery, params), bean -> bean.findListOfObjects(nativeResultsClass, namedQuery, params));
    }

    public ID<?> lookupLegacyID(final long legacyId) throws AlraNoException
    {
        return invoke(core -> core.lookupLegacyID(legacyId), bean -> bean.lookupLegacyID(legacyId));
    }

    public long getOrAllocateLegacyID(final ID<?> id) throws AlraNoException
    {
        // The <Long> witness makes invoke return Long. The core's long is boxed in its lambda and
        // the bean's Object is cast; the result is then unboxed to long on return.
        return this.<Long>invoke(core -> core.getOrAllocateLegacyID(id), bean -> bean.getOrAllocateLegacyID(id));
    }

    public UpToDateCheckResult isLatestVersion(final VersioningContext context, final ID<?> id, final BigDecimal decimalValue, final long longValue) throws AlraNoException
    {
        return invoke(core -> core.isLatestVersion(context, id, decimalValue, longValue), bean -> bean.isLatestVersion(context, id, decimalValue, longValue));
    }

    public Map isLatestVersions(final POType<?> type, final List ids) throws AlraNoException
    {
        return invoke(core -> core.isLatestVersions(type, ids), bean -> bean.isLatestVersions(type, ids));
    }

    public TWUUID getVersionSummaryId(final VersioningContext context, final ID<?> id) throws AlraNoException
    {
        return invoke(core -> core.getVersionSummaryId(context, id), bean -> bean.getVersionSummaryId(context, id));
    }

    public String getName(final AbstractPO<?> po) throws AlraNoException
    {
        return invoke(core -> core.getName(po), bean -> bean.getName(po));
    }

    public BigDecimal getIdFromUsername(final String username) throws AlraNoException
    {
        return invoke(core -> core.getIdFromUsername(username), bean -> bean.getIdFromUsername(username));
    }

    public Map save(final VersioningContext context, final AbstractPO<?> po) throws AlraNoException
    {
        // The raw Map from either path passes through unchanged, with no element types.
        return invoke(core -> core.save(context, po), bean -> bean.save(context, po));
    }

    /**
     * The list overload returns whatever List the core or the bean gives, typed only as raw List.
     */
    public List save(final VersioningContext context, final POType<?> type, final List pos) throws AlraNoException
    {
        return invoke(core -> core.save(context, type, pos), bean -> bean.save(context, type, pos));
    }

    public void removeByFilter(final VersioningContext context, final POType<?> type, final Filter filter) throws AlraNoException
    {
        // Both lambdas return null only to satisfy their interfaces; invoke's result is dropped.
        invoke(core -> { core.removeByFilter(context, type, filter); return null; },
               bean -> { bean.removeByFilter(context, type, filter); return null; });
    }

    public void removePO(final VersioningContext context, final ID<?> id) throws AlraNoException
    {
        invoke(core -> { core.removePO(context, id); return null; },
               bean -> { bean.removePO(context, id); return null; });
    }

    public void removePOs(final VersioningContext context, final POType<?> type, final List ids) throws AlraNoException
    {
        invoke(core -> { core.removePOs(context, type, ids); return null; },
               bean -> { bean.removePOs(context, type, ids); return null; });
    }

    public void saveMetadata(final VersioningContext context, final String name, final Map metadata) throws AlraNoException
    {
        invoke(core -> { core.saveMetadata(context, name, metadata); return null; },
               bean -> { bean.saveMetadata(context, name, metadata); return null; });
    }
}
