/*
 * Adds an in-memory cache to the uncached delegate. Every object a find reads is stored by id, and
 * a named object's id is stored by its name, so later finds with useCache return the same instance
 * without a server call. The superclass's saves and removes call removeFromCache after writing;
 * this class overrides it to drop the entry, so the next find reads afresh. Both maps are guarded
 * by the instance lock, and isUpToDate holds only for the exact instance the cache keeps.
 */
package com.alvilin.client.persistence.common.factorydelegate;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the objects it reads by id, and by name for named objects, until they are saved, removed,
 * dropped with removeFromCache (e.g. on a change event) or the cache is reset. An object is up to
 * date while it is the one the cache holds for its id.
 */
public class CachedUnversionedFactoryDelegate<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO>
    extends UncachedUnversionedFactoryDelegate<T, P>
{
    /**
     * Guarded by this; an entry is replaced whenever a newer read of the same id is put.
     */
    private final Map<ID<T>, P> poById = new HashMap<ID<T>, P>();
    private final Map<String, ID<T>> idByName = new HashMap<String, ID<T>>();

    public CachedUnversionedFactoryDelegate(T type)
    {
        super(type);
    }

    @Override
    public List<P> findAll() throws AlraNoException
    {
        // Every object the full read returns is cached, replacing any earlier instance; entries
        // for objects it no longer returns stay.
        List<P> pos = super.findAll();
        for (P po : pos)
        {
            put(po);
        }
        return pos;
    }

    @Override
    public P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        // With useCache false the cache is skipped, but the fresh result still replaces the cached
        // one.
        P po = useCache ? get(id, "findByPrimaryKey") : null;
        if (po == null)
        {
            po = super.findByPrimaryKey(id, useCache);
            put(po);
        }
        return po;
    }

    @Override
    public P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException
    {
        P po = useCache ? get(id, "findQuietlyByPrimaryKey") : null;
        if (po == null)
        {
            po = super.findQuietlyByPrimaryKey(id, useCache);
            put(po);
        }
        return po;
    }

    @Override
    public Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids, boolean useCache) throws AlraNoException
    {
        // Ids found in the cache are answered from it, and only the rest are read, in one call;
        // for example, with ids a, b and c where only b is cached, a and c are read.
        Map<ID<T>, P> result = new HashMap<ID<T>, P>();
        List<ID<T>> missing = new ArrayList<ID<T>>();
        for (ID<T> id : ids)
        {
            P po = useCache ? get(id, "findByPrimaryKeys") : null;
            if (po == null)
            {
                missing.add(id);
            }
            else
            {
                result.put(id, po);
            }
        }
        if (!missing.isEmpty())
        {
            Map<ID<T>, P> read = super.findByPrimaryKeys(missing, useCache);
            for (P po : read.values())
            {
                put(po);
            }
            result.putAll(read);
        }
        return result;
    }

    @Override
    public P findByName(String name, boolean useCache) throws AlraNoException
    {
        P po = null;
        if (useCache)
        {
            ID<T> id;
            synchronized (this)
            {
                id = idByName.get(name);
            }
            // The cached object may have been renamed since its name was stored; if its name no
            // longer matches, it is read again by name.
            po = id == null ? null : get(id, "findByName");
            if (po instanceof NamedPO && !name.equals(((NamedPO) po).getName()))
            {
                po = null;
            }
        }
        if (po == null)
        {
            po = super.findByName(name, useCache);
            put(po);
        }
        return po;
    }

    @Override
    public synchronized void removeFromCache(ID<T> id)
    {
        P po = poById.remove(id);
        if (po instanceof NamedPO)
        {
            idByName.remove(((NamedPO) po).getName());
        }
    }

    @Override
    public synchronized void resetPoCache()
    {
        poById.clear();
        idByName.clear();
    }

    @Override
    public synchronized boolean isUpToDate(P po) throws AlraNoException
    {
        // Identity, not equality: an object read before a later re-read of the same id is no
        // longer up to date.
        return po != null && poById.get(po.getId()) == po;
    }

    private P get(ID<T> id, String name)
    {
        P po;
        synchronized (this)
        {
            po = poById.get(id);
        }
        if (po == null)
        {
            recordCacheMiss(id, name);
        }
        else
        {
            recordCacheHit(id, name);
        }
        return po;
    }

    private synchronized void put(P po)
    {
        // Quiet finds and name lookups may return null, which is not cached.
        if (po == null)
        {
            return;
        }
        po.setFromCache(true);
        poById.put(po.getId(), po);
        if (po instanceof NamedPO)
        {
            idByName.put(((NamedPO) po).getName(), po.getId());
        }
    }
}
