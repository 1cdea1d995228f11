/*
 * Carries out each find, save and remove of one persistent type by a direct call to the
 * persistence services, always with the unversioned context VersioningContext.none(). The useCache
 * flags are accepted but ignored. The cache hooks (removeFromCache, resetPoCache, isUpToDate) do
 * nothing here, so a subclass adds a cache by overriding them; save and remove already call
 * removeFromCache after each write. Cache hits, misses and circumventions are only logged, at
 * debug level.
 */
package com.alvilin.client.persistence.common.factorydelegate;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByGuidFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads and writes every object through the persistence services; nothing is kept, so an object
 * handed out is never known to be up to date.
 */
public class UncachedUnversionedFactoryDelegate<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO>
    implements UnversionedFactoryDelegate<T, P>
{
    private static final Logger log = Logger.getLogger(UncachedUnversionedFactoryDelegate.class);

    protected final T type;
    /**
     * Made once per instance by the factory and used for every call.
     */
    protected final PersistenceServicesDelegate psDelegate;

    public UncachedUnversionedFactoryDelegate(T type)
    {
        this.type = type;
        this.psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    }

    public List<P> findAll() throws AlraNoException
    {
        return psDelegate.<P>findAll(VersioningContext.none(), type);
    }

    /**
     * The short overloads pass useCache true and dispatch dynamically, so a caching subclass's
     * override answers them.
     */
    public P findByPrimaryKey(ID<T> id) throws AlraNoException
    {
        return findByPrimaryKey(id, true);
    }

    public P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        return psDelegate.<P>findByPrimaryKey(VersioningContext.none(), id);
    }

    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException
    {
        return findQuietlyByPrimaryKey(id, true);
    }

    public P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        return psDelegate.<P>findQuietlyByPrimaryKey(VersioningContext.none(), id);
    }

    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException
    {
        return findByPrimaryKeys(ids, true);
    }

    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids, boolean useCache) throws AlraNoException
    {
        return psDelegate.<T, P>findByPrimaryKeys(VersioningContext.none(), ids);
    }

    public P findByName(String name) throws AlraNoException
    {
        return findByName(name, true);
    }

    public P findByName(String name, boolean useCache) throws AlraNoException
    {
        return psDelegate.<P>findSingleByFilter(VersioningContext.none(), type, new FindByNameFilter(name));
    }

    public P findByGuid(String guid) throws AlraNoException
    {
        // No useCache variant: guid lookups always go to the persistence services, in a caching
        // subclass too.
        return psDelegate.<P>findSingleByFilter(VersioningContext.none(), type, new FindByGuidFilter(guid));
    }

    public void save(P po) throws AlraNoException
    {
        psDelegate.save(VersioningContext.none(), po);
        // The entry is dropped only after the write succeeds; if save throws, any cached object
        // stays.
        removeFromCache(po.getId());
    }

    public void save(List<P> pos) throws AlraNoException
    {
        psDelegate.save(VersioningContext.none(), type, pos);
        for (P po : pos)
        {
            removeFromCache(po.getId());
        }
    }

    public void remove(ID<T> id) throws AlraNoException
    {
        psDelegate.removePO(VersioningContext.none(), id);
        removeFromCache(id);
    }

    public void remove(List<ID<T>> ids) throws AlraNoException
    {
        // The ids are copied into a new list before being passed on.
        psDelegate.removePOs(VersioningContext.none(), type, new ArrayList<ID<T>>(ids));
        for (ID<T> id : ids)
        {
            removeFromCache(id);
        }
    }

    /**
     * Nothing is cached here; a caching subclass overrides this and the two methods below.
     */
    public void removeFromCache(ID<T> id)
    {
    }

    public void resetPoCache()
    {
    }

    public boolean isUpToDate(P po) throws AlraNoException
    {
        // Never up to date without a cache, so retainIfUpToDate below empties any map it is given.
        return false;
    }

    public void retainIfUpToDate(Map<ID<T>, P> pos) throws AlraNoException
    {
        // Removes through the values iterator, which also removes the key from the map.
        for (Iterator<P> it = pos.values().iterator(); it.hasNext();)
        {
            if (!isUpToDate(it.next()))
            {
                it.remove();
            }
        }
    }

    public void recordCacheHit(ID<T> id, String name)
    {
        record("hit", id, name);
    }

    public void recordCacheMiss(ID<T> id, String name)
    {
        record("miss", id, name);
    }

    public void recordCacheCircumvent(ID<T> id, String name)
    {
        record("circumvent", id, name);
    }

    public void recordCacheHit(POType type, String name)
    {
        record("hit", type, name);
    }

    public void recordCacheMiss(POType type, String name)
    {
        record("miss", type, name);
    }

    public void recordCacheCircumvent(POType type, String name)
    {
        record("circumvent", type, name);
    }

    /**
     * The argument what is hit, miss or circumvent; key is an id or a type; name is the caller's
     * label, such as the find method's name. The message is built only when debug logging is on,
     * so disabled logging costs no string concatenation.
     */
    private void record(String what, Object key, String name)
    {
        if (log.isDebugEnabled())
        {
            log.debug("PO cache " + what + " for " + type + " " + key + " (" + name + ")");
        }
    }
}
