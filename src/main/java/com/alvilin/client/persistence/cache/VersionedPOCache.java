/*
 * Caches versioned persistent objects by their version summary id and resolves requests to that id
 * in one of two ways. An (snapshot id, object id) pair is resolved through a registry-provided
 * lookup that every instance shares. A (snapshot id, name) pair is resolved through a map local to
 * the instance. putPO records the resolutions first and then stores the object, and getPO resolves
 * first and then reads the stored object. One read-write lock guards both local maps, and any
 * failure inside a locked section is logged and rethrown as AlraNoRuntimeException.
 */
package com.alvilin.client.persistence.cache;

import com.gartaro.java.util.concurrent.locks.ReentrantReadWriteLock;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POBehavior;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import org.apache.log4j.Logger;

public class VersionedPOCache<T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO>
{
    private static final Logger log = Logger.getLogger(VersionedPOCache.class);

    /**
     * Java loads this nested class only when DEFAULT_MAX_OBJECTS_IN_CACHE is first read, so the
     * configuration is not consulted until a factory method needs the default size.
     */
    private static class LazyLoadedObjectHolder
    {
        private static final int DEFAULT_MAX_OBJECTS_IN_CACHE = TWConfiguration.getInstance().getCommon().getDefaultVersionedPoCacheSize();
    }

    /**
     * Fetched from the Registry once, when the class is initialized, and shared by every instance
     * whatever T and P are; the id resolutions made by putPO are stored here, not in this
     * instance.
     */
    private static final VersionSummaryIdLookup versionSummaryIdLookup =
        (VersionSummaryIdLookup) Registry.getInstance().getObject(RegistryConstants.VERSION_SUMMARY_ID_LOOKUP);

    /**
     * One lock covers both maps below; it does not cover versionSummaryIdLookup.
     */
    private ReadWriteLock rwLock = new ReentrantReadWriteLock(false);
    private Map<TWUUID, P> poForVersionSummaryId;
    /**
     * Keys pair a snapshot id with a name, so the same name can resolve to different version
     * summary ids in different snapshots.
     */
    private Map<Pair<ID<POType.Snapshot>, String>, TWUUID> poVersionSummaryIdForName;


    /**
     * Protected: callers obtain instances through createPOFactoryCache, and both maps get the same
     * capacity argument.
     */
    protected VersionedPOCache(int maxObjectsInCache)
    {
        poForVersionSummaryId = FIFOCache.createFIFOCache(maxObjectsInCache, false);
        poVersionSummaryIdForName = FIFOCache.createFIFOCache(maxObjectsInCache, false);
    }

    public static <T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO> VersionedPOCache<T, P> createPOFactoryCache()
    {
        return new VersionedPOCache<>(LazyLoadedObjectHolder.DEFAULT_MAX_OBJECTS_IN_CACHE);
    }

    public static <T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO> VersionedPOCache<T, P> createPOFactoryCache(int maxObjectsInCache)
    {
        // A non-positive size such as 0 or -5 falls back to the configured default, while 200 is
        // used as given.
        maxObjectsInCache = maxObjectsInCache > 0 ? maxObjectsInCache : LazyLoadedObjectHolder.DEFAULT_MAX_OBJECTS_IN_CACHE;

        return new VersionedPOCache<>(maxObjectsInCache);
    }

    /**
     * Returns null when the pair has no resolution or when the resolved id has no cached object;
     * the lookup happens outside the lock, so the lock is held only for the map read.
     */
    public P getPO(VersioningContext context, ID<T> id)
    {
        P po = null;

        // look up the version summary id
        TWUUID versionSummaryId = (TWUUID) versionSummaryIdLookup.lookup(new Pair<>(context.getSnapshotId(), id));

        // grab read lock
        if (versionSummaryId != null)
        {
            rwLock.readLock().lock();

            try
            {
                // return the po
                po = poForVersionSummaryId.get(versionSummaryId);
            }
            catch (Throwable e)
            {
                log.error(e.getMessage(), e);

                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            finally
            {
                // release read lock
                rwLock.readLock().unlock();
            }
        }

        return po;
    }

    /**
     * The name resolution and the object read each take the read lock separately, so a concurrent
     * putPO can run between them.
     */
    public P getPO(VersioningContext context, String name)
    {
        P po = null;

        // look up the version summary id
        TWUUID versionSummaryId = getVersionSummaryId(context.getSnapshotId(), name);

        // grab read lock
        if (versionSummaryId != null)
        {
            rwLock.readLock().lock();

            try
            {
                // return the po
                po = poForVersionSummaryId.get(versionSummaryId);
            }
            catch (Throwable e)
            {
                log.error(e.getMessage(), e);

                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            finally
            {
                // release read lock
                rwLock.readLock().unlock();
            }

            // update the resolution
            if (po != null)
            {
                // Rewrites the name entry with the version summary id the object itself reports;
                // this runs after the read lock is released because setVersionSummaryId takes the
                // write lock.
                setVersionSummaryId(context.getSnapshotId(), name, po.getVersionSummaryId());
            }
        }

        return po;
    }

    /**
     * When includeName is true, po is cast to NamedPO, so a P that does not implement it throws
     * ClassCastException. The resolutions are written before the object is stored, so a concurrent
     * getPO may resolve the id and still return null.
     */
    public void putPO(VersioningContext context, P po, boolean includeName)
    {
        // note that this is from cache
        po.setFromCache(true);

        // update resolution
        versionSummaryIdLookup.add(new Pair<>(context.getSnapshotId(), po.getId()), po.getVersionSummaryId());
        if (includeName)
        {
            setVersionSummaryId(context.getSnapshotId(), ((NamedPO) po).getName(), po.getVersionSummaryId());
        }

        // put it in the po cache
        rwLock.writeLock().lock();

        try
        {
            poForVersionSummaryId.put(po.getVersionSummaryId(), po);
        }
        catch (Throwable e)
        {
            log.error(e.getMessage(), e);

            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        finally
        {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Each object is stored by its own putPO call with its own lock acquisitions, so other threads
     * can observe a partially added batch.
     */
    public void putPOs(VersioningContext context, Collection<P> pos, boolean includeName)
    {
        for (P obj : pos)
        {
            putPO(context, obj, includeName);
        }
    }

    public void removePO(VersioningContext context, ID<T> id)
    {
    }

    public void removePOs(VersioningContext context, Collection<ID<T>> ids)
    {
    }

    /**
     * Counts cached objects only; name resolutions are not included.
     */
    public int getSize()
    {
        rwLock.readLock().lock();

        try
        {
            return poForVersionSummaryId.size();
        }
        catch (Throwable e)
        {
            log.error(e.getMessage(), e);

            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        finally
        {
            rwLock.readLock().unlock();
        }
    }

    public void reset()
    {
    }

    /**
     * Returns true only when caching is globally enabled and the context is of type Snapshot.
     * getPO and putPO do not check this themselves.
     */
    public boolean canUseCache(VersioningContext context)
    {
        return POBehavior.isCacheEnabled() && context.getType() == VersioningContext.Type.Snapshot;
    }

    protected TWUUID getVersionSummaryId(ID<POType.Snapshot> snapshotId, String name)
    {
        rwLock.readLock().lock();

        try
        {
            return poVersionSummaryIdForName.get(new Pair<>(snapshotId, name));
        }
        catch (Throwable e)
        {
            log.error(e.getMessage(), e);

            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        finally
        {
            rwLock.readLock().unlock();
        }
    }

    protected void setVersionSummaryId(ID<POType.Snapshot> snapshotId, String name, TWUUID versionSummaryId)
    {
        rwLock.writeLock().lock();

        try
        {
            poVersionSummaryIdForName.put(new Pair<>(snapshotId, name), versionSummaryId);
        }
        catch (Throwable e)
        {
            log.error(e.getMessage(), e);

            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        finally
        {
            rwLock.writeLock().unlock();
        }
    }

}
