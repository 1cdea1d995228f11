/*
 * Base class for factories of unversioned persistent objects. Each constructed factory registers
 * itself under its POType in a static registry. Its find, save, remove and cache-statistics calls
 * are forwarded to a delegate chosen once at construction. getFactoryForPOType looks factories up
 * by type and, when none is registered, loads the class named by the type and calls its static
 * getInstance so that it registers. clearPoCaches resets the cache of every registered factory.
 * The inner adapter exposes a factory through FactoryAdapter and accepts only a VersioningContext
 * of type None.
 */
package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.persistence.common.factorydelegate.CachedUnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.factorydelegate.UncachedUnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.factorydelegate.UnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Unversioned information factories are instances of this class (or its derivatives).
 * For every managed POType, there must be a corresponding Factory instance.   This class
 * exposes functionality to inspect and modify information from the alrano data store.
 */
public abstract class AbstractUnversionedPOFactory<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO>
{
    /**
     * Registry of constructed factories keyed by getPOType(); a later factory for the same type
     * replaces the earlier entry.
     */
    private static final Map<POType, AbstractUnversionedPOFactory> instances = CollectionsFactory.newHashMap(100);

    protected final PersistenceServicesDelegate psDelegate;
    protected final EventAdapter eventAdapter;
    protected final UnversionedFactoryDelegate<T, P > delegate;
    /**
     * Read once at class initialization and applied to every subclass; when it is false, no
     * factory gets a cached delegate.
     */
    private static final boolean cacheEnable = 
    	TWConfiguration.getInstance().getCommon().isUnversionedPoCachingEnable();

    /**
     * Uses a new persistence delegate and an uncached delegate.
     */
    protected AbstractUnversionedPOFactory()
    {
        this(PersistenceServicesDelegateFactory.getInstance().newInstance(), false);
    }

    protected AbstractUnversionedPOFactory(boolean isCached)
    {
        this(PersistenceServicesDelegateFactory.getInstance().newInstance(), isCached);
    }

    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate, boolean isCached)
    {
        // The event adapter used by sendEvent comes from the Registry.
        this(psDelegate, (EventAdapter) Registry.getInstance().getObject(RegistryConstants.EVENT_ADAPTER), isCached);
    }

    /**
     * getPOType() is called here, before any subclass constructor body has run, so subclass
     * overrides must not depend on subclass instance fields.
     */
    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate, EventAdapter eventAdapter, boolean isCached)
    {
        this.psDelegate = psDelegate;
        this.eventAdapter = eventAdapter;
        synchronized (instances)
        {
            instances.put(getPOType(), this);
        }
        // Caching requires both switches: with the configuration false and isCached true, the
        // delegate is uncached.
        delegate=createFactoryDelegate(cacheEnable&&isCached);
    }

    /**
     * Called from the constructor, so an override also runs before the subclass is fully
     * initialized; the chosen delegate receives this factory's POType.
     */
    protected UnversionedFactoryDelegate<T, P> createFactoryDelegate(boolean isCached){
		return isCached?
			new CachedUnversionedFactoryDelegate<T, P>(getPOType()):
			new UncachedUnversionedFactoryDelegate<T, P>(getPOType());
	}
    /**
     * Holds the registry lock while every factory resets, so factories constructed concurrently
     * wait until all resets finish.
     */
    public static void clearPoCaches()
    {
        synchronized (instances)
        {
            for (AbstractUnversionedPOFactory factory : instances.values())
            {
                factory.resetPoCache();
            }
        }
    }

    /**
     * Removes the PO with the specified Id from the cache.
     */
    public void removeFromCache(ID<T> id)
    {
        delegate.removeFromCache(id);
    }

    /**
     * Returns null when no factory is registered and the type names no factory class, or when the
     * named class's getInstance does not register one. Every reflection failure is rethrown as
     * AlraNoRuntimeException.
     */
    public static AbstractUnversionedPOFactory getFactoryForPOType(POType type)
    {
        AbstractUnversionedPOFactory factory = instances.get(type);
        if (factory == null && type.getFactoryName() != null)
        {
            try
            {
                Class clazz = Class.forName(type.getFactoryName());
                Method m = clazz.getMethod("getInstance");
                // The null target means getInstance must be static and take no arguments; its
                // return value is ignored because the registration is what matters.
                m.invoke(null);
            }
            catch (ClassNotFoundException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            // Read the registry again, since the getInstance call is expected to have run a
            // constructor that registered the factory.
            factory = instances.get(type);
        }
        return factory;
    }

    public void resetPoCache()
    {
        delegate.resetPoCache();
    }

    protected abstract T getPOType();

    public abstract P create();

    /**
     * Each call returns a new adapter bound to this factory instance.
     */
    public FactoryAdapter<T, P> getAdapter()
    {
        return new UnversionedFactoryAdapter();
    }

    public List<P> findAll()
        throws AlraNoException
    {
    	return delegate.findAll();
    }

    public P findByPrimaryKey(ID<T> id) throws AlraNoException
    {
        return delegate.findByPrimaryKey(id);
    }

    /**
     * The useCache overloads pass the caller's choice through, while the overloads without it
     * leave the default to the delegate.
     */
    public P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        return delegate.findByPrimaryKey(id,useCache);
    }

    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException
    {
        return delegate.findQuietlyByPrimaryKey(id);
    }

    public P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        return delegate.findQuietlyByPrimaryKey(id,useCache);
    }

    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException
    {
        return delegate.findByPrimaryKeys(ids);
    }

    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids, boolean useCache)
        throws AlraNoException
    {
        return delegate.findByPrimaryKeys(ids,useCache);
    }

    public P findByName(String name) throws AlraNoException
    {
        return delegate.findByName(name);
    }

    public P findByName(String name, boolean useCache) throws AlraNoException
    {
        return delegate.findByName(name,useCache);
    }

    public P findByGuid(String guid) throws AlraNoException
    {
        return delegate.findByGuid(guid);
    }

    public void save(P po) throws AlraNoException
    {
    	delegate.save(po);
    }

    /**
     * Same effect as save(P): both go directly to the delegate.
     */
    protected void doSave(P po)throws AlraNoException{
    	delegate.save(po);
    }

    public void save(List<P> pos) throws AlraNoException
    {
        delegate.save(pos);
    }

    /**
     * Removes the specified MO from the database.
     */
    public void remove(P po) throws AlraNoException
    {
    	// Only the id of the object is passed, so removal works from the id alone.
    	delegate.remove(po.getId());
    }

    /**
     * Removes the MO with the specified id from the database.
     */
    public void remove(ID<T> id) throws AlraNoException
    {
        delegate.remove(id);
    }

    public void remove(List<ID<T>> ids) throws AlraNoException
    {
        delegate.remove(ids);
    }

    /**
     * The cache-statistics recorders have one form keyed by id and another keyed by type, and both
     * forms forward to the delegate.
     */
    protected void recordCacheHit(ID<T> id, String name)
    {
    	delegate.recordCacheHit(id, name);
    }

    protected void recordCacheMiss(ID<T> id, String name)
    {
    	delegate.recordCacheMiss(id, name);
    }

    protected void recordCacheCircumvent(ID<T> id, String name)
    {
    	delegate.recordCacheCircumvent(id, name);
    }

    protected void recordCacheHit(POType type, String name)
    {
    	delegate.recordCacheHit(type, name);
    }

    protected void recordCacheMiss(POType type, String name)
    {
    	delegate.recordCacheMiss(type, name);
    }

    protected void recordCacheCircumvent(POType type, String name)
    {
    	delegate.recordCacheCircumvent(type, name);
    }

    /**
     * Any AlraNoException from the event adapter is rethrown as BusinessDelegateException.
     */
    protected void sendEvent(DistributedEvent event) throws BusinessDelegateException
    {
        try
        {
            eventAdapter.sendEvent(event);
        }
        catch (AlraNoException e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    protected boolean isUpToDate(P po) throws AlraNoException
    {
        return delegate.isUpToDate(po);
    }

    protected void retainIfUpToDate(Map<ID<T>, P> pos) throws AlraNoException
    {
        delegate.retainIfUpToDate(pos);
    }

    /**
     * Every method that takes a context throws AlraNoRuntimeException before touching data unless
     * the type is None; create needs no context. For example, findAll with a Snapshot context
     * fails immediately.
     */
    private class UnversionedFactoryAdapter implements FactoryAdapter<T, P>
    {
        @Override
        public List<P> findAll(VersioningContext context) throws AlraNoException
        {
            if (context.getType() != VersioningContext.Type.None)
            {
                throw new AlraNoRuntimeException("VersioningContext type mismatch for Unversioned PO.");
            }

            return AbstractUnversionedPOFactory.this.findAll();
        }

        @Override
        public P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException
        {
            if (context.getType() != VersioningContext.Type.None)
            {
                throw new AlraNoRuntimeException("VersioningContext type mismatch for Unversioned PO.");
            }

            return AbstractUnversionedPOFactory.this.findByPrimaryKey(id);
        }

        @Override
        public P create()
        {
            return AbstractUnversionedPOFactory.this.create();
        }

        @Override
        public void remove(VersioningContext context, P po) throws AlraNoException
        {
            if (context.getType() != VersioningContext.Type.None)
            {
                throw new AlraNoRuntimeException("VersioningContext type mismatch for Unversioned PO.");
            }

            AbstractUnversionedPOFactory.this.remove(po);
        }

        @Override
        public void save(VersioningContext context, P po) throws AlraNoException
        {
            if (context.getType() != VersioningContext.Type.None)
            {
                throw new AlraNoRuntimeException("VersioningContext type mismatch for Unversioned PO.");
            }

            AbstractUnversionedPOFactory.this.save(po);
        }
    }
}
